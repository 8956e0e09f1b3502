/*
 * A RecyclerArrayAdapter of one order's products. Each row is inflated from item_order_product by
 * a ViewHolder that looks up its three TextViews once and fills them in setData. Prices pass
 * through DataStructureHelper.buildStoresPrice, and counts are shown with an "x" prefix.
 */
package com.eldatia.jjreaxm.app.units.user_order.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.eldatia.jjreaxm.app.R;
import com.eldatia.jjreaxm.app.units.user_order.model.OrderDetailsBean;
import com.eldatia.jjreaxm.app.utils.DataStructureHelper;

/**
 * The products of one order: name, price and count per row.
 */
public class OrderDetailsProductItemAdapter extends RecyclerArrayAdapter<OrderDetailsBean.Product> {

    public OrderDetailsProductItemAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    /**
     * Static, so the holder keeps no reference to the adapter.
     */
    static class ViewHolder extends BaseViewHolder<OrderDetailsBean.Product> {
        private final TextView tvProductName;
        private final TextView tvProductPrice;
        private final TextView tvProductCount;

        ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_order_product);
            tvProductName = itemView.findViewById(R.id.tv_product_name);
            tvProductPrice = itemView.findViewById(R.id.tv_product_price);
            tvProductCount = itemView.findViewById(R.id.tv_product_count);
        }

        @Override
        public void setData(OrderDetailsBean.Product data) {
            tvProductName.setText(data.name);
            // A price of "12.5" shows "¥12.50"; an empty or non-numeric price shows "¥0.00".
            tvProductPrice.setText(DataStructureHelper.getInstance(getContext()).buildStoresPrice(data.price));
            // A count of 3 shows "x3"; count is an int, so an absent value reads as 0.
            tvProductCount.setText("x" + data.count);
        }
    }
}
