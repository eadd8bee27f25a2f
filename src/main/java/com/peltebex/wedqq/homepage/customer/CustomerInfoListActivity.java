/*
 * Shows a customer's order information as a list whose row style depends on the "type" extra.
 * setAdapter2 reads the type and chance id, registers the matching row binder for
 * CustomerOrderInfoListItem plus a binder for the closing ListEndItem, and sets the divider and
 * background. loadData and onRefreshData both call requestOrderInfoList. Its reply reaches
 * onRequestSuccess and is drawn by showOrderInfoList. Pull-to-refresh is switched off in initView,
 * and load-more does nothing.
 */
package com.peltebex.wedqq.homepage.customer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.wedqq.homepage.bean.CustomerOrderInfoListBean;
import com.peltebex.wedqq.homepage.bean.CustomerOrderInfoListData;
import com.peltebex.wedqq.homepage.bean.CustomerOrderInfoListItem;
import com.peltebex.wedqq.homepage.bean.ListEndItem;
import com.peltebex.wedqq.homepage.viewbinder.ListEndViewBinder;

import app.core.ActivityNavigator;
import app.core.AppConfig;

import me.drakeet.multitype.MultiTypeAdapter;

import app.recycler.item.OrderProgressBinder;
import app.recycler.item.PaymentBinder;
import app.recycler.item.QuestionBinder;
import app.recycler.item.ReserveBinder;

import app.network.BaseHttpClient;

import com.peltebex.app.util.ToastUtil;

import util.ListUtils;
import util.PhoneUtil;

/**
 * 客户资料
 */
public class CustomerInfoListActivity extends HaloBaseRecyclerActivity {

    public TextView distanceInfoText;
    public static final String requestDataKey = "REQUEST_DATA";

    /**
     * The values "reserve", "question", "collect" and "payment" each select a binder; any other
     * value registers no binder for order rows.
     */
    public String orderType;
    public String chanceId;

    public View dividerView;
    public LinearLayout rootLayout;

    @Override
    public void setAdapter2(MultiTypeAdapter adapter) {
        // orderType and chanceId are read from the intent here, and requestOrderInfoList and
        // showOrderInfoList both use them.
        orderType = getIntent().getStringExtra("type");
        chanceId = getIntent().getStringExtra("chance_id");
        rootLayout = (LinearLayout) findViewById(R.id.ll_root);
        dividerView = findViewById(R.id.line);
        switch (orderType) {
            case "reserve":
                dividerView.setVisibility(View.VISIBLE);
                // "reserve" rows dial the item's phone number when the binder reports a call.
                adapter.register(CustomerOrderInfoListItem.class, new ReserveBinder().setOnCallListener(item -> {
                    PhoneUtil.callPhone(asActivity(),item.phone);
                }));
                break;
            case "question":
                dividerView.setVisibility(View.GONE);
                adapter.register(CustomerOrderInfoListItem.class, new QuestionBinder());
                break;
            case "collect":
                dividerView.setVisibility(View.VISIBLE);
                // Only "collect" and "payment" set the root background; "reserve" and "question"
                // keep the layout's own background.
                rootLayout.setBackgroundResource(R.color.white);
                adapter.register(CustomerOrderInfoListItem.class, new OrderProgressBinder());//流程进度
                break;
            case "payment":
                dividerView.setVisibility(View.GONE);
                rootLayout.setBackgroundResource(R.color.f7f7f7);
                adapter.register(CustomerOrderInfoListItem.class, new PaymentBinder());
                break;
        }
        // Registered for every type, because showOrderInfoList appends a ListEndItem after any
        // non-empty list.
        adapter.register(ListEndItem.class, new ListEndViewBinder());
    }

    @Override
    public void readSavedState(Bundle savedInstanceState) {
        setContentView(R.layout.activity_customer_info_list);
    }

    @SuppressLint("NewApi")
    @Override
    public void initView() {
        super.initView();
        // Pull-to-refresh is off, and loadData sends the first request.
        refreshLayout.setEnableRefresh(false);
        distanceInfoText = findViewById(R.id.tv_distance_info);
        // Stays hidden until a reply carries a non-empty address_tip.
        distanceInfoText.setVisibility(View.GONE);
        setCenterTitle(getIntent().getStringExtra("title"));
    }

    @Override
    public void loadData() {
        super.loadData();
        showLoadingLayout();
        requestOrderInfoList();
    }

    private void requestOrderInfoList() {
        HLRequestParamsEntity entity = new HLRequestParamsEntity();
        // Without a chance id the entity stays empty and the request goes to the payment list URL.
        // With one, orderType becomes a URL part and chance_id a parameter, and the request goes
        // to the customer URL; for example type "reserve" and chance "12" give URL part "reserve"
        // with chance_id=12.
        if (!TextUtils.isEmpty(chanceId)) {
            entity.addUrlPart(orderType).add("chance_id", chanceId);
        }
        BaseHttpClient.getInstance(asActivity()).enqueueRequestDefault(2001, 4001, requestDataKey,
                entity, TextUtils.isEmpty(chanceId) ? AppConfig.travelOrderPaymentListUrl : AppConfig.travelOrderCustomerUrl, CustomerOrderInfoListBean.class, this);
    }

    public static void launch(Context context, String title, String type, String chanceId) {
        Intent intent = new Intent(context, CustomerInfoListActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        intent.putExtra("chance_id", chanceId);
        ActivityNavigator.start(context, intent, true);
    }

    @Override
    public void onLoadMoreData() {
    }

    @Override
    public void onRefreshData() {
        requestOrderInfoList();
    }

    @Override
    public void onRequestSuccess(String key, int code, String message, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(key, code, message, baseHaloBean);
        switch (key) {
            case requestDataKey:
                showContent();
                // A reply whose iRet is not "1" only shows a toast, and the list keeps its earlier
                // rows.
                if (baseHaloBean.iRet.equals("1")) {
                    CustomerOrderInfoListBean bean = (CustomerOrderInfoListBean) baseHaloBean;
                    if (bean.data != null) {
                        // An empty tip leaves the text hidden, as initView set it.
                        if (!TextUtils.isEmpty(bean.data.address_tip)) {
                            distanceInfoText.setVisibility(View.VISIBLE);
                            distanceInfoText.setText(bean.data.address_tip);
                        }
                        showOrderInfoList(bean.data);
                    } else {
                        // A reply with null data shows the empty state and calls autoRefresh.
                        stateLayout.showEmpty(R.string.no_null, R.drawable.ico_nodata, R.string.no_data);
                        autoRefresh();
                    }
                } else {
                    ToastUtil.show(asActivity(), baseHaloBean.info);
                }
                break;
        }
    }

    public final void showOrderInfoList(CustomerOrderInfoListData data) {
        // The list is rebuilt from scratch on each reply, so a repeated request does not duplicate
        // rows.
        clearItems();
        if (!ListUtils.isEmpty(data.list)) {
            // Only the final row is marked with is_last "1"; with 4 rows, that is index 3.
            data.list.get(data.list.size() - 1).is_last = "1";
            addAllItems(data.list);
            ListEndItem listEndItem = new ListEndItem();
            // Both margins come from the dp_40 dimension, truncated to whole pixels by the int
            // cast.
            listEndItem.margin_top = (int) getResources().getDimension(R.dimen.dp_40);
            listEndItem.margin_bottom = (int) getResources().getDimension(R.dimen.dp_40);
            if (!"collect".equals(orderType)) {//详情页面，背景色需要设置为f7f7f7（与整个页面背景色一致），仅在orderType为collect的情况时，使用默认的白色背景
                listEndItem.setBackgroundColor(Color.parseColor("#f7f7f7"));
            }
            // The end item goes to showEndItem and is then added with addEndItemSimple after the
            // data rows.
            showEndItem(listEndItem);
            addEndItemSimple(listEndItem);
            autoRefresh();
            notifyAdapterChanged();
        } else {
            // An empty list shows the empty state instead of rows and still calls autoRefresh.
            stateLayout.showEmpty(R.string.no_null, R.drawable.ico_nodata, R.string.no_data);
            autoRefresh();
        }
    }
}
