/*
 * Loads and shows the paged question list for one subcategory, identified by the pid and cate_id
 * passed to newInstance. initListeners must run before loadData so both values are set before the
 * first request. Refresh and load-more both go through loadQuestionList. onRequestSuccess handles
 * every response: it advances the page counter and fills the list with HomeAnswerBinder rows.
 */
package com.peltebex.wedqq.knowledge.questionanswer.fragment;

import android.os.Bundle;

import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import com.peltebex.wedqq.knowledge.questionanswer.bean.HomeAnswerBean;
import com.peltebex.wedqq.knowledge.questionanswer.bean.HomeAnswerListBean;
import com.peltebex.wedqq.knowledge.questionanswer.binder.HomeAnswerBinder;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;
import library.view.BaseListFragment;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 问答列表中一个二级分类的问题列表，分页规则与常见问题列表相同
 */
public class QuestionCateListFragment extends BaseListFragment {

    /**
     * Marks responses from this fragment's list request; onRequestSuccess ignores any other tag.
     */
    private static final String REQUEST_TAG_QUESTION_LIST = "REQUEST_CATE_QUESTION_DATA";
    private static final String ARG_PID = "pid";
    private static final String ARG_CATE_ID = "cate_id";

    private String pid;
    private String cateId;

    /**
     * The values go into the arguments Bundle, which Android keeps when it recreates a fragment.
     * Build instances through this factory so pid and cateId survive recreation.
     */
    public static QuestionCateListFragment newInstance(String pid, String cateId) {
        QuestionCateListFragment fragment = new QuestionCateListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PID, pid);
        args.putString(ARG_CATE_ID, cateId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_common_recyclerview;
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // 分类要在 loadData 发出第一次请求之前读出
        pid = getArguments().getString(ARG_PID);
        cateId = getArguments().getString(ARG_CATE_ID);
    }

    @Override
    public void loadData() {
        super.loadData();
        showLoadingLayout();
        loadQuestionList(true);
    }

    /**
     * 第一页请求 page "0"，加载更多请求 page + 1；page 在收到响应后才前进
     */
    private void loadQuestionList(boolean isRefresh) {
        // A refresh always sends "0" whatever page holds. After a refresh has succeeded, page is
        // 1, so the next load-more sends "2". Both pid and cateId go in every request.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("page", isRefresh ? "0" : String.valueOf(page + 1))
                .add("per_page", String.valueOf(pageSize))
                .add("pid", pid)
                .add("cate_id", cateId)
                .build();
        // Refresh passes 3001 in the third code position and load-more passes 3002; the other
        // codes, the tag, the URL and the bean class are the same for both.
        HttpRequest.with(getActivity()).request(2001, 4002, isRefresh ? 3001 : 3002, 5002,
                REQUEST_TAG_QUESTION_LIST, entity, ApiUrls.QUESTION_LIST, HomeAnswerListBean.class, this);
    }

    @Override
    public void onRequestSuccess(String tag, int requestCode, String message, BaseHaloBean data) {
        super.onRequestSuccess(tag, requestCode, message, data);
        if (REQUEST_TAG_QUESTION_LIST.equals(tag)) {
            showContent();
            if ("1".equals(data.iRet)) {
                HomeAnswerListBean listBean = (HomeAnswerListBean) data;
                // The page is read back from the request that produced this response, not from the
                // current state, so handling follows what was actually asked for. A first page
                // resets page to 1 and clears the old rows. Any other success advances page by
                // one, for example from 1 to 2 when the second page arrives.
                if (isFirstPage(data.requestParamsEntity.paramsMap.get("page"))) {
                    page = 1;
                    clearItems();
                } else {
                    page++;
                }
                // A null data or a total of 0 shows the empty layout and returns before adding
                // rows; autoRefresh is still called on both paths.
                if (listBean.data == null || listBean.data.total == 0) {
                    showEmptyLayout();
                    autoRefresh();
                    return;
                }
                // Rows are appended after any kept earlier pages, and the adapter is notified only
                // after autoRefresh.
                addAllItems(listBean.data.list);
                autoRefresh();
                notifyAdapterChanged();
            } else {
                // On a failed iRet, page is left unchanged, so the next load-more asks for the
                // same page again.
                ToastUtil.show(PelteBexApplication.getInstance(), data.info);
            }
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
        // Only HomeAnswerBean is registered, so the rows added from listBean.data.list are drawn
        // by HomeAnswerBinder.
        adapter.register(HomeAnswerBean.class, new HomeAnswerBinder());
    }
}
