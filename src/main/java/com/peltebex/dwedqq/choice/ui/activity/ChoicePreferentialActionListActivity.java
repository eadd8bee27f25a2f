/*
 * Shows a paged list of preferential actions and opens a detail screen when a row is tapped. A
 * page number given to pullDownRefresh goes to loadPage, which sends a "yhhdlist" request with
 * this activity as the callback. It adds a region only when a city id is stored. onRequestSuccess
 * hands replies tagged "yhhdlist" to showPreferentialActions, which clears on page 1, turns
 * load-more on or off from the page size, and appends rows. The adapter and onItemClick both read
 * the same preferentialActions list.
 */
package com.peltebex.dwedqq.choice.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.peltebex.dwedqq.choice.ui.adapter.PreferentialActionAdapter;
import com.peltebex.dwedqq.choice.ui.bean.PreferentialActionBean;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.app.data.prefs.LocationHelper;
import com.peltebex.wedqq.amain.bean.PreferentialActionData;
import com.peltebex.wedqq.net.request.RequestManager;
import com.peltebex.wedqq.common.ConfigData;
import com.peltebex.wedqq.ui.base.list.BaseListActivity;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class ChoicePreferentialActionListActivity extends BaseListActivity {
    private PreferentialActionAdapter adapter;
    /**
     * Backing list passed to the adapter by reference; showPreferentialActions changes it in place
     * and then notifies the adapter.
     */
    private List<PreferentialActionData> preferentialActions = new ArrayList<PreferentialActionData>();

    @Override
    public void pullDownRefresh(int startPage) {
        loadPage(startPage);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_choice_preferential_action);
    }

    @Override
    public void initViews() {
        super.initViews();
        findViewById(R.id.top_bar_back).setOnClickListener(this);
        // The adapter wraps this same list instance, so later clear and addAll calls show up after
        // notifyDataSetChanged.
        adapter = new PreferentialActionAdapter(this, preferentialActions);
        listView.setAdapter(adapter);
    }

    @Override
    public void initData() {

    }

    @Override
    protected void initListeners() {
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        PreferentialActionData p = preferentialActions.get(position);
        // Passes the row's id, name and default image to the detail screen, with null as the
        // fourth argument.
        ChoicePreferentialActionInfoActivity.start(this, p.yhhd_id, p.yhhd_name, null, p.default_image);
    }

    /**
     * 加载分页数据
     */
    private void loadPage(int startPage) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("act", "yhhdlist");
        // Read from the stored location prefs under "choose_city_id". An empty or missing value
        // leaves the "region" parameter out of the request.
        String regionId = LocationHelper.getString(this, "choose_city_id");
        if (!TextUtils.isEmpty(regionId)) {
            requestParams.put("region", regionId);
        }
        requestParams.put("page", startPage);
        // This activity is passed as the callback, and onRequestSuccess picks out the reply by the
        // same "yhhdlist" string.
        RequestManager.getInstance(this).request("yhhdlist", requestParams, ConfigData.url, PreferentialActionBean.class, this);
    }

    @Override
    public void onRequestSuccess(String flag, int t, String showMsg, Object obj) {
        // Base handling runs first. After that, a null result object is ignored.
        super.onRequestSuccess(flag, t, showMsg, obj);
        if (obj != null) {
            if (flag.equals("yhhdlist")) {
                showPreferentialActions((PreferentialActionBean) obj);
            }
        }
    }

    private void showPreferentialActions(PreferentialActionBean preferentialActionBean) {
        // currentPage is inherited state. Page 1 means a fresh load, so old rows are dropped and
        // the load state is reset before new rows are added.
        if (currentPage == 1) {
            //      当当前页码为1,清空数据
            preferentialActions.clear();
            adapter.notifyDataSetChanged();
            resetLoadState();
        }

        // Only a full page keeps load-more on. With a pageSize of 10, a reply of 10 items enables
        // it, while 7 items, an empty list or a null list disables it.
        if (preferentialActionBean.list != null && preferentialActionBean.list.size() >= pageSize) {
            setLoadMoreEnabled(true);
        } else {
            setLoadMoreEnabled(false);
        }

        // On later pages, null or empty results leave the current rows unchanged.
        if (preferentialActionBean.list != null && preferentialActionBean.list.size() > 0) {
            preferentialActions.addAll(preferentialActionBean.list);
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_bar_back:
                finish();
                break;
        }
    }
}
