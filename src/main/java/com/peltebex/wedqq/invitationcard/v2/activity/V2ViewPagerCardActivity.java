/*
 * Shows an invitation card's pages in a ViewPager, one CardPageFragment per page, and lets the
 * user add, delete, reorder, set music for, preview and share them. The card id comes from the
 * launch intent, either inside a passed MyCardBeanDataList or as a bare id. loadData then fetches
 * the details, and onRequestSuccess builds the fragment list from the response. Every network call
 * reports back through onRequestSuccess, which tells the calls apart by their tag string. A local
 * broadcast receiver, registered when the content view is set and unregistered on destroy, hears
 * about changes made on other screens and either re-requests the details or patches the current
 * page in place.
 */
package com.peltebex.wedqq.invitationcard.v2.activity;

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
import android.widget.TextView;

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
import com.peltebex.wedqq.invitationcard.bean.ShareCardBean;
import com.peltebex.wedqq.invitationcard.v2.adapter.CardPagerAdapter;
import com.peltebex.wedqq.invitationcard.v2.bean.CardBean;
import com.peltebex.wedqq.invitationcard.v2.bean.MyCardBeanDataList;
import com.peltebex.wedqq.invitationcard.v2.bean.WeddingCardBean;
import com.peltebex.wedqq.invitationcard.v2.dialog.CardMoreDialog;
import com.peltebex.wedqq.invitationcard.v2.fragment.CardPageFragment;

import java.util.ArrayList;
import java.util.List;

import library.base.bean.BaseHaloBean;
import library.core.util.ObjectUtil;
import com.peltebex.invitation_card.baserooter.utils.BitmapUtils;
import com.peltebex.invitation_card.baserooter.utils.ClickThrottle;
import util.ListUtils;
import screen.ScreenUtils;
import network.NetworkUtil;
import library.core.util.text.ValueFormatUtil;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;

import me.relex.circleindicator.CircleIndicator;

/**
 * 邀请卡分页编辑页面
 */

public class V2ViewPagerCardActivity extends HaloBaseActivity {

    private CircleIndicator mIndicator;
    private ImageView mImageMore;
    private TextView mTvAdd;
    private String cate;//分类
    /**
     * Music id handed to the music list screen; set from each details response and from the
     * refresh_music_id broadcast.
     */
    private String musicId;//音乐
    /**
     * Preview page address; the preview button does nothing while this is empty.
     */
    private String previewUrl;//预览

    /**
     * Tag strings identify which request a response in onRequestSuccess belongs to.
     */
    public static final String DELETE_PAGE_REQUEST = "request_delete_card_page";//删除页面
    private static final String REFRESH_DETAIL_REQUEST = "request_refresh_wedding_card_data_detail";//刷新详情
    private static final String SHARE_REQUEST = "request_card_share";// 分享的请求
    /**
     * DETAIL_REQUEST and REFRESH_DETAIL_REQUEST hit the same endpoint. A detail response builds a
     * new adapter and restores currentPosition, while a refresh response refills the existing
     * adapter and reports a page deletion.
     */
    private static final String DETAIL_REQUEST = "request_wedding_card_data_detail";// 请求详情
    private static final String EXTRA_MODE_BEAN = "current_mode_bean";//直接传数据
    private static final String EXTRA_DETAIL_ID = "current_detail_bean_id";//传递卡片的Id，直接通过接口获取
    private static final String EXTRA_POSITION = "current_position";//当前位置
    private String cardId;//当前卡片的id
    private CardPagerAdapter adapter;
    /**
     * Page to select after the next details response; comes from the intent or a broadcast and is
     * clamped to the last page when too large.
     */
    private int currentPosition;//当前的位置
    /**
     * Updated on every onPageScrolled call and used as the page index for sorting, the delete
     * menu, the music refresh and in-place page replacement.
     */
    private int pagePosition;//当前滑动到的页面位置
    private ViewPager viewPager;
    private CardActionReceiver receiver;
    private CardMoreDialog moreDialog;//弹出菜单
    /**
     * Stays null until the first successful details response, so click handlers check it before
     * use.
     */
    private MyCardBeanDataList cardData;//当前卡片的最新数据
    /**
     * Passed to the adapter when it is built; the refresh path clears and refills it, then calls
     * notifyDataSetChanged on that same adapter.
     */
    private List<CardPageFragment> fragments = new ArrayList<>();

    /**
     * Launches with the full card bean, although initData reads only its id from it; position is
     * the page index to open first.
     */
    public static void start(Activity context, MyCardBeanDataList mCardInfo, int position) {
        Intent intent = new Intent(context, V2ViewPagerCardActivity.class);
        intent.putExtra(EXTRA_MODE_BEAN, mCardInfo);
        intent.putExtra(EXTRA_POSITION, position);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
    }

    /**
     * Launches with only the card id; details are then loaded from the server.
     */
    public static void start(Activity context, String id, int position) {
        Intent intent = new Intent(context, V2ViewPagerCardActivity.class);
        intent.putExtra(EXTRA_DETAIL_ID, id);
        intent.putExtra(EXTRA_POSITION, position);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
    }


    /**
     * 判断是平板还是普通手机
     */
    private boolean isLargeScreen(Context context) {
        // Masks the size bits out of screenLayout, so both LARGE and XLARGE layouts count as
        // large, while SMALL and NORMAL do not.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * 确认删除当前页
     */
    private void showDeleteDialog(final String pageId) {
        // autoDismiss(false) keeps the dialog open when the positive button is pressed offline; it
        // closes only after a delete has been scheduled, or when the user cancels.
        MaterialDialog.Builder mBuilder = new MaterialDialog.Builder(this);
        mBuilder.l(R.color.app_theme_main_color)
                .contentColorRes(R.color.app_theme_main_color)
                .cancelable(true)
                .autoDismiss(false)
                .canceledOnTouchOutside(true)
                .content((CharSequence) "确定删除该页面吗?")
                .positiveText("确定")
                .negativeText("取消")
                .positiveColorRes(R.color.app_theme_main_color)
                .negativeColorRes(R.color.app_theme_main_color)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Checks connectivity before scheduling the delete, so a failed check only
                        // shows a toast and leaves the dialog up for another try.
                        if (NetworkUtil.isNetworkAvailable(V2ViewPagerCardActivity.this)) {
                            deletePageDelayed(pageId);
                            dialog.dismiss();
                        } else {
                            ToastUtil.show(V2ViewPagerCardActivity.this, PelteBexApplication.getInstance().getString(R.string.no_network_please_check));
                        }

                    }
                }).b(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();
            }
        });
        mBuilder.h().show();
    }

    /**
     * 延迟删除当前页面
     */
    private void deletePageDelayed(final String pageId) {
        // The loading dialog appears at once, and the request goes out 500 ms later on the Handler
        // of the calling thread's looper.
        showLoadingDialog("正在删除请稍等···");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // With an empty page id no delete request is sent.
                if (!TextUtils.isEmpty(pageId)) {
                    deletePage(pageId);
                }
            }
        }, 500);
    }

    /**
     * 请求详情
     */
    private void requestDetail(String id) {

        HLRequestParamsEntity p = new HLRequestParamsEntity()
                .addUrlPart("id", id)
                .build();

        // The response is parsed as WeddingCardBean and delivered to this activity's
        // onRequestSuccess under DETAIL_REQUEST.
        HttpRequest.with(this).request(2001, 4001,
                DETAIL_REQUEST,
                p,
                ApiUrls.BASE_URL + "/v2/invite",
                WeddingCardBean.class,
                this);

    }

    /**
     * 刷新详情
     */
    private void requestRefreshDetail(String id) {

        HLRequestParamsEntity p = new HLRequestParamsEntity()
                .addUrlPart("id", id)
                .build();

        // Same call as requestDetail but tagged for the refresh path, which runs after a
        // successful page deletion.
        HttpRequest.with(this).request(2001, 4001,
                REFRESH_DETAIL_REQUEST,
                p,
                ApiUrls.BASE_URL + "/v2/invite",
                WeddingCardBean.class,
                this);

    }

    /**
     * 删除当前页的请求
     */
    private void deletePage(String pageId) {

        HLRequestParamsEntity p = new HLRequestParamsEntity()
                .addUrlPart("id", pageId)
                .build();

        // Parsed only as BaseHaloBean, since the handler reads nothing but the result code and
        // message.
        HttpRequest.with(this).request(2005, 4001,
                DELETE_PAGE_REQUEST,
                p,
                ApiUrls.BASE_URL + "/v2/pageDelete",
                BaseHaloBean.class,
                this);
    }

    /**
     * 请求分享
     */
    private void requestShare(String id) {
        // Sends the card id as invitation_id followed by a bare share part; the response becomes a
        // ShareCardBean.
        HLRequestParamsEntity p = new HLRequestParamsEntity()
                .addUrlPart("invitation_id", id)
                .addUrlPart("share")
                .build();

        HttpRequest.with(this).request(2001, 4001,
                SHARE_REQUEST,
                p,
                ApiUrls.CARD_SHARE_URL,
                ShareCardBean.class,
                this);
    }

    /**
     * 绑定界面
     */
    private void bindViews() {
        // viewPager must already be assigned here, because the page listener below is added to it;
        // init sets it before calling this method.
        mIndicator = (CircleIndicator) findViewById(R.id.mIndicator);//灰色小圆点
        mImageMore = (ImageView) findViewById(R.id.mImageMore);
        mImageMore.setOnClickListener(this);
        findViewById(R.id.mTvMusic).setOnClickListener(this);//配乐
        findViewById(R.id.mTvPreview).setOnClickListener(this);//预览
        mTvAdd = (TextView) findViewById(R.id.mTvAdd);//添加
        // Forwards touches on the surrounding content area to the pager, so a swipe outside the
        // pager's own bounds still turns pages.
        findViewById(R.id.llContent).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return viewPager.dispatchTouchEvent(event);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                //获取当前位置
                pagePosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * 注册广播
     */
    private void registerCardReceiver() {
        // The null check stops a second registration if this is called twice.
        if (receiver == null) {
            receiver = new V2ViewPagerCardActivity.CardActionReceiver();
            List<String> actionList = new ArrayList<>();
            actionList.clear();
            actionList.add("refresh_change_card_sort_success");//调整顺序成功后刷新
            actionList.add("refresh_music_id");//刷新音乐
            actionList.add("create_card_success");
            actionList.add("refresh_edit_single_card_list_data");
            actionList.add("refresh_card_info");
            // All five actions go to the single CardActionReceiver, which branches on the action
            // string.
            BroadcastManager.getInstance().registerReceiver(this, actionList, receiver);
        }
    }

    /**
     * 反注册广播 停止接收本地广播
     */
    private void unregisterCardReceiver() {
        if (receiver != null) {
            BroadcastManager.getInstance().unregisterReceiver(this, receiver);
        }
    }

    @Override
    public void init() {
        super.init();
        // Assigned before bindViews, which attaches listeners to the pager.
        viewPager = (ViewPager) findViewById(R.id.mViewPager);
        //获取屏幕的宽高
        int wedScreenWidth = ScreenUtils.getScreenWidth(this);//屏幕宽度
        int wedScreenHeight = ScreenUtils.getScreenHeight(this);//屏幕高度
        // Worked example: a 1080 px wide screen gives 1080 × 1425 / 2001 = 769 after truncation,
        // and 769 / 1.608 gives a height of 478.
        int wedNewWidth = (int) (wedScreenWidth * 1425.0f / 2001.0f);
        int wedNewHeight = (int) (wedNewWidth / 1.608f);
        // Large screens use 80/1125 of the screen height and others 100/1125; on a 2250 px tall
        // screen that is 160 versus 200.
        if (isLargeScreen(this)) {
            //平板中
            int wedBottomBarHeight = wedScreenHeight * 80 / 1125;
        } else {
            int wedBottomBarHeight = wedScreenHeight * 100 / 1125;
        }
        // Keeps up to three pages on each side of the current one alive instead of destroying them
        // while swiping.
        viewPager.setOffscreenPageLimit(3);//把三个页面都保存起来
        bindViews();
    }

    @Override
    public void initContentView(Bundle savedInstanceState) {
        super.initContentView(savedInstanceState);
        setContentView(R.layout.activity_new_edit_wedding_card);
        registerCardReceiver();
    }

    @Override
    public void onRequestSuccess(String tag, int code, String msg, BaseHaloBean result) {
        super.onRequestSuccess(tag, code, msg, result);
        // First load, or a reload after another screen changed the card: builds a fresh adapter
        // from the returned pages.
        if (DETAIL_REQUEST.equals(tag)) {//获取详情
            hideLoadingDialog();
            // Only a result code of "1" counts as success; anything else shows the server's
            // message.
            if ("1".equals(result.iRet)) {
                WeddingCardBean mWeddingCardBean = (WeddingCardBean) result;
                if (mWeddingCardBean.data != null) {
                    cate = mWeddingCardBean.data.invite_info.cate;
                    musicId = mWeddingCardBean.data.invite_info.music_id;
                    previewUrl = mWeddingCardBean.data.invite_info.preview_url;
                    fragments.clear();
                    cardData = mWeddingCardBean.data.invite_info;
                    //只有两页时不展示更多按钮
                    if (ListUtils.getSize(cardData.pages) == 2) {
                        mImageMore.setVisibility(View.GONE);
                    } else {
                        mImageMore.setVisibility(View.VISIBLE);
                    }
                    // Only the last page gets the "signal_latest" mode and all others get
                    // "signal_edit"; with three pages, indexes 0 and 1 are edit and 2 is latest.
                    for (int i = 0; i < cardData.pages.size(); i++) {
                        if (i == cardData.pages.size() - 1) {
                            fragments.add(CardPageFragment.newInstance(i, "signal_latest", cardData));
                        } else {
                            fragments.add(CardPageFragment.newInstance(i, "signal_edit", cardData));
                        }

                    }
                    adapter = new CardPagerAdapter(getSupportFragmentManager(), fragments);
                    viewPager.setAdapter(adapter);
                    mIndicator.setViewPager(viewPager);
                    // Clamps the restore position, so currentPosition 5 with three pages selects
                    // page 2. A -1 from a broadcast passes this check, and ViewPager clamps it to
                    // the first page.
                    if (currentPosition < fragments.size()) {
                        viewPager.setCurrentItem(currentPosition);//设置当前位置
                    } else {
                        viewPager.setCurrentItem(fragments.size() - 1);//设置最后一位
                    }
                    // Shares the new preview address with any other listeners of this action.
                    BroadcastManager.getInstance().sendBroadcast(V2ViewPagerCardActivity.this, "refresh_card_preview_url", mWeddingCardBean.data.invite_info.preview_url);
                    // The add listener is reinstalled on each details response and reads cardData
                    // at click time, so it always sees the latest page list.
                    mTvAdd.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Ignores a click if another came within 800 ms.
                            if (!ClickThrottle.isFastClick(800) && cardData != null) {
                                //若当前的页数小于12页则加页
                                if (!ListUtils.isEmpty(cardData.pages) && ListUtils.getSize(cardData.pages) < 12) {
                                    // Adding is allowed only with 1 to 11 pages; the new page
                                    // screen gets the last page index, so 5 pages passes 4, plus
                                    // the card id.
                                    V2FreeAddNewPageActivity.launchWithPosition(V2ViewPagerCardActivity.this, ListUtils.getSize(cardData.pages) - 1, cardId);
                                } else {
                                    ToastUtil.show(V2ViewPagerCardActivity.this, "已经达到最大页数");
                                }
                            }
                        }
                    });
                }
            } else {
                ToastUtil.show(this, result.info);
            }
        } else if (SHARE_REQUEST.equals(tag)) {
            ShareCardBean shareCardBean = (ShareCardBean) result;
            if ("1".equals(shareCardBean.iRet)) {
                if (shareCardBean.data != null) {
                    if (!TextUtils.isEmpty(shareCardBean.data.title)) {
                        // Each share field keeps its previous value when the response leaves that
                        // field empty.
                        shareTitle = shareCardBean.data.title;
                    }
                    if (!TextUtils.isEmpty(shareCardBean.data.content)) {
                        shareContent = shareCardBean.data.content;
                    }
                    if (!TextUtils.isEmpty(shareCardBean.data.img)) {
                        shareImageUrl = shareCardBean.data.img;
                        //下载图片成bitmap
                        Glide.with(this).asBitmap().load(shareImageUrl)
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap bmp, Transition<? super Bitmap> glideAnimation) {
                                        shareBitmap = BitmapUtils.createScaledBitmap(bmp, 300, 300, false);
                                    }
                                });
                    }
                    if (!TextUtils.isEmpty(shareCardBean.data.preview_url)) {
                        shareUrl = shareCardBean.data.preview_url;
                    }

                    // The share sheet opens only when title, content, image address and link are
                    // all non-empty.
                    if (!TextUtils.isEmpty(shareTitle) && !TextUtils.isEmpty(shareContent) && !TextUtils.isEmpty(shareImageUrl) && !TextUtils.isEmpty(shareUrl)) {
                        showShare(shareTitle, shareContent, shareImageUrl, shareUrl);
                    }
                }
            } else {
                ToastUtil.show(this, shareCardBean.info);
            }
        } else if (DELETE_PAGE_REQUEST.equals(tag)) {//删除当前的请求
            // After a successful delete the loading dialog stays open until the refresh response
            // hides it.
            if ("1".equals(result.iRet)) {
                //删除页面成功，刷新详情请求
                if (!TextUtils.isEmpty(cardId)) {
                    requestRefreshDetail(cardId);
                }
            } else {
                // A failed delete closes the loading dialog here, because no refresh request
                // follows.
                hideLoadingDialog();
                ToastUtil.show(this, result.info);
            }
        } else if (REFRESH_DETAIL_REQUEST.equals(tag)) {//刷新详情
            // Runs only after a delete, so the success toast below reports the deletion.
            hideLoadingDialog();
            if ("1".equals(result.iRet)) {
                WeddingCardBean mWeddingCardBean = (WeddingCardBean) result;
                if (mWeddingCardBean.data != null) {
                    cate = mWeddingCardBean.data.invite_info.cate;
                    musicId = mWeddingCardBean.data.invite_info.music_id;
                    previewUrl = mWeddingCardBean.data.invite_info.preview_url;
                    cardData = mWeddingCardBean.data.invite_info;
                    //只有两页时不展示更多按钮
                    if (ListUtils.getSize(cardData.pages) == 2) {
                        mImageMore.setVisibility(View.GONE);
                    } else {
                        mImageMore.setVisibility(View.VISIBLE);
                    }
                    // Refills the shared fragment list and notifies the existing adapter; the
                    // pager position and currentPosition stay as they are.
                    fragments.clear();
                    for (int i = 0; i < cardData.pages.size(); i++) {
                        if (i == cardData.pages.size() - 1) {
                            fragments.add(CardPageFragment.newInstance(i, "signal_latest", cardData));
                        } else {
                            fragments.add(CardPageFragment.newInstance(i, "signal_edit", cardData));
                        }
                    }
                    adapter.notifyDataSetChanged();
                    mIndicator.setViewPager(viewPager);
                    ToastUtil.show(this, "删除页面成功");
                    // Tells the card list screen to reload, since its page count has changed.
                    BroadcastManager.getInstance().sendBroadcast(this, "refresh_card_list_data");//刷新列表数据
                }
            } else {
                ToastUtil.show(this, result.info);
            }
        }
    }

    @Override
    public void initData() {
        // A passed bean takes precedence over a bare id extra.
        MyCardBeanDataList dataExtra = (MyCardBeanDataList) getIntent().getSerializableExtra(EXTRA_MODE_BEAN);
        if (dataExtra != null) {
            cardId = dataExtra.id;
        } else {
            cardId = getIntent().getStringExtra(EXTRA_DETAIL_ID);//获取id
        }
        // Defaults to the first page when no position was passed.
        currentPosition = getIntent().getIntExtra(EXTRA_POSITION, 0);//获取当前的页数
    }

    @Override
    public void loadData() {
        super.loadData();
        // Without an id no request is made and the pager stays empty.
        if (!TextUtils.isEmpty(cardId)) {
            requestDetail(cardId);
        }

    }

    /**
     * Closes the more dialog, stops the receiver, runs onDestroyView on each page fragment and
     * empties the list.
     */
    public void releaseResources() {
        if (moreDialog != null) {
            moreDialog.dismissDialog();
        }

        unregisterCardReceiver();
        for (int i = 0; i < fragments.size(); i++) {
            fragments.get(i).onDestroyView();
        }
        fragments.clear();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.mImageMore://更多
                // The menu needs the page list, so it does nothing until details have loaded; the
                // current page index goes in as a string.
                if (cardData != null) {
                    moreDialog = new CardMoreDialog(this, new CardMoreDialog.OnMoreActionListener() {
                        @Override
                        public void onSortClick() {
                            //调整顺序
                            if (!ClickThrottle.isFastClick(800)) {
                                // The sort screen reports its result through the
                                // refresh_change_card_sort_success broadcast, which reloads the
                                // details here.
                                V2SortDragWeddingCardActivity.start(V2ViewPagerCardActivity.this, cardData, pagePosition);
                            }
                        }

                        @Override
                        public void onDeleteClick(String pageId) {
                            Logger.e("pageId", "pageId:" + pageId);
                            // The delete confirmation is shown only for a non-empty page id.
                            if (!TextUtils.isEmpty(pageId)) {
                                showDeleteDialog(pageId);//删除当前页面
                            }
                        }
                    }, cardData.pages, "" + pagePosition);
                    moreDialog.showDialog(true, true, true, R.style.dialog_slide_in_from_bottom, false, Gravity.BOTTOM, true);
                }
                break;
            // Share needs a connection; the response arrives under SHARE_REQUEST.
            case R.id.topBarRightTitle://分享
                if (NetworkUtil.isNetworkConnected(this)) {
                    requestShare(cardId);
                } else {
                    ToastUtil.show(this, PelteBexApplication.getInstance().getString(R.string.no_network_please_check));
                }
                break;
            case R.id.mTvMusic:
                // The music list opens only when both the card id and the current music id are
                // known.
                if (!TextUtils.isEmpty(cardId)) {
                    if (!TextUtils.isEmpty(musicId)) {
                        V2MusicListActivity.launch(this, cardId, musicId);
                    }
                }
                break;
            case R.id.mTvPreview:
                if (!TextUtils.isEmpty(previewUrl) && cardData != null) {
                    // Opens the preview with the card's own id from cardData rather than cardId.
                    V2WebViewCardActivity.startWithId(this, previewUrl, PelteBexApplication.getInstance().getString(R.string.card_see), "发送", cardData.id);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after the base class's teardown, so the receiver can still fire until
        // super.onDestroy returns.
        releaseResources();
    }

    /**
     * Inner class so it can read and change the activity's fields directly; every branch after the
     * non-empty action check acts on the current card.
     */
    public class CardActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                if ("create_card_success".equals(action)) {
                    //当前的卡片请求
                    currentPosition = intent.getIntExtra("result", -1);
                    Logger.e("mCurrentViewPagerPosition", "" + currentPosition);
                    if (!TextUtils.isEmpty(cardId)) {
                        requestDetail(cardId);
                    }
                } else if ("refresh_change_card_sort_success".equals(action)) {
                    currentPosition = intent.getIntExtra("result", -1);
                    if (!TextUtils.isEmpty(cardId)) {
                        requestDetail(cardId);
                    }
                    Logger.e("mCurrentViewPagerPosition", "" + currentPosition);

                } else if ("refresh_music_id".equals(action)) {
                    // This local musicId shadows the field, hence the explicit outer reference
                    // below.
                    String musicId = intent.getStringExtra("result");
                    if (!TextUtils.isEmpty(musicId)) {
                        // Saves the visible page so a later reload returns to it.
                        currentPosition = pagePosition;
                        V2ViewPagerCardActivity.this.musicId = musicId;
                        Logger.e("mCurrentMusicId", V2ViewPagerCardActivity.this.musicId + "\nmCurrentPosition:" + currentPosition);
                    }

                } else if ("refresh_edit_single_card_list_data".equals(action)) {
                    Bundle mExtraExtra = intent.getExtras();
                    if (mExtraExtra != null) {
                        // Replaces the page at pagePosition with the edited page and redraws
                        // without a network call; it expects details to have loaded already, since
                        // it uses cardData and adapter.
                        CardBean mCurrentCardBean = (CardBean) mExtraExtra.getSerializable("result");
                        Logger.e("changeData", "changeData:\t" + pagePosition + "**" + ValueFormatUtil.format(mCurrentCardBean.position));
                        Logger.e("changeData", "changeData:" + ObjectUtil.toString(mCurrentCardBean));
                        cardData.pages.set(pagePosition, mCurrentCardBean);
                        adapter.notifyDataSetChanged();
                    }
                } else if ("refresh_card_info".equals(action)) {
                    // Card info changed as a whole, so the reload starts from the first page.
                    currentPosition = 0;
                    if (!TextUtils.isEmpty(cardId)) {
                        requestDetail(cardId);
                    }

                }
            }
        }
    }
}
