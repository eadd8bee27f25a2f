/*
 * Shows one planner's detail as a single, unpaged list: a banner item built from the response,
 * followed by the planner's cases. loadDetail requests the detail for the id taken from the
 * launching intent. onResult stores the response in detailBean, and fillData rebuilds dataList
 * from it. The appoint button needs both a login and a loaded detailBean; without a login it opens
 * the login screen for a result. onActivityResult clears and refreshes the list when that request,
 * or one other handled request, returns one of two result codes.
 */
package com.peltebex.wedqq.serviceappoint;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.peltebex.app.util.ToastUtil;
import com.peltebex.base.BaseRecyclerActivity;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.appointment.bean.AppointmentPlannerActivity;
import com.peltebex.wedqq.common.LoginChecker;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import com.peltebex.wedqq.serviceappoint.bean.ServicePlannerDetailBannerBean;
import com.peltebex.wedqq.serviceappoint.bean.ServicePlannerDetailBean;
import com.peltebex.wedqq.serviceappoint.binder.ServicePlannerDetailBinder;
import com.peltebex.wedqq.user.login.LoginActivity;
import log.Logger;

import library.app.base.util.ClickUtils;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;
import library.view.pulltorefresh.xrecyclerview.XRecyclerView;

public class ServicePlannerDetailActivity extends BaseRecyclerActivity {

    private ServicePlannerDetailBean detailBean;
    private String plannerId;

    private final static String requestTag = "request_service_planner_detail";

    private final static String beanKey = "current_bean";

    private TextView appointButton;

    /**
     * context must be an Activity, because it is cast for the slide transition after the new
     * activity has been started.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, ServicePlannerDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
    }

    /**
     * Replaces the whole list on every response. Cases are read from detailBean, which onResult
     * sets to this same object just before calling. Load-more stays off because the detail arrives
     * in one response.
     */
    private void fillData(ServicePlannerDetailBean bean) {
        dataList.clear();
        dataList.add(new ServicePlannerDetailBannerBean(bean));
        dataList.addAll(detailBean.data.getPlanner().getCases());
        recyclerView.setLoadingMoreEnabled(false);
        adapter.notifyDataSetChanged();
    }

    /**
     * isRefresh is sent as "1" or "0" and also picks 3001 or 3002 as the third request code.
     * plannerId goes into the URL, so it must already be read from the intent.
     */
    private void loadDetail(boolean isRefresh) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("isRefresh", isRefresh ? "1" : "0")
                .addUrlPart("id", plannerId)
                .build();
        HttpRequest.getInstance(this)
                .request(
                        2001,
                        4002,
                        isRefresh ? 3001 : 3002,
                        5001,
                        requestTag, entity, ApiUrls.SERVICE_PLANNER_DETAIL, ServicePlannerDetailBean.class, this);
    }

    @Override
    public void initViews() {
        super.initViews();
        appointButton = (TextView) findViewById(R.id.tv_appoint);
    }

    @Override
    public void setContentLayout(Bundle savedInstanceState) {
        super.setContentLayout(savedInstanceState);
        setContentView(R.layout.activity_service_cate_detail);
    }

    @Override
    public void onResult(String url, int rspCode, String msg, BaseHaloBean bean) {
        super.onResult(url, rspCode, msg, bean);
        // The refresh indicator is stopped for any result, whatever its url.
        recyclerView.refreshComplete();
        if (requestTag.equals(url)) {
            if ("1".equals(bean.iRet)) {
                detailBean = (ServicePlannerDetailBean) bean;
                fillData(detailBean);
            } else {
                // When iRet is not "1", only the server's info is shown, and detailBean keeps its
                // previous value.
                ToastUtil.show(this, bean.info);
            }
        }
    }

    @Override
    public void initListeners() {
        super.initListeners();
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadDetail(true);
            }

            @Override
            public void onLoadMore() {
                loadDetail(false);
            }
        });

        ServicePlannerDetailBinder.register(adapter, this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingMoreEnabled(false);
        /**
         * 进入预约婚礼策划师 界面
         */
        appointButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps repeated within the ClickUtils.isFastClick(800) window are ignored.
                if (!ClickUtils.isFastClick(800)) {
                    if (LoginChecker.isLoggedIn()) {
                        // A logged-in tap does nothing until the detail has loaded.
                        if (detailBean != null) {
                            AppointmentPlannerActivity.launch(ServicePlannerDetailActivity.this, detailBean.data.getPlanner().getId());
                        }
                    } else {
                        // 8230 is also one of the request codes onActivityResult checks, so coming
                        // back from login with a matching result code reloads the detail.
                        LoginActivity.startForResult(ServicePlannerDetailActivity.this, 8230);
                    }
                }
            }
        });

        Intent intent = getIntent();
        if (intent != null) {
            titleView.setText("婚礼统筹师");
            // plannerId is set here and used by the first request in loadData.
            plannerId = intent.getStringExtra("id");
        }
    }

    @Override
    public void loadData() {
        super.loadData();
        loadDetail(false);
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return layoutManager;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only these request and result code pairs trigger a reload. The list is emptied first so
        // old content is not shown while recyclerView.refresh() fetches it again.
        if (requestCode == 8192 || requestCode == 8230) {
            if (resultCode == 8243 || resultCode == 8213) {
                Logger.e("isRefresh", "刷新");
                dataList.clear();
                adapter.notifyDataSetChanged();
                recyclerView.refresh();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
