/*
 * Shows the detail page of one AIGC video item, identified by the "id" extra. loadData shows the
 * loading layout and calls requestDetail. The response comes back through onRequestSuccess, which
 * checks iRet and passes the data to showDetail. showDetail fills the header views, sets a blurred
 * copy of the cover as the background, and replaces the list items with the item's images. The
 * play controls record a play through AIGCVideoPlayRecordMoudle.videoPlay with contentId. The
 * header controls also open VideoActivity with the first video. imageData is shared state: it
 * stays null until showDetail accepts a response, so the play button does nothing before that.
 */
package com.peltebex.wedqq.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.AigcImageAdapter2;
import app.adapter.AigcImageAdapter3;
import app.click.NoDoubleClickListener;
import app.core.ActivityNavigator;
import app.core.AppConfig;
import app.core.TravelRequestConfigurer;
import app.image.BlurUtils;
import util.ListUtils;
import log.Logger;
import request.BrandListRequest;
import com.bumptech.glide.request.target.CustomTarget;
import com.peltebex.app.util.ToastUtil;
import com.bumptech.glide.request.transition.Transition;

import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;
import com.peltebex.haloui.view.HLLinearLayoutManager;
import com.peltebex.haloui.view.HLLoadingImageView;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.wedqq.baserooter.bean.ShareData;
import com.peltebex.wedqq.detail.bean.AIGCImageBean;
import com.peltebex.wedqq.detail.bean.AIGCImageData;
import com.peltebex.wedqq.detail.bean.VideoItem;
import com.peltebex.wedqq.homepage.bean.AIGCListItem;
import com.peltebex.wedqq.homepage.bean.ListEndItem;
import com.peltebex.wedqq.homepage.cate.bean.ImageItem;
import com.peltebex.wedqq.homepage.viewbinder.ListEndViewBinder;
import com.peltebex.wedqq.manager.moudle.AIGCVideoPlayRecordMoudle;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;

import java.util.ArrayList;
import java.util.List;

import library.util.ItemCallback;

import me.drakeet.multitype.MultiTypeAdapter;

public class AIGCVideoDetailActivity extends HaloBaseRecyclerActivity {


    /**
     * Used as the request tag in requestDetail and matched in onRequestSuccess, so both places
     * must use the same value.
     */
    public static final String REQUEST_DATA_KEY = "request_data";
    public String title;
    public String contentId;
    /**
     * Set only when showDetail accepts a response with non-empty images. A later empty response
     * leaves the previous value in place.
     */
    public AIGCImageData imageData;
    public View statusBarView2;
    public ImageView backButton2;
    public View backgroundView;
    public FrameLayout topTitleLayout;
    public View topView;
    public TextView titleBarText;
    public ImageView topBackButton;
    public TextView titleText;
    public TextView subtitleText;
    public TextView durationText;
    public ImageView blurredImage;
    public ImageView playIcon;
    public HLLoadingImageView coverImage;
    public CardView playCard;
    public TextView playButton;
    /**
     * Status bar height plus dp_44, in pixels, set in initView. It is the divisor in
     * updateTitleAlpha and stays 0 until initView runs.
     */
    public int barHeight = 0;
    public HLLinearLayoutManager layoutManager3;

    @Override
    public boolean needStatusBarView() {
        return false;
    }

    /**
     * 启动 AIGCVideoDetailActivity 页面
     *
     * @param context 上下文
     * @param title  标题
     */
    public static void launch(Context context, String title, String id) {
        // The "title" and "id" extras are read back by readSavedState under the same keys, so
        // changing a key here means changing it there too.
        Intent intent = new Intent(context, AIGCVideoDetailActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("id", id);
        ActivityNavigator.startActivity(context, intent, false);
    }

    @Override
    public void readSavedState(Bundle savedInstanceState) {
        // The views looked up in initView come from this layout.
        setContentView(R.layout.activity_aigc_video_detail);
        title = getIntent().getStringExtra("title");
        contentId = getIntent().getStringExtra("id");
    }

    @Override
    public void onRefreshData() {
        // Passing true only changes the WhatAfter value of the request. The data requested is the
        // same as in loadData.
        requestDetail(true);
    }

    @Override
    public void setAdapter2(MultiTypeAdapter adapter) {

        // The back-top callback closes the page and the select callback does nothing. The play
        // callback only records a play for contentId: it ignores the item it receives and opens no
        // player.
        adapter.register(AIGCImageData.class, new AigcImageAdapter3().setBackTopListener(new ItemCallback<AIGCImageData>() {
            @Override
            public void onCallback(AIGCImageData aigcImageData) {
                finish();
            }
        }).setSelectListener(new ItemCallback<AIGCImageData>() {
            @Override
            public void onCallback(AIGCImageData aigcImageData) {
            }
        }).setPlayListener(new ItemCallback<AIGCImageData>() {
            @Override
            public void onCallback(AIGCImageData aigcImageData) {
                new AIGCVideoPlayRecordMoudle().videoPlay(getContext2(), contentId, new AIGCVideoPlayRecordMoudle.CallBack() {
                    @Override
                    public void onSuccess(int time) {

                    }

                    @Override
                    public void onFaild() {

                    }
                });
            }
        }));
        adapter.register(ImageItem.class, new AigcImageAdapter2());
        adapter.register(ListEndItem.class, new ListEndViewBinder());

    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        // Kept in a field because updateTitleAlpha queries the first visible position and the view
        // at position 0 through it.
        layoutManager3 = new HLLinearLayoutManager(getContext2());
        return layoutManager3;
    }

    @Override
    public void onViewsReady() {
        super.onViewsReady();
        // Both back buttons close the page. The debounced listener keeps a double tap from running
        // finish twice.
        topBackButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                finish();
            }
        });
        backButton2.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                finish();
            }
        });
        playButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Does nothing until showDetail has stored data that has at least one video.
                if (imageData != null && imageData.video != null && imageData.video.size() > 0) {

                    // The play is recorded without waiting for a result. Both callbacks are empty,
                    // so unlike the icon and cover listeners this path never updates durationText.
                    new AIGCVideoPlayRecordMoudle().videoPlay(getContext2(), contentId, new AIGCVideoPlayRecordMoudle.CallBack() {
                        @Override
                        public void onSuccess(int time) {
                        }

                        @Override
                        public void onFaild() {

                        }
                    });

                    // Only the first video is played. It is wrapped in a one-item list with an
                    // empty title and opened at index 0.
                    AIGCListItem firstVideo = imageData.video.get(0);
                    List<VideoItem> list_v = new ArrayList<>();
                    VideoItem videoItem = new VideoItem("");
                    videoItem.cover = firstVideo.cover;
                    videoItem.url = firstVideo.path;
                    videoItem.title = "";
                    list_v.add(videoItem);

                    // The last argument is true when the video is not wider than tall. For
                    // example, 720×1280 gives true, 1080×1080 gives true, and 1280×720 gives
                    // false.
                    VideoActivity.startWithOrientation(getContext2(), list_v, 0, imageData.title, firstVideo.width <= firstVideo.height);
                }
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        // Status bar text starts light. updateTitleAlpha switches it to dark once the title layer
        // is more than half opaque.
        immersionBar.statusBarDarkFont(false).init();
        setCenterTitle(title);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        backButton2 = findViewById(R.id.iv_back);
        statusBarView2 = findViewById(R.id.view_status_bar);
        // The placeholder view takes the system status bar height so the content below starts
        // under the bar.
        statusBarView2.getLayoutParams().height = ImmersionBar.getStatusBarHeight(this);
        backgroundView = findViewById(R.id.view_bg);
        playCard = findViewById(R.id.cv_play);
        playButton = findViewById(R.id.tv_play);
        topTitleLayout = findViewById(R.id.fl_top_title);
        // getDimension returns pixels and the int cast drops any fraction. For example, a 72 px
        // status bar plus 132.0 px for dp_44 gives 204.
        barHeight = (int) (ImmersionBar.getStatusBarHeight(this) + getResources().getDimension(R.dimen.dp_44));
        backgroundView.getLayoutParams().height = barHeight;
        topView = findViewById(R.id.view_top);
        titleBarText = findViewById(R.id.tv_title_bar);
        topBackButton = findViewById(R.id.iv_back_top);
        titleText = findViewById(R.id.tv_title);
        subtitleText = findViewById(R.id.tv_sub_title);
        durationText = findViewById(R.id.tv_duration);
        playIcon = findViewById(R.id.iv_play);
        coverImage = findViewById(R.id.iv_cover);
        blurredImage = findViewById(R.id.iv_blurred);
        titleBarText.setText(title);
        titleText.setText(title);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }


    /**
     * Works only while item 0 is the first visible item. It uses alpha = |top of item 0| /
     * barHeight. With barHeight 204, a top of -102 gives 0.5, which keeps light status bar text
     * because the test is strictly greater than 0.5. A top of -150 gives about 0.74 and switches
     * to dark text.
     */
    private void updateTitleAlpha() {
        int firstVisibleItem = layoutManager3.findFirstVisibleItemPosition();
        if (firstVisibleItem == 0) {
            int top = Math.abs(layoutManager3.findViewByPosition(0).getTop());
            float alpha = top * 1f / barHeight;
            Logger.log("onScroll", " barHeight " + barHeight + " alpha " + alpha);
            topTitleLayout.setAlpha(alpha);
            playCard.setAlpha(alpha);
            if (alpha > 0.5) {
                immersionBar.statusBarDarkFont(true).init();
            } else {
                immersionBar.statusBarDarkFont(false).init();
            }
        }
    }

    @Override
    public void loadData() {
        super.loadData();
        // The loading layout stays until onRequestSuccess calls showContent.
        showLoadingLayout();
        requestDetail(false);
    }

    @Override
    public void onRequestSuccess(String tag, int id, String api, BaseHaloBean entity) {
        super.onRequestSuccess(tag, id, api, entity);
        switch (tag) {
            case REQUEST_DATA_KEY:
                // showContent runs before the iRet check, so the loading layout is dismissed on
                // both outcomes. On failure it is then replaced by the default layout and a toast
                // showing the server's info text.
                showContent();
                if ("1".equals(entity.iRet)) {
                    // The cast relies on requestDetail having asked for AIGCImageBean as the bean
                    // class.
                    AIGCImageBean moudle = (AIGCImageBean) entity;
                    showDetail(moudle.data);
                } else {
                    showDefaultLayout();
                    ToastUtil.show(PelteBexApplication.getApplicationInstance(), entity.info);
                }
                break;
        }
    }

    private void showDetail(AIGCImageData d) {
        // The response can arrive after the page is destroyed. Returning early keeps it from
        // touching views or starting a Glide load.
        if (asActivity() == null || asActivity().isDestroyed()) {
            return;
        }
        // A response must have non-empty images to be shown. One with videos but no images falls
        // to the empty state and never stores imageData.
        if (d != null && !ListUtils.isEmpty(d.images)) {
            imageData = d;
            coverImage.loadImage(imageData.cover, HLLoadingImageView.Type.MIDDLE);
            titleText.setText(imageData.title);
            subtitleText.setText(imageData.subtitle);
            List<AIGCListItem> video = imageData.video;
            if (video != null && video.size() > 0) {

                AIGCListItem c = imageData.video.get(0);

                // Shows the first video's duration and the detail's video_watch_num. A click on
                // the icon or the cover replaces the count with the one returned by videoPlay.
                durationText.setText("时长" + c.duration + " / " + imageData.video_watch_num + "次播放");

                // The icon and cover listeners behave the same way, both capturing the first video
                // c. Unlike the play button, they call VideoActivity.start, which takes no
                // width/height flag.
                playIcon.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        new AIGCVideoPlayRecordMoudle().videoPlay(getContext2(), contentId, new AIGCVideoPlayRecordMoudle.CallBack() {
                            @Override
                            public void onSuccess(int time) {
                                durationText.setText("时长" + c.duration + " / " + time + "次播放");
                            }

                            @Override
                            public void onFaild() {

                            }
                        });

                        List<VideoItem> list_v = new ArrayList<>();
                        VideoItem videoItem = new VideoItem("");
                        videoItem.cover = c.cover;
                        videoItem.url = c.path;
                        videoItem.title = "";
                        list_v.add(videoItem);
                        VideoActivity.start(getContext2(), list_v, 0, imageData.title);
                    }
                });
                coverImage.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        new AIGCVideoPlayRecordMoudle().videoPlay(getContext2(), contentId, new AIGCVideoPlayRecordMoudle.CallBack() {
                            @Override
                            public void onSuccess(int time) {
                                durationText.setText("时长" + c.duration + " / " + time + "次播放");
                            }

                            @Override
                            public void onFaild() {

                            }
                        });
                        List<VideoItem> list_v = new ArrayList<>();
                        VideoItem videoItem = new VideoItem("");
                        videoItem.cover = c.cover;
                        videoItem.url = c.path;
                        videoItem.title = "";
                        list_v.add(videoItem);
                        VideoActivity.start(getContext2(), list_v, 0, imageData.title);
                    }
                });
            }
            // Loads the cover as a bitmap. Only the blurred copy made in onResourceReady is shown,
            // in blurredImage.
            Glide.with(getContext2())
                    .asBitmap()
                    .load(imageData.cover)
                    .into(new CustomTarget<Bitmap>() {

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }

                        // 封面加载完成后，模糊处理作为背景
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            Bitmap bm = BlurUtils.blur(getContext2(), resource, 25.0f, 0.2f);
                            blurredImage.setImageBitmap(bm);

                        }
                    });
            // The list is cleared before the images are added, so a repeated response replaces the
            // shown images rather than appending to them.
            clearItems();
            addAllItems(d.images);
            autoRefresh();
            notifyAdapterChanged();

        } else {
            // With no usable data, the empty state is shown and the existing list items are left
            // as they are.
            stateLayout.showEmpty(R.string.no_null, R.drawable.ico_blank, R.string.no_data_boe);
            autoRefresh();
        }

    }

    /**
     * 发起网络请求
     *
     * @param isRefresh 是否刷新
     */
    private void requestDetail(boolean isRefresh) {
        // The only parameter sent is "id", taken from the intent extra.
        HLRequestParamsEntity params = new HLRequestParamsEntity().add("id", contentId).build();
        // Results come back to this activity's onRequestSuccess under REQUEST_DATA_KEY, parsed as
        // AIGCImageBean. isRefresh only selects the WhatAfter value.
        BrandListRequest.Builder builder = new BrandListRequest.Builder()
                .listener(this)
                .What(2001)
                .url(AppConfig.AIGC_VIDEO_DETAIL)
                .requestTag(REQUEST_DATA_KEY)
                .bean(AIGCImageBean.class)
                .WhatAfter(isRefresh ? 3001 : 3002)
                .WhatFailed(5002)
                .requestEntity(params);
        // This method only builds the request; the builder is then passed to
        // configureAppTravelRequestV2 with the context.
        TravelRequestConfigurer.configureAppTravelRequestV2(getContext2(), builder);
    }


    @Override
    public void onLoadMoreData() {
        //加载更多
        requestDetail(false);
    }

    /**
     * 以微信小程序的形式分享
     *
     * @param data 分享的数据
     */
    private void shareMiniApp(ShareData data) {
        // A null ShareData returns before any share object is built.
        if (data == null) return;
        // Every mini-program field is copied from ShareData. The thumbnail is built from
        // miniapp_hd_image_data with this activity as context.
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
