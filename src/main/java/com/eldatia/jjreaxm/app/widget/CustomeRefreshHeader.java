/*
 * Pull-to-refresh header for the SmartRefresh layout. The header is the TextView itself, centred
 * and in the t2 colour, and its label changes with the refresh state.
 */
package com.eldatia.jjreaxm.app.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.eldatia.jjreaxm.app.R;
import com.scwang.smartrefresh.layout.api.RefreshHeader;

/** Pull-to-refresh header: one line of text that follows the refresh state. */
public class CustomeRefreshHeader extends TextView implements RefreshHeader {

    public CustomeRefreshHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(ContextCompat.getColor(context, R.color.t2));
        setText("下拉刷新");
    }

    @Override
    public View getView() {
        // Returns the TextView itself, so the layout adds this same view as the header.
        return this;
    }

    @Override
    public void onStateChanged(boolean refreshing) {
        // True shows the refreshing text and false restores the idle prompt.
        setText(refreshing ? "正在刷新..." : "下拉刷新");
    }
}
