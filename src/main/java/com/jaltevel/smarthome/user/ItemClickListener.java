/*
 * Each instance is tied to one row holder and its adapter, and reads the holder's position on
 * every click, so a recycled holder acts for whichever row it shows now. The two edits open
 * another activity for a result, passing the user's current values as extras. Logout is delegated
 * to the activity's confirmation.
 */
package com.jaltevel.smarthome.user;

import android.content.Intent;
import android.view.View;

import com.jaltevel.hankhome.R;

/**
 * Handles taps on the profile rows, choosing the action by the holder's position field: 1 edits
 * the nickname, 2 the password and 3 asks to log out. Row 0, the email, does nothing.
 */
class ItemClickListener implements View.OnClickListener {

    final ActivityUserModify.MyRecyclerAdapter.ViewHolder holder;
    final ActivityUserModify.MyRecyclerAdapter adapter;

    ItemClickListener(ActivityUserModify.MyRecyclerAdapter.ViewHolder holder, ActivityUserModify.MyRecyclerAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        switch (holder.position) {
            case 1: {
                Intent intent = new Intent(adapter.activity, ActivityUserSetNickName.class);
                intent.putExtra("extra_email", adapter.activity.user.mEmail);
                intent.putExtra("extra_nickname", adapter.activity.user.mNickName);
                // Request codes 111 and 112 tell the nickname and password results apart when they
                // return to the activity.
                adapter.activity.startActivityForResult(intent, 111);
                // The slide-in transition must follow startActivityForResult to apply to that
                // launch.
                adapter.activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left2);
                break;
            }
            case 2: {
                Intent intent = new Intent(adapter.activity, ActivityUserSetPassword.class);
                intent.putExtra("extra_email", adapter.activity.user.mEmail);
                intent.putExtra("extra_password", adapter.activity.user.mPassword);
                adapter.activity.startActivityForResult(intent, 112);
                adapter.activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left2);
                break;
            }
            case 3: {
                adapter.activity.confirmLogout();
                break;
            }
            default:
                break;
        }
    }
}
