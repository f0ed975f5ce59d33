package com.jaltevel.smarthome.user;

import android.view.View;

/**
 * Routes a click on user_icon to ActivityUserModify.modifyAvatar, as bound by
 * ActivityUserModify_ViewBinding.
 */
class AvatarClickListener implements View.OnClickListener {
    final ActivityUserModify_ViewBinding binding;
    final ActivityUserModify target;

    AvatarClickListener(ActivityUserModify_ViewBinding binding, ActivityUserModify target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        target.modifyAvatar();
    }
}
