/*
 * Shows the stores of one region, chosen by code and name, in a narrowed window and records the
 * store the user taps. Each launcher puts the region code and name into the intent, and setView
 * reads them back. requestNetData sends one request of up to 1000 stores, with the saved
 * coordinates and a region header. The success handler echoes the sent page to reset or advance
 * currentPage before showStoreData fills the list. Tapping a store saves the region and the shop,
 * closes the screen and posts ShopSelectedEvent.
 */
package com.peltebex.wedqq.location;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.WindowManager;

import com.peltebex.app.util.ToastUtil;
import com.peltebex.baseroot.BaseRefreshListActivity;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.appointment.binder.ShopInfoBinder;
import com.peltebex.wedqq.homepage.bean.ShopInfoData;
import com.peltebex.wedqq.homepage.bean.StoreInfoBean;
import com.peltebex.wedqq.location.data.LocationStore;
import com.peltebex.wedqq.manager.CurrentCityManager;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import com.peltebex.wedqq.event.ShopSelectedEvent;

import screen.ScreenUtils;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;

import me.drakeet.multitype.MultiTypeAdapter;

import org.jetbrains.annotations.NotNull;
import org.greenrobot.eventbus.EventBus;

/**
 * 切换门店
 */

public class ChooseShopV2Activity extends BaseRefreshListActivity{
    /**
     * Routes responses in both request callbacks; it must stay a compile-time constant because the
     * switch statements use it as a case label.
     */
    private static final String storeDataRequestTag = "request_store_data";
    public static final String regionCodeKey = "region_code";
    public static final String regionNameKey = "region_name";
    /**
     * These start as empty strings, but setView replaces them with getStringExtra, which yields
     * null when an extra is absent.
     */
    private String regionCode = "";
    private String regionName = "";

    /**
     * Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, and only
     * an Activity can override the transition, so both steps depend on the context type.
     */
    public static void startFromContext(@NotNull Context context,@NotNull String areaID,@NotNull String areaName){
        Intent intent=new Intent(context, ChooseShopV2Activity.class);
        intent.putExtra(regionCodeKey, areaID);
        intent.putExtra(regionNameKey,areaName);
        if(!(context instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if(context instanceof Activity){
            ((Activity)context).overridePendingTransition(R.anim.slide_in_from_right,R.anim.slide_out_to_left);
        }
    }

    /**
     * Opens the screen with request code 8192, so the caller's onActivityResult sees that code.
     */
    public static void startFromActivity(@NotNull Activity activity, @NotNull String areaID, @NotNull String areaName){
        Intent intent=new Intent(activity, ChooseShopV2Activity.class);
        intent.putExtra(regionCodeKey, areaID);
        intent.putExtra(regionNameKey,areaName);
        activity.startActivityForResult(intent, 8192);
        activity.overridePendingTransition(R.anim.slide_in_from_right,R.anim.slide_out_to_left);
    }

    /**
     * The result returns to the fragment, but the fragment must be attached: getActivity() is used
     * both for the intent and for the transition.
     */
    public static void startFromFragment(@NotNull Fragment fragment, @NotNull String areaID, @NotNull String areaName){
        Intent intent=new Intent(fragment.getActivity(), ChooseShopV2Activity.class);
        intent.putExtra(regionCodeKey, areaID);
        intent.putExtra(regionNameKey,areaName);
        fragment.startActivityForResult(intent, 8192);
        fragment.getActivity().overridePendingTransition(R.anim.slide_in_from_right,R.anim.slide_out_to_left);
    }


    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_change_shopv2);
        // A page size of 1000 lets one request fetch a region's stores, and initView turns off
        // refresh and load-more, so no later page is asked for.
        pageSize = 1000;
        regionCode = getIntent().getStringExtra(regionCodeKey);
        regionName = getIntent().getStringExtra(regionNameKey);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // Leaves 28dp on each side; on a 1080px-wide screen where 28dp is 84px, the width becomes
        // 1080 - 168 = 912px.
        lp.width = ScreenUtils.getScreenWidth(this)- ScreenUtils.dp2px(this, 28.0F) * 2;
        getWindow().setAttributes(lp);
    }


    @Override
    public void initView() {
        super.initView();
        setImmersiveColor(R.color.transparent);
        // Turning off both gestures means onRefresh and onLoadMore are not triggered by the list's
        // pull actions.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        showLoadingView();
        // Sends page currentPage + 1; the response takes the non-"0" branch, so the list is
        // appended to rather than cleared.
        requestData(false);
    }

    @Override
    public void registerItemTypes(MultiTypeAdapter adapter) {
        if(adapter != null) {
            adapter.register(ShopInfoData.class, new ShopInfoBinder().setOnShopSelectedListener(new ShopInfoBinder.OnShopSelectedListener() {
                @Override
                public final void onShopSelected(ShopInfoData it) {
                    // The region is stored and set on HttpRequest before the shop is saved and the
                    // event posted, so subscribers reacting to ShopSelectedEvent see the new
                    // region and shop.
                    LocationStore.put("hladcode", regionCode);
                    LocationStore.put("halo_name", regionName);
                    HttpRequest.with(ChooseShopV2Activity.this).setRegion(regionCode);
                    CurrentCityManager.saveCurrentShop(ChooseShopV2Activity.this, it);
                    finish();
                    EventBus.getDefault().post(new ShopSelectedEvent());
                }
            }));
        }
    }

    @Override
    public void onBackPressed() {
        // With no saved city, back calls NewChangeCityV2Activity.launch instead of super, so this
        // screen is not closed by the back key.
        if (CurrentCityManager.getCurrentCity(this) == null){
            NewChangeCityV2Activity.launch(this);
        }else{
            super.onBackPressed();
        }
    }

    @Override
    public void onLoadMore() {
        requestData(false);
    }

    @Override
    public void onRefresh() {
        requestData(true);
    }

    // true requests page "0", false requests the page after pageIndex
    private final void requestData(boolean isLoading) {
        // TextUtils.isEmpty covers both null and empty, so the request always gets a string for
        // lat and lng, never null.
        String lat = TextUtils.isEmpty(LocationStore.get("latitude")) ? "" : LocationStore.get("latitude");
        String lng =TextUtils.isEmpty(LocationStore.get("longitude")) ? "" : LocationStore.get("longitude");
        HLRequestParamsEntity params = new HLRequestParamsEntity()
                .add("page", isLoading ? "0" : String.valueOf(currentPage + 1))
                .add("per_page", String.valueOf(pageSize))
                .add("lng", lng)
                .add("lat", lat)
                .addHead("Http-Request-Halo-Region", regionCode)
                .build();
        HttpRequest.with(ChooseShopV2Activity.this).request(2001, 4002,
                storeDataRequestTag, params, ApiUrls.STORE_DATA_URL, StoreInfoBean.class, ChooseShopV2Activity.this);
    }


    @Override
    public void onRequestSuccess(String tag, int requestCode, String successMsg, BaseHaloBean baseResultBean) {
        super.onRequestSuccess(tag, requestCode, successMsg, baseResultBean);
        switch (tag) {
            case storeDataRequestTag:
                showContentView();
                // Only iRet equal to "1" is treated as data; any other value just shows the
                // server's info text as a toast.
                if ("1".equals(baseResultBean.iRet)) {
                    StoreInfoBean storeInfoBean = (StoreInfoBean) baseResultBean;
                    if (storeInfoBean != null && storeInfoBean.data != null) {
                        // Example: a refresh sends "0", so currentPage becomes 1 and old items are
                        // cleared; a later non-"0" request sends page 2 and moves currentPage to
                        // 2.
                        if (baseResultBean.requestParamsEntity.paramsMap.get("page").equals("0")) {
                            currentPage = 1;
                            clearItems();
                        } else {
                            currentPage += 1;
                        }
                        showStoreData(storeInfoBean.data);
                    }
                } else {
                    ToastUtil.show(this, baseResultBean.info);
                }
                break;
        }
    }

    @Override
    public void onRequestFailed(String tag, int requestCode, String errorMsg, BaseHaloBean baseResultBean) {
        switch (tag) {
            case storeDataRequestTag:
                // If stores are already shown, they stay visible with an error tip; only an empty
                // list falls through to the base class handling.
                if(getItemCount() > 0){
                    finishLoading();
                    showErrorTip(requestCode, errorMsg);
                }else{
                    super.onRequestFailed(tag, requestCode, errorMsg, baseResultBean);
                }
                break;
        }
    }


    private void showStoreData(StoreInfoBean.StoreData data){
        // A zero total sets the empty state's text, including "no stores in this area", but the
        // code still goes on to add the list and finish the refresh.
        if (data.total == 0){
            mStateLayout.setEmptyContent(PelteBexApplication.getInstance().getResources().getString(R.string.please_wait),
                    R.drawable.place_img_wedding_club,
                    "该地区暂无门店");
            notifyDataChanged();
        }
        addItems(data.list);
        notifyDataChanged();
        // Once the shown count reaches the server total, no more data is signalled; for example,
        // 12 items against total 12 stops paging, and total 0 always does.
        if (getItemCount() >= data.total) {
            showNoMoreData();
        }
        finishRefresh();
    }

}
