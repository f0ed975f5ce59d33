/*
 * Binds the six views that IrBrandBoxDetailActivity declares with BindView to its fields, looking
 * each up by id in the given root view; a missing view or a wrong type makes the lookup fail.
 * unbind clears those fields and the stored target.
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

public class IrBrandBoxDetailActivity_ViewBinding implements Unbinder {
  private IrBrandBoxDetailActivity target;

  @UiThread
  public IrBrandBoxDetailActivity_ViewBinding(IrBrandBoxDetailActivity target, View source) {
    this.target = target;

    target.rl_vol_bg = Utils.findRequiredViewAsType(source, R.id.rl_vol_bg, "field 'rl_vol_bg'", RelativeLayout.class);
    target.rl_ch_bg = Utils.findRequiredViewAsType(source, R.id.rl_ch_bg, "field 'rl_ch_bg'", RelativeLayout.class);
    target.rl_steer_wheel = Utils.findRequiredViewAsType(source, R.id.rl_steer_wheel, "field 'rl_steer_wheel'", RelativeLayout.class);
    target.tv_ch_label = Utils.findRequiredViewAsType(source, R.id.tv_ch_label, "field 'tv_ch_label'", TextView.class);
    target.tv_vol_label = Utils.findRequiredViewAsType(source, R.id.tv_vol_label, "field 'tv_vol_label'", TextView.class);
    target.btn_ok = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btn_ok'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IrBrandBoxDetailActivity target = this.target;
    // A second unbind finds the target already null and throws, so unbinding can happen only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_vol_bg = null;
    target.rl_ch_bg = null;
    target.rl_steer_wheel = null;
    target.tv_ch_label = null;
    target.tv_vol_label = null;
    target.btn_ok = null;
  }
}
