// Stand-in for SmartRefreshLayout (v1 API): the pull-down header a SmartRefreshLayout shows.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {
    View getView();

    void onStateChanged(boolean refreshing);
}
