/*
 * Shows a shop's video cases in a list. start packs the request type and the shop type, id and
 * name into the Intent, and initData reads them back and gives the shop fields to the adapter.
 * Each pull-down refresh sends one request, and onRequestSuccess accepts only a reply whose url
 * equals type. showCases then replaces the rows in caseList. initView must run before initData,
 * because initView builds the adapter that initData uses.
 */
package com.peltebex.awedqq.home.ui.common.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.peltebex.awedqq.home.ui.common.adapter.VideoCaseAdapter;
import com.peltebex.awedqq.home.ui.common.bean.CaseDataNew;
import com.peltebex.awedqq.home.ui.shop.bean.VideoCaseListBean;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.net.request.RequestManager;
import com.peltebex.wedqq.common.ConfigData;
import com.peltebex.wedqq.ui.base.activity.BaseListActivity;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频案例列表
 */
public class VideoCaseListActivity extends BaseListActivity {
    /**
     * start writes these extras and initData reads them under the same static keys, so both sides
     * change together if a value here changes.
     */
    public static String EXTRA_TYPE = "type_act";

    public static String EXTRA_SHOP_TYPE = "shop_type";
    public static String EXTRA_SHOP_ID = "shop_id";
    public static String EXTRA_SHOP_NAME = "shop_name";

    /**
     * Sent as the act parameter and passed as request's first argument, then compared with the
     * reply url. If type is null, url.equals(type) is false and every reply is skipped.
     */
    private String type;// type_act  请求时接口类型
    private String shopType; // shop_type  哪个店铺的视频
    private String shopId; // shop_id  哪个店铺的视频
    private String shopName; // shop_name  哪个店铺的视频

    private VideoCaseAdapter adapter;
    private List<CaseDataNew> caseList = new ArrayList<>();

    public static void start(Context context, String type_act, String shopType, String shopId, String shopName) {
        Intent intent = new Intent(context, VideoCaseListActivity.class);
        intent.putExtra(EXTRA_TYPE, type_act);
        intent.putExtra(EXTRA_SHOP_TYPE, shopType);
        intent.putExtra(EXTRA_SHOP_ID, shopId);
        intent.putExtra(EXTRA_SHOP_NAME, shopName);
        context.startActivity(intent);
    }

    @Override
    public void pullDownRefresh(int pageCount) {
        // pageCount is ignored. Every pull-down reloads the whole list, and showCases replaces the
        // rows instead of appending to them.
        loadCaseList();
    }

    @Override
    public void initData() {
        type = getIntent().getStringExtra(EXTRA_TYPE);
        shopType = getIntent().getStringExtra(EXTRA_SHOP_TYPE);
        shopId = getIntent().getStringExtra(EXTRA_SHOP_ID);
        shopName = getIntent().getStringExtra(EXTRA_SHOP_NAME);
        // The adapter is created in initView, so initData called before it would throw a
        // NullPointerException here.
        adapter.setShopInfo(shopType,shopId,shopName);
    }

    private void loadCaseList() {
        RequestParams params = new RequestParams();
        params.put("act", type);
        params.put("type", "spal");
        // The value of shopType becomes the parameter name and shopId its value, so shop type "a"
        // with shop id "7" sends a=7.
        params.put(shopType, shopId);

        RequestManager.getInstance(this).request(type, params, ConfigData.url, VideoCaseListBean.class, this);
    }

    @Override
    public void initView() {
        super.initView();

        findViewById(R.id.top_bar_back).setOnClickListener(this);

        adapter = new VideoCaseAdapter(this,caseList);
        listView.setAdapter(adapter);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_discovery_video_case_list);
    }


    @Override
    protected void initExtra() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onRequestSuccess(String url, int statusCode, String content, Object object) {
        super.onRequestSuccess(url, statusCode, content, object);
        // A reply whose url differs from type, or whose object is null, goes only to super.
        if (object != null && url.equals(type)) {
            showCases((VideoCaseListBean) object);
        }
    }

    private void showCases(VideoCaseListBean data) {
        // The list is cleared before the size check and the adapter is notified either way, so an
        // empty reply empties the rows on screen.
        caseList.clear();
        hideLoading();

        if (data.list != null && data.list.size() > 0) {
            caseList.addAll(data.list);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled. Any other view id does nothing.
        switch (v.getId()) {
            case R.id.top_bar_back:
                finish();
                break;
        }
    }
}
