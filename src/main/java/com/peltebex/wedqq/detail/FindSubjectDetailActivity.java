/*
 * Shows a subject detail screen as a vertical list of long images, loaded by the id passed to
 * launch. readSavedState reads the title and id extras, loadData sends the request, and
 * onRequestSuccess hands the result to showDetail. showDetail flattens five image sections into
 * the list, tagging their boundary items. The scroll listener uses those tags to swap a pinned
 * navigation image, and tab clicks post FindSubjectClickEvent, which scrolls to a section start
 * worked out from the section sizes. Background music runs through a lazily created MediaPlayer,
 * with a spinning icon, and can be controlled from the icon, the list item callback and
 * MusicStateEvent.
 */
package com.peltebex.wedqq.detail;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.FindSubjectDetailViewBinder;
import app.click.NoDoubleClickListener;
import app.core.AppConfig;
import app.network.BaseHttpClient;

import util.ListUtils;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.wedqq.detail.bean.FindSubjectDetailBean;
import com.peltebex.wedqq.detail.bean.FindSubjectDetailData;
import com.peltebex.wedqq.detail.bean.FindSubjectDetailItem;

import event.FindSubjectClickEvent;
import event.MusicStateEvent;

import bus.EventBusHelper;

import imageloader.ImageLoader;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import library.util.ItemCallback;
import library.util.JsonUtil;

import log.Logger;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import screen.ScreenUtils;

import com.peltebex.app.util.ToastUtil;

public class FindSubjectDetailActivity extends HaloBaseRecyclerActivity {
    /**
     * Serves as the request flag passed to enqueueRequest and as the case label in
     * onRequestSuccess, so both uses must stay equal.
     */
    public static final String REQUEST_DATA_KEY = "request_data";
    /**
     * Both fields come from the "title" and "id" extras written by launch; subjectId goes into the
     * request as a URL part and as a parameter.
     */
    public String title;
    public String subjectId;
    public ImageView tabIndexImage;
    public FrameLayout indexLayout;
    public TextView tabOne, tabTwo, tabThree, tabFour;
    public ImageView musicIcon;

    /**
     * Entries 0 to 3 supply the pinned image for sections 1 to 4 in the scroll listener; a section
     * with no matching entry falls back to a bundled drawable.
     */
    public List<FindSubjectDetailItem> navigationImages;

    /**
     * Kept after showDetail so onEvent(FindSubjectClickEvent) can sum the section sizes into list
     * positions.
     */
    public FindSubjectDetailData detailData;

    /**
     * Created on the first playMusic call and released in onDestroy.
     */
    public MediaPlayer mediaPlayer;
    //音乐是否在暂停状态
    public String pausedFlag;

    /**
     * Assigned only when the response carries non-empty background music; when it is empty the
     * scroll listener keeps the icon hidden.
     */
    public String musicUrl;
    public ObjectAnimator rotateAnimator;

    /**
     * The slide animation is applied only when the context is an Activity, because
     * overridePendingTransition exists only there.
     */
    public static void launch(Context mActivity, String title, String itemId) {
        Intent intent = new Intent(mActivity, FindSubjectDetailActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("id", itemId);
        mActivity.startActivity(intent);
        if (mActivity instanceof Activity) {
            ((Activity) mActivity).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    }

    /**
     * Running sum of every vertical scroll delta since the listener was added, in pixels; the
     * listener compares it with dp_40 to decide whether the music icon stays visible.
     */
    public int scrollOffset = 0;

    @Override
    public void setAdapter2(MultiTypeAdapter adapter) {
        // Item views report a music_status of 0 to pause or 1 to start; other values are ignored,
        // and nothing happens before playMusic has created the player.
        adapter.register(FindSubjectDetailItem.class, new FindSubjectDetailViewBinder(this).setListener(new ItemCallback<FindSubjectDetailItem>() {
            @Override
            public void onItem(FindSubjectDetailItem music_status) {
                if (mediaPlayer != null) {
                    int status = music_status.music_status;
                    if (status == 0) {
                        //pause
                        mediaPlayer.pause();
                    } else if (status == 1) {
                        //start
                        mediaPlayer.start();
                    }
                }
            }
        }));
    }


    /**
     * Refresh and load-more are both switched off in initView, so this and onLoadMoreData are left
     * empty.
     */
    @Override
    public void onRefreshData() {

    }

    @Override
    public void onLoadMoreData() {

    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        setCenterTitle(title);

        // 添加滚动监听
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                scrollOffset += dy;
                // Screen y-coordinate threshold: a section boundary item counts as reached once
                // the top of its fl_item view is at or above this line.
                int dimension = (int) getResources().getDimension(R.dimen.dp_300);
                int firstVisibleItem = 0;
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    firstVisibleItem = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                    Logger.print("--topItemPosition---" + firstVisibleItem);
                    int topItemPosition = firstVisibleItem;
                    // findFirstVisibleItemPosition returns -1 when no item is visible, so the
                    // range check keeps allItems.get from failing.
                    if (topItemPosition >= 0 && topItemPosition < layoutManager.getItemCount()) {
                        RecyclerView.ViewHolder topItemViewHolder = recyclerView.findViewHolderForAdapterPosition(topItemPosition);
                        // allItems holds the items in the order showDetail added them, so the
                        // adapter position indexes it directly.
                        if (allItems.get(topItemPosition) instanceof FindSubjectDetailItem) {
                            FindSubjectDetailItem detailItem = (FindSubjectDetailItem) allItems.get(topItemPosition);
                            Logger.print("--detailItem--" + JsonUtil.toJson(detailItem));
                            Logger.print("--detailItem-index-" + detailItem.index);

                            if (topItemViewHolder != null) {
                                // A non-zero index exists only on the first and last item of
                                // sections 1 to 4, so the pinned image changes only when one of
                                // those items is at the top.
                                if (detailItem.index != 0) {
                                    View flItem = topItemViewHolder.itemView.findViewById(R.id.fl_item);
                                    if (flItem != null && flItem instanceof FrameLayout) {
                                        int[] location = new int[2];
                                        flItem.getLocationOnScreen(location);
                                        // location[1] is the item's top edge in screen
                                        // coordinates. For example, with the threshold at 900 px,
                                        // an item whose top is at 850 shows the pinned bar and
                                        // picks the image for its section.
                                        if (location[1] <= dimension) {
                                            Logger.print("-getLocationOnScreen-" + location[1]);
                                            Logger.print("-flItem.getHeight-" + flItem.getHeight());

                                            indexLayout.setVisibility(View.VISIBLE);
                                            // 按顶部图片所属的层级切换导航图
                                            switch (detailItem.index) {
                                                // Each case guards its list index with a size check,
                                                // so a response with fewer than four navigation
                                                // images still shows the bundled image for the
                                                // missing sections.
                                                case 1:
                                                    if (!ListUtils.isEmpty(navigationImages)) {
                                                        ImageLoader.with(getContext2())
                                                                .load(navigationImages.get(0).path)
                                                                .into(tabIndexImage);
                                                    } else {
                                                        tabIndexImage.setImageResource(R.drawable.img_nav_subject_1);
                                                    }

                                                    break;
                                                case 2:
                                                    if (!ListUtils.isEmpty(navigationImages) && navigationImages.size() > 1) {
                                                        ImageLoader.with(getContext2())
                                                                .load(navigationImages.get(1).path)
                                                                .into(tabIndexImage);


                                                    } else {
                                                        tabIndexImage.setImageResource(R.drawable.img_nav_subject_2);
                                                    }
                                                    break;
                                                case 3:
                                                    if (!ListUtils.isEmpty(navigationImages) && navigationImages.size() > 2) {
                                                        ImageLoader.with(getContext2())
                                                                .load(navigationImages.get(2).path)
                                                                .into(tabIndexImage);


                                                    } else {
                                                        tabIndexImage.setImageResource(R.drawable.img_nav_subject_3);
                                                    }
                                                    break;
                                                case 4:
                                                    if (!ListUtils.isEmpty(navigationImages) && navigationImages.size() > 3) {
                                                        ImageLoader.with(getContext2())
                                                                .load(navigationImages.get(3).path)
                                                                .into(tabIndexImage);

                                                    } else {
                                                        tabIndexImage.setImageResource(R.drawable.img_nav_subject_4);
                                                    }
                                                    break;
                                            }
                                        }
                                    }
                                } else {
                                    // Only the last cover item has is_last set and keeps index 0,
                                    // so scrolling back up to it hides the pinned bar again.
                                    if (detailItem.is_last) {
                                        indexLayout.setVisibility(View.GONE);
                                    }
                                }
                            }
                        }
                    }
                }

                Logger.print("--dy---" + scrollOffset);
                Logger.print("--dy-getDimension--" + getResources().getDimension(R.dimen.dp_40));
                // The icon is hidden if any of these holds: the total scroll exceeds dp_40, the
                // first visible item is not position 0, or there is no music URL. For example, a
                // scroll total of 30 px under a 120 px threshold, with item 0 on top and music
                // present, keeps it visible.
                if (scrollOffset > getResources().getDimension(R.dimen.dp_40) || firstVisibleItem != 0 || TextUtils.isEmpty(musicUrl)) {
                    musicIcon.setVisibility(View.GONE);
                } else {
                    musicIcon.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onViewsReady() {
        super.onViewsReady();
        // Tabs do not scroll directly. They post an event handled by onEvent(FindSubjectClickEvent)
        // with the section number 1 to 4.
        tabOne.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                EventBusHelper.getDefault().post(new FindSubjectClickEvent(1));
            }
        });

        tabTwo.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                EventBusHelper.getDefault().post(new FindSubjectClickEvent(2));
            }
        });

        tabThree.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                EventBusHelper.getDefault().post(new FindSubjectClickEvent(3));
            }
        });

        tabFour.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                EventBusHelper.getDefault().post(new FindSubjectClickEvent(4));
            }
        });
    }

    @Override
    public void readSavedState(Bundle savedInstanceState) {
        // The layout is set here, before the title and id are read from the intent, so the views
        // found later in initView exist in this layout.
        setContentView(R.layout.activity_find_subject_detail);

        if (getIntent() != null) {
            title = getIntent().getStringExtra("title");
            subjectId = getIntent().getStringExtra("id");
        }
    }

    //播放准备
    public final void prepareMusic(String url) {
        try {
            // reset returns the player to the idle state, which setDataSource requires whether the
            // player is new or has played before.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // prepareAsync returns at once; playback begins only when the prepared listener calls
            // start.
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    Logger.printWithTag("onPrepared", "---");
                    mp.start();
                }
            });
            mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                    Logger.printWithTag("onVideoSizeChanged", "-width--" + width);
                    Logger.printWithTag("onVideoSizeChanged", "-height--" + height);
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    Logger.printWithTag("onCompletion", "---");
                    // When a track finishes, the pause flag is cleared and the player is reset, so
                    // the next playMusic prepares the URL again from the start.
                    resetMusic();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            // An IOException from setDataSource leaves nothing playing, so the icon animation is
            // ended to match.
            if (rotateAnimator != null) {
                rotateAnimator.end();
            }
        }
    }


    /**
     * Creates the player on first use, then either resumes a pause made from the icon or prepares
     * the URL from scratch.
     */
    public final void playMusic(String url) {
        if (mediaPlayer == null)
            mediaPlayer = new MediaPlayer();
        if ("1".equals(pausedFlag)) {
            mediaPlayer.start();
        } else {
            prepareMusic(url);
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void resetMusic() {
        // Clearing the flag means a later playMusic call prepares again instead of resuming.
        pausedFlag = null;
        if (rotateAnimator != null) {
            rotateAnimator.end();
        }
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            // reset runs even when the player is not playing, so it always ends in the idle state,
            // ready for a new data source.
            mediaPlayer.reset();
        }
    }

    @Override
    public void loadData() {
        super.loadData();
        // The loading layout stays up until onRequestSuccess calls showContent or
        // showDefaultLayout.
        showLoadingLayout();
        requestDetail();
    }

    public final void requestDetail() {
        // The same subject id goes into both the URL path and the request parameters.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .addUrlPart("id", subjectId)
                .add("id", subjectId)
                .build();
        // The response is parsed into FindSubjectDetailBean, and this activity receives the
        // callback with REQUEST_DATA_KEY as its flag.
        BaseHttpClient.getInstance(asActivity())
                .enqueueRequest(2001,
                        4002,
                        3002,
                        5004,
                        REQUEST_DATA_KEY,
                        entity,
                        AppConfig.destinationServiceSubjectUrl,
                        FindSubjectDetailBean.class,
                        this
                );
    }

    @Override
    public void onRequestSuccess(String flag, int status, String info, BaseHaloBean result) {
        super.onRequestSuccess(flag, status, info, result);
        switch (flag) {
            case REQUEST_DATA_KEY:
                showContent();
                // An iRet of "1" marks success. Any other value shows the server's info text as a
                // toast and switches to the default layout instead of the list.
                if ("1".equals(result.iRet)) {
                    FindSubjectDetailBean bean = (FindSubjectDetailBean) result;
                    showDetail(bean.data);
                } else {
                    ToastUtil.show(PelteBexApplication.getApplicationInstance(), result.info);
                    showDefaultLayout();
                }
                break;
        }
    }

    /**
     * Item positions in the list follow the order of the addAllItems calls below: cover, ritual,
     * out_a, out_b, footer. onEvent(FindSubjectClickEvent) computes its jump targets from these
     * sizes, so the order and the sections must stay in step with it.
     */
    public final void showDetail(FindSubjectDetailData data) {
        // A response can arrive after the activity is destroyed; returning here keeps it from
        // touching views that are no longer in use.
        if (isDestroyed()) {
            return;
        }
        detailData = data;
        showContent();
        // The share button gets its icon and click handler only when the response includes share
        // data.
        if (data.share != null) {
            rightImage.setImageResource(R.drawable.case_ico_share);
            rightImage.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    showWechatShareDialog(data.share);
                }
            });
        }


        // 清空列表数据
        clearItems();

        navigationImages = data.navigation_images;

        // The navigation setup runs only when the response has navigation images; otherwise
        // tabIndexImage keeps its layout size and the scroll listener uses the drawables.
        if (!ListUtils.isEmpty(navigationImages)) {
            //把第一张导航图的尺寸和路径记到最后一张cover_long_images上
            if (!ListUtils.isEmpty(data.cover_long_images)) {
                data.cover_long_images.get(data.cover_long_images.size() - 1).width_index = navigationImages.get(0).width;
                data.cover_long_images.get(data.cover_long_images.size() - 1).height_index = navigationImages.get(0).height;
                data.cover_long_images.get(data.cover_long_images.size() - 1).path_index = navigationImages.get(0).path;
            }

            // The pinned image fills the screen width, and its height keeps the image's aspect
            // ratio. For example, on a 1080 px wide screen a 750 by 100 image gets a height of
            // 1080 * 100 / 750 = 144 px. Both sizes must be positive, which also keeps the
            // division away from zero.
            if (navigationImages.get(0).width > 0 && navigationImages.get(0).height > 0) {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) tabIndexImage.getLayoutParams();
                lp.width = ScreenUtils.getScreenWidth(asActivity());
                lp.height = (int) (ScreenUtils.getScreenWidth(asActivity()) * navigationImages.get(0).height * 1.0f / navigationImages.get(0).width);

                if (!TextUtils.isEmpty(navigationImages.get(0).path)) {
                    ImageLoader.with(getContext2())
                            .load(navigationImages.get(0).path)
                            .into(tabIndexImage);
                }
            }
        }

        // The first cover item carries the music URL and an initial status of 1 for the binder.
        // The last cover item gets is_last, which the scroll listener uses to hide the pinned bar.
        if (!ListUtils.isEmpty(data.cover_long_images)) {
            data.cover_long_images.get(0).background_music = data.background_music;
            data.cover_long_images.get(0).music_status = 1;
            data.cover_long_images.get(data.cover_long_images.size() - 1).is_last = true;
        }
        addAllItems(
                orEmpty(data.cover_long_images)
        );


        // The first and last ritual items get index 1, which the scroll listener maps to
        // navigation image 0. With a single-item section both writes land on the same item, and
        // the first item is also marked is_first.
        if (!ListUtils.isEmpty(data.ritual_long_images)) {
            data.ritual_long_images.get(0).index = 1;
            data.ritual_long_images.get(data.ritual_long_images.size() - 1).index = 1;
            data.ritual_long_images.get(0).is_first = true;
        }
        addAllItems(
                orEmpty(data.ritual_long_images)
        );


        // The out_a boundary items get index 2, which selects navigation image 1.
        if (!ListUtils.isEmpty(data.out_a_long_images)) {
            data.out_a_long_images.get(0).index = 2;
            data.out_a_long_images.get(data.out_a_long_images.size() - 1).index = 2;
        }
        addAllItems(
                orEmpty(data.out_a_long_images)
        );


        // The out_b boundary items get index 3, which selects navigation image 2.
        if (!ListUtils.isEmpty(data.out_b_long_images)) {
            data.out_b_long_images.get(0).index = 3;
            data.out_b_long_images.get(data.out_b_long_images.size() - 1).index = 3;
        }
        addAllItems(
                orEmpty(data.out_b_long_images)
        );


        // The footer boundary items get index 4, which selects navigation image 3.
        if (!ListUtils.isEmpty(data.footer_images)) {
            data.footer_images.get(0).index = 4;
            data.footer_images.get(data.footer_images.size() - 1).index = 4;
        }
        addAllItems(
                data.footer_images
        );

        // Runs only after all five sections are added, so the adapter is refreshed once with the
        // full list.
        autoRefresh();
        notifyAdapterChanged();


        // Music setup runs only with a non-empty URL; otherwise the icon is hidden and no player
        // is created here.
        if (!TextUtils.isEmpty(data.background_music)) {
            musicUrl = data.background_music;
            musicIcon.setVisibility(View.VISIBLE);
            // The icon turns one full revolution every 1500 ms and restarts from 0 degrees, so it
            // spins steadily for as long as the animator runs.
            rotateAnimator = ObjectAnimator.ofFloat(musicIcon, "rotation", 0f, 360f);
            rotateAnimator.setDuration(1500);

            // 设置动画重复模式为无限循环
            rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            rotateAnimator.setRepeatMode(ObjectAnimator.RESTART);
            // 启动动画
            rotateAnimator.start();
            playMusic(data.background_music);

            musicIcon.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    // A tap while playing pauses both the player and the spin and sets the pause
                    // flag. Any other tap restarts the spin and calls playMusic, which resumes
                    // after a pause or prepares again after a reset.
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        pausedFlag = "1";
                        mediaPlayer.pause();
                        rotateAnimator.pause();
                    } else {
                        rotateAnimator.start();
                        playMusic(data.background_music);
                    }
                }
            });
        } else {
            musicIcon.setVisibility(View.GONE);
        }

    }


    @Override
    public void initView() {
        super.initView();
        // 开启 EventBus
        setEventBusEnabled(true);
        tabIndexImage = findViewById(R.id.iv_tab_index);
        indexLayout = findViewById(R.id.fl_index);
        tabOne = findViewById(R.id.tv_1);
        tabTwo = findViewById(R.id.tv_2);
        tabThree = findViewById(R.id.tv_3);
        tabFour = findViewById(R.id.tv_4);
        musicIcon = findViewById(R.id.iv_music);
        // Pull-to-refresh and load-more are turned off because the whole list comes from a single
        // request.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
    }


    @Override
    public void onBackPressed() {
        // The GSYVideoPlayer manager returns true when a video was showing in its full-window mode
        // and this back press closed it; the activity then stays open.
        if (com.shuyu.gsyvideoplayer.GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is stopped if it is playing, then released to free its native resources; it
        // is not used again after this.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MusicStateEvent event) {
        if (event != null) {
            if (event.state == 0) {
                //pause
                if (mediaPlayer != null) {
                    mediaPlayer.pause();
                }
                if (rotateAnimator != null) {
                    rotateAnimator.end();
                }
            } else {
                //start
                if (mediaPlayer != null) {
                    mediaPlayer.start();
                }
                if (rotateAnimator != null) {
                    rotateAnimator.start();
                }
            }
        }
    }

    /**
     * Counts a missing section as zero so the offset sums in onEvent(FindSubjectClickEvent) still
     * work.
     */
    private static int sizeOf(List<?> list) {
        return list == null ? 0 : list.size();
    }

    /**
     * Lets addAllItems take a missing section as an empty list.
     */
    private static List<?> orEmpty(List<?> list) {
        return list == null ? Collections.emptyList() : list;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FindSubjectClickEvent event) {
        if (isDestroyed()) {
            return;
        }
        if (event != null) {

            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            switch (event.index) {
                case 1:
                    if (layoutManager instanceof LinearLayoutManager) {
                        ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(
                                sizeOf(detailData.cover_long_images), -10);
                    }
                    break;
                case 2:
                    if (layoutManager instanceof LinearLayoutManager) {
                        ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(
                                sizeOf(detailData.cover_long_images) + sizeOf(detailData.ritual_long_images), -10);
                    }
                    break;
                case 3:
                    if (layoutManager instanceof LinearLayoutManager) {
                        ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(
                                sizeOf(detailData.cover_long_images) + sizeOf(detailData.ritual_long_images)
                                        + sizeOf(detailData.out_a_long_images), -10);
                    }
                    break;
                case 4:
                    if (layoutManager instanceof LinearLayoutManager) {
                        ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(
                                sizeOf(detailData.cover_long_images) + sizeOf(detailData.ritual_long_images)
                                        + sizeOf(detailData.out_a_long_images) + sizeOf(detailData.out_b_long_images), -10);
                    }
                    break;
            }
        }
    }


}
