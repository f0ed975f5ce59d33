/*
 * Binds the four views the activity reads by id: the constructor finds each one in source and
 * stores it in the activity's field, and unbind clears them again.
 */
package com.jaltevel.smarthome.ir;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaltevel.hankhome.R;

public class IrBrandInternetBoxDetailActivity_ViewBinding implements Unbinder {
  private IrBrandInternetBoxDetailActivity target;

  @UiThread
  public IrBrandInternetBoxDetailActivity_ViewBinding(IrBrandInternetBoxDetailActivity target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not of the given class;
    // the quoted field text names it in that error.
    target.rl_vol_bg = Utils.findRequiredViewAsType(source, R.id.rl_vol_bg, "field 'rl_vol_bg'", RelativeLayout.class);
    target.rl_steer_wheel = Utils.findRequiredViewAsType(source, R.id.rl_steer_wheel, "field 'rl_steer_wheel'", RelativeLayout.class);
    target.tv_vol_label = Utils.findRequiredViewAsType(source, R.id.tv_vol_label, "field 'tv_vol_label'", TextView.class);
    target.btn_ok = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btn_ok'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IrBrandInternetBoxDetailActivity target = this.target;
    // Target is cleared before the fields, so a second unbind fails here instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_vol_bg = null;
    target.rl_steer_wheel = null;
    target.tv_vol_label = null;
    target.btn_ok = null;
  }
}
