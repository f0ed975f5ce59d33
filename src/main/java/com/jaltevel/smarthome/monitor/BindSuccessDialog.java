package com.jaltevel.smarthome.monitor;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.jaltevel.hankhome.R;

/**
 * After a successful bind, lets the user enter a description that is saved into the camera table
 * row for deviceId.
 */
public class BindSuccessDialog extends DialogFragment {

    final FragmentCameraAddLanSearch.LanSearchHandler handler;

    EditText descriptionInput = null;

    /**
     * The camera id goes into the arguments, so a dialog that the system recreates after a
     * configuration change still saves the description for that camera.
     */
    BindSuccessDialog(FragmentCameraAddLanSearch.LanSearchHandler h, String did) {
        handler = h;
        Bundle arguments = new Bundle();
        arguments.putString("did", did);
        setArguments(arguments);
    }

    /**
     * Used by the system when it recreates this dialog; the handler is then not available.
     */
    public BindSuccessDialog() {
        this(null, null);
    }

    /**
     * 绑定账户成功后，弹出提示框设置设备描述
     * */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.dialog_cameralansearch_bind_ok, null, false);
        descriptionInput = (EditText) view.findViewById(R.id.et_description);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.bindsuccess)
                .setView(view)
                .setPositiveButton(R.string.ok, new DescriptionSaveListener(this));

        return builder.create();
    }
}
