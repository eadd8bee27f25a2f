/*
 * Shows a two-column list of articles, or of videos when the title given to start contains "AI".
 * The title extra, read in readSavedState, picks the row binder, the request and the layout
 * tweaks. The request is either a paged article request or a single video request, and
 * onRequestSuccess sends both kinds of reply to showList. Article replies reset or advance the
 * page counter, while each video reply replaces the whole list. Tapping an article opens its
 * referer URL in a web screen chosen by privacy consent and share data; tapping a video plays it.
 */
package com.peltebex.wedqq.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.wedqq.baserooter.bean.ShareData;
import com.peltebex.wedqq.baserooter.webview.WebViewActivity;
import com.peltebex.wedqq.detail.bean.VideoItem;
import com.peltebex.wedqq.homepage.BrandWebViewActivity;
import com.peltebex.wedqq.homepage.bean.ListEndItem;
import com.peltebex.wedqq.homepage.bean.WeddingCaseBean;
import com.peltebex.wedqq.homepage.bean.WeddingCaseData;
import com.peltebex.wedqq.homepage.bean.WeddingCaseItem;
import com.peltebex.wedqq.homepage.viewbinder.ListEndViewBinder;
import com.peltebex.wedqq.homepage.viewbinder.WeddingCaseVideoBinder;
import com.peltebex.wedqq.homepage.viewbinder.WeddingCaseV2ViewBinder;
import com.peltebex.wedqq.view.HLGridLayoutManager;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;

import app.core.ActivityNavigator;
import app.core.AppConfig;
import app.core.TravelRequestConfigurer;
import app.network.BaseHttpClient;
import app.share.PrivacyVersion;

import log.Logger;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import library.util.ItemCallback;

import com.peltebex.app.util.ToastUtil;

import request.BrandListRequest;

import util.ListUtils;

/**
 * describe:文章列表页，标题含 AI 时展示视频列表
 */
public class HomeArticleListActivity extends HaloBaseRecyclerActivity {
    /**
     * Every "AI" check dereferences this field, so the title extra must be supplied through start.
     */
    public String title;
    public static final String REQUEST_DATA_TAG = "request_data";
    /**
     * Tag for the video request, kept apart from REQUEST_DATA_TAG because its reply is handled
     * without paging.
     */
    public static final String REQUEST_VIDEO_DATA_TAG = "request_video_data";

    public static void start(Context mContext, String title) {
        Intent mIntent = new Intent(mContext, HomeArticleListActivity.class);
        mIntent.putExtra("title", title);
        ActivityNavigator.navigate(mContext, mIntent, false);
    }

    @Override
    public void onRefreshData() {
        // Pull-to-refresh reloads the videos in AI mode; otherwise it reloads articles from the
        // top with page "0".
        if (title.contains("AI")) {
            requestVideos();
        } else {
            requestArticles(true);
        }
    }

    @Override
    public void setAdapter2(MultiTypeAdapter adapter) {
        if (!title.contains("AI")) {
            adapter.register(WeddingCaseItem.class, new WeddingCaseV2ViewBinder().setItemClickListener(new ItemCallback<WeddingCaseItem>() {
                @Override
                public void onCallback(WeddingCaseItem caseItem) {
                    // Rows with an empty referer URL do nothing when tapped.
                    if (!TextUtils.isEmpty(caseItem.referer_url)) {
                        // With privacy accepted, the brand web screen opens with the row's share
                        // data if present, and otherwise with its cover and date. Without
                        // acceptance, a plain WebViewActivity shows only the URL and title.
                        if (PrivacyVersion.hasAcceptedPrivacy()) {
                            if (null != caseItem.share) {
                                BrandWebViewActivity.openWebSiteWithShare(asActivity(), caseItem.referer_url, caseItem.title, caseItem.share);
                            } else {
                                BrandWebViewActivity.startWithCover(asActivity(), caseItem.referer_url, caseItem.title, caseItem.cover, caseItem.date);
                            }
                        } else {
                            WebViewActivity.launch(asActivity(), caseItem.referer_url, caseItem.title);
                        }
                    }


                }
            }));
        } else {
            adapter.register(WeddingCaseItem.class, new WeddingCaseVideoBinder().setClickListener(new ItemCallback<WeddingCaseItem>() {
                @Override
                public void onCallback(WeddingCaseItem t) {
                    // The row is wrapped in a one-item playlist that uses the row title both as
                    // the playlist name and as the item title, played from index 0.
                    List<VideoItem> list = new ArrayList<>();
                    VideoItem videoItem = new VideoItem(t.title);
                    videoItem.cover = t.video_cover;
                    videoItem.url = t.video_src;
                    videoItem.title = t.title;
                    list.add(videoItem);
                    VideoActivity.start(getContext2(), list, 0, t.title);

                }
            }));
        }

        adapter.register(ListEndItem.class, new ListEndViewBinder());
    }

    @Override
    public void onLoadMoreData() {

        // Load-more always requests articles, asking for page + 1.
        requestArticles(false);
    }

    private void requestVideos() {
        // The video request carries no parameters, so the whole list arrives in one reply.
        HLRequestParamsEntity params = new HLRequestParamsEntity()
                .build();

        BaseHttpClient.getInstance(asActivity()).enqueueRequest(2001,
                4002,
                3002, 5004, REQUEST_VIDEO_DATA_TAG, params,
                AppConfig.aiPostEffectVideoUrl, WeddingCaseBean.class, this);
    }

    @Override
    public void readSavedState(Bundle savedInstanceState) {
        setContentView(R.layout.activity_common_recyclerview_padding);
        title = getIntent().getStringExtra("title");
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        // Two columns. The span lookup below reads allItems by position, so it must match the
        // adapter's item order.
        GridLayoutManager mLayoutManager = new HLGridLayoutManager(this, 2);
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                // The end marker spans both columns and every other item takes one. Example: items
                // a, b, c and the marker fill the rows [a b], [c], [marker].
                if (allItems.get(i) instanceof ListEndItem) {
                    return 2;
                }
                return 1;
            }
        });
        return mLayoutManager;
    }

    @Override
    public void initView() {
        super.initView();
        setCenterTitle(title);
        // In AI mode pull-to-refresh is off and the list gets a 15dp left padding only.
        if (title.contains("AI")) {
            refreshLayout.setEnableRefresh(false);
            recyclerView.setPadding(getResources().getDimensionPixelSize(R.dimen.dp_15), 0, 0, 0);
        }
    }

    @Override
    public void onRequestSuccess(String requestTag, int requestCode, String result, BaseHaloBean baseBean) {
        super.onRequestSuccess(requestTag, requestCode, result, baseBean);
        switch (requestTag) {
            case REQUEST_VIDEO_DATA_TAG:
                showContent();
                if ("1".equals(baseBean.iRet)) {
                    WeddingCaseBean listBean = (WeddingCaseBean) baseBean;
                    // Each video reply clears and replaces the list; page is not touched.
                    clearItems();
                    showList(listBean.data);
                } else {
                    /**请求错误*/
                    showDefaultLayout();
                    ToastUtil.show(PelteBexApplication.getApplicationInstance(), baseBean.info);
                }
                break;
            case REQUEST_DATA_TAG:
                showContent();
                if ("1".equals(baseBean.iRet)) {
                    WeddingCaseBean listBean = (WeddingCaseBean) baseBean;

                    // Same paging as the article request. Example: with page at 2, load-more sends
                    // "3" and its success sets page to 3. A refresh sends "0", and if isFirstPage
                    // accepts it, the items are cleared and page goes back to 1.
                    if (isFirstPage(baseBean.requestParamsEntity.paramsMap.get("page"))) {
                        /**清除所有数据*/
                        page = 1;
                        clearItems();
                    } else {
                        page++;
                    }
                    showList(listBean.data);
                } else {
                    /**请求错误*/
                    showDefaultLayout();
                    ToastUtil.show(PelteBexApplication.getApplicationInstance(), baseBean.info);
                }
                break;
        }
    }


    private void requestArticles(boolean isLoadTop) {
        HLRequestParamsEntity params = new HLRequestParamsEntity()
                .add("page", isLoadTop ? "0" : String.valueOf(page + 1))
                .add("per_page", String.valueOf(pageSize))
                .build();

        BrandListRequest.Builder builder = new BrandListRequest.Builder()
                .setContext(this)
                .setMethod(2001)
                .setUrl(AppConfig.destinationArticleUrl)
                .setTag(REQUEST_DATA_TAG)
                .setResponseClass(WeddingCaseBean.class)
                .setSuccessCode(isLoadTop ? 3001 : 3002)
                .setFailCode(5002)
                .setParams(params);
        TravelRequestConfigurer.configureAppTravelRequestV2(getContext2(), builder);
    }

    public final void showList(WeddingCaseData data) {


        // A reply can arrive after the screen is closed; in that case the rows are left untouched.
        if (null == asActivity() || asActivity().isDestroyed()) {
            return;
        }

        // Emptiness here is judged by the list itself: a null payload or an empty list shows the
        // empty state.
        if (null == data || ListUtils.isEmpty(data.list)) {
            stateLayout.showEmpty(R.string.no_null, R.drawable.ico_blank, R.string.no_data_boe);
            autoRefresh();
        } else {
            addAllItems(data.list);
            autoRefresh();
            // The end marker is added only once every item has loaded. Example: with a total of 25
            // and pages of 10, the marker appears after the third page brings the count to 25.
            if (getItemCount() >= data.total) {
                ListEndItem item = new ListEndItem();
                item.margin_top = (int) getResources().getDimension(R.dimen.dp_40);
                item.margin_bottom = (int) getResources().getDimension(R.dimen.dp_40);
                showEndItem(item);

                addEndItemWithLayoutCheck(item);
                scrollToTop();
            }
            // The adapter is refreshed for every non-empty page, whether or not the marker was
            // added.
            notifyAdapterChanged();
        }
    }

    @Override
    public void loadData() {
        super.loadData();
        showLoadingLayout();
        // The first load picks the request by title; articles start through the load-more path
        // with page + 1.
        if (title.contains("AI")) {

            requestVideos();
        } else {
            requestArticles(false);

        }

    }

    private void shareMiniProgram(ShareData shareData) {
        // Null share data ends the share without any message.
        if (null == shareData) {
            return;
        }
        UMMin umMin = new UMMin(shareData.miniapp_webpage_url);
        // 兼容低版本网页链接
        // 小程序消息封面图片
        umMin.setThumb(new UMImage(asActivity(), shareData.miniapp_hd_image_data));
        // 小程序消息title
        umMin.setTitle(shareData.miniapp_title);
        // 小程序消息描述
        umMin.setDescription(shareData.h5_desc == null ? "" : shareData.h5_desc);
        // 小程序页面路径
        umMin.setPath(shareData.miniapp_path);
        // 小程序原始id
        umMin.setUserName(shareData.miniapp_user_name);
        // Shares to WeChat only. Start, result and error are just logged under a fixed tag, and a
        // cancel is ignored.
        new ShareAction(asActivity())
                .withMedia(umMin)
                .setPlatform(SHARE_MEDIA.WEIXIN).
                setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        Logger.log("hahahhahah", "onStart");

                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        Logger.log("hahahhahah", "onResult");

                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        Logger.log("hahahhahah", "onError");

                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {

                    }

                }).share();
    }
}
