package com.jaltevel.smarthome.monitor;

import android.content.ContentValues;
import android.content.DialogInterface;

import com.jaltevel.smarthome.activities.MyBaseFragment;
import com.jaltevel.smarthome.database.DatabaseContract;

/**
 * On OK, clears the busy flag, returns the dialog's host to the mine tab (2), and saves the
 * description.
 */
class DescriptionSaveListener implements DialogInterface.OnClickListener {

    final BindSuccessDialog dialog;

    DescriptionSaveListener(BindSuccessDialog d) {
        dialog = d;
    }

    @Override
    public void onClick(DialogInterface dialog1, int which) {
        FragmentCameraAddLanSearch.LanSearchHandler.busy = false;
        // The host is told before the database update runs.
        ((MyBaseFragment.FragmentActionListener) dialog.getActivity()).onFragmentAction(2);

        String description = dialog.descriptionInput.getText().toString();
        ContentValues cv = new ContentValues();
        // An empty input is stored as "Camera", so the description is never blank. Whitespace-only
        // input is stored unchanged.
        if (description.isEmpty()) {
            cv.put("description", "Camera");
        } else {
            cv.put("description", description);
        }

        // Updates every row whose devid equals the bound id, then notifies observers of the table
        // URI.
        dialog.getActivity().getContentResolver().update(DatabaseContract.CameraTable.contentUri, cv, "devid =? ", new String[]{dialog.getArguments().getString("did")});
        dialog.getActivity().getContentResolver().notifyChange(DatabaseContract.CameraTable.contentUri, null, false);
    }
}
