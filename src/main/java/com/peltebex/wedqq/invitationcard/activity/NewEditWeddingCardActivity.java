/*
 * Shows an invitation card as swipeable pages and lets the user add, delete, sort and preview
 * pages, set music and share the card. The launch intent carries the card bean and a start page.
 * initData takes the invitation id from that bean, loadData asks for the card detail, and
 * onSuccess handles each HTTP reply by its request tag: it rebuilds the page fragments, applies
 * share data, or re-fetches after a delete. The page index that the pager listener records in
 * viewPagerPosition drives the more dialog, sorting, deletion and the music refresh. Broadcasts
 * from other screens reach RefreshReceiver, which is registered in initLayout and unregistered in
 * onDestroy.
 */
package com.peltebex.wedqq.invitationcard.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.SimpleTarget;
import log.Logger;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.base.HaloBaseActivity;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.common.BroadcastManager;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import com.peltebex.wedqq.invitationcard.adapter.CardPagerAdapter;
import com.peltebex.wedqq.invitationcard.bean.ChooseModeBeanDataList;
import com.peltebex.wedqq.invitationcard.bean.ModeDetailBean;
import com.peltebex.wedqq.invitationcard.bean.ShareCardBean;
import com.peltebex.wedqq.invitationcard.dialog.MoreDialog;
import com.peltebex.wedqq.invitationcard.fragment.PageFragment;

import java.util.ArrayList;
import java.util.List;

import library.base.bean.BaseHaloBean;
import network.NetworkUtil;
import com.peltebex.invitation_card.baserooter.utils.BitmapUtils;
import com.peltebex.invitation_card.baserooter.utils.ClickThrottle;
import util.ListUtils;
import screen.ScreenUtils;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;

import me.relex.circleindicator.CircleIndicator;

/**
 * Lifecycle hooks from the base activity call this activity in turn: layout and receivers, views,
 * intent data, then the first network load.
 */
public class NewEditWeddingCardActivity extends HaloBaseActivity {
    private static final String EXTRA_MODE_BEAN = "current_mode_bean";
    private static final String EXTRA_POSITION = "current_position";
    private static final String EXTRA_MODE_PAGE_LIST = "current_mode_page_list";
    private static final String EXTRA_INVITATION_ID = "invitation_id";
    /**
     * Tags are sent with each HTTP request and matched in onSuccess to tell the replies apart; the
     * detail and refresh requests use the same URL but apply the result differently.
     */
    private static final String REQUEST_WEDDING_CARD_DETAIL = "request_wedding_card_data_detail";
    private static final String REQUEST_CARD_SHARE = "request_card_share";
    public static final String REQUEST_DELETE_PAGE = "request_delete_card-page";
    private static final String REQUEST_REFRESH_CARD_DETAIL = "request_refresh_wedding_card_data_detail";
    private CircleIndicator indicator;
    private ViewPager viewPager;
    /**
     * One fragment per card page, in page order, handed to the pager adapter; it is cleared and
     * refilled on each full detail reply.
     */
    private List<PageFragment> pageFragments = new ArrayList<>();
    private CardPagerAdapter pagerAdapter;
    private RefreshReceiver refreshReceiver;
    private ChooseModeBeanDataList modeBean;
    private String invitationId;
    /**
     * Index of the page on screen, set only by the page change listener; defaults to 0 before any
     * page is selected.
     */
    private int viewPagerPosition;
    /**
     * Page to select after the next full detail load; it starts from the launch extra and takes
     * viewPagerPosition when a music change arrives.
     */
    private int currentPosition;
    private ImageView moreImage;
    private MoreDialog moreDialog;
    /**
     * musicId, previewUrl and cate mirror base_info from the latest detail or refresh reply, and
     * musicId can also come from the music broadcast.
     */
    private String musicId;
    private String previewUrl;
    private String cate;

    /**
     * Puts the card bean and the start page into the intent and plays a slide-in transition over
     * the caller.
     */
    public static void start(Activity activity, ChooseModeBeanDataList modeBean, int position) {
        Intent starter = new Intent(activity, NewEditWeddingCardActivity.class);
        starter.putExtra(EXTRA_MODE_BEAN, modeBean);
        starter.putExtra(EXTRA_POSITION, position);
        activity.startActivity(starter);
        activity.overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
    }

    /**
     * Masks out the size bits of screenLayout; since the size constants rise with size, both LARGE
     * and XLARGE screens return true.
     */
    private boolean isLargeScreen(Context context) {
        return ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE);
    }

    @Override
    public void onInitViews() {
        super.onInitViews();
        viewPager = (ViewPager) findViewById(R.id.mViewPager);
        int width = ScreenUtils.getScreenWidth(this);
        int hight = ScreenUtils.getScreenHeight(this);
        int cardHight = (int) (width * 1425.0f / 2001.0f);
        cardHight = (int) (cardHight / 1.608f);
        int topMargin;
        if (isLargeScreen(this)) {
            topMargin = (hight * 80) / 1125;
        } else {
            topMargin = (hight * 100) / 1125;
        }
        // Keeps three pages on each side of the current one alive, so nearby fragments are not
        // rebuilt while the user swipes.
        viewPager.setOffscreenPageLimit(3);
        // viewPager must already be found here, because initViews attaches its touch forwarding
        // and page listener to it.
        initViews();
    }

    @Override
    public void initLayout(Bundle savedInstanceState) {
        super.initLayout(savedInstanceState);
        // The content view is set before any view lookup, and the receivers are registered once
        // per creation.
        setContentView(R.layout.activity_new_edit_wedding_card);
        registerReceivers();
    }

    @Override
    public void onSuccess(String tag, int code, String msg, BaseHaloBean bean) {
        super.onSuccess(tag, code, msg, bean);
        if (REQUEST_WEDDING_CARD_DETAIL.equals(tag)) {
            // The server marks success with iRet "1"; any other value shows the server's info
            // message instead.
            if ("1".equals(bean.iRet)) {
                ModeDetailBean modeDetail = (ModeDetailBean) bean;
                if (modeDetail.data != null) {
                    cate = modeDetail.data.base_info.cate;
                    // Sends the new preview URL to other screens before the local state is
                    // replaced.
                    BroadcastManager.getInstance().sendBroadcast(this, "refresh_card_preview_url", modeDetail.data.base_info.preview_url);
                    musicId = modeDetail.data.base_info.music_id;
                    previewUrl = modeDetail.data.base_info.preview_url;
                    // Clearing first stops a repeated detail reply from adding a second set of
                    // fragments.
                    pageFragments.clear();
                    modeBean = modeDetail.data;
                    // With exactly two pages the more button is hidden, so sort and delete cannot
                    // be opened; any other page count shows it.
                    if (ListUtils.getSize(modeBean.pages) == 2) {
                        moreImage.setVisibility(View.GONE);
                    } else {
                        moreImage.setVisibility(View.VISIBLE);
                    }
                    // The last page gets "signal_latest" and all others "signal_edit"; for
                    // example, with 4 pages, indexes 0 to 2 are edit pages and index 3 is the
                    // latest.
                    for (int i = 0; i < modeDetail.data.pages.size(); i++) {
                        if (i == (modeDetail.data.pages.size() - 1)) {
                            pageFragments.add(PageFragment.newInstance(i, "signal_latest", modeDetail.data));
                        } else {
                            pageFragments.add(PageFragment.newInstance(i, "signal_edit", modeDetail.data));
                        }
                    }
                    // A fresh adapter is built for the new list, and the indicator is bound after
                    // it so it counts the new pages.
                    pagerAdapter = new CardPagerAdapter(getSupportFragmentManager(), pageFragments);
                    viewPager.setAdapter(pagerAdapter);
                    indicator.setViewPager(viewPager);
                    // Clamps the restore position to the last page; for example, currentPosition 5
                    // with 4 pages selects item 3.
                    if (currentPosition < pageFragments.size()) {
                        viewPager.setCurrentItem(currentPosition);
                    } else {
                        viewPager.setCurrentItem(pageFragments.size() - 1);
                    }
                }
            } else {
                ToastUtil.show(this, bean.info);
            }
        } else if (REQUEST_CARD_SHARE.equals(tag)) {
            // Each non-empty field replaces the stored share value, and an empty field keeps the
            // earlier one.
            ShareCardBean responseBean = (ShareCardBean) bean;
            if ("1".equals(responseBean.iRet)) {
                if (responseBean.data != null) {
                    if (!TextUtils.isEmpty(responseBean.data.title)) {
                        shareTitle = responseBean.data.title;
                    }
                    if (!TextUtils.isEmpty(responseBean.data.content)) {
                        shareContent = responseBean.data.content;
                    }
                    if (!TextUtils.isEmpty(responseBean.data.img)) {
                        shareImageUrl = responseBean.data.img;
                        // Glide loads the image asynchronously; shareBitmap is set to a 300x300
                        // scaled copy only when the bitmap arrives, which can be after share()
                        // below has run.
                        Glide.with(this)
                                .load(shareImageUrl)
                                .i()
                                .into(new SimpleTarget<Bitmap>() {

                                    @Override
                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                                        NewEditWeddingCardActivity.this.shareBitmap = BitmapUtils.scaleBitmap(resource, 300, 300, false);
                                    }
                                });
                    }
                    if (!TextUtils.isEmpty(responseBean.data.preview_url)) {
                        shareUrl = responseBean.data.preview_url;
                    }

                    // Sharing starts only when title, content, image URL and link are all
                    // non-empty, counting values kept from earlier replies.
                    if (!TextUtils.isEmpty(shareTitle) && !TextUtils.isEmpty(shareContent) && !TextUtils.isEmpty(shareImageUrl) && !TextUtils.isEmpty(shareUrl)) {
                        share(shareTitle, shareContent, shareImageUrl, shareUrl);
                    }
                }

            } else {
                ToastUtil.show(this, responseBean.info);
            }
        } else if (REQUEST_DELETE_PAGE.equals(tag)) {
            // On success the detail is re-fetched with the refresh tag, which keeps the fragments,
            // and the fragment at the selected index is removed here instead.
            if ("1".equals(bean.iRet)) {
                hideProgressDialog();
                if (!TextUtils.isEmpty(invitationId)) {
                    refreshCardDetail(invitationId);
                }
                // The bounds check keeps a stale or unset selection from indexing outside the
                // fragment list.
                if (viewPagerPosition >= 0 && viewPagerPosition < pageFragments.size()) {
                    pageFragments.remove(pageFragments.get(viewPagerPosition));
                    pagerAdapter.notifyDataSetChanged();
                    ToastUtil.show(this, bean.info);
                }
            } else {
                ToastUtil.show(this, bean.info);
            }
        } else if (REQUEST_REFRESH_CARD_DETAIL.equals(tag)) {
            // Refresh updates the cached fields and the more button without rebuilding pages, then
            // tells list screens to reload.
            if ("1".equals(bean.iRet)) {
                ModeDetailBean modeDetail = (ModeDetailBean) bean;
                if (modeDetail.data != null) {
                    cate = modeDetail.data.base_info.cate;
                    musicId = modeDetail.data.base_info.music_id;
                    previewUrl = modeDetail.data.base_info.preview_url;
                    modeBean = modeDetail.data;
                    indicator.setViewPager(viewPager);
                    if (ListUtils.getSize(modeBean.pages) == 2) {
                        moreImage.setVisibility(View.GONE);
                    } else {
                        moreImage.setVisibility(View.VISIBLE);
                    }
                    BroadcastManager.getInstance().sendBroadcast(this, "older_refresh_card_list_data");
                }
            } else {
                ToastUtil.show(this, bean.info);
            }
        }
    }

    /**
     * 注册广播
     */
    private void registerReceivers() {
        // The receiver is created only once, so a repeat call registers nothing more.
        if (refreshReceiver == null) {
            refreshReceiver = new RefreshReceiver();
            List<String> actions = new ArrayList<>();
            actions.clear();
            actions.add("refresh_edit_card_list_data");
            actions.add("refresh_edit_single_card_list_data");
            actions.add("refresh_change_card_sort_success");
            actions.add("refresh_music_id");
            BroadcastManager.getInstance().register(this, actions, refreshReceiver);
        }
    }

    /**
     * 注销广播
     */
    private void unregisterReceivers() {
        // Unregisters only a receiver that was created.
        if (refreshReceiver != null) {
            BroadcastManager.getInstance().unregister(this, refreshReceiver);
        }
    }

    /**
     * Inner class, so it can reach the activity's fields and finish it directly.
     */
    public class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                //刷新整个列表
                if ("refresh_edit_card_list_data".equals(action)) {
                    Logger.e("mCurrentViewPagerPosition", "121231");
                    finish();
                    pagerAdapter.notifyDataSetChanged();
                }
                //刷新单个卡片
                else if ("refresh_edit_single_card_list_data".equals(action)) {

                }
                //刷新排序
                else if ("refresh_change_card_sort_success".equals(action)) {
                    // A successful sort also closes this screen.
                    Logger.e("mCurrentViewPagerPosition", "asdf");
                    finish();

                } else if ("refresh_music_id".equals(action)) {
                    // A non-empty "result" extra holds the new music id; the selected page is also
                    // saved so the next full detail load returns to it.
                    String result = intent.getStringExtra("result");
                    if (!TextUtils.isEmpty(result)) {
                        currentPosition = viewPagerPosition;
                        musicId = result;
                        Logger.e("mCurrentMusicId", musicId + "\n" + "mCurrentPosition:" + currentPosition);
                    }
                }
            }
        }
    }

    /**
     * 弹出删除对话框
     */
    private void showDeleteDialog(final String pageId) {
        // Builds the delete confirmation; the positive button deletes only when the network is
        // connected, otherwise it shows a toast and leaves the dialog open.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.titleColorRes(R.color.app_theme_main_color).O(R.color.app_theme_main_color).
                b(true).d(false).c(true).a("确定删除该页面吗?").c("确定").e("取消").B(R.color.app_theme_main_color).x(R.color.app_theme_main_color)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if (NetworkUtil.isNetworkConnected(NewEditWeddingCardActivity.this)) {
                            deleteCardPage(pageId);
                            dialog.dismiss();
                        } else {
                            ToastUtil.show(NewEditWeddingCardActivity.this, PelteBexApplication.getInstance().getString(R.string.no_network_please_check));
                        }
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                });
        builder.build().show();
    }

    /**
     * 删除页面
     */
    private void deleteCardPage(final String pageId) {
        // The progress dialog appears at once, and the request is posted 500 ms later on a Handler
        // tied to the calling thread's looper; an empty pageId sends nothing.
        showProgressDialog("正在删除请稍等···", true);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(pageId)) {
                    requestDeletePage(pageId);
                }
            }
        }, 500);
    }


    /**
     * 编辑邀请卡片详情数据请求
     *
     * @param invitationId 卡片id
     */
    private void requestCardDetail(String invitationId) {
        // Takes the same URL and id parameter as refreshCardDetail; only the tag differs, and it
        // selects the full rebuild branch in onSuccess.
        HLRequestParamsEntity entity = new HLRequestParamsEntity().addUrlPart("id", invitationId).build();
        HttpRequest.getInstance(this).request(2001, 4001, REQUEST_WEDDING_CARD_DETAIL, entity, ApiUrls.CARD_DETAIL, ModeDetailBean.class, this);
    }

    /**
     * 编辑邀请卡片详情数据请求
     *
     * @param invitationId 卡片id
     */
    private void refreshCardDetail(String invitationId) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity().addUrlPart("id", invitationId).build();
        HttpRequest.getInstance(this).request(2001, 4001, REQUEST_REFRESH_CARD_DETAIL, entity, ApiUrls.CARD_DETAIL, ModeDetailBean.class, this);
    }

    /**
     * 删除页面请求
     *
     * @param pageId 卡片id
     */
    private void requestDeletePage(String pageId) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity().addUrlPart("id", pageId).build();
        // The reply is parsed as the base bean because the delete branch reads only iRet and info.
        HttpRequest.getInstance(this).request(2005, 4001, REQUEST_DELETE_PAGE, entity, ApiUrls.CARD_PAGE_DELETE, BaseHaloBean.class, this);
    }

    /**
     * 编辑邀请卡片时，从邀请卡片详情中的右上方点击获得卡片分享数据
     */
    private void requestCardShare(String invitationId) {
        // Adds the invitation id and a "share" URL part, and the reply is parsed as ShareCardBean.
        HLRequestParamsEntity entity = new HLRequestParamsEntity().addUrlPart("invitation_id", invitationId).addUrlPart("share").build();
        HttpRequest.getInstance(this).request(2001, 4001, REQUEST_CARD_SHARE, entity, ApiUrls.CARD_SHARE, ShareCardBean.class, this);
    }

    @Override
    public void initData() {
        // invitationId is set only when the bean has both user_info and base_info; otherwise it
        // stays null and loadData sends no request.
        ChooseModeBeanDataList responseBean = (ChooseModeBeanDataList) getIntent().getSerializableExtra(EXTRA_MODE_BEAN);
        currentPosition = getIntent().getIntExtra(EXTRA_POSITION, 0);
        if (responseBean != null && responseBean.user_info != null && responseBean.base_info != null) {
            invitationId = responseBean.user_info.invitation_id;
        }
    }

    @Override
    public void loadData() {
        super.loadData();
        // With no invitation id no detail is requested and the pager stays empty.
        if (!TextUtils.isEmpty(invitationId)) {
            requestCardDetail(invitationId);
        }
    }

    /**
     * 初始化views
     */
    private void initViews() {
        indicator = (CircleIndicator) findViewById(R.id.mIndicator);
        moreImage = (ImageView) findViewById(R.id.mImageMore);
        // The activity is the click listener, and onClick routes each click by view id.
        moreImage.setOnClickListener(this);
        findViewById(R.id.mTvMusic).setOnClickListener(this);
        findViewById(R.id.mTvPreview).setOnClickListener(this);
        findViewById(R.id.mTvAdd).setOnClickListener(this);
        // Touches on the content area are forwarded to the pager, so swipes outside the page
        // bounds still turn pages.
        findViewById(R.id.llContent).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return viewPager.dispatchTouchEvent(event);
            }
        });
        //当前显示的page position
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Records each selected page for the more dialog, deletion and the music refresh.
                viewPagerPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 清除viewpager上的fragment
     */
    public void clearPages() {
        // Calls onDestroyView on each fragment directly, then empties the list.
        for (int i = 0; i < pageFragments.size(); i++) {
            pageFragments.get(i).onDestroyView();
        }
        pageFragments.clear();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.mImageMore:
                //更多
                if (modeBean != null) {
                    // The dialog gets the page list and the selected index as a string, and it
                    // calls back for sort or delete.
                    moreDialog = new MoreDialog(this, new MoreDialog.MoreDialogListener() {

                        @Override
                        public void onSort() {
                            //页面排序
                            if (!ClickThrottle.isFastClick(800)) {
                                SortDragWeddingCardActivity.launch(NewEditWeddingCardActivity.this, modeBean, viewPagerPosition);
                            }
                        }

                        @Override
                        public void onDelete(String pageId) {
                            //删除页面
                            if (!TextUtils.isEmpty(pageId)) {
                                showDeleteDialog(pageId);
                            }
                        }
                    }, modeBean.pages, viewPagerPosition + "");
                    // Opens the more dialog from the bottom of the screen with the slide-in style.
                    moreDialog.show(true, true, true, R.style.dialog_slide_in_from_bottom, false, Gravity.BOTTOM, true);
                }
                break;
            case R.id.topBarRightTitle:
                //分享
                if (NetworkUtil.isNetworkAvailable(this)) {
                    requestCardShare(invitationId);
                } else {
                    ToastUtil.show(this, PelteBexApplication.getInstance().getString(R.string.no_network_please_check));
                }
                break;
            case R.id.mTvMusic:
                //音乐设置
                if (!TextUtils.isEmpty(invitationId) && !TextUtils.isEmpty(musicId)) {
                    MusicListActivity.start(this, invitationId, musicId);
                }
                break;
            case R.id.mTvAdd:
                //添加新的
                if (modeBean != null) {
                    // A page can be added only while there are 1 to 11 pages; for example, with 11
                    // pages the last index 10 is passed on. An empty list or 12 pages shows the
                    // maximum-pages toast instead.
                    if (!ListUtils.isEmpty(modeBean.pages) && ListUtils.getSize(modeBean.pages) < 12) {
                        if (modeBean.base_info != null && !TextUtils.isEmpty(modeBean.base_info.code)) {
                            FreeAddNewPageActivity.start(this, ListUtils.getSize(modeBean.pages) - 1, 8227, modeBean.user_info, modeBean.base_info.code, invitationId, cate);
                        }
                    } else {
                        ToastUtil.show(this, "已经达到最大页数");
                    }
                }
                break;
            case R.id.mTvPreview:
                //预览
                if (!TextUtils.isEmpty(previewUrl) && modeBean != null) {
                    WeddingCardWebViewActivity.start(this, previewUrl, getResources().getString(R.string.card_see), "发送", modeBean, 0);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses any open more dialog, stops broadcasts, then clears the page fragments.
        super.onDestroy();
        if (moreDialog != null) {
            moreDialog.dismiss();
        }
        unregisterReceivers();
        clearPages();
    }
}
