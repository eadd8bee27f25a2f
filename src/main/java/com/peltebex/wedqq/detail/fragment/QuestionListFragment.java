/*
 * Shows a paged list of questions, optionally filtered by a category from the arguments, and opens
 * a question's detail screen on tap. loadQuestionList sends the request built from the inherited
 * page counter. onRequestSuccess reads back the page it asked for to choose between clearing the
 * list and advancing the counter. showQuestionData then appends the rows and adds an end row once
 * every item is loaded. Pull-to-refresh asks for page "0"; the first load and load-more ask for
 * the next page.
 */
package com.peltebex.wedqq.detail.fragment;

import android.os.Bundle;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseRecyclerFragment;
import com.peltebex.wedqq.detail.QuestionDetailActivity;
import com.peltebex.wedqq.detail.bean.QuestionListBean;
import com.peltebex.wedqq.detail.bean.QuestionListData;
import com.peltebex.wedqq.detail.bean.QuestionListItem;
import com.peltebex.wedqq.homepage.bean.CateTypeItem;
import com.peltebex.wedqq.homepage.bean.ListEndItem;
import com.peltebex.wedqq.homepage.viewbinder.ListEndViewBinder;

import app.core.AppConfig;
import app.core.TravelRequestConfigurer;

import app.adapter.QuestionListAdapter;

import me.drakeet.multitype.MultiTypeAdapter;

import com.peltebex.app.util.ToastUtil;

import request.BrandListRequest;

public class QuestionListFragment extends HaloBaseRecyclerFragment {
    public static final String REQUEST_TAG = "request_question_data";
    /**
     * Read from the arguments in initListeners; when it is null the request has no issue_type_id.
     */
    public CateTypeItem cateType;
    public static final String ARG_CATE_DATA = "question_cate_data";

    public static QuestionListFragment createWithCate(CateTypeItem typeItem) {
        QuestionListFragment fragment = new QuestionListFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_CATE_DATA, typeItem);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * With page at 2, a load-more request sends page "3"; a refresh always sends "0". The finish
     * code is picked by isRefresh.
     */
    public final void loadQuestionList(boolean isRefresh) {
        HLRequestParamsEntity requestParamsEntity = new HLRequestParamsEntity()
                .add("page", isRefresh ? "0" : String.valueOf(page + 1))
                .add("per_page", String.valueOf(pageSize))
                .build();
        if (cateType != null) {
            requestParamsEntity.add("issue_type_id", cateType.id);
        }
        BrandListRequest.Builder builder = new BrandListRequest.Builder()
                .setListener(this)
                .setRequestMethod(2001)
                .setUrl(AppConfig.providerIssueUrl)
                .setTag(REQUEST_TAG)
                .setBeanClass(QuestionListBean.class)
                .setFinishCode(isRefresh ? 3001 : 3002)
                .setClearCode(5002)
                .setParams(requestParamsEntity);
        // The builder's listener is this fragment, so the reply is handled in onRequestSuccess.
        TravelRequestConfigurer.configureAppTravelRequestV2(getContext(), builder);
    }

    public final void showQuestionData(QuestionListData data) {
        // Keeps a late reply from touching the views and resources of a finished activity.
        if (getActivity() == null || getActivity().isDestroyed()) {
            return;
        }
        // Null data or a zero total shows the empty state in place of rows.
        if (data == null || data.total == 0) {
            stateLayout.showEmpty(R.string.no_null, R.drawable.ico_blank, R.string.no_data_boe);
            autoRefresh();
            return;
        }
        addAllItems(data.list);
        autoRefresh();
        // Once the held count reaches data.total, a ListEndItem with 40dp margins is shown and
        // added and the list scrolls to the top.
        if (getItemCount() >= data.total) {
            ListEndItem endItem = new ListEndItem();
            endItem.margin_top = (int) getResources().getDimension(R.dimen.dp_40);
            endItem.margin_bottom = (int) getResources().getDimension(R.dimen.dp_40);
            showEndItem(endItem);
            addEndItemWithLayoutCheck(endItem);
            scrollToTop();
        }
        notifyAdapterChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_common_recyclerview;
    }

    @Override
    public void initListeners() {
        super.initListeners();
        cateType = (CateTypeItem) getArguments().getSerializable(ARG_CATE_DATA);
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        runLayoutAnimation();
    }

    @Override
    public void loadData() {
        super.loadData();
        showLoadingLayout();
        loadQuestionList(false);
    }

    @Override
    public void onRequestSuccess(String tag, int requestCode, String url, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(tag, requestCode, url, baseHaloBean);
        switch (tag) {
            case REQUEST_TAG:
                showContent();
                // Any iRet other than "1" shows the empty layout and toasts the reply's info text.
                if ("1".equals(baseHaloBean.iRet)) {
                    QuestionListBean mvListBean = (QuestionListBean) baseHaloBean;
                    // The page comes from this reply's own request params, so the choice below
                    // matches what was asked for.
                    String page = baseHaloBean.requestParamsEntity.paramsMap.get("page");
                    if (isFirstPage(page)) {
                        // Clearing before showQuestionData appends makes a first-page reply
                        // replace the list instead of extending it.
                        this.page = 1;
                        clearItems();
                    } else {
                        this.page++;
                    }
                    showQuestionData(mvListBean.data);
                } else {
                    showEmptyLayout();
                    ToastUtil.show(PelteBexApplication.getApplicationInstance(), baseHaloBean.info);
                }
                break;
        }

    }

    @Override
    public void onRefreshData() {
        loadQuestionList(true);
    }

    @Override
    public void loadMoreData() {
        loadQuestionList(false);
    }

    @Override
    public void setAdapter(MultiTypeAdapter adapter) {
        adapter.register(QuestionListItem.class, new QuestionListAdapter(new library.util.ItemCallback<QuestionListItem>() {
            @Override
            public void onClick(QuestionListItem mvListItem) {
                // The whole item, not only its id, is passed to the detail screen.
                QuestionDetailActivity.start(getActivity(), mvListItem);
            }
        }));
        // Draws the end row added by showQuestionData.
        adapter.register(ListEndItem.class, new ListEndViewBinder());
    }
}
