/*
 * Shows the shipment tracking page for one order: it reads the order id from the intent, requests
 * the order detail, and fills a header with carrier status, name, waybill number, phone and logo.
 * The tracking records go into the list below with isFirst and isLast flags set for row drawing,
 * or a single placeholder row when there are none. Pull-to-refresh and load more are off, so the
 * data is loaded once in requestData.
 */
package com.peltebex.wedqq.goods;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.app.util.ToastUtil;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.base.BaseRecyclerActivity;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import com.peltebex.wedqq.goods.bean.GoodPayOrderBean;
import com.peltebex.wedqq.goods.bean.NoTrackingLogisticBean;
import com.peltebex.wedqq.goods.helper.GoodsListHelper;
import com.peltebex.wedqq.view.LoadingImageView;

import util.ListUtils;
import com.peltebex.app.util.ViewUtil;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;

/**
 * 物流跟踪
 */
public class TrackingLogisticsActivity extends BaseRecyclerActivity {

    /**
     * 订单详情
     */
    public static final String ORDER_DETAIL_TAG = "request_order_detail_data";

    /**
     * The same key is written by start and read back in initData.
     */
    private static final String ORDER_ID_KEY = "order_id";
    private String orderId;


    private LoadingImageView logoImage;
    private TextView statusText;
    /**
     * Inflated and attached as the list header in initView; the five views below are looked up
     * inside it.
     */
    private View headerView;
    private TextView companyText;
    private TextView numberText;
    private TextView phoneText;


    public static void start(Activity activity, String order_id) {
        Intent intent = new Intent(activity, TrackingLogisticsActivity.class);
        intent.putExtra(ORDER_ID_KEY, order_id);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
    }

    /**
     * The header is inflated against the content view for its layout params but not attached, then
     * added as a list header. Row binders are registered before the adapter is set on the list.
     */
    @Override
    public void initView() {
        super.initView();
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setBackgroundColor(getResources().getColor(R.color.white));
        headerView = LayoutInflater.from(this).inflate(R.layout.layout_track_logistic, (ViewGroup) findViewById(android.R.id.content), false);
        recyclerView.addHeaderView(headerView);
        bindViews(headerView);
        GoodsListHelper.registerLogisticsBinders(adapter, this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initContentView(Bundle savedInstanceState) {
        super.initContentView(savedInstanceState);
        setContentView(R.layout.activity_custom_pull_to_refresh);
    }

    /**
     * Header views must be found inside the inflated header, not the activity layout.
     */
    private void bindViews(View header) {
        logoImage = (LoadingImageView) ViewUtil.find(header, R.id.ivMainPic);
        statusText = (TextView) ViewUtil.find(header, R.id.tvExpressStatus);
        companyText = (TextView) ViewUtil.find(header, R.id.tvExpressCompany);
        numberText = (TextView) ViewUtil.find(header, R.id.tvExpressNumber);
        phoneText = (TextView) ViewUtil.find(header, R.id.tvPhone);
    }


    /**
     * ORDER_DETAIL_TAG is the only tag handled, and an iRet of "1" counts as success.
     */
    @Override
    public void onRequestSuccess(String url, int caseType, String info, BaseHaloBean baseBean) {
        super.onRequestSuccess(url, caseType, info, baseBean);
        switch (url) {
            case ORDER_DETAIL_TAG:
                if ("1".equals(baseBean.iRet)) {
                    showLogistics((GoodPayOrderBean) baseBean);
                } else {
                    ToastUtil.show(TrackingLogisticsActivity.this, baseBean.info);
                }
                break;
        }

    }

    /**
     * Does nothing unless the response, its data and its delivery are all present, so a partial
     * response leaves the page as it was.
     */
    private void showLogistics(GoodPayOrderBean model) {
        if (model != null && model.data != null && model.data.delivery != null) {
            String state = model.data.delivery.express_state;
            String expressName = model.data.delivery.express_name;
            String number = model.data.delivery.express_number;
            String phone = model.data.delivery.express_tel;
            String icon = model.data.delivery.express_logo;
            // State "3" shows as signed for, "2" as in transit, "4" as a problem shipment, and any
            // other value, including null, as unknown.
            ViewUtil.setText(statusText, "物流状态: " + ("3".equals(state) ? "已签收" : "2".equals(state) ? "在途中" : "4".equals(state) ? "问题件" : "未知"), false);
            ViewUtil.setText(companyText, "承运来源: " + expressName, false);
            ViewUtil.setText(numberText, "运单编号: " + number, false);
            ViewUtil.setText(phoneText, "官方电话: " + phone, false);
            logoImage.loadUrlCenterCrop(icon, LoadingImageView.Type.SMALL);
            // Clearing first means a repeated response replaces the rows instead of adding to
            // them.
            items.clear();
            // No records: one placeholder row is shown instead of an empty list.
            if (ListUtils.size(model.data.delivery.express_record) == 0) {
                items.add(new NoTrackingLogisticBean());
                adapter.notifyDataSetChanged();
            } else {
                // A single record is marked last but not first.
                if (ListUtils.size(model.data.delivery.express_record) == 1) {
                    model.data.delivery.express_record.get(0).isFirst = false;
                    model.data.delivery.express_record.get(0).isLast = true;
                } else if (ListUtils.size(model.data.delivery.express_record) == 2) {
                    model.data.delivery.express_record.get(0).isFirst = true;
                    model.data.delivery.express_record.get(0).isLast = false;
                    model.data.delivery.express_record.get(1).isFirst = false;
                    model.data.delivery.express_record.get(1).isLast = true;
                } else {
                    // For four records, index 0 is first, index 3 is last, and indexes 1 and 2 are
                    // neither.
                    for (int i = 0; i < model.data.delivery.express_record.size(); i++) {
                        if (i == 0) {
                            model.data.delivery.express_record.get(i).isFirst = true;
                            model.data.delivery.express_record.get(i).isLast = false;
                        } else if (i == model.data.delivery.express_record.size() - 1) {
                            model.data.delivery.express_record.get(i).isFirst = false;
                            model.data.delivery.express_record.get(i).isLast = true;
                        } else {
                            model.data.delivery.express_record.get(i).isFirst = false;
                            model.data.delivery.express_record.get(i).isLast = false;
                        }
                    }
                }
                items.addAll(model.data.delivery.express_record);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void initData() {
        super.initData();
        // The order id saved here is what requestData checks.
        titleText.setText("追踪物流");
        orderId = getIntent().getStringExtra(ORDER_ID_KEY);
    }

    @Override
    public void requestData() {
        super.requestData();
        // With no order id no request is sent, and the page keeps only its empty header.
        if (!TextUtils.isEmpty(orderId)) {
            requestOrderDetail(orderId);
        }
    }

    /**
     * The id goes into the request through addUrlPart, and the response is parsed as
     * GoodPayOrderBean under ORDER_DETAIL_TAG, which onRequestSuccess switches on.
     */
    private void requestOrderDetail(String orderId) {
        HLRequestParamsEntity requestParams = new HLRequestParamsEntity()
                .addUrlPart("id", orderId)
                .build();
        HttpRequest.with(this)
                .request(2001, 4001,
                        ORDER_DETAIL_TAG, requestParams, ApiUrls.HOST + "/mapi/licheng/v1/order", GoodPayOrderBean.class,
                        this);
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // Records are listed top to bottom in the order the server returned them.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return layoutManager;
    }
}
