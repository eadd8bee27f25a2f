// Stand-in for SmartRefreshLayout 1.x's load-more callback (com.scwang.smartrefresh.layout.listener.OnLoadMoreListener,
// not served by any registry), under the short names its callers use (a = onLoadMore).
package com.scwang.smartrefresh.layout.c;

import com.scwang.smartrefresh.layout.a.l;

public interface b_2 {

    void a(l refreshLayout);
}
