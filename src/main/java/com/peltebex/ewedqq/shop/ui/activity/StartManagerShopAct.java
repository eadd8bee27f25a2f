/*
 * Turns a "manage shop" button press into a two-step lookup. The first request lists the user's
 * stores. The id and type of the first entry then select a detail request for a hotel, a company
 * or a team. Each detail response opens the matching main screen with the parsed bean and the
 * stored shop id. handleResponse tells the calls apart by the method tag given to RequestManager,
 * so the tag string and the handleResponse branch must match. shopId is the state carried between
 * the two steps.
 */
package com.peltebex.ewedqq.shop.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.peltebex.awedqq.home.ui.hotel.bean.HotelInfoBean;
import com.peltebex.awedqq.home.ui.shop.bean.CompanyInfoBean;
import com.peltebex.awedqq.home.ui.shop.bean.TeamInfoBean;
import com.peltebex.ewedqq.shop.ui.bean.ManagerShopBean;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.common.ConfigData;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.net.request.RequestManager;
import com.peltebex.wedqq.ui.base.BaseActivity;
import com.loopj.android.http.RequestParams;

/**
 * 开始管理商铺
 */
public class StartManagerShopAct extends BaseActivity {
    /**
     * Set from the first store entry of the "mygoods" response, then passed with every detail
     * screen it opens.
     */
    private String shopId;
    public static final String EXTRA_SHOP_TYPE = "shop_type";
    public static final String EXTRA_SHOP_METHOD = "shop_method";
    /**
     * The value "shop_id" matches the literal key read by TeamImportantInfoActivity and
     * TeamIntroductionActivity.
     */
    public static final String EXTRA_SHOP_ID = "shop_id";
    public static final String EXTRA_SHOP_LOGO = "shop_logo";
    public static final String EXTRA_SHOP_HOTEL_BEAN = "shop_hotelbean";
    public static final String EXTRA_SHOP_COMPANY_BEAN = "shop_companybean";
    public static final String EXTRA_SHOP_TEAM_BEAN = "shop_teambean";

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_shop_start_manager);
    }

    @Override
    public void initViews() {
        findViewById(R.id.top_bar_back).setOnClickListener(this);
        findViewById(R.id.btnManagerShop).setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    /**
     * Its loading dialog stays up until the chained detail request answers, since the "mygoods"
     * branch swaps in a new message and does not hide it.
     */
    private void loadMyGoods() {
        showLoading(getString(R.string.shop_validate_type));
        RequestParams params = new RequestParams();
        params.put("act", "mygoods");
        params.put("app", "store");
        // The first argument is the tag that comes back as method in handleResponse.
        RequestManager.getInstance(this).request("mygoods", params, ConfigData.url, true,
                ManagerShopBean.class, this);
    }

    private void loadHotelInfo(String hotelId) {
        RequestParams params = new RequestParams();
        params.put("act", "hotelinfo");
        // String.valueOf on a String returns it unchanged, or the text "null" for a null id.
        params.put("hotel", String.valueOf(hotelId));
        RequestManager.getInstance(this).request("hotelinfo", params, ConfigData.url, true,
                HotelInfoBean.class, this);
    }

    private void loadCompanyInfo(String companyId) {
        RequestParams params = new RequestParams();
        params.put("act", "companyinfo");
        params.put("company", String.valueOf(companyId));
        RequestManager.getInstance(this).request("companyinfo", params, ConfigData.url, true,
                CompanyInfoBean.class, this);
    }

    private void loadTeamInfo(String teamId) {
        RequestParams params = new RequestParams();
        params.put("act", "teaminfo");
        params.put("team", String.valueOf(teamId));
        RequestManager.getInstance(this).request("teaminfo", params, ConfigData.url, true,
                TeamInfoBean.class, this);
    }

    @Override
    public void handleResponse(String method, int statusCode, String url,
                               Object response) {
        // A null response ends the chain at whatever step it reached, clearing only the loading
        // dialog.
        if (response == null) {
            hideLoading();
        } else {
            if (method.equals("mygoods")) {
                ManagerShopBean bean = (ManagerShopBean) response;
                if (!bean.list.isEmpty()) {
                    // Only the first store is managed, even when the list holds several.
                    ManagerShopBean.ShopData data = bean.list.get(0);
                    shopId = data.id;
                    // A type other than these three starts no further request.
                    switch (data.type) {
                        case "hotel":
                            showLoading(getString(R.string.shop_get_hotel_info));
                            loadHotelInfo(shopId);
                            break;
                        case "company":
                            showLoading(getString(R.string.shop_get_company_info));
                            loadCompanyInfo(shopId);
                            break;
                        case "team":
                            showLoading(getString(R.string.shop_get_team_info));
                            loadTeamInfo(shopId);
                            break;
                    }
                } else {
                    // With no stores, the user is told so and no detail screen opens.
                    ToastUtil.show(this, getString(R.string.shop_is_null));
                    hideLoading();
                }

            } else if (method.equals("hotelinfo")) {
                // This screen is not finished, so going back from the detail screen returns here.
                hideLoading();
                HotelInfoBean bean = (HotelInfoBean) response;
                Intent intent = new Intent(this, HotelMainActivity.class);
                intent.putExtra(EXTRA_SHOP_HOTEL_BEAN, bean);
                intent.putExtra(EXTRA_SHOP_ID, shopId);
                startActivity(intent);
            } else if (method.equals("companyinfo")) {
                hideLoading();
                CompanyInfoBean bean = (CompanyInfoBean) response;
                Intent intent = new Intent(this, CompanyMainActivity.class);
                intent.putExtra(EXTRA_SHOP_COMPANY_BEAN, bean);
                intent.putExtra(EXTRA_SHOP_ID, shopId);
                startActivity(intent);
            } else if (method.equals("teaminfo")) {
                hideLoading();
                TeamInfoBean bean = (TeamInfoBean) response;
                Intent intent = new Intent(this, TeamMainActivity.class);
                intent.putExtra(EXTRA_SHOP_TEAM_BEAN, bean);
                intent.putExtra(EXTRA_SHOP_ID, shopId);
                startActivity(intent);
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_bar_back:
                finish();
                break;
            case R.id.btnManagerShop:
                loadMyGoods();
                break;
            default:
                break;
        }
    }

}
