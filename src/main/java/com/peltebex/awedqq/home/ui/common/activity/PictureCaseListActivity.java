/*
 * Shows a single, unpaged list of picture cases for one shop. The static start method packs the
 * request type, the shop-type key, the shop id and the shop name into the intent, and initData
 * reads them back and hands the shop details to the adapter. Each pull-down refresh sends one GET
 * whose tag is the type string. When a response arrives, onRequestResult matches that tag, and
 * showCases replaces the contents of the list the adapter was built on and then redraws.
 */
package com.peltebex.awedqq.home.ui.common.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.peltebex.awedqq.home.ui.common.adapter.PictureCaseAdapter;
import com.peltebex.awedqq.home.ui.common.bean.CaseDataNew;
import com.peltebex.awedqq.home.ui.common.bean.PictureCaseListBean;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.common.ConfigData;
import com.peltebex.wedqq.net.request.RequestManager;
import com.peltebex.wedqq.ui.base.list.BaseListActivity;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class PictureCaseListActivity extends BaseListActivity {

    public static String TYPE_KEY = "type_act";
    public static String SHOP_TYPE_KEY = "shop_type";
    public static String SHOP_ID_KEY = "shop_id";
    public static String SHOP_NAME_KEY = "shop_name";

    private String type;
    private String shopId;
    private String shopName;
    private String shopType;
    private PictureCaseAdapter adapter;
    private List<CaseDataNew> caseList = new ArrayList<CaseDataNew>();

    /**
     * The four extras are read back in initData under these same keys, so renaming a key here must
     * be matched there.
     */
    public static void start(Context aty, String type, String shopType, String shopId, String shopName) {
        Intent intent = new Intent(aty, PictureCaseListActivity.class);
        intent.putExtra(TYPE_KEY, type);
        intent.putExtra(SHOP_TYPE_KEY, shopType);
        intent.putExtra(SHOP_ID_KEY, shopId);
        intent.putExtra(SHOP_NAME_KEY, shopName);
        aty.startActivity(intent);
    }

    @Override
    public void initData() {
        type = getIntent().getStringExtra(TYPE_KEY);
        shopType = getIntent().getStringExtra(SHOP_TYPE_KEY);
        shopId = getIntent().getStringExtra(SHOP_ID_KEY);
        shopName = getIntent().getStringExtra(SHOP_NAME_KEY);
        // adapter is only created in initView, so this line needs initView to have run first.
        adapter.setShopInfo(shopType, shopId, shopName);
    }

    @Override
    public void pullDownRefresh(int currentPage) {
        requestCases();
    }

    private void requestCases() {
        RequestParams params = new RequestParams();
        params.put("act", type);
        params.put("type", "jxal");
        // The parameter name is the shop-type string itself, so a shopType of x with a shopId of 7
        // sends x=7.
        params.put(shopType, shopId);
        // type doubles as the request tag, which onRequestResult compares against to pick out this
        // response.
        RequestManager.getInstance(PictureCaseListActivity.this).get(type, params, ConfigData.url, PictureCaseListBean.class, this);
    }

    @Override
    public void initView() {
        super.initView();
        findViewById(R.id.top_bar_back).setOnClickListener(this);
        adapter = new PictureCaseAdapter(this, caseList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void setView(Bundle bundle) {
        setContentView(R.layout.activity_discovery_picture_case_list);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
    }

    protected void showCases(PictureCaseListBean bean) {
        // Clearing before adding keeps the list identical to the latest response, and load-more
        // stays off because this list is never paged.
        caseList.clear();
        setLoadMoreEnabled(false);
        if (bean.list != null && bean.list.size() > 0) {
            caseList.addAll(bean.list);
        }
        // This runs even when the response has no rows, so an empty result clears the visible
        // list.
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_bar_back:
                finish();
                break;
        }

    }

    @Override
    public void onRequestResult(String url, int status, String desc, Object obj) {
        super.onRequestResult(url, status, desc, obj);
        if (obj == null) {
            return;
        }
        if (url.equals(type)) {
            showCases((PictureCaseListBean) obj);
        }
    }

}
