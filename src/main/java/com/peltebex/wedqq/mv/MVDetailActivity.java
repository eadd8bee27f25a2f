/*
 * Shows one MV's detail page, with a collapsing video header above a list built from a single
 * detail response. The id passed to start() is read in initView, and loadData() uses it to build
 * the detail request. The response comes back tagged REQUEST_MV_DETAIL_DATA, is stored in
 * detailBean, and is turned by showDetail into list rows plus the video source. Like, collect and
 * share callbacks update counters on the shared data objects and redraw the list. Player callbacks
 * lock or release the collapsing header so the video stays on screen while it plays.
 */
package com.peltebex.wedqq.mv;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.gyf.immersionbar.ImmersionBar;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.wedqq.homepage.bean.ListEndItem;
import com.peltebex.wedqq.homepage.view.AppBarStateChangeListener;
import com.peltebex.wedqq.homepage.viewbinder.ListEndViewBinder;
import com.peltebex.wedqq.homepage.viewbinder.MvOtherViewBinder;
import com.peltebex.wedqq.manager.bean.CollectionData;
import com.peltebex.wedqq.manager.moudle.CollectionMoudle;
import com.peltebex.wedqq.manager.moudle.FavoriteMVMoudle;
import com.peltebex.wedqq.manager.moudle.ShareMVMoudle;
import com.peltebex.wedqq.mv.bean.MVDetailBean;
import com.peltebex.wedqq.mv.bean.MVDetailData;
import com.peltebex.wedqq.mv.bean.MVDetailTopItem;
import com.peltebex.wedqq.mv.bean.MVOtherItem;
import com.peltebex.wedqq.video.view.DetailCoverVideo;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import binder.MvDetailTopViewBinder;

import bus.EventBusHelper;

import app.core.ActivityNavigator;
import app.core.AppConfig;
import app.core.TravelRequestConfigurer;

import event.ChangeEvent;
import event.MvCollectionChangeEvent;

import library.util.ItemCallback;

import java.math.BigDecimal;

import me.drakeet.multitype.MultiTypeAdapter;

import request.BrandListRequest;

import com.peltebex.app.util.ToastUtil;

import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

/**
 * MV详情页
 */
public class MVDetailActivity extends HaloBaseRecyclerActivity {
    /**
     * Its scroll flags are switched by setToolbarScrollFlags to pin or release the header around
     * the player.
     */
    public CollapsingToolbarLayout toolbarLayout;
    public AppBarLayout appBarLayout;
    public Toolbar toolbar;
    /**
     * This player is paused, resumed and released in step with the activity lifecycle.
     */
    public DetailCoverVideo videoPlayer;
    /**
     * Tag given to the detail request; onRequestSuccess matches on it to tell which response
     * arrived.
     */
    public static final String REQUEST_MV_DETAIL_DATA = "REQUEST_MV_DETAIL_DATA";
    //上级页面传过来的
    public String mvId;
    public TextView toolbarTitle;
    /**
     * Set only when the response's iRet is "1", so it stays null before a good response and after
     * an error response; the share paths read it without a null check.
     */
    public MVDetailBean detailBean;
    /**
     * Created near the end of initView with rotation disabled; the fullscreen, quit-fullscreen and
     * back paths use it to return the screen to portrait.
     */
    public OrientationUtils orientationUtils;

    /**
     * Nothing to refresh or page in: the whole page comes from one detail request.
     */
    @Override
    public void onRefreshData() {

    }

    @Override
    public void onLoadMoreData() {

    }

    /**
     * Maps each row type to its view binder: the header row, the related-MV rows and the list end
     * marker.
     */
    @Override
    public void setAdapter2(MultiTypeAdapter t) {
        t.register(MVDetailTopItem.class, new MvDetailTopViewBinder()
                .setLikeListener(new ItemCallback<MVDetailData>() {
                    @Override
                    public void onCallback(final MVDetailData item) {
                        showTransparentDialog();
                        // On success the server's is_favorite replaces the local flag, and the
                        // count moves by one to match. For example, like_num "12" becomes "13"
                        // when the flag becomes "1", and "11" otherwise. like_num must be a
                        // numeric string, or BigDecimal throws NumberFormatException.
                        new FavoriteMVMoudle().favorite(MVDetailActivity.this, item.id, new FavoriteMVMoudle.CallBack() {
                            @Override
                            public void onSuccess(CollectionData data) {
                                dismissTransparentDialog();
                                item.is_favorite = data.is_favorite;
                                if ("1".equals(item.is_favorite)) {
                                    item.like_num = new BigDecimal(item.like_num).add(new BigDecimal(1)).toString();
                                } else {
                                    item.like_num = new BigDecimal(item.like_num).subtract(new BigDecimal(1)).toString();
                                }
                                notifyAdapterChanged();
                                // Posts a ChangeEvent on the shared bus so other subscribers can
                                // refresh their like state.
                                EventBusHelper.getDefault().post(new ChangeEvent());
                            }

                            @Override
                            public void onFailed() {
                                dismissTransparentDialog();
                            }
                        });
                    }
                })
                .setCollectListener(new ItemCallback<MVDetailData>() {
                    @Override
                    public void onCallback(final MVDetailData item) {
                        showTransparentDialog();
                        // The collection response also reports its state in is_favorite, which is
                        // copied into is_collect. collect_num then changes by one the same way, so
                        // "5" becomes "6" or "4". The dialog is dismissed on both outcomes, so it
                        // never stays open after the call ends.
                        new CollectionMoudle().collect(MVDetailActivity.this, item.id, "mv", new CollectionMoudle.CallBack() {
                            @Override
                            public void onSuccess(CollectionData data) {
                                dismissTransparentDialog();
                                item.is_collect = data.is_favorite;
                                if ("1".equals(item.is_collect)) {
                                    item.collect_num = new BigDecimal(item.collect_num).add(new BigDecimal(1)).toString();
                                } else {
                                    item.collect_num = new BigDecimal(item.collect_num).subtract(new BigDecimal(1)).toString();
                                }
                                notifyAdapterChanged();
                                EventBusHelper.getDefault().post(new MvCollectionChangeEvent());
                            }

                            @Override
                            public void onFaild() {
                                dismissTransparentDialog();
                            }
                        });
                    }
                })
                .setShareListener(new ItemCallback<MVDetailData>() {
                    @Override
                    public void onCallback(MVDetailData item) {
                        // Shares with data from detailBean rather than from the clicked item; this
                        // row only exists after showDetail, so detailBean is set by then.
                        showWechatShareDialog(detailBean.data.share);
                    }
                }));
        t.register(MVOtherItem.class, new MvOtherViewBinder()
                .setItemListener(new ItemCallback<MVOtherItem>() {
                    @Override
                    public void onCallback(MVOtherItem item) {
                        // Opens the detail page for the chosen MV and finishes this one, so the
                        // new page replaces this one instead of stacking on it.
                        MVDetailActivity.start(MVDetailActivity.this.asActivity(), item.id);
                        MVDetailActivity.this.finish();
                    }
                })
                .setFavoriteListener(new ItemCallback<MVOtherItem>() {
                    @Override
                    public void onCallback(MVOtherItem item) {
                        MVDetailActivity.start(MVDetailActivity.this, item.id);
                        MVDetailActivity.this.finish();
                    }
                }));
        t.register(ListEndItem.class, new ListEndViewBinder());
    }

    /**
     * Runs after a share completes: it reports the share for the current MV, and on success raises
     * share_num by one, for example "7" to "8", then redraws the list. It needs detailBean to be
     * loaded.
     */
    @Override
    public void onMiniAppShared() {
        super.onMiniAppShared();
        new ShareMVMoudle().execute(this, detailBean.data.id, new ShareMVMoudle.CallBack() {
            @Override
            public void onSuccess() {
                dismissTransparentDialog();
                detailBean.data.share_num = new BigDecimal(detailBean.data.share_num).add(new BigDecimal(1)).toString();
                notifyAdapterChanged();
            }

            @Override
            public void onFailed() {

            }
        });
    }

    @Override
    public void readSavedState(Bundle savedInstanceState) {
        // The views that initView looks up by id, such as the toolbar, app bar and video player,
        // come from this layout.
        setContentView(R.layout.activity_mv_detail);
    }

    /**
     * Puts the MV id in the "id" extra, which initView reads back into mvId.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, MVDetailActivity.class);
        intent.putExtra("id", id);
        ActivityNavigator.start(context, intent, false);
    }

    @Override
    public void initView() {
        super.initView();
        // mvId must be set here before loadData builds the request, because it becomes the "id"
        // part of the URL.
        mvId = getIntent().getStringExtra("id");
        toolbar = findViewById(R.id.toolbar);
        toolbarTitle = findViewById(R.id.toolbar_title);
        appBarLayout = findViewById(R.id.app_bar);
        immersionBar.statusBarDarkFont(false).init();
        toolbarLayout = findViewById(R.id.toolbar_layout);
        ImmersionBar.setFitsSystemWindows(this);
        setStatusBarColor2(R.color.black);
        // With this listener, the navigation icon always finishes the page and skips
        // onBackPressed, so it does not leave fullscreen first.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        videoPlayer = findViewById(R.id.video_player);
        videoPlayer.getTitleTextView().setVisibility(View.GONE);
        videoPlayer.getBackButton().setVisibility(View.GONE);
        videoPlayer.getFullscreenButton().setVisibility(View.VISIBLE);
        // The title and back button inside the player are hidden, because the toolbar above it
        // already shows them.
        videoPlayer.setIsTouchWiget(true);
        //全屏按钮监听
        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // orientationUtils is assigned later in this method, but this runs only on a
                // click, by which time it exists. The screen orientation is resolved first, then
                // the player is moved into a fullscreen window.
                orientationUtils.resolveByClick();
                videoPlayer.startWindowFullscreen(MVDetailActivity.this, false, true);
            }
        });
        // Most callbacks only pin or release the header. Callbacks that start or resume playback
        // pass false, which keeps the video from scrolling away. Callbacks for completion, a stop
        // or a playback error pass true, which lets the page scroll again.
        videoPlayer.setVideoAllCallBack(new GSYSampleCallBack() {
            @Override
            public void onClickSeekbar(String url, Object... objects) {

            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                if (orientationUtils != null) {
                    // Leaving fullscreen returns the screen to portrait, matching the rotation
                    // done when fullscreen was entered.
                    orientationUtils.backToProtVideo();
                }
            }

            @Override
            public void onClickBlankFullscreen(String url, Object... objects) {

            }

            @Override
            public void onTouchScreenSeekVolume(String url, Object... objects) {

            }

            @Override
            public void onEnterSmallWidget(String url, Object... objects) {

            }

            @Override
            public void onQuitSmallWidget(String url, Object... objects) {

            }

            @Override
            public void onTouchScreenSeekLight(String url, Object... objects) {

            }

            @Override
            public void onClickResumeFullscreen(String url, Object... objects) {
                setToolbarScrollFlags(false);
            }

            @Override
            public void onTouchScreenSeekPosition(String url, Object... objects) {

            }

            @Override
            public void onClickStartThumb(String url, Object... objects) {
                setToolbarScrollFlags(false);
            }

            @Override
            public void onAutoComplete(String url, Object... objects) {
                setToolbarScrollFlags(true);
            }

            @Override
            public void onStartPrepared(String url, Object... objects) {
                setToolbarScrollFlags(false);
            }

            @Override
            public void onClickStartError(String url, Object... objects) {
                setToolbarScrollFlags(false);
            }

            @Override
            public void onPlayError(String url, Object... objects) {
                setToolbarScrollFlags(true);
            }

            @Override
            public void onClickStop(String url, Object... objects) {
                setToolbarScrollFlags(true);
            }

            @Override
            public void onClickStartIcon(String url, Object... objects) {
                setToolbarScrollFlags(false);
            }

            @Override
            public void onComplete(String url, Object... objects) {
                setToolbarScrollFlags(true);
            }

            @Override
            public void onClickResume(String url, Object... objects) {
                setToolbarScrollFlags(false);
            }

            // Once the video is prepared, the app bar behavior refuses drags, so touches on the
            // header no longer collapse it. This relies on the app bar's layout params carrying an
            // AppBarLayout.Behavior, or the casts fail.
            @Override
            public void onPrepared(String url, Object... objects) {
                ((AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).getBehavior())
                        .setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                            @Override
                            public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                                return false;

                            }
                        });
            }

            @Override
            public void onClickBlank(String url, Object... objects) {

            }

            @Override
            public void onClickStopFullscreen(String url, Object... objects) {

            }

            @Override
            public void onClickSeekbarFullscreen(String url, Object... objects) {


            }

            @Override
            public void onEnterFullscreen(String url, Object... objects) {
            }
        });
        //重力旋转
        orientationUtils = new OrientationUtils(this, videoPlayer);
        //全屏横竖屏
        orientationUtils.setEnable(false);
        // Changes the toolbar to suit how far the header is collapsed. Expanded shows the white
        // back icon with no title, because the video is behind it. Collapsed shows the dark icon
        // and the title. Between those states the toolbar is drawn at half opacity.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state, int verticalOffset) {
                if (state == State.EXPANDED) {
                    //展开状态
                    toolbar.setAlpha(1.0f);
                    toolbar.setNavigationIcon(R.drawable.nav_detail_btn_back_white);
                    toolbarTitle.setVisibility(View.GONE);
                } else if (state == State.COLLAPSED) {
                    //折叠状态
                    toolbar.setAlpha(1.0f);
                    toolbar.setNavigationIcon(R.drawable.btn_back);
                    toolbarTitle.setVisibility(View.VISIBLE);
                } else {
                    //中间状态
                    toolbar.setAlpha(0.5f);
                    toolbar.setNavigationIcon(R.drawable.btn_back);
                    toolbarTitle.setVisibility(View.GONE);
                }
            }
        });
        // The title only shows when the header is collapsed. Tapping it pins the header so it can
        // open again, then clicks the player's start button to play or pause.
        toolbarTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MVDetailActivity.this.setToolbarScrollFlags(false);
                videoPlayer.getStartButton().performClick();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Returns to portrait first. If the player was in fullscreen, backFromWindowFull leaves it
        // and the back press ends here without closing the page.
        if (orientationUtils != null) {
            orientationUtils.backToProtVideo();
        }
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player after the base teardown, then removes the orientation listener if
        // one was created.
        videoPlayer.release();
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses playback while the page is hidden; onResume resumes it.
        videoPlayer.onVideoPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        videoPlayer.onVideoResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void loadData() {
        super.loadData();
        // The loading layout stays up until onRequestSuccess calls showContent.
        showLoadingLayout();
        requestDetail();
    }

    private void requestDetail() {
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .addUrlPart("id", mvId)
                .build();
        // Request codes 2001, 3002 and 5002 are fixed values set on the builder. The builder is
        // then handed to TravelRequestConfigurer, which works with it from here.
        BrandListRequest.Builder request = new BrandListRequest.Builder()
                .context(this)
                .requestCode(2001)
                .url(AppConfig.MV_DETAIL_URL)
                .tag(REQUEST_MV_DETAIL_DATA)
                .responseClass(MVDetailBean.class)
                .errorCode(3002)
                .timeoutCode(5002)
                .params(entity);
        TravelRequestConfigurer.configureAppTravelRequestV2(getContext2(), request);
    }

    @Override
    public void onRequestSuccess(String tag, int requestCode, String url, BaseHaloBean result) {
        super.onRequestSuccess(tag, requestCode, url, result);
        // A null tag would throw NullPointerException in this String switch. Tags other than the
        // detail one are ignored here after the base class handles them.
        switch (tag) {
            case REQUEST_MV_DETAIL_DATA:
                showContent();
                // Only iRet "1" counts as success. Any other value shows the server's info message
                // as a toast and switches to the default layout, leaving detailBean unchanged.
                if ("1".equals(result.iRet)) {
                    detailBean = (MVDetailBean) result;
                    showDetail();
                } else {
                    //提示错误信息
                    ToastUtil.show(PelteBexApplication.getApplicationInstance(), result.info);
                    //显示加载错误提示
                    showDefaultLayout();
                }
                break;
        }
    }

    private void showDetail() {
        // Rebuilds the list from scratch: the header row from data, then every entry in
        // more_topic, then the end marker with its top and bottom margins. Clearing first stops a
        // repeated load from adding the same rows twice.
        clearItems();
        addItem(new MVDetailTopItem(detailBean.data));
        addAllItems(detailBean.data.more_topic);
        addItem(new ListEndItem()
                .setMargin_top((int) getResources().getDimension(R.dimen.dp_33))
                .setMargin_bottom((int) getResources().getDimension(R.dimen.dp_40)));
        notifyAdapterChanged();
        loadVideo();
    }

    private void loadVideo() {
        String videoUrl = detailBean.data.video;
        // Points the player at data.video with caching turned on and an empty title. It only sets
        // up the source and cover; playback starts when the user taps start.
        videoPlayer.setUp(videoUrl, true, "");
        videoPlayer.setCover(detailBean.data.cover, com.peltebex.wedqq.R.color.transparent);
    }

    /**
     * With true, the collapsing layout scrolls away until only its collapsed height is left. With
     * false, it is pinned open with NO_SCROLL. The changed params are set back on the view so the
     * new flags take effect.
     */
    public final void setToolbarScrollFlags(boolean enabled) {
        AppBarLayout.LayoutParams lp = (AppBarLayout.LayoutParams) toolbarLayout.getLayoutParams();
        if (enabled) {
            lp.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
        } else {

            lp.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL);
        }
        toolbarLayout.setLayoutParams(lp);
    }

}
