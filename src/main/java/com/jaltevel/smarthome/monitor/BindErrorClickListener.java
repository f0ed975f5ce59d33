/*
 * Handles the OK click of the bind-error dialog by clearing the static busy flag that the LAN
 * search handler shares.
 */
package com.jaltevel.smarthome.monitor;

import android.content.DialogInterface;

class BindErrorClickListener implements DialogInterface.OnClickListener {
    final BindErrorDialog dialog;

    BindErrorClickListener(BindErrorDialog d) {
        dialog = d;
    }

    @Override
    public void onClick(DialogInterface dl, int which) {
        FragmentCameraAddLanSearch.LanSearchHandler.busy = false;
    }
}
