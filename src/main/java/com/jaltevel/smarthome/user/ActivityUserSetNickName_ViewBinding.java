/*
 * Fills ActivityUserSetNickName's annotated fields from the inflated layout and routes the OK
 * button's clicks to a NickNameOkClickListener, which receives this binding and the activity.
 * unbind undoes both.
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

public class ActivityUserSetNickName_ViewBinding implements Unbinder {
  private ActivityUserSetNickName target;

  private View okButtonView;

  @UiThread
  public ActivityUserSetNickName_ViewBinding(final ActivityUserSetNickName target, View source) {
    this.target = target;

    View view;
    target.mInputLayout = Utils.findRequiredViewAsType(source, R.id.textlayout, "field 'mInputLayout'", TextInputLayout.class);
    target.mEtUserName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mEtUserName'", EditText.class);
    // Fails with a message naming modifyUserName if the button is missing. The view is kept only
    // so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.btn_ok, "method 'modifyUserName'");
    okButtonView = view;
    view.setOnClickListener(new NickNameOkClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityUserSetNickName target = this.target;
    // unbind can succeed once; a second call throws because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInputLayout = null;
    target.mEtUserName = null;

    okButtonView.setOnClickListener(null);
    okButtonView = null;
  }
}
