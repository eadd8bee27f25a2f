/*
 * Shows the user's appointments as a paged list with pull to refresh and load more. Both gestures
 * and loadData go through loadAppointments, which requests page 1 or the page after the current
 * one. onRequestSuccess then reads which page was answered from the request saved on the reply:
 * page 1 replaces the list, and later pages append and add an end marker once the server total is
 * reached.
 */
package com.peltebex.wedqq.setting.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.app.util.ToastUtil;
import com.peltebex.base.BaseRecyclerActivity;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import com.peltebex.wedqq.homepage.bean.LoadEndBean;
import com.peltebex.wedqq.setting.bean.MyAppointBean;
import com.peltebex.wedqq.setting.helper.AppointListHelper;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;
import number.NumberUtils;
import library.view.pulltorefresh.xrecyclerview.XRecyclerView;

/**
 * 我的预约
 */
public class MyAppointmentActivity extends BaseRecyclerActivity {
    private static String REQUEST_APPOINT_LIST_TAG = "request_appoint_list";

    @Override
    public void initView() {
        super.initView();
        // Load more starts enabled; it is turned off only when a later page reaches the total.
        recyclerView.setLoadingMoreEnabled(true);
        AppointListHelper.registerItems(adapter, this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadAppointments(true);
            }

            @Override
            public void onLoadMore() {
                loadAppointments(false);
            }
        });
    }

    @Override
    public void initLayout(Bundle bundle) {
        super.initLayout(bundle);
        setContentView(R.layout.activity_my_appoint);
    }

    @Override
    public void onRequestSuccess(String method, int id, String url, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(method, id, url, baseHaloBean);
        if (recyclerView != null) {
            recyclerView.refreshComplete();
        }
        if (REQUEST_APPOINT_LIST_TAG.equals(method)) {
            if ("1".equals(baseHaloBean.iRet)) {
                MyAppointBean myAppointBean = (MyAppointBean) baseHaloBean;
                // Checks the page sent with the request attached to the reply, not the local
                // counter, so a refresh reply is recognised even if a load more was sent after it.
                if ("1".equals(myAppointBean.requestParamsEntity.paramsMap.get("page"))) {
                    // An empty first page clears old items and shows the empty state, and returns
                    // before page is updated.
                    if (myAppointBean.data.lists.size() == 0) {
                        items.clear();
                        stateLayout.showEmpty("暂无预约", R.drawable.img_no_appointment, "您还没有相关的预约");
                        adapter.notifyDataSetChanged();
                        return;
                    }
                    items.clear();
                    items.addAll(myAppointBean.data.lists);
                    // Re-enables paging after a refresh that follows a finished list. The first
                    // page is not checked against total, so a single complete page keeps load more
                    // enabled.
                    recyclerView.setLoadingMoreEnabled(true);

                } else {
                    items.addAll(myAppointBean.data.lists);
                    // For example, with total 25 and pages of 10 items, the third page brings
                    // items to 25, so the end marker is added and paging stops.
                    if (items.size() >= NumberUtils.toInt(myAppointBean.data.total)) {
                        items.add(new LoadEndBean());
                        recyclerView.setLoadingMoreEnabled(false);
                    }
                }
                // page follows the page actually answered, so the next load more asks for the one
                // after it.
                page = NumberUtils.toInt(myAppointBean.requestParamsEntity.paramsMap.get("page"));
                adapter.notifyDataSetChanged();
            } else {
                ToastUtil.show(this, baseHaloBean.info);
            }
        }
    }

    @Override
    public void onRequestFailed(String method, int id, String url, BaseHaloBean baseHaloBean) {
        if (recyclerView != null) {
            recyclerView.refreshComplete();
        }
        // With nothing on screen the base class handles the failure; otherwise the loaded items
        // stay and only a toast is shown.
        if (items.size() == 0) {
            super.onRequestFailed(method, id, url, baseHaloBean);
        } else {
            // Codes -1001 and -1002 show the same no-network message.
            if (id == -1001) {
                ToastUtil.show(this, PelteBexApplication.getInstance().getString(R.string.no_network_please_check));
            } else if (id == -1002) {
                ToastUtil.show(this, PelteBexApplication.getInstance().getString(R.string.no_network_please_check));
            } else {
                ToastUtil.show(this, url);
            }
        }
    }

    @Override
    public void initData() {
        super.initData();
        titleText.setText("我的预约");
    }

    @Override
    public void loadData() {
        super.loadData();
        loadAppointments(true);
    }

    /**
     * A refresh always asks for page "1"; load more asks for page plus one.
     */
    private void loadAppointments(boolean isRefresh) {
        HLRequestParamsEntity params = new HLRequestParamsEntity()
                .add("page", isRefresh ? "1" : t_plusOne())
                .build();
        HttpRequest.with(this)
                .request(2001, 4001,
                        REQUEST_APPOINT_LIST_TAG, params,
                        ApiUrls.BASE_URL + "/v1/serviceprocess", MyAppointBean.class, this);
    }

    /**
     * page + 1 is added as numbers before the empty string turns the sum into text, so page 2
     * gives "3", not "21".
     */
    private String t_plusOne() {
        return page + 1 + "";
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
        // Reloads from page 1 only for request code 8192 returning with result code 8243.
        if (requestCode == 8192 && resultCode == 8243) {
            loadData();
        }
    }
}
