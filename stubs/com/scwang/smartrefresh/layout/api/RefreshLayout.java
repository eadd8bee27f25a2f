// Stand-in for SmartRefreshLayout 1.x's RefreshLayout interface (com.scwang.smartrefresh.layout.api.RefreshLayout,
// not served by any registry), H under the short name its caller uses. The view that implements it is
// com.scwang.smartrefresh.layout.SmartRefreshLayout.
package com.scwang.smartrefresh.layout.api;

import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {

    ViewGroup getLayout();

    View getRefreshHeader();

    View getRefreshFooter();

    RefreshLayout setPrimaryColors(int... primaryColors);

    RefreshLayout setEnableRefresh(boolean enabled);

    RefreshLayout setEnableLoadMore(boolean enabled);

    /** Sets enableRefresh, as setEnableRefresh does. Which real method it stands for is not known: its caller also
     * calls setEnableRefresh, and the 2.x port of the invitation-card list base took it for setEnableAutoLoadMore. */
    RefreshLayout H(boolean enabled);

    RefreshLayout setEnableOverScrollBounce(boolean enabled);

    RefreshLayout setEnableLoadMoreWhenContentNotFull(boolean enabled);

    RefreshLayout setEnableScrollContentWhenLoaded(boolean enabled);

    RefreshLayout setScrollBoundaryDecider(ScrollBoundaryDecider boundary);

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

    RefreshLayout finishRefresh();

    RefreshLayout setNoMoreData(boolean noMoreData);

    RefreshLayout finishLoadMore(int delayed, boolean success, boolean noMoreData);

    RefreshLayout finishLoadMoreWithNoMoreData();
}
