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

    final FragmentCameraAddLanSearch search;
    final FragmentCameraAddLanSearch.LanSearchHandler handler;
    final String deviceId;

    EditText descriptionInput = null;

    BindSuccessDialog(FragmentCameraAddLanSearch.LanSearchHandler h, FragmentCameraAddLanSearch s, String did) {
        handler = h;
        search = s;
        deviceId = did;
    }

    /**
     * 绑定账户成功后，弹出提示框设置设备描述
     * */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflates through the search fragment's activity and container, so it needs that fragment
        // to still be attached.
        LayoutInflater layoutInflater = search.getActivity().getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.dialog_cameralansearch_bind_ok, search.container, false);
        descriptionInput = (EditText) view.findViewById(R.id.et_description);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.bindsuccess)
                .setView(view)
                .setPositiveButton(R.string.ok, new DescriptionSaveListener(this));

        return builder.create();
    }
}
