/*
 * Lists the AIGC items of one category in a three-column grid, followed by a full-width end
 * marker. The "type" extra picks the source: "travel_photography" goes through requestImageList
 * and the request builder, and any other value, null included, goes through requestVideoList and
 * BaseHttpClient. Each path uses its own tag, but both land in onRequestSuccess and are rendered
 * the same way by showList. The span lookup reads allItems by adapter position, so allItems must
 * hold the same items in the same order as the adapter.
 */
package com.peltebex.wedqq.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.AigcListAdapter;
import app.core.ActivityNavigator;
import app.core.AppConfig;
import app.core.TravelRequestConfigurer;
import util.ListUtils;
import log.Logger;
import app.network.BaseHttpClient;
import request.BrandListRequest;
import com.peltebex.app.util.ToastUtil;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.wedqq.baserooter.bean.ShareData;
import com.peltebex.wedqq.detail.bean.AIGCImageVideoListBean;
import com.peltebex.wedqq.homepage.bean.AIGCListItem;
import com.peltebex.wedqq.homepage.bean.ListEndItem;
import com.peltebex.wedqq.homepage.viewbinder.ListEndViewBinder;
import com.peltebex.wedqq.view.HLGridLayoutManager;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * AIGC视频图片列表页面
 */
public class AIGCVideoImageListActivity extends HaloBaseRecyclerActivity {

    /**
     * The two tags only tell the responses apart. Both are parsed as AIGCImageVideoListBean and
     * handled the same way.
     */
    public static final String REQUEST_DATA_KEY = "request_data";
    public static final String REQUEST_VIDEO_DATA_KEY = "request_video_data";
    public String title;
    public String contentId;
    /**
     * Compared by calling equals on the literal, so a missing extra (null) selects the video list
     * instead of throwing.
     */
    public String listType;

    /**
     * 启动 AIGCVideoImageListActivity 页面
     *
     * @param context 上下文
     * @param title  标题
     */
    public static void launch(Context context, String title, String id,String type) {
        // The "title", "id" and "type" extras are read back in readSavedState under the same keys.
        Intent intent = new Intent(context, AIGCVideoImageListActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        ActivityNavigator.startActivity(context, intent, false);
    }

    @Override
    public void readSavedState(Bundle savedInstanceState) {
        setContentView(R.layout.activity_common_recyclerview_padding);
        title = getIntent().getStringExtra("title");
        contentId = getIntent().getStringExtra("id");
        listType = getIntent().getStringExtra("type");
    }

    @Override
    public void onRefreshData() {
        // Makes the same image-or-video choice as loadData.
        if("travel_photography".equals(listType)){
            requestImageList(true);
        } else {
            requestVideoList();
        }

    }

    @Override
    public void setAdapter2(MultiTypeAdapter adapter) {
        adapter.register(AIGCListItem.class, new AigcListAdapter());
        adapter.register(ListEndItem.class, new ListEndViewBinder());
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        // ListEndItem takes all 3 spans and every other item takes 1. For example, 7 items give
        // rows of 3, 3 and 1, then the end marker on its own row.
        GridLayoutManager layoutManager = new HLGridLayoutManager(this, 3);
        GridLayoutManager.SpanSizeLookup lookup = new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (allItems.get(position) instanceof ListEndItem) {
                    return 3;
                } else {
                    return 1;
                }
            }
        };
        layoutManager.setSpanSizeLookup(lookup);
        return layoutManager;
    }

    @Override
    public void initView() {
        super.initView();
        setCenterTitle(title);
        // Only pull-to-refresh is turned off here. Unlike the detail page, load-more is not
        // disabled.
        refreshLayout.setEnableRefresh(false);
    }

    @Override
    public void loadData() {
        super.loadData();
        showLoadingLayout();
        // A null or unknown type falls through to the video request.
        if("travel_photography".equals(listType)){
            requestImageList(true);
        } else {
            requestVideoList();
        }
    }

    @Override
    public void onRequestSuccess(String tag, int id, String api, BaseHaloBean entity) {
        super.onRequestSuccess(tag, id, api, entity);
        switch (tag) {
            case REQUEST_DATA_KEY:
                // showContent runs first so the loading layout is dismissed on both outcomes. On
                // failure the default layout and a toast with the server's info text follow.
                showContent();
                if ("1".equals(entity.iRet)) {
                    showList((AIGCImageVideoListBean) entity);
                } else {
                    showDefaultLayout();
                    ToastUtil.show(PelteBexApplication.getApplicationInstance(), entity.info);
                }
                break;
            case REQUEST_VIDEO_DATA_KEY:
                showContent();
                if ("1".equals(entity.iRet)) {
                    showList((AIGCImageVideoListBean) entity);
                } else {
                    showDefaultLayout();
                    ToastUtil.show(PelteBexApplication.getApplicationInstance(), entity.info);
                }
                break;
        }
    }

    public final void showList(AIGCImageVideoListBean d) {
        // The response can arrive after the page is destroyed. Returning early keeps it from
        // touching views.
        if (asActivity() == null || asActivity().isDestroyed()) {
            return;
        }
        // Null or empty data shows the empty state and leaves the existing items in place.
        if (d != null && !ListUtils.isEmpty(d.data)) {
            // The list is cleared before the new data is added, so every response, load-more
            // included, replaces the shown items.
            clearItems();
            addAllItems(d.data);
            autoRefresh();

            ListEndItem item = new ListEndItem();
            // getDimension returns pixels and the cast drops any fraction, giving the same top and
            // bottom margin around the end marker.
            item.margin_top = (int) getResources().getDimension(R.dimen.dp_40);
            item.margin_bottom = (int) getResources().getDimension(R.dimen.dp_40);
            showEndItem(item);
            addEndItemWithLayoutCheck(item);

            // Scrolling to the top after replacing the items makes the new list start at its first
            // row.
            scrollToTop();
            notifyAdapterChanged();

        } else {
            stateLayout.showEmpty(R.string.no_null, R.drawable.ico_blank, R.string.no_data_boe);
            autoRefresh();
        }
    }

    /**
     * 发起网络请求
     */
    public final void requestImageList(boolean isRefresh) {
        // The category id from the intent is sent as "cate_id". The video request uses the same
        // parameter.
        HLRequestParamsEntity params = new HLRequestParamsEntity().add("cate_id", contentId).build();
        BrandListRequest.Builder builder = new BrandListRequest.Builder()
                .listener(this)
                .What(2001)
                .url(AppConfig.AIGC_TRAVEL_PHOTOGRAPHY_LIST)
                .requestTag(REQUEST_DATA_KEY)
                .bean(AIGCImageVideoListBean.class)
                .WhatAfter(isRefresh ? 3001 : 3002)
                .WhatFailed(5002)
                .requestEntity(params);
        TravelRequestConfigurer.configureAppTravelRequestV2(getContext2(), builder);
    }

    public final void requestVideoList() {
        HLRequestParamsEntity params = new HLRequestParamsEntity().add("cate_id", contentId).build();
        // The codes are fixed and there is no refresh variant. This activity is the listener, so
        // the response returns under REQUEST_VIDEO_DATA_KEY.
        BaseHttpClient.getInstance(asActivity()).enqueueRequest(2001, 4002, 3002, 5004, REQUEST_VIDEO_DATA_KEY, params, AppConfig.AIGC_VIDEO_LIST, AIGCImageVideoListBean.class, this);
    }

    @Override
    public void onLoadMoreData() {
        //加载更多
        requestImageList(false);
    }

    /**
     * 以微信小程序的形式分享
     *
     * @param data 分享的数据
     */
    private void shareMiniApp(ShareData data) {
        // A null ShareData returns before any share object is built.
        if (data == null) return;
        UMMin umMin = new UMMin(data.miniapp_webpage_url);
        umMin.setThumb(new UMImage(asActivity(), data.miniapp_hd_image_data));
        umMin.setTitle(data.miniapp_title);
        // A null h5_desc is sent as empty text.
        umMin.setDescription(data.h5_desc == null ? "" : data.h5_desc);
        umMin.setPath(data.miniapp_path);
        umMin.setUserName(data.miniapp_user_name);
        // Shares to WeChat only. The callbacks only write log lines, and a cancel is not logged.
        new ShareAction(asActivity())
                .withMedia(umMin)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .setCallback(new UMShareListener() {
                    //分享开始的回调
                    @Override
                    public void onStart(SHARE_MEDIA platform) {
                        Logger.log("hahahhahah", "onStart");
                    }

                    //分享成功的回调
                    @Override
                    public void onResult(SHARE_MEDIA platform) {
                        Logger.log("hahahhahah", "onResult");
                    }

                    //分享失败的回调
                    @Override
                    public void onError(SHARE_MEDIA platform, Throwable t) {
                        Logger.log("hahahhahah", "onError");
                    }

                    //分享取消的回调
                    @Override
                    public void onCancel(SHARE_MEDIA platform) {
                    }
                }).share();
    }
}
