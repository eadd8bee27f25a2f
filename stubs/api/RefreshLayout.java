// Stand-in for SmartRefreshLayout's RefreshLayout interface (com.scwang.smart.refresh.layout.api, not served by any
// registry), under the short package and member names the callers use.
package api;

import android.view.View;
import android.view.ViewGroup;

import listener.OnLoadMoreListener;
import listener.OnRefreshListener;

public interface RefreshLayout {

    ViewGroup getLayout();

    View getRefreshHeader();

    View getRefreshFooter();

    RefreshLayout setPrimaryColors(int... primaryColors);

    /** setEnableRefresh */
    RefreshLayout setEnableRefresh(boolean enabled);

    /** setEnableLoadMore */
    RefreshLayout setEnableLoadMore(boolean enabled);

    /** setEnableRefresh, short name */
    RefreshLayout J(boolean enabled);

    /** setEnableLoadMore, short name */
    RefreshLayout c0(boolean enabled);

    /** setEnableRefresh, short name of another build */
    RefreshLayout P(boolean enabled);

    /** setEnableLoadMore, short name of another build */
    RefreshLayout Q(boolean enabled);

    /** setEnableRefresh, short name of a third build */
    RefreshLayout H(boolean enabled);

    /** setEnableLoadMore, short name of a third build */
    RefreshLayout I(boolean enabled);

    /** setEnableAutoLoadMore */
    RefreshLayout b(boolean enabled);

    /** setEnableRefresh, short name of a fourth build */
    RefreshLayout s(boolean enabled);

    /** setEnableOverScrollBounce, short name of a fourth build */
    RefreshLayout h(boolean enabled);

    /** setEnableOverScrollDrag, short name of a fourth build */
    RefreshLayout k(boolean enabled);

    /** setEnableOverScrollBounce */
    RefreshLayout f(boolean enabled);

    /** setEnableOverScrollDrag */
    RefreshLayout h0(boolean enabled);

    /** setEnableLoadMoreWhenContentNotFull */
    RefreshLayout L(boolean enabled);

    /** setEnableScrollContentWhenLoaded */
    RefreshLayout A(boolean enabled);

    /** setOnRefreshListener */
    RefreshLayout U(OnRefreshListener listener);

    /** setOnLoadMoreListener */
    RefreshLayout e(OnLoadMoreListener listener);

    /** finishRefresh */
    RefreshLayout m();

    /** setNoMoreData */
    RefreshLayout a(boolean noMoreData);

    /** finishLoadMore */
    RefreshLayout a0();

    /** closeHeaderOrFooter */
    RefreshLayout q();

    /** finishRefresh(delayed): every list screen calls it once its answer is in */
    boolean x(int delayed);

    /** finishRefresh(delayed, success, noMoreData) */
    RefreshLayout f0(int delayed, boolean success, boolean noMoreData);
}
