package com.jaltevel.smarthome.user;

import android.content.DialogInterface;

import com.bumptech.glide.Glide;
import com.jaltevel.hankhome.R;
import com.jaltevel.smarthome.helper.DeviceDao;

import java.io.File;

/**
 * Confirms clearing the avatar: it deletes the stored image file, forgets its URI, shows the
 * default profile icon in both image views and stores an empty URI for the user.
 */
class ClearAvatarListener implements DialogInterface.OnClickListener {
    final ActivityUserModify activity;

    ClearAvatarListener(ActivityUserModify activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (activity.avatarUri != null) {
            // The file is located by the URI's path component.
            File file = new File(activity.avatarUri.getPath());
            file.delete();
            activity.avatarUri = null;
        }

        activity.avatarView.setImageResource(R.drawable.profileicon);
        Glide.with(activity).load(R.drawable.profileicon).into(activity.userIcon);
        // Redrawn so the blur reflects the default icon.
        activity.blurringView.invalidate();
        DeviceDao.updateProfileUri(activity, activity.user.mEmail, "");
    }
}
