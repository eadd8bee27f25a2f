// Stand-in for SmartRefreshLayout 1.x's refresh callback (com.scwang.smartrefresh.layout.listener.OnRefreshListener,
// not served by any registry).
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {

    void onRefresh(RefreshLayout refreshLayout);
}
