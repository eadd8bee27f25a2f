// Stand-in for SmartRefreshLayout 1.x's RefreshLayout interface (com.scwang.smartrefresh.layout.api.RefreshLayout,
// not served by any registry), under the short package and member names its callers use. The view that
// implements it is com.scwang.smartrefresh.layout.SmartRefreshLayout.
package com.scwang.smartrefresh.layout.a;

import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.c.b_2;
import com.scwang.smartrefresh.layout.c.d;

public interface l {

    ViewGroup getLayout();

    View getRefreshHeader();

    View getRefreshFooter();

    /** setPrimaryColors */
    l d(int... primaryColors);

    /** setEnableRefresh */
    l P(boolean enabled);

    /** setEnableLoadMore */
    l Q(boolean enabled);

    /** setEnableRefresh (the short name another build gives it; see com.scwang.smart.refresh.layout.api.RefreshLayout) */
    l H(boolean enabled);

    /** setEnableOverScrollBounce */
    l C(boolean enabled);

    l setEnableLoadMoreWhenContentNotFull(boolean enabled);

    /** setEnableScrollContentWhenLoaded */
    l O(boolean enabled);

    /** setScrollBoundaryDecider */
    l a(m boundary);

    /** setOnRefreshListener */
    l b(d listener);

    /** setOnLoadMoreListener */
    l b(b_2 listener);

    /** finishRefresh */
    l C();

    /** setNoMoreData */
    l y(boolean noMoreData);

    /** finishLoadMore(delayed, success, noMoreData) */
    l b(int delayed, boolean success, boolean noMoreData);

    /** finishLoadMoreWithNoMoreData */
    l A();
}
