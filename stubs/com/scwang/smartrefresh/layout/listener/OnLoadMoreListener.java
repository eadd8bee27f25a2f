// Stand-in for SmartRefreshLayout 1.x's load-more callback (com.scwang.smartrefresh.layout.listener.OnLoadMoreListener,
// not served by any registry).
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {

    void onLoadMore(RefreshLayout refreshLayout);
}
