/*
 * Searches partners by name and shows the results as a paged list. The partner type from the
 * intent picks one of three kinds: hotels, companies or teams. That type decides which adapter is
 * attached, which request tag and bean class are used, which show method appends a page, and which
 * detail screen an item opens. The "new" button starts ShopNewAreaChooseActivity. When that chain
 * returns RESULT_SAVED, this screen finishes with 101.
 */
package com.peltebex.ewedqq.shop.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.peltebex.awedqq.home.ui.hotel.adapter.HotelListAdapter;
import com.peltebex.awedqq.home.ui.hotel.activity.HotelInfoActivity;
import com.peltebex.awedqq.home.ui.hotel.bean.HotelData;
import com.peltebex.awedqq.home.ui.hotel.bean.HotelListBean;
import com.peltebex.awedqq.home.ui.shop.adapter.TeamListAdapter;
import com.peltebex.awedqq.home.ui.shop.adapter.CompanyListAdapter;
import com.peltebex.awedqq.home.ui.shop.activity.CompanyInfoActivity;
import com.peltebex.awedqq.home.ui.shop.activity.TeamInfoActivity;
import com.peltebex.awedqq.home.ui.shop.bean.CompanyData;
import com.peltebex.awedqq.home.ui.shop.bean.CompanyListBean;
import com.peltebex.awedqq.home.ui.shop.bean.TeamData;
import com.peltebex.awedqq.home.ui.shop.bean.TeamListBean;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.net.request.RequestManager;
import com.peltebex.wedqq.ui.base.list.BaseListActivity;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class ManagerShopAct extends BaseListActivity {
    /**
     * Sent as the search "word" and passed on to the area chooser.
     */
    private String partnerName;
    /**
     * Must be "type_hotel", "type_service" or "type_man" to get an adapter, a request and item
     * clicks. Any other value leaves all three inert, and a null value makes each switch on it
     * throw NullPointerException.
     */
    private String partnerType;

    /**
     * ShopNewAreaChooseActivity sets this code when its own next screen reports a choice.
     */
    public static final int RESULT_SAVED = 102;

    private HotelListAdapter hotelAdapter;
    /**
     * The adapters keep references to these list objects, so each page is cleared or appended in
     * place rather than replacing the list.
     */
    private List<HotelData> hotels = new ArrayList<HotelData>();

    private CompanyListAdapter companyAdapter;
    private List<CompanyData> companies = new ArrayList<>();

    private TeamListAdapter teamAdapter;
    private List<TeamData> teams = new ArrayList<>();

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_shop_manager_parnter);
    }

    @Override
    public void pullDownRefresh(int requestPage) {
        // The page number comes from BaseListActivity; every refresh or load-more goes through
        // loadPage.
        loadPage(requestPage);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (partnerType) {
            case "type_hotel":
                // position indexes the list that matches the attached adapter, and it is also
                // passed to the detail screen.
                HotelInfoActivity.startForResult(this, hotels.get(position).hotel_id, position);
                break;
            case "type_service":
                CompanyInfoActivity.startForResult(this, companies.get(position).company_id, position);
                break;
            case "type_man":
                TeamInfoActivity.startForResult(this, teams.get(position).team_id, position);
                break;
        }
    }

    @Override
    public void initViews() {
        // Runs first because listView, which initData uses, is inherited from BaseListActivity.
        super.initViews();
        findViewById(R.id.top_bar_back).setOnClickListener(this);
        findViewById(R.id.tvNew).setOnClickListener(this);
    }

    @Override
    public void initData() {

        partnerName = getIntent().getStringExtra("parnter_name");
        partnerType = getIntent().getStringExtra("parnter_type");

        // All three adapters are built, but only the one matching partnerType is attached.
        hotelAdapter = new HotelListAdapter(this, hotels);
        companyAdapter = new CompanyListAdapter(this, companies);
        teamAdapter = new TeamListAdapter(this, teams);

        switch (partnerType) {
            case "type_hotel":
                listView.setAdapter(hotelAdapter);
                break;
            case "type_service":
                listView.setAdapter(companyAdapter);
                break;
            case "type_man":
                listView.setAdapter(teamAdapter);
                break;
        }


    }

    private void loadPage(int requestPage) {
        RequestParams params = new RequestParams();
        params.put("word", partnerName);
        params.put("page", requestPage);// 当前分页
        // Every type shares these three params; only "type" and the request tag differ below.
        params.put("act", "search");


        switch (partnerType) {
            case "type_hotel":
                params.put("type", "hotel");
                // 请求数据
                RequestManager.getInstance(this).request("hotellist", params, HotelListBean.class, this);
                break;
            case "type_service":
                params.put("type", "company");
                // 请求数据
                RequestManager.getInstance(this).request("companylist", params, CompanyListBean.class, this);
                break;
            case "type_man":
                params.put("type", "team");
                // 请求数据
                RequestManager.getInstance(this).request("teamlist", params, TeamListBean.class, this);
                break;
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_bar_back:
                // 返回
                finish();
                break;
            case R.id.tvNew:
                openAreaChoose();
                break;
        }

    }

    /**
     * 选择地域
     */
    private void openAreaChoose() {

        Intent in = new Intent(this, ShopNewAreaChooseActivity.class);
        in.putExtra("parnter_type", partnerType);
        in.putExtra("parnter_name", partnerName);
        // onActivityResult ignores request code 12 and checks only the result code.
        startActivityForResult(in, 12);
    }


    @Override
    public void onRequestResult(String tag, int status, String msg, Object result) {
        super.onRequestResult(tag, status, msg, result);
        // Null results and unknown tags are ignored after the base class has seen them.
        if (result != null) {
            if (tag.equals("hotellist")) {
                // 婚宴酒店
                showHotels((HotelListBean) result);
            } else if (tag.equals("companylist")) {
                // 婚礼服务
                showCompanies((CompanyListBean) result);
            } else if (tag.equals("teamlist")) {
                // 婚礼人士
                showTeams((TeamListBean) result);
            }
        }
    }

    /**
     * 婚宴酒店（显示出列表）
     */
    private void showHotels(HotelListBean bean) {
        // Page 1 replaces the list and ends the pull-to-refresh. Later pages append. With a
        // pageSize of 10, a 7-item page turns paging off. A full 10-item page keeps it on, so if
        // no rows remain, the next request returns an empty page, and 0 < 10 turns paging off.
        if (bean != null && bean.list != null) {
            if (currentPage == 1) {
                hotels.clear();
                onRefreshComplete();
            }
            // 如果小于配置的分页，就不再下载更多
            if (bean.list.size() < pageSize) {
                setHasMore(false);
            } else {
                setHasMore(true);
            }
            hotels.addAll(bean.list);
            hotelAdapter.notifyDataSetChanged();
        } else {
            // A missing bean or list stops paging but keeps the rows already shown.
            setHasMore(false);
        }
    }

    /**
     * Same flow as showHotels, applied to the company list and adapter.
     */
    private void showCompanies(CompanyListBean bean) {
        if (bean != null && bean.list != null) {
            if (currentPage == 1) {
                companies.clear();
                onRefreshComplete();
            }
            // 如果小于配置的分页，就不再下载更多
            if (bean.list.size() < pageSize) {
                setHasMore(false);
            } else {
                setHasMore(true);
            }
            companies.addAll(bean.list);
            companyAdapter.notifyDataSetChanged();
        } else {
            setHasMore(false);
        }
    }

    /**
     * Same flow as showHotels, applied to the team list and adapter.
     */
    private void showTeams(TeamListBean bean) {
        if (bean != null && bean.list != null) {
            if (currentPage == 1) {
                teams.clear();
                onRefreshComplete();
            }
            // 如果小于配置的分页，就不再下载更多
            if (bean.list.size() < pageSize) {
                setHasMore(false);
            } else {
                setHasMore(true);
            }
            teams.addAll(bean.list);
            teamAdapter.notifyDataSetChanged();
        } else {
            setHasMore(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Matches whatever request code was used; passes the save up to this screen's caller as
        // 101.
        if (resultCode == RESULT_SAVED) {
            // 保存已经提交
            setResult(101);
            finish();
        }

        // Still runs after finish, because finish only schedules the close.
        super.onActivityResult(requestCode, resultCode, data);

    }
}
