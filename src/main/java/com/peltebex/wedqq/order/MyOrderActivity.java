/*
 * Shows the signed-in user's orders in a list. initData fires one request, onResult routes the
 * response by tag, and showOrders replaces the contents of the list the adapter holds. The same
 * request is repeated when the detail screen returns with result code 23, so the list can pick up
 * changes made there. Tapping a row only shows its position in a toast.
 */
package com.peltebex.wedqq.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.peltebex.wedqq.baserooter.manager.ApiConfig;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.BaseActivity;
import com.peltebex.wedqq.order.adapter.OrderListAdapter;
import com.peltebex.wedqq.order.bean.MyOrderBean;
import com.peltebex.wedqq.order.bean.OrderBean;

import java.util.ArrayList;
import java.util.List;

import library.base.bean.BaseHaloBean;
import library.http.HttpRequest;
import library.http.RequestParams;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.special.view.scrollview.NestListView;

/**
 * 我的订单列表
 */

public class MyOrderActivity extends BaseActivity {

    /**
     * Tag passed with the request and matched in onResult to pick out this screen's response.
     */
    public static final String REQUEST_MY_ORDER_DATA = "request_my_order_data";

    private NestListView orderList;
    private OrderListAdapter orderAdapter;
    /**
     * Shared with the adapter by reference; showOrders clears and refills it in place, so the
     * adapter sees the new rows after notifyDataSetChanged.
     */
    private List<OrderBean> orders = new ArrayList<>();

    public static void start(Activity activity) {
        Intent starter = new Intent(activity, MyOrderActivity.class);
        activity.startActivity(starter);
        activity.overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);

    }

    @Override
    public void initLayout(Bundle savedInstanceState) {
        super.initLayout(savedInstanceState);
        setContentView(R.layout.activity_my_order);
    }

    @Override
    public void initView() {
        super.initView();
        orderList = (NestListView) findViewById(R.id.lv_my_order);

        orderAdapter = new OrderListAdapter(MyOrderActivity.this, orders);
        orderList.setAdapter(orderAdapter);
        orderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ToastUtil.show(MyOrderActivity.this, position + "");
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        requestOrderList();
    }

    /**
     * 请求 我的订单列表接口
     */
    private void requestOrderList() {
        RequestParams params = new RequestParams().build();
        // The activity itself is the callback, so the parsed MyOrderBean comes back through
        // onResult under REQUEST_MY_ORDER_DATA.
        HttpRequest.getInstance(this).request(REQUEST_MY_ORDER_DATA, params, ApiConfig.MY_ORDER_URL, MyOrderBean.class, this);
    }

    @Override
    public void setupTopBar() {
        super.setupTopBar();
        TextView titleText = (TextView) findViewById(R.id.top_bar_title);
        titleText.setText("");
    }

    @Override
    public void onResult(String tag, int iRequestCode, String strResult, BaseHaloBean baseHaloBean) {
        super.onResult(tag, iRequestCode, strResult, baseHaloBean);
        if (tag.equals(REQUEST_MY_ORDER_DATA)) {
            MyOrderBean result = (MyOrderBean) baseHaloBean;
            // Only iRet "1" counts as success; any other value shows the server's info message and
            // leaves the current list untouched.
            if ("1".equals(result.iRet)) {
                showOrders(result);
            } else {
                ToastUtil.show(MyOrderActivity.this, result.info);
            }

        }
    }

    /**
     * 展示订单列表
     *
     * @param result
     */
    private void showOrders(MyOrderBean result) {
        // A missing body, data or lists leaves the old rows in place, while an empty lists clears
        // them.
        if (result == null || result.data == null || result.data.lists == null) return;
        orders.clear();
        orders.addAll(result.data.lists);
        orderAdapter.notifyDataSetChanged();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Fires only for detail screens opened through OrderDetailActivity.start3, which uses this
        // request code; any other result code skips the refresh.
        if (requestCode == OrderDetailActivity.REQUEST_CODE_ORDER_DETAIL && resultCode == 23) {
            /**刷新订单列表*/
            requestOrderList();
        }

    }
}
