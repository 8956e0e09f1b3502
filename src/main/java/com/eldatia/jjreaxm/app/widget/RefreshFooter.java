package com.eldatia.jjreaxm.app.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.eldatia.jjreaxm.app.R;

/** Load-more footer: one line of text that follows the loading state. */
public class RefreshFooter extends LinearLayout implements com.scwang.smartrefresh.layout.api.RefreshFooter {

    private final TextView textView;

    public RefreshFooter(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        textView = new TextView(context);
        textView.setTextColor(ContextCompat.getColor(context, R.color.t2));
        textView.setTextSize(14);
        textView.setText("上拉加载更多");
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(boolean loading) {
        textView.setText(loading ? "加载中..." : "上拉加载更多");
    }
}
