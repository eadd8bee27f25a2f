// Stand-in for SmartRefreshLayout's load-more callback (com.scwang.smart.refresh.layout.listener, not served), under
// the short package and member name the callers use (n = onLoadMore).
package listener;

import api.RefreshLayout;

public interface OnLoadMoreListener {

    void n(RefreshLayout refreshLayout);
}
