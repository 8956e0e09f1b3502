// Stand-in for SmartRefreshLayout (v1 API): called when a pull-down enters the refreshing state.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
