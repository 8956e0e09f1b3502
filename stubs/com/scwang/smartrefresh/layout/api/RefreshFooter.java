// Stand-in for SmartRefreshLayout (v1 API): the load-more footer a SmartRefreshLayout holds.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshFooter {
    View getView();

    void onStateChanged(boolean loading);
}
