/*
 * Confirms clearing the room picture: it deletes the stored image file, forgets its URI and shows
 * the default background in both image views.
 */
package com.jaltevel.smarthome.room;

import android.content.DialogInterface;

import com.bumptech.glide.Glide;
import com.jaltevel.hankhome.R;

import java.io.File;

class ClearPictureListener  implements DialogInterface.OnClickListener {
    final ActivityAddModifyRoom activity;
    ClearPictureListener(ActivityAddModifyRoom activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if(activity.iconUri!=null) {
            // The file is located by the URI's path component.
            File file = new File(activity.iconUri.getPath());
            file.delete();
            activity.iconUri=null;
        }

        this.activity.roomImageView.setImageResource(R.drawable.roombackground);
        Glide.with(this.activity).load(R.drawable.roombackground).into(activity.userIconView);
        // Redrawn so the blur reflects the new background; modified then marks the room as
        // changed.
        this.activity.blurringView.invalidate();
        this.activity.modified = true ;
    }
}
