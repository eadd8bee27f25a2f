/*
 * Lists my answers page by page on top of HaloBaseRecyclerFragment. loadData shows the loading
 * layout and asks for the first page, pull-to-refresh asks again from the start, and load-more
 * asks for the next page. Every reply comes back through onRequestSuccess and is matched by
 * REQUEST_TAG. The base class holds page, pageSize, contentShown and the item list that this
 * fragment clears, fills and refreshes.
 */
package com.peltebex.wedqq.usercenter.mine.fragment;

import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseRecyclerFragment;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import com.peltebex.wedqq.usercenter.mine.bean.MineAnswerListBean;
import com.peltebex.wedqq.usercenter.mine.binder.MineAnswerBinder;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 我的回答：分页列出我回答过的问题。
 */
public class AnswerFragment extends HaloBaseRecyclerFragment {
    /**
     * Tag that ties replies to this fragment's own list requests.
     */
    private static final String REQUEST_TAG = "REQUEST_MINE_ANSWER_LIST";

    @Override
    public int getLayoutId() {
        return R.layout.layout_base_smart_pull_to_refresh;
    }

    @Override
    public void setAdapter(MultiTypeAdapter adapter) {
        adapter.register(MineAnswerListBean.MineAnswerDetail.class, new MineAnswerBinder());
    }

    private void requestAnswers(boolean isRefresh) {
        // A refresh sends page "0", while load-more sends page + 1. So after the first page (page
        // = 1), the next request asks for "2".
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("page", isRefresh ? "0" : String.valueOf(page + 1))
                .add("per_page", String.valueOf(pageSize))
                .build();
        HttpRequest.with(getActivity()).request(2001, 4001, isRefresh ? 3001 : 3002, 5002,
                REQUEST_TAG, entity, ApiUrls.MINE_ANSWER_LIST, MineAnswerListBean.class, this);
    }

    @Override
    public void loadData() {
        super.loadData();
        showLoadingLayout();
        requestAnswers(true);
    }

    @Override
    public void onRefreshData() {
        requestAnswers(true);
    }

    @Override
    public void loadMoreData() {
        requestAnswers(false);
    }

    @Override
    public void onRequestSuccess(String tag, int code, String message, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(tag, code, message, baseHaloBean);
        // The base handler runs first for every tag; only replies to this list go further.
        if (!REQUEST_TAG.equals(tag)) {
            return;
        }
        // Any iRet other than "1" counts as failure. Both loading indicators stop, the empty
        // layout shows only if no content was shown before, and the server's info is toasted.
        if (!"1".equals(baseHaloBean.iRet)) {
            finishRefresh();
            finishLoadMore();
            if (!contentShown) {
                showEmptyLayout();
            }
            ToastUtil.show(PelteBexApplication.getApplicationInstance(), baseHaloBean.info);
            return;
        }
        MineAnswerListBean.MineAnswerListData data = ((MineAnswerListBean) baseHaloBean).data;
        showContent();
        // 第一页换掉原有的行
        if (isFirstPage(baseHaloBean.requestParamsEntity.paramsMap.get("page"))) {
            // From here, page counts the loaded pages; each successful load-more raises it by one.
            page = 1;
            clearItems();
        } else {
            page++;
        }
        // A missing list adds nothing, but the indicators still stop and the adapter is still
        // refreshed.
        if (data.list != null) {
            addAllItems(data.list);
        }
        finishRefresh();
        finishLoadMore();
        notifyAdapterChanged();
    }
}
