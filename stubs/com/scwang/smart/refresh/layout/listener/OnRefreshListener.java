// Stand-in for SmartRefreshLayout's refresh callback (com.scwang.smart.refresh.layout.listener, not served).
package com.scwang.smart.refresh.layout.listener;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public interface OnRefreshListener {

    void onRefresh(RefreshLayout refreshLayout);
}
