/*
 * Shows a list of CouponBean items as coupon rows and passes taps to a listener.
 * OnCreateViewHolder makes a ViewHolder, whose constructor inflates item_coupon_get and binds its
 * views. setData then themes and fills the row each time it is bound. Two kinds of tap reach
 * OnItemOperationListener with the data position: a tap on the handle area, only for coupons whose
 * isGeted is false, and a tap anywhere on the row. The listener field is read at tap time, so
 * setting it after rows exist still takes effect.
 */
package com.eldatia.jjreaxm.app.units.get_coupon.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.allen.library.SuperButton;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.eldatia.jjreaxm.app.R;
import com.eldatia.jjreaxm.app.model.CouponBean;
import com.eldatia.jjreaxm.app.utils.theme.Theme;
import com.eldatia.jjreaxm.app.utils.theme.ThemeShapeUtils;
import com.eldatia.jjreaxm.app.widget.CouponDashLine;

public class GetCouponAdapter extends RecyclerArrayAdapter<CouponBean> {

    /**
     * May stay null; every tap handler checks for null before calling it.
     */
    private OnItemOperationListener onItemOperationListener;

    public GetCouponAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    public void setOnItemOperationListener(OnItemOperationListener onItemOperationListener) {
        this.onItemOperationListener = onItemOperationListener;
    }

    /**
     * Receives data positions, not items, so the caller looks the coupon up in the adapter's data.
     */
    public interface OnItemOperationListener {
        void onOperationClick(int position);

        void onItemClick(int position);
    }

    class ViewHolder extends BaseViewHolder<CouponBean> {
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_type)
        SuperButton tvType;
        @BindView(R.id.tv_desc)
        TextView tvDesc;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.dash_line)
        CouponDashLine dashLine;
        @BindView(R.id.tv_amount)
        TextView tvAmount;
        @BindView(R.id.tv_unit)
        TextView tvUnit;
        @BindView(R.id.tv_limit)
        TextView tvLimit;
        @BindView(R.id.btn_handle)
        TextView btnHandle;
        @BindView(R.id.linear_handle)
        LinearLayout linearHandle;
        @BindView(R.id.linear_bg)
        LinearLayout linearBg;

        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_coupon_get);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void setData(CouponBean item) {
            // The backgrounds are built with a radius of 5 from theme colors on every bind, so a
            // theme change shows on rows bound afterwards.
            linearBg.setBackground(ThemeShapeUtils.getRound(getContext(), 5, R.color.white));
            linearHandle.setBackground(ThemeShapeUtils.getRightRound(getContext(), 5, R.color.primary));

            tvType.setShapeStrokeColor(Theme.instance().color(R.color.primary)).setUseShape();
            tvType.setTextColor(Theme.instance().color(R.color.primary));

            // The dash line takes two colors from the theme, backgroundGray and divider.
            dashLine.setTheme(Theme.instance().color(R.color.backgroundGray), Theme.instance().color(R.color.divider));

            tvName.setText(item.name);
            tvType.setText(item.getShowType());
            tvDesc.setText(item.intro);
            tvTime.setText(item.getShowPeriod());
            tvAmount.setText(item.value);
            tvUnit.setText(item.getShowUnit());

            // The limit line is hidden when getShowLimit returns null or an empty string, so rows
            // without a limit take no space for it.
            tvLimit.setVisibility(TextUtils.isEmpty(item.getShowLimit()) ? View.GONE : View.VISIBLE);
            tvLimit.setText(item.getShowLimit());

            linearHandle.setVisibility(View.VISIBLE);

            // isGeted picks both the handle label and its background: grey b3 for coupons already
            // taken, the primary color otherwise.
            if (item.isGeted()) {
                btnHandle.setText("已领取");
                linearHandle.setBackground(ThemeShapeUtils.getRightRound(getContext(), 5, R.color.b3));
            } else {
                btnHandle.setText("领取");
                linearHandle.setBackground(ThemeShapeUtils.getRightRound(getContext(), 5, R.color.primary));
            }

            // A fresh listener is set on every bind and captures this bind's item, so a recycled
            // row checks the coupon it now shows.
            linearHandle.setOnClickListener(v -> {
                if (onItemOperationListener != null && !item.isGeted()) {
                    // getDataPosition is read at tap time, so the position stays correct if items
                    // move after binding.
                    onItemOperationListener.onOperationClick(getDataPosition());
                }
            });

            // Row taps reach the listener for every coupon, whether taken or not.
            this.itemView.setOnClickListener(v -> {
                if (onItemOperationListener != null) {
                    onItemOperationListener.onItemClick(getDataPosition());
                }
            });

        }
    }
}
