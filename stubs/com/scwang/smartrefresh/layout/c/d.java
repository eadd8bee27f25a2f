// Stand-in for SmartRefreshLayout 1.x's refresh callback (com.scwang.smartrefresh.layout.listener.OnRefreshListener,
// not served by any registry), under the short names its callers use (a_ = onRefresh).
package com.scwang.smartrefresh.layout.c;

import com.scwang.smartrefresh.layout.a.l;

public interface d {

    void a_(l refreshLayout);
}
