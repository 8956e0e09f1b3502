package com.eldatia.jjreaxm.app.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.eldatia.jjreaxm.app.R;
import com.scwang.smartrefresh.layout.api.RefreshHeader;

/** Pull-to-refresh header: one line of text that follows the refresh state. */
public class CustomeRefreshHeader extends LinearLayout implements RefreshHeader {

    private final TextView textView;

    public CustomeRefreshHeader(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        textView = new TextView(context);
        textView.setTextColor(ContextCompat.getColor(context, R.color.t2));
        textView.setTextSize(14);
        textView.setText("下拉刷新");
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(boolean refreshing) {
        textView.setText(refreshing ? "正在刷新..." : "下拉刷新");
    }
}
