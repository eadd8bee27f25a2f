/*
 * Detail screen for one craftsman item. It loads the detail first, then the comments, and lays
 * both out in the items list shared with the recycler base class. Each load is a chain:
 * requestDetail sends an isRefresh flag, and a successful detail response triggers requestComments
 * with that same flag, read back from the request parameters. Comment page 1 rebuilds the items
 * and shows only the first comment, plus a "more" row when more exist. Expanding shows the rest of
 * that page and enables load-more, and later pages are then appended until the server total is
 * reached. The appoint button requires login. Matching activity results or a broadcast clear the
 * list and refresh it.
 */
package com.peltebex.wedqq.serviceappoint;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import log.Logger;
import com.peltebex.base.BaseRecyclerActivity;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.common.BroadcastManager;
import com.peltebex.wedqq.common.LoginChecker;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import com.peltebex.wedqq.homepage.bean.LoadEndBean;
import com.peltebex.wedqq.location.data.LocationStore;
import com.peltebex.wedqq.serviceappoint.bean.CraftsManItem;
import com.peltebex.wedqq.serviceappoint.bean.MoreCommentItem;
import com.peltebex.wedqq.serviceappoint.bean.ServiceCateCommentBean;
import com.peltebex.wedqq.serviceappoint.bean.ServiceCateCommentItemBean;
import com.peltebex.wedqq.serviceappoint.bean.ServiceCateDetailBean;
import com.peltebex.wedqq.serviceappoint.bean.SpacerBean;
import com.peltebex.wedqq.serviceappoint.binder.CateDetailAdapterBinder;
import com.peltebex.wedqq.user.login.LoginActivity;

import java.util.ArrayList;
import java.util.List;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;
import library.view.pulltorefresh.xrecyclerview.RecyclerLineBean;
import library.view.pulltorefresh.xrecyclerview.XRecyclerView;

public class ServiceCateDetailActivity extends BaseRecyclerActivity {


    private static final String EXTRA_CURRENT_BEAN = "current_bean";

    private static final String CATE_DETAIL_REQUEST = "request_service_cate_detail";
    private static final String CATE_COMMENT_REQUEST = "request_service_cate_comment";

    /**
     * Comments accumulated across pages. After each append the last entry's hasLine is set to
     * false, so only the final comment row has no divider.
     */
    private List<ServiceCateCommentItemBean> comments;

    private ServiceCateDetailBean detailBean;

    /**
     * Last comment page received, parsed from the page parameter echoed back with the response.
     * The next non-refresh load asks for currentPage + 1.
     */
    private int currentPage = 0;
    /**
     * Id taken from the launch bean; both the detail request and the comments request send it.
     */
    private String cateId;

    /**
     * Marker rows inserted into items alongside the data rows. moreItem is recreated each time the
     * first page is displayed.
     */
    private LoadEndBean loadEndItem;
    private MoreCommentItem moreItem;
    private RecyclerLineBean lineDivider;
    private SpacerBean spacerItem;

    private TextView appointButton;

    /**
     * @param context 上下文
     * @param bean    工匠的信息bean
     */
    public static void start(Context context, CraftsManItem bean) {
        Intent intent = new Intent(context, ServiceCateDetailActivity.class);
        // The bean travels as a Serializable extra and is read back in initData.
        intent.putExtra(EXTRA_CURRENT_BEAN, bean);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.right_slide_in,
                R.anim.left_slide_out);
    }

    @Override
    public void initLayout(Bundle savedInstanceState) {
        super.initLayout(savedInstanceState);
        setContentView(R.layout.activity_service_cate_detail);
    }


    @Override
    public void initView() {
        super.initView();
        // Registered here and unregistered in onDestroy.
        registerReceiver();
        appointButton = (TextView) findViewById(R.id.tv_appoint);
    }

    @Override
    public void initData() {
        super.initData();
        comments = new ArrayList<>();
        lineDivider = new RecyclerLineBean();
        loadEndItem = new LoadEndBean();
        spacerItem = new SpacerBean();
        // Pull-down sends isRefresh true, which restarts comments at page 1. Load-more sends
        // false, which asks for the next comment page. Both re-request the detail first.
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                requestDetail(true);
            }

            @Override
            public void onLoadMore() {
                requestDetail(false);
            }
        });
        CateDetailAdapterBinder.bind(adapter, this);
        recyclerView.setAdapter(adapter);
        // Load-more stays off until the user expands the comments in expandComments.
        recyclerView.setLoadingMoreEnabled(false);
        appointButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginChecker.isLogin()) {
                    // detailBean is null until the first successful detail response, so taps
                    // before then do nothing.
                    if (detailBean != null) {
                        ServiceAppointmentDetailActivity.openDetailForResult(ServiceCateDetailActivity.this,
                                detailBean.data.craf.id, "0");
                    }
                } else {
                    // 8230 is one of the request codes onActivityResult watches, so a matching
                    // result after login reloads the list.
                    LoginActivity.startForResult(ServiceCateDetailActivity.this, 8230);
                }
            }
        });

        Intent i = getIntent();
        if (i != null) {
            // The cast and the field reads assume the extra is present; start supplies it.
            CraftsManItem bean = (CraftsManItem) i.getSerializableExtra(EXTRA_CURRENT_BEAN);
            titleView.setText(bean.name + "");
            cateId = bean.id;
            switch (bean.cate) {
                case "1":
                    LocationStore.get("halo_name");
                    break;
                case "2":
                    LocationStore.get("halo_name");
                    break;
                case "3":
                    LocationStore.get("halo_name");
                    break;
                case "4":
                    LocationStore.get("halo_name");
                    break;
                default:
                    LocationStore.get("halo_name");
                    break;
            }
        }
    }

    @Override
    public void loadData() {
        super.loadData();
        // The first load is sent as non-refresh. Its comments request therefore asks for page
        // currentPage + 1, which is "1" while currentPage is still 0, so it takes the page-1
        // branch and rebuilds the list.
        requestDetail(false);
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return linearLayoutManager;
    }

    @Override
    public void onRequestSuccess(String event, int requestType, String result, BaseHaloBean haloBean) {
        super.onRequestSuccess(event, requestType, result, haloBean);
        if (CATE_DETAIL_REQUEST.equals(event)) {
            // The detail is stored only on success. On failure the refresh indicator is stopped
            // here, because no comments request will follow to stop it.
            if ("1".equals(haloBean.iRet)) {
                detailBean = (ServiceCateDetailBean) haloBean;
                // Comparing with "1" turns the echoed string back into a boolean, and a missing
                // entry counts as false.
                requestComments(("1".equals(haloBean.requestParamsEntity.paramsMap.get("isRefresh"))));
            } else {
                recyclerView.refreshComplete();
                ToastUtil.show(this, haloBean.info);
            }
        } else if (CATE_COMMENT_REQUEST.equals(event)) {
            // Stops the refresh indicator when comments return; a failed detail request stops it
            // in its own branch.
            recyclerView.refreshComplete();
            if ("1".equals(haloBean.iRet)) {
                ServiceCateCommentBean commentsBean = (ServiceCateCommentBean) haloBean;
                String page = haloBean.requestParamsEntity.paramsMap.get("page");//当前请求页面
                // The page number comes from the request parameters, not the response body. For
                // example, after page 2 is requested, currentPage becomes 2 and the next load asks
                // for page 3.
                currentPage = Integer.parseInt(page);
                // Page 1 replaces all accumulated comments; later pages append below what is
                // already shown.
                if (currentPage == 1) {
                    comments.clear();
                    if (comments.size() > 0) {
                        comments.get(comments.size() - 1).hasLine = true;
                    }
                    comments.addAll(commentsBean.data.list);
                    if (comments.size() > 0) {
                        comments.get(comments.size() - 1).hasLine = false;
                    }
                    showFirstComments(commentsBean);
                } else {
                    // The previous last comment gets its line back before new entries are added,
                    // and the new last one loses it, so only the final row omits the divider.
                    if (comments.size() > 0) {
                        comments.get(comments.size() - 1).hasLine = true;
                    }
                    comments.addAll(commentsBean.data.list);
                    if (comments.size() > 0) {
                        comments.get(comments.size() - 1).hasLine = false;
                    }
                    // Worked example: with a total of 25 and 20 comments held after this page, the
                    // page is appended without an end marker. At 25, the load-end row is added and
                    // load-more is turned off.
                    if (comments.size() < commentsBean.data.total) {
                        appendComments(commentsBean, false);
                    } else {
                        appendComments(commentsBean, true);
                    }
                }
            } else {
                ToastUtil.show(this, haloBean.info);
            }
        }
    }

    private void showFirstComments(final ServiceCateCommentBean commentBean) {
        // Rebuilds the items from scratch: the craftsman row, then each case, then the comment
        // section.
        items.clear();
        items.add(detailBean.data.craf);
        items.addAll(detailBean.data.cases);
        // With no comments, only the detail rows appear, with no divider or spacer.
        if (comments != null && comments.size() > 0) {
            items.add(lineDivider);
            items.add(spacerItem);
            // The first comment is shown alone at first, so it gets no line beneath it.
            comments.get(0).hasLine = false;
            items.add(comments.get(0));
            // The more row appears only when the server total exceeds the comments held. For
            // example, 10 comments out of a total of 10 shows no more row.
            if (comments.size() < commentBean.data.total) {
                // The listener captures this page-1 response, so expanding adds comments from this
                // page's list.
                moreItem = new MoreCommentItem(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 展开全部评论,立刻隐藏剩余视图
                        expandComments(commentBean);
                    }
                });
                items.add(moreItem);
            }
        }
        // Load-more stays off on the first page until expandComments turns it on.
        recyclerView.setLoadingMoreEnabled(false);
        adapter.notifyDataSetChanged();
    }

    private void appendComments(final ServiceCateCommentBean commentBean, final boolean loadEnd) {
        // Adds only this page's entries, because earlier pages are already in items.
        items.addAll(commentBean.data.list);
        if (loadEnd) {
            // The load-end row goes after the last comment, and load-more is turned off so no
            // further page is requested.
            items.add(loadEndItem);
            recyclerView.setLoadingMoreEnabled(false);
        }
        adapter.notifyDataSetChanged();
    }

    private void expandComments(final ServiceCateCommentBean commentBean) {
        // The more row is removed first, so it does not end up sitting between comments.
        items.remove(moreItem);
        // The first comment now has others below it, so it gets a divider.
        comments.get(0).hasLine = true;
        // The loop starts at 1 because comment 0 is already shown by showFirstComments.
        for (int i = 1; i < commentBean.data.list.size(); i++) {
            items.add(commentBean.data.list.get(i));
        }
        // Enabling load-more lets onLoadMore fetch page currentPage + 1, chained through the
        // detail request.
        recyclerView.setLoadingMoreEnabled(true);
        adapter.notifyDataSetChanged();
    }

    private void requestDetail(boolean isRefresh) {
        // isRefresh is sent as "1" or "0" so that onRequestSuccess can read it back and pass it on
        // to requestComments.
        HLRequestParamsEntity params = new HLRequestParamsEntity()
                .add("isRefresh", isRefresh ? "1" : "0")
                .addUrlPart("id", cateId)
                .build();
        // The third argument differs between a refresh and a load-more, and the response returns
        // under CATE_DETAIL_REQUEST.
        HttpRequest.with(this)
                .requestWithPage(2001,
                        4002
                        , isRefresh ? 3001 : 3002,
                        5001,
                        CATE_DETAIL_REQUEST,
                        params, ApiUrls.SERVICE_CATE_DETAIL, ServiceCateDetailBean.class, this);
    }

    private void requestComments(boolean isRefresh) {
        HLRequestParamsEntity params = new HLRequestParamsEntity()
                .add("id", cateId)
                .add("isRefresh", isRefresh ? "1" : "0")
                .add("page", isRefresh ? "1" : "" + (currentPage + 1))
                .build();
        HttpRequest.with(this)
                .requestWithPage(2001,
                        4002
                        , isRefresh ? 3001 : 3002,
                        5001,
                        CATE_COMMENT_REQUEST,
                        params, ApiUrls.SERVICE_CATE_COMMENT, ServiceCateCommentBean.class, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only these request and result code pairs trigger a reload; any other result is ignored.
        if ((requestCode == 8192 || requestCode == 8230) &&
                (resultCode == 8243 || resultCode == 8213)) {
            Logger.e("isRefresh", "刷新");
            // Items are cleared and the adapter notified before the refresh, so stale rows
            // disappear while the reload runs.
            items.clear();
            adapter.notifyDataSetChanged();
            recyclerView.refresh();
        }
    }

    /**
     * Handles the refresh_service_detail_data action with the same clear-and-refresh steps as
     * onActivityResult.
     */
    public class RefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                // 刷新详情
                if ("refresh_service_detail_data".equals(action)) {
                    items.clear();
                    adapter.notifyDataSetChanged();
                    recyclerView.refresh();
                }
            }
        }
    }

    private RefreshReceiver refreshReceiver;

    /**
     * 注册刷新更新广播
     */
    private void registerReceiver() {
        // The field guards registration, so the receiver is registered at most once per instance.
        if (refreshReceiver == null) {
            refreshReceiver = new RefreshReceiver();
            List<String> actions = new ArrayList<>();
            actions.clear();
            actions.add("refresh_service_detail_data");
            BroadcastManager.getInstance().register(this, actions, refreshReceiver);
        }
    }

    /**
     * 注销广播
     */
    private void unregisterReceiver() {
        // Runs only when a receiver was registered.
        if (refreshReceiver != null) {
            BroadcastManager.getInstance().unregister(this, refreshReceiver);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in initView, so broadcasts stop touching items after the
        // activity is destroyed.
        unregisterReceiver();
    }
}
