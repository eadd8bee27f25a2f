/*
 * Shows one hotel service by reading its id from the launching intent, fetching its detail over
 * HTTP and filling the title and tag views from the reply. readSavedState sets the layout and the
 * id, initView binds the views, loadData shows the loading layout and sends the request, and
 * onRequestSuccess routes the reply by its request key. A reply whose iRet is "1" is cast to
 * HotelServiceDetailBean and shown. Any other reply shows its info text as a toast and falls back
 * to the default layout.
 */
package com.peltebex.wedqq.homepage.cate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.haloui.view.HLLoadingImageView;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.wedqq.homepage.cate.bean.HotelServiceDetailBean;
import com.peltebex.wedqq.homepage.cate.bean.HotelServiceDetailData;

import app.core.AppConfig;

import com.peltebex.app.util.ToastUtil;

import app.network.BaseHttpClient;

/**
 * 酒店服务详情页
 */
public class HotelServiceDetailActivity extends HaloBaseHttpAppActivity {
    /**
     * Tags the detail request so that onRequestSuccess can match its reply.
     */
    public static final String requestDataKey = "request_data";
    /**
     * Null when there is no intent or the intent has no "id" extra.
     */
    public String hotelServiceId;//服务的id

    public HLLoadingImageView coverView;
    public TextView tagView,infoText,consultText,switchText;
    public ImageView infoImage,switchImage;

    @Override
    public void readSavedState(Bundle savedInstanceState) {
        // initView's findViewById calls depend on this layout being set.
        setContentView(R.layout.activity_hotel_service_detail);
        if (getIntent() != null) {
            hotelServiceId = getIntent().getStringExtra("id");
        }
    }

    @Override
    public void initView() {
        super.initView();
        coverView=findViewById(R.id.iv_cover);
        tagView=findViewById(R.id.tv_tag);

        infoImage=findViewById(R.id.iv_info);
        infoText=findViewById(R.id.tv_info);

        switchImage=findViewById(R.id.iv_switch);
        switchText=findViewById(R.id.tv_switch);

        consultText=findViewById(R.id.tv_consult);
    }

    @Override
    public void loadData() {
        super.loadData();
        showLoadingLayout();
        requestHotelServiceDetail();
    }

    private void requestHotelServiceDetail() {
        HLRequestParamsEntity params=new HLRequestParamsEntity().addUrlPart("id",hotelServiceId).build();
        // The reply is parsed as HotelServiceDetailBean and comes back to this activity's
        // onRequestSuccess, tagged with requestDataKey.
        BaseHttpClient.getInstance(asActivity()).enqueueRequest(
                2001,4002,3002,5004,requestDataKey,params,
                AppConfig.destinationServiceUrl,HotelServiceDetailBean.class,this
        );
    }

    /**
     * Starts CateHotelDetailActivity with the id in the "id" extra; the slide transition is
     * applied only when context is an Activity, because overridePendingTransition is an Activity
     * method.
     */
    public static void launchCateHotelDetail(Context context,String id){
        Intent intent = new Intent(context, CateHotelDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    }

    @Override
    public void onRequestSuccess(String key, int code, String message, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(key, code, message, baseHaloBean);
        switch (key){
            case requestDataKey:
                // Content is shown before iRet is checked, so the loading layout is dismissed on
                // both outcomes.
                showContent();
                if ("1".equals(baseHaloBean.iRet)){
                    HotelServiceDetailBean bean=(HotelServiceDetailBean)baseHaloBean;
                    // A success reply with null data leaves the views as they were.
                    if (bean.data==null)return;
                    showDetail(bean.data);
                }else {
                    ToastUtil.show(PelteBexApplication.getApplicationInstance(), baseHaloBean.info);
                    showDefaultLayout();
                }
                break;
        }
    }

    /**
     * 显示详情
     */
    public final void showDetail(HotelServiceDetailData data) {
        // Only the name, shown as the page title, and the tag are used; the other fields of data
        // are not shown here.
        centerTitle.setText(data.name);
        tagView.setText(data.tag);
    }
}
