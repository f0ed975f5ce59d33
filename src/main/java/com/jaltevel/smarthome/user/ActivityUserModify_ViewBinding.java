/*
 * Wires the user_icon click on an ActivityUserModify to an AvatarClickListener, and removes that
 * listener on unbind.
 */
package com.jaltevel.smarthome.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltevel.hankhome.R;

public class ActivityUserModify_ViewBinding implements Unbinder {
    private ActivityUserModify target;
    private View userIconView;

    @UiThread
    public ActivityUserModify_ViewBinding(ActivityUserModify target, View source) {
        this.target = target;

        // findRequiredView fails, citing the quoted text, when the layout lacks user_icon.
        View view = Utils.findRequiredView(source, R.id.user_icon, "method 'modifyAvatar'");
        userIconView = view;
        view.setOnClickListener(new AvatarClickListener(this, target));
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityUserModify boundTarget = this.target;
        // A second unbind throws, because the first has already cleared target.
        if(boundTarget == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            this.userIconView.setOnClickListener(null);
            this.userIconView = null;
        }
    }
}
