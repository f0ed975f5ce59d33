/*
 * Assigns ActivityUserSetPassword's six annotated fields from the inflated layout and clears them
 * in unbind. Each lookup fails with the field's name if the view is missing or of another type.
 * Unlike the nickname binding, it attaches no click listener; the activity wires its OK button
 * itself.
 */
package com.jaltevel.smarthome.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltevel.hankhome.R;

public class ActivityUserSetPassword_ViewBinding implements Unbinder {
  private ActivityUserSetPassword target;

  @UiThread
  public ActivityUserSetPassword_ViewBinding(ActivityUserSetPassword target, View source) {
    this.target = target;

    target.mTipOldPassWord = Utils.findRequiredViewAsType(source, R.id.old_passwd, "field 'mTipOldPassWord'", TextInputLayout.class);
    target.mTipNewPassword = Utils.findRequiredViewAsType(source, R.id.new_passwd, "field 'mTipNewPassword'", TextInputLayout.class);
    target.mTipConfirmPassword = Utils.findRequiredViewAsType(source, R.id.cf_passwd, "field 'mTipConfirmPassword'", TextInputLayout.class);
    target.old_et_passwd = Utils.findRequiredViewAsType(source, R.id.old_et_passwd, "field 'old_et_passwd'", EditText.class);
    target.new_et_passwd = Utils.findRequiredViewAsType(source, R.id.new_et_passwd, "field 'new_et_passwd'", EditText.class);
    target.cf_et_passwd = Utils.findRequiredViewAsType(source, R.id.cf_et_passwd, "field 'cf_et_passwd'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityUserSetPassword target = this.target;
    // A second unbind throws because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTipOldPassWord = null;
    target.mTipNewPassword = null;
    target.mTipConfirmPassword = null;
    target.old_et_passwd = null;
    target.new_et_passwd = null;
    target.cf_et_passwd = null;
  }
}
