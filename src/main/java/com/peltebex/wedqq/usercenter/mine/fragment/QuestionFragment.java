/*
 * Lists my questions with the same paging flow as the answer list, with one difference: a
 * first-page reply puts a header row with the total count ahead of the questions. Both AskTopbean
 * and AskNomalBean are registered on the adapter, so the mixed list finds a binder for each row.
 * Replies are matched by REQUEST_TAG, and page, pageSize and contentShown come from
 * HaloBaseRecyclerFragment.
 */
package com.peltebex.wedqq.usercenter.mine.fragment;

import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseRecyclerFragment;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import com.peltebex.wedqq.usercenter.mine.bean.AskNomalBean;
import com.peltebex.wedqq.usercenter.mine.bean.AskTopbean;
import com.peltebex.wedqq.usercenter.mine.bean.MineAskListBean;
import com.peltebex.wedqq.usercenter.mine.binder.AskNomalBinder;
import com.peltebex.wedqq.usercenter.mine.binder.AskTopBinder;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 我的提问：头部显示提问总数，下面分页列出提问。
 */
public class QuestionFragment extends HaloBaseRecyclerFragment {
    private static final String REQUEST_TAG = "REQUEST_MINE_ASK_LIST";

    @Override
    public int getLayoutId() {
        return R.layout.layout_base_smart_pull_to_refresh;
    }

    @Override
    public void setAdapter(MultiTypeAdapter adapter) {
        adapter.register(AskTopbean.class, new AskTopBinder());
        adapter.register(AskNomalBean.class, new AskNomalBinder());
    }

    private void requestAsks(boolean isRefresh) {
        // A refresh asks for page "0", while load-more asks for page + 1, both with the same page
        // size.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("page", isRefresh ? "0" : String.valueOf(page + 1))
                .add("per_page", String.valueOf(pageSize))
                .build();
        HttpRequest.with(getActivity()).request(2001, 4001, isRefresh ? 3001 : 3002, 5002,
                REQUEST_TAG, entity, ApiUrls.MINE_ASK_LIST, MineAskListBean.class, this);
    }

    @Override
    public void loadData() {
        super.loadData();
        showLoadingLayout();
        requestAsks(true);
    }

    @Override
    public void onRefreshData() {
        requestAsks(true);
    }

    @Override
    public void loadMoreData() {
        requestAsks(false);
    }

    @Override
    public void onRequestSuccess(String tag, int code, String message, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(tag, code, message, baseHaloBean);
        if (!REQUEST_TAG.equals(tag)) {
            return;
        }
        // On failure, the empty layout appears only when nothing has been shown yet, so a failed
        // load-more keeps the current rows. Both indicators stop and info is toasted.
        if (!"1".equals(baseHaloBean.iRet)) {
            if (!contentShown) {
                showEmptyLayout();
            }
            finishRefresh();
            finishLoadMore();
            ToastUtil.show(PelteBexApplication.getApplicationInstance(), baseHaloBean.info);
            return;
        }
        MineAskListBean.MineAskListData data = ((MineAskListBean) baseHaloBean).data;
        showContent();
        // 第一页换掉原有的行，并在最前面放提问总数
        if (isFirstPage(baseHaloBean.requestParamsEntity.paramsMap.get("page"))) {
            page = 1;
            clearItems();
            // total is passed as text, so AskTopBinder shows 12 as "共12个提问".
            addItem(new AskTopbean(String.valueOf(data.total)));
        } else {
            // Load-more keeps the existing header and rows and raises page by one.
            page++;
        }
        if (data.list != null) {
            addAllItems(data.list);
        }
        finishRefresh();
        finishLoadMore();
        // Called once after all list changes, so the whole batch reaches the list together.
        notifyAdapterChanged();
    }
}
