// Stand-in for SmartRefreshLayout's load-more callback (com.scwang.smart.refresh.layout.listener, not served).
package com.scwang.smart.refresh.layout.listener;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {

    void onLoadMore(RefreshLayout refreshLayout);
}
