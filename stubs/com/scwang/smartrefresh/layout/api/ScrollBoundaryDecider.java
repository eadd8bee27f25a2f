// Stand-in for SmartRefreshLayout 1.x's ScrollBoundaryDecider (com.scwang.smartrefresh.layout.api, not served by any
// registry).
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface ScrollBoundaryDecider {

    boolean canRefresh(View content);

    boolean canLoadMore(View content);
}
