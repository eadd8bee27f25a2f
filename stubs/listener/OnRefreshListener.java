// Stand-in for SmartRefreshLayout's refresh callback (com.scwang.smart.refresh.layout.listener, not served), under
// the short package and member name the callers use (e = onRefresh).
package listener;

import api.RefreshLayout;

public interface OnRefreshListener {

    void e(RefreshLayout refreshLayout);
}
