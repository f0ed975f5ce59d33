package com.jaltevel.smarthome.monitor;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.jaltevel.hankhome.R;

/**
 * Shown when binding fails. Its single OK button clears the busy flag of the search handler so
 * another bind can start.
 */
public class BindErrorDialog extends DialogFragment {

    final FragmentCameraAddLanSearch.LanSearchHandler handler;

    /**
     * Used by the search screen, which hands in its handler.
     */
    BindErrorDialog(FragmentCameraAddLanSearch.LanSearchHandler h) {
        super();
        handler = h;
    }

    /**
     * Used by the system when it recreates this dialog; the handler is then not available.
     */
    public BindErrorDialog() {
        this(null);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.binddevice)
                .setMessage(R.string.unameorpwderror)
                .setPositiveButton(R.string.ok, new BindErrorClickListener(this));

        return builder.create();
    }
}
