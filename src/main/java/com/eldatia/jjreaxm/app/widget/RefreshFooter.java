/*
 * Load-more footer for the SmartRefresh layout, implemented as a single centred TextView.
 */
package com.eldatia.jjreaxm.app.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.eldatia.jjreaxm.app.R;

/** Load-more footer: one line of text that follows the loading state. */
public class RefreshFooter extends TextView implements com.scwang.smartrefresh.layout.api.RefreshFooter {

    public RefreshFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(ContextCompat.getColor(context, R.color.t2));
        setText("上拉加载更多");
    }

    @Override
    public View getView() {
        // Returns the TextView itself, so the layout adds this same view as the footer.
        return this;
    }

    @Override
    public void onStateChanged(boolean loading) {
        // True shows the loading text and false restores the idle pull-up prompt.
        setText(loading ? "加载中..." : "上拉加载更多");
    }
}
