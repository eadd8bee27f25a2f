// Stand-in for SmartRefreshLayout 1.x's ScrollBoundaryDecider (com.scwang.smartrefresh.layout.api, not served by any
// registry), under the short names its callers use: a = canRefresh, b = canLoadMore.
package com.scwang.smartrefresh.layout.a;

import android.view.View;

public interface m {

    boolean a(View content);

    boolean b(View content);
}
