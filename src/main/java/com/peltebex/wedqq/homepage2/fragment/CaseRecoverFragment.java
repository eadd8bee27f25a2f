/*
 * A paged list of case restorations built on HaloBaseRecyclerFragment. loadData shows the loading
 * layout and asks for the next page, onRefreshData asks for page 0, and loadMoreData asks for the
 * next page; all three go through loadPage under one request tag. On success, onRequestSuccess
 * either resets page to 1 and clears the items (when the echoed page parameter marks a first page)
 * or increments page, and then showData appends the results. On failure it shows the empty layout
 * only if nothing is listed, and toasts the server's info. page, pageSize, refreshLayout and the
 * item helpers come from the base class.
 */
package com.peltebex.wedqq.homepage2.fragment;

import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseRecyclerFragment;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import com.peltebex.wedqq.homepage2.bean.CaseRecoverBean;
import com.peltebex.wedqq.homepage2.bean.CaseRecoverBeanData;
import com.peltebex.wedqq.homepage2.bean.CaseRecoverBeanDataList;
import com.peltebex.wedqq.homepage2.binder.CaseRecoverBinder;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;
import me.drakeet.multitype.MultiTypeAdapter;
import util.ListUtils;

/**
 * 案例还原列表：分页加载，每个案例显示封面、标题、副标题和它用到的选品；
 * 下拉刷新从第一页重新加载，全部加载完后最后一项标记 isLast
 */
public class CaseRecoverFragment extends HaloBaseRecyclerFragment {
    /**
     * Ties each response back to this screen in onRequestSuccess; it must match the case label
     * there.
     */
    private static final String REQUEST_TAG = "request_case_recover_data";

    @Override
    public int getLayoutId() {
        return R.layout.fragment_case_recover;
    }

    @Override
    public void loadData() {
        super.loadData();
        showLoadingLayout();
        loadPage(false);
    }

    /**
     * 刷新时请求第 0 页，否则请求下一页
     */
    private void loadPage(boolean isRefresh) {
        // For example, when loading more with page at 2, the request asks for page "3"; per_page
        // is the base class's pageSize.
        HLRequestParamsEntity params = new HLRequestParamsEntity()
                .add("page", isRefresh ? "0" : String.valueOf(page + 1))
                .add("per_page", String.valueOf(pageSize))
                .build();
        // The third numeric argument differs between a refresh (3001) and a paging load (3002);
        // the rest of the call is identical.
        HttpRequest.with(getActivity()).request(2001, 4002, isRefresh
                        ? 3001
                        : 3002, 5001, REQUEST_TAG, params,
                ApiUrls.CASE_RECOVER, CaseRecoverBean.class, this);
    }

    @Override
    public void onRefreshData() {
        loadPage(true);
    }

    @Override
    public void loadMoreData() {
        loadPage(false);
    }

    @Override
    public void registerItemBinders(MultiTypeAdapter adapter) {
        adapter.register(CaseRecoverBeanDataList.class, new CaseRecoverBinder());
    }

    @Override
    public void onRequestSuccess(String tag, int code, String url, BaseHaloBean result) {
        super.onRequestSuccess(tag, code, url, result);
        switch (tag) {
            case REQUEST_TAG:
                showContent();
                // The load-more indicator is stopped for every response to this tag, whether it
                // succeeded or failed.
                finishLoadMore();
                // Only an iRet of "1" counts as success; any other value takes the error branch.
                if ("1".equals(result.iRet)) {
                    // 按返回结果所带的页码判断是否第一页，第一页先清空列表
                    if (isFirstPage(result.requestParamsEntity.paramsMap.get("page"))) {
                        // After a first page the counter is 1, so the next loadMoreData call asks
                        // for page 2.
                        page = 1;
                        clearItems();
                    } else {
                        page++;
                    }
                    showData(((CaseRecoverBean) result).data);
                } else {
                    // An error leaves any rows already shown in place and only shows the toast.
                    if (getItemCount() == 0) {
                        showEmptyLayout();
                    }
                    ToastUtil.show(PelteBexApplication.getApplicationInstance(), result.info);
                }
                break;
        }
    }

    private void showData(CaseRecoverBeanData data) {
        // The response can arrive after the screen has closed, so this returns before touching any
        // views.
        if (getActivity() == null || getActivity().isDestroyed()) {
            return;
        }
        // An empty page shows the empty layout only when no rows exist yet; rows from earlier
        // pages stay.
        if (data == null || ListUtils.isEmpty(data.list)) {
            if (getItemCount() == 0) {
                showEmptyLayout();
            }
            return;
        }
        addAllItems(data.list);
        // 已显示的条数达到总数：最后一项标记 isLast，不再加载更多
        if (getItemCount() >= data.total) {
            // For example, with a total of 25 and pages of 10, the third page brings the count to
            // 25 ≥ 25. The last item of that page is flagged and load-more is turned off.
            data.list.get(data.list.size() - 1).isLast = true;
            refreshLayout.setEnableLoadMore(false);
        }
        // A single notify after both the append and the flag, so the last row is drawn in its
        // final state.
        notifyAdapterChanged();
    }
}
