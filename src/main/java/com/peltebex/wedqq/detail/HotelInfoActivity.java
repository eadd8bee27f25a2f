/*
 * Shows details of a single hotel identified by the "id" extra. It requests the record from the
 * mini-hotel URL with the id as a URL part. The response fills the recycler with the hotel data
 * row, one row per facility and a bottom spacer, and sets the screen title to the hotel name.
 * Pull-to-refresh and load-more are switched off, so the list is filled only by the initial load.
 */
package com.peltebex.wedqq.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.wedqq.detail.bean.HotelInfoBean;
import com.peltebex.wedqq.detail.bean.HotelInfoData;
import com.peltebex.wedqq.detail.bean.HotelSupportServiceTypeItem;
import com.peltebex.wedqq.homepage.bean.ListEmptyItem;

import app.core.AppConfig;

import app.adapter.HotelInfoViewBinder;
import viewbinder.SupportServiceTypeViewBinder;

import me.drakeet.multitype.MultiTypeAdapter;

import com.peltebex.app.util.ToastUtil;

import app.recycler.item.ListEmptyBinder;

import app.network.BaseHttpClient;

public class HotelInfoActivity extends HaloBaseRecyclerActivity {
    public String hotelId;
    public static final String REQUEST_TAG = "request_detail_data";
    public String type;
    /**
     * Both starters apply the slide-in-from-right transition only when the context is an Activity;
     * from any other context the screen starts without it.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, HotelInfoActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }

    }
    /**
     * Also passes a "type" extra, which readSavedState reads into the type field.
     */
    public static void startWithType(Context context,String id, String type) {
        Intent intent = new Intent(context, HotelInfoActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    }
    public static final String TYPE_CUSTOMER_KEY = "type_customer";
    /**
     * Nothing reloads here, because initView disables both refresh and load-more on the refresh
     * layout.
     */
    @Override
    public void onRefreshData() {

    }

    @Override
    public void onLoadMoreData() {

    }

    @Override
    public void setAdapter2(MultiTypeAdapter adapter) {
        adapter.register(HotelInfoData.class, new HotelInfoViewBinder());
        adapter.register(HotelSupportServiceTypeItem.class, new SupportServiceTypeViewBinder());
        adapter.register(ListEmptyItem.class, new ListEmptyBinder());
    }

    @Override
    public void readSavedState(Bundle savedInstanceState) {
        setContentView(R.layout.activity_hotel_detail);
        // Without an intent, hotelId stays null and loadData returns without requesting anything.
        if (getIntent() != null) {
            hotelId = getIntent().getStringExtra("id");
            type = getIntent().getStringExtra("type");
        }
    }

    @Override
    public void initView() {
        super.initView();
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
    }

    @Override
    public void loadData() {
        super.loadData();
        // Without an id no request is made, and the loading layout is never shown.
        if (TextUtils.isEmpty(hotelId)) {
            return;
        }
        showLoadingLayout();
        requestDetail();
    }

    @Override
    public void onRequestSuccess(String mark, int tag, String msg, BaseHaloBean info) {
        super.onRequestSuccess(mark, tag, msg, info);
        switch (mark) {
            case REQUEST_TAG:
                showContent();
                if ("1".equals(info.iRet)) {
                    HotelInfoBean bean = (HotelInfoBean) info;
                    showDetail(bean.data);
                } else {
                    ToastUtil.show(PelteBexApplication.getApplicationInstance(), info.info);
                    showDefaultLayout();
                }
                break;
        }
    }

    /**
     * The id goes into the URL itself rather than the query parameters. The numeric codes are
     * passed to enqueueRequest as they stand, with REQUEST_TAG as the mark that routes the
     * response back to onRequestSuccess.
     */
    public final void requestDetail() {
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .addUrlPart("id", hotelId)
                .build();
        BaseHttpClient.getInstance(getActivity()).enqueueRequest(2001,
                4002,
                3002,
                5004,
                REQUEST_TAG, entity, AppConfig.miniHotelUrl,
                HotelInfoBean.class, this);
    }

    public final void showDetail(HotelInfoData hotelInfoData) {
        // Skips the update when the response arrives after the activity has been destroyed.
        if (isDestroyed()) {
            return;
        }
        if (hotelInfoData == null) {
            stateLayout.showEmpty(R.string.no_null, R.drawable.ico_blank, R.string.no_data_boe);
            autoRefresh();
        } else {
            centerTitle.setText(hotelInfoData.name);
            // Clearing first makes a repeated response replace the rows instead of adding to them.
            // Rows are added in order: the hotel data row, its facilities, then a fully
            // transparent 14dp spacer.
            clearItems();
            addItem(hotelInfoData);
            addAllItems(hotelInfoData.facilities);
            ListEmptyItem item = new ListEmptyItem("#00000000",
                    (int) getResources().getDimension(R.dimen.dp_14));
            addItem(item);

            autoRefresh();
            notifyAdapterChanged();
        }
    }
}
