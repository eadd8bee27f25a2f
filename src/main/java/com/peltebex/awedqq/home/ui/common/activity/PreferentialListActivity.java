/*
 * Paged list of preferential offers for one company, whose id arrives through the intent. Each
 * refresh or load-more sends a GET tagged companyproduct that carries the page number.
 * onRequestResult matches that tag, and showPreferential either restarts the list on page 1 or
 * appends later pages, using the page size to decide whether load-more stays on. Tapping a row
 * opens that offer's detail screen.
 */
package com.peltebex.awedqq.home.ui.common.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.peltebex.awedqq.home.ui.common.adapter.PreferentialAdapter;
import com.peltebex.awedqq.home.ui.common.bean.PreferentialBean;
import com.peltebex.dwedqq.choice.ui.activity.ChoicePreferentialActionInfoActivity;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.amain.bean.PreferentialActionData;
import com.peltebex.wedqq.common.ConfigData;
import com.peltebex.wedqq.net.request.RequestManager;
import com.peltebex.wedqq.ui.base.list.BaseListActivity;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class PreferentialListActivity extends BaseListActivity {

    private String companyId;
    public static String COMPANY_ID_KEY = "company_id";

    private PreferentialAdapter adapter;
    private List<PreferentialActionData> preferentialList = new ArrayList<PreferentialActionData>();

    /**
     * The id is read back in initData under the same key.
     */
    public static void start(Context aty, String companyId) {
        Intent intent = new Intent(aty, PreferentialListActivity.class);
        intent.putExtra(COMPANY_ID_KEY, companyId);
        aty.startActivity(intent);
    }

    @Override
    public void pullDownRefresh(int currentPage) {
        // Sends the page number, so each refresh or load-more requests that page of results.
        requestPreferential(currentPage);
    }

    @Override
    public void setView(Bundle bundle) {
        setContentView(R.layout.activity_discovery_preferential);
    }

    @Override
    public void initView() {
        super.initView();
        findViewById(R.id.top_bar_back).setOnClickListener(this);
    }

    private void requestPreferential(int currentPage) {
        RequestParams params = new RequestParams();
        params.put("act", "companyproduct");
        params.put("type", "yhtx");
        params.put("company", companyId);
        params.put("page", currentPage);
        RequestManager.getInstance(PreferentialListActivity.this).get(
                "companyproduct", params, ConfigData.url,
                PreferentialBean.class, this);
    }

    @Override
    public void initData() {
        companyId = getIntent().getStringExtra(COMPANY_ID_KEY);
        // The adapter wraps preferentialList itself, so later changes to that list appear after
        // notifyDataSetChanged; listView must already be set up when initData runs.
        adapter = new PreferentialAdapter(this, preferentialList);
        listView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // i indexes preferentialList directly, so rows and list entries must stay in the same
        // order.
        PreferentialActionData data = preferentialList.get(i);
        ChoicePreferentialActionInfoActivity.start(this, data.yhhd_id,
                data.yhhd_name, null, data.default_image);
    }

    @Override
    public void onRequestResult(String url, int status, String desc, Object obj) {
        super.onRequestResult(url, status, desc, obj);
        if (obj == null) {
            return;
        }
        if (url.equals("companyproduct")) {
            showPreferential((PreferentialBean) obj);
        }
    }

    private void showPreferential(PreferentialBean bean) {
        // Page 1 means a fresh load, so the old rows and the list state are reset before the new
        // rows go in; later pages append.
        if (currentPage == 1) {
            preferentialList.clear();
            resetListState();
        }
        // A full page means more may follow: with a pageSize of 10, a reply of 10 rows keeps
        // load-more on, while 7 rows or no list turns it off.
        if(bean.list!=null&&bean.list.size()>=pageSize){
            setLoadMoreEnabled(true);
        }else {
            setLoadMoreEnabled(false);
        }
        if (bean.list != null && bean.list.size() > 0) {
            preferentialList.addAll(bean.list);
        }
        // This runs even for an empty page, so a page-1 reply with no rows clears the screen.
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
}
