/*
 * Pages through the users who liked the item whose id arrives in the "id" extra and shows them in
 * a pull-to-refresh recycler list. loadData, pull-to-refresh and load-more all call requestList,
 * which builds the page parameters from the inherited page and pageSize counters and sends a
 * request tagged REQUEST_TAG. onRequestSuccess reads back the page value that request sent to
 * decide whether to reset or advance page. It then stores the response in favoriteBean for
 * refreshList to render. A failed request keeps already loaded items on screen and uses the base
 * error handling only when the list is empty.
 */
package com.peltebex.wedqq.usercenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.wedqq.usercenter.bean.FavoriteFromBean;
import com.peltebex.wedqq.usercenter.bean.FavoriteFromItem;

import app.core.ActivityNavigator;
import app.core.AppConfig;
import app.core.TravelRequestConfigurer;

import app.recycler.FavoriteFromAdapter;

import me.drakeet.multitype.MultiTypeAdapter;

import request.BrandListRequest;

import com.peltebex.app.util.ToastUtil;

/**
 * 点赞者
 */
public class FavoriteFromListActivity extends HaloBaseRecyclerActivity {
    public String favoriteId;
    public FavoriteFromBean favoriteBean;
    public static final String REQUEST_TAG = "REQUEST_FAVORITE_FROM_LIST";

    public static void start(Context context, String id) {
        Intent it = new Intent(context, FavoriteFromListActivity.class);
        it.putExtra("id", id);
        ActivityNavigator.start(context, it, true);
    }

    @Override
    public void loadData() {
        super.loadData();
        showLoadingLayout();
        // The first load is requested as load-more, not refresh, so it sends page + 1 and uses
        // cache mode 3002.
        requestList(false);
    }

    @Override
    public void setAdapter2(MultiTypeAdapter mAdapter) {
        mAdapter.register(FavoriteFromItem.class, new FavoriteFromAdapter());
    }

    @Override
    public void readSavedState(Bundle savedInstanceState) {
        setContentView(R.layout.activity_base_smart_pull_to_refresh);
    }

    @Override
    public void initView() {
        super.initView();
        favoriteId = getIntent().getStringExtra("id");
        setCenterTitle("这些用户赞了");
    }

    @Override
    public void onRefreshData() {
        requestList(true);
    }

    @Override
    public void onLoadMoreData() {
        requestList(false);
    }

    public final void requestList(boolean isRefresh) {
        // A refresh always sends page "0". A load-more sends page + 1, so with page at 2 it asks
        // for "3". The item id and "favorite" are added as URL path parts.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("page", isRefresh ? "0" : String.valueOf(page + 1))
                .add("per_page", String.valueOf(pageSize))
                .addUrlPart("id", favoriteId)
                .addUrlPart("favorite")
                .build();
        BrandListRequest.Builder builder = new BrandListRequest.Builder()
                .setListener(this)
                .setMethod(2001)
                .setUrl(AppConfig.topicAlt2Url)
                .setTag(REQUEST_TAG)
                .setResultClass(FavoriteFromBean.class)
                .setCacheMode(isRefresh ? 3001 : 3002)
                .setCacheTime(5002)
                .setParams(entity);
        // The built request is passed with the context to TravelRequestConfigurer, which takes it
        // from here.
        TravelRequestConfigurer.configureAppTravelRequestV2(getContext2(), builder);
    }


    @Override
    public void onRequestSuccess(String url_tag, int id, String msg, BaseHaloBean result) {
        super.onRequestSuccess(url_tag, id, msg, result);
        switch (url_tag) {
            case REQUEST_TAG:
                if ("1".equals(result.iRet)) {
                    // The decision uses the page value stored with the request that produced this
                    // response, as judged by isFirstPage, not the isRefresh flag.
                    boolean firstPage = isFirstPage(result.requestParamsEntity.paramsMap.get("page"));
                    if (firstPage) {
                        // After a first page, page is set to 1, so the next load-more asks for
                        // page 2.
                        page = 1;
                        clearItems();
                    } else {
                        page = page + 1;
                    }
                    favoriteBean = (FavoriteFromBean) result;
                    refreshList();
                } else {
                    // Any iRet other than "1" shows the default layout and the server's info text
                    // as a toast.
                    showDefaultLayout();
                    ToastUtil.show(PelteBexApplication.getApplicationInstance(), result.info);
                }
                break;
        }
    }

    @Override
    public void onRequestFailed(String url_tag, int id, String msg, BaseHaloBean result) {
        switch (url_tag) {
            case REQUEST_TAG:
                // When items are already shown, they stay visible; only the refresh animation
                // stops and the error is reported.
                if (getItemCount() > 0) {
                    autoRefreshAnimated(false);
                    showRequestError(id, msg);
                } else {
                    super.onRequestFailed(url_tag, id, msg, result);
                }
                break;
            default:
                super.onRequestFailed(url_tag, id, msg, result);
                break;
        }
    }

    public void refreshList() {
        showContent();
        // A total of 0 shows the empty state instead of adding items.
        if (favoriteBean.data.total == 0) {
            stateLayout.showEmpty( R.string.no_null,R.drawable.ico_nodata, R.string.no_data);
            autoRefresh();
        } else {
            addAllItems(favoriteBean.data.list);
            autoRefresh();
            // Runs scrollToTop once the loaded item count reaches or passes the server total.
            if (getItemCount() >= favoriteBean.data.total) {
                //所有数据加载完毕
                scrollToTop();
            }
            notifyAdapterChanged();
        }
    }
}
