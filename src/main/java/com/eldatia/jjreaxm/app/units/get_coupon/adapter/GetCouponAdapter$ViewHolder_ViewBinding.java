/*
 * Connects the eleven view fields of a coupon row's ViewHolder to the views with matching ids
 * inside the row, and clears them again in unbind. ButterKnife.bind in the holder's constructor
 * runs this binding, so the ids and types here must match the @BindView fields declared there.
 * Each lookup fails at bind time when a view is missing or has another type. The quoted field name
 * is only used in that error message.
 */
package com.eldatia.jjreaxm.app.units.get_coupon.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.allen.library.SuperButton;
import com.eldatia.jjreaxm.app.R;
import com.eldatia.jjreaxm.app.widget.CouponDashLine;

public class GetCouponAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Kept so unbind knows which holder to clear; null once unbind has run.
   */
  private GetCouponAdapter.ViewHolder target;

  @UiThread
  public GetCouponAdapter$ViewHolder_ViewBinding(GetCouponAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    // The tv_type view is cast to SuperButton, so the layout must declare that widget type for
    // this id.
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", SuperButton.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.dashLine = Utils.findRequiredViewAsType(source, R.id.dash_line, "field 'dashLine'", CouponDashLine.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
    target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tvUnit'", TextView.class);
    target.tvLimit = Utils.findRequiredViewAsType(source, R.id.tv_limit, "field 'tvLimit'", TextView.class);
    target.btnHandle = Utils.findRequiredViewAsType(source, R.id.btn_handle, "field 'btnHandle'", TextView.class);
    target.linearHandle = Utils.findRequiredViewAsType(source, R.id.linear_handle, "field 'linearHandle'", LinearLayout.class);
    // linear_bg and linear_handle are LinearLayouts whose backgrounds setData replaces on every
    // bind.
    target.linearBg = Utils.findRequiredViewAsType(source, R.id.linear_bg, "field 'linearBg'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GetCouponAdapter.ViewHolder target = this.target;
    // unbind may run only once, and a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so later calls see the cleared
    // state.
    this.target = null;

    target.tvName = null;
    target.tvType = null;
    target.tvDesc = null;
    target.tvTime = null;
    target.dashLine = null;
    target.tvAmount = null;
    target.tvUnit = null;
    target.tvLimit = null;
    target.btnHandle = null;
    target.linearHandle = null;
    target.linearBg = null;
  }
}
