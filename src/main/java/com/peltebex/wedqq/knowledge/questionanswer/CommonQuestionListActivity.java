/*
 * Shows a paged list of common questions. requestNetData and the base class's page callbacks call
 * loadData, which sends page and per_page to the common-question endpoint with this activity as
 * the callback. onRequestSuccess reads the page value back from the request parameters attached to
 * the result, then either resets or appends and advances currentPage. It stops paging once the
 * item count reaches the server's total. Two floating buttons open the consult flow or the ask
 * screen; they stay null until initView looks them up, so registerListener relies on initView
 * having run.
 */
package com.peltebex.wedqq.knowledge.questionanswer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.peltebex.app.listener.OnSingleClickListener;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.wedqq.baserooter.manager.ActivityLauncher;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import com.peltebex.wedqq.baserooter.manager.module.ModuleRouter;
import com.peltebex.wedqq.knowledge.questionanswer.binder.HomeAnswerBinder;
import com.peltebex.wedqq.knowledge.questionanswer.bean.HomeAnswerBean;
import com.peltebex.wedqq.knowledge.questionanswer.bean.HomeAnswerListBean;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 常见问题列表
 */
public class CommonQuestionListActivity extends HaloBaseRecyclerActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, CommonQuestionListActivity.class);
        ActivityLauncher.launch(context, intent, false);
    }

    /**
     * Tag that sends the list response into its branch of onRequestSuccess.
     */
    private static final String REQUEST_TAG_QUESTION_LIST = "REQUEST_QUESTION_DATA";
    private ImageView publishButton;
    private ImageView consultButton;

    /**
     * The latest successful page response; its data.total is the bound used to decide that no more
     * pages exist.
     */
    private HomeAnswerListBean listData;

    @Override
    public void requestNetData() {
        super.requestNetData();
        showLoadingView();
        // Passing false makes loadData ask for page currentPage + 1, so the response takes the
        // append branch of onRequestSuccess.
        loadData(false);
    }

    /**
     * @param isFirstPage 是否是第一页
     */
    private void loadData(final boolean isFirstPage) {
        // Page "0" marks a first-page load; otherwise the next page is requested, e.g. currentPage
        // 1 asks for "2". Both values travel as strings, which lets onRequestSuccess compare the
        // echoed page with "0".
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("page", isFirstPage ? "0" : (currentPage + 1) + "")
                .add("per_page", pageSize + "")
                .build();
        // Only the third code changes with isFirstPage; the response is parsed into
        // HomeAnswerListBean and delivered back to this activity.
        HttpRequest.with(getActivity()).request(2001
                , 4002
                , isFirstPage ? 3001 : 3002
                , 5002
                , REQUEST_TAG_QUESTION_LIST
                , entity
                , ApiUrls.COMMON_QUESTION_LIST
                , HomeAnswerListBean.class
                , this);
    }

    @Override
    public void registerItemTypes(MultiTypeAdapter adapter) {
        // Each HomeAnswerBean placed in the list is drawn by HomeAnswerBinder.
        adapter.register(HomeAnswerBean.class, new HomeAnswerBinder());
    }

    @Override
    public void loadFirstPage() {
        // Page "0" makes onRequestSuccess clear the existing items before the new ones are added.
        loadData(true);
    }

    @Override
    public void loadNextPage() {
        loadData(false);
    }

    @Override
    public void registerListener() {
        super.registerListener();
        consultButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                ModuleRouter router = new ModuleRouter(CommonQuestionListActivity.this);
                router.startConsult("question_list");
            }
        });
        publishButton.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void onSingleClick(View v) {
                AskActivity.start(CommonQuestionListActivity.this);
            }
        });
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_common_question_list);
    }

    @Override
    public void initView() {
        super.initView();
        mTopBarCenterTitle.setText("常见问题");
        // Both buttons must be found here, because registerListener attaches click handlers to
        // them without null checks.
        publishButton = (ImageView) findViewById(R.id.flt_publish);
        consultButton = (ImageView) findViewById(R.id.flt_consult);
    }

    @Override
    public void onRequestSuccess(String tag, int requestCode, String resultPath, BaseHaloBean result) {
        super.onRequestSuccess(tag, requestCode, resultPath, result);
        switch (tag) {
            case REQUEST_TAG_QUESTION_LIST:
                // Only an iRet of "1" counts as success; any other value just shows the server's
                // info text and leaves the items and currentPage untouched.
                if ("1".equals(result.iRet)) {
                    showContentView();
                    listData = (HomeAnswerListBean) result;
                    // The page is read from the parameters carried back on the result, not from
                    // local state. A page-0 response resets currentPage to 1 and empties the list;
                    // any other page adds one, e.g. 2 becomes 3.
                    if (result.requestParamsEntity.paramsMap.get("page").equals("0")) {
                        this.currentPage = 1;
                        clearItems();
                    } else {
                        this.currentPage += 1;
                    }
                    addItems(listData.data.list);
                    refreshAdapter();
                    // Example: with total 25 and 25 items now held, paging is switched off; with
                    // 20 held it stays on.
                    if (getItemCount() >= listData.data.total) {
                        showNoMoreData();
                    }
                    finishLoading();
                } else {
                    ToastUtil.show(PelteBexApplication.getInstance(), result.info);
                }
                break;
        }
    }
}
