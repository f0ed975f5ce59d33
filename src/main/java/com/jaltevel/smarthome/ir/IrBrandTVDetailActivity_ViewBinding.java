/*
 * Connects the six annotated view fields of IrBrandTVDetailActivity to views in the inflated
 * layout and later clears them. The constructor looks up each id and casts it, failing with the
 * named field if a view is missing or has another type. unbind sets every field to null and may
 * run only once; a second call throws IllegalStateException.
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

public class IrBrandTVDetailActivity_ViewBinding implements Unbinder {
  private IrBrandTVDetailActivity target;

  @UiThread
  public IrBrandTVDetailActivity_ViewBinding(IrBrandTVDetailActivity target, View source) {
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
    IrBrandTVDetailActivity target = this.target;
    // A null target means the bindings were already cleared. Target is set to null before the
    // fields are cleared, so any later call trips this check.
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
