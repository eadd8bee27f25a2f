/*
 * Shows one detail record, fetched by id, as a single list item followed by an end marker, under a
 * top bar that fades in as the list scrolls. launch passes title and id as extras, readSavedState
 * reads them, initView wires the top bar, share and back buttons, and loadData starts requestData.
 * The reply returns through onRequestSuccess by its tag, and bindData stores it in dreamData and
 * rebuilds the list. dreamData is the shared state: both share entry points read its share field,
 * and it stays null until the first reply is bound.
 */
package com.peltebex.wedqq.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.peltebex.haloui.view.HLLinearLayoutManager;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.wedqq.baserooter.bean.ShareData;
import com.peltebex.wedqq.detail.bean.AIGCDreamBean;
import com.peltebex.wedqq.detail.bean.AIGCDreamData;
import com.peltebex.wedqq.homepage.bean.ListEndItem;
import com.peltebex.wedqq.homepage.viewbinder.ListEndViewBinder;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;

import app.adapter.AigcDreamDetailAdapter;

import app.click.NoDoubleClickListener;

import app.core.ActivityNavigator;
import app.core.AppConfig;
import app.core.TravelRequestConfigurer;

import library.util.ItemCallback;

import me.drakeet.multitype.MultiTypeAdapter;

import request.BrandListRequest;

import util.ListUtils;

import log.Logger;

import com.peltebex.app.util.ToastUtil;

public class AIGCDreamDetailActivity extends HaloBaseRecyclerActivity {

    /**
     * Both come from the launching Intent; a non-empty title fixes the header, otherwise bindData
     * falls back to dream_name.
     */
    public String title;
    public String id;
    /**
     * Tag that routes the detail reply inside onRequestSuccess.
     */
    public static final String EXTRA_REQUEST_DATA = "request_data";
    public ImageView ivBack;
    public View viewStatusBar;
    public View viewBg;
    public View viewTop;
    public TextView tvTitleBar;
    /**
     * Status bar height plus dp_44 in pixels, set in initView; it is the scroll distance over
     * which the top bar goes from clear to opaque.
     */
    public int topBarHeight = 0;
    /**
     * Kept so the scroll handling can ask which item is first visible.
     */
    public HLLinearLayoutManager layoutManager2;
    public ImageView ivShare;

    public static void launch(Context mContext, String title, String id) {
        Intent intent = new Intent(mContext, AIGCDreamDetailActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("id", id);
        // The extra keys "title" and "id" must match the ones read in readSavedState.
        ActivityNavigator.start(mContext, intent, false);
    }

    @Override
    public void readSavedState(Bundle savedInstanceState) {
        // The layout has to be set here because initView looks up its views.
        setContentView(R.layout.activity_aigc_dream_detail);
        title = getIntent().getStringExtra("title");
        id = getIntent().getStringExtra("id");
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        layoutManager2 = new HLLinearLayoutManager(getContext2());
        return layoutManager2;
    }

    @Override
    public void initView() {
        super.initView();
        ivBack = findViewById(R.id.iv_back);
        ivShare = findViewById(R.id.iv_share);
        viewStatusBar = findViewById(R.id.view_status_bar);
        // Spacer sized to the real status bar height, since needStatusBarView returns false.
        viewStatusBar.getLayoutParams().height = ImmersionBar.getStatusBarHeight(this);
        viewBg = findViewById(R.id.view_bg);
        flTopTitle = findViewById(R.id.fl_top_title);
        // For example, a 72 px status bar plus a dp_44 that resolves to 132 px gives 204.
        topBarHeight = (int) (ImmersionBar.getStatusBarHeight(this) + getResources().getDimension(R.dimen.dp_44));
        viewBg.getLayoutParams().height = topBarHeight;
        viewTop = findViewById(R.id.view_top);
        tvTitleBar = findViewById(R.id.tv_title_bar);
        if (!TextUtils.isEmpty(title)) {
            tvTitleBar.setText(title);
        }

        // Pull-to-refresh is off; the list reloads only through loadData or load-more.
        refreshLayout.setEnableRefresh(false);

        ivShare.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Acts only once a reply has set dreamData with a share block; taps before that do
                // nothing.
                if (getDreamData(AIGCDreamDetailActivity.this) != null && getDreamData(AIGCDreamDetailActivity.this).share != null) {
                    showCollectShareDialog(getDreamData(AIGCDreamDetailActivity.this).share);
                }
            }
        });

        //列表监听
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Runs on every scroll step, so the alpha follows the list position.
                refreshTopBar(AIGCDreamDetailActivity.this);
            }
        });

        ivBack.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                finish();
            }
        });
    }

    public FrameLayout flTopTitle;

    public final void updateTopBarAlpha() {
        flTopTitle.setVisibility(View.VISIBLE);
        // Alpha changes only while the first item is on screen; further down, the last value set
        // stays.
        if (layoutManager2.findFirstVisibleItemPosition() == 0) {
            View itemView = layoutManager2.findViewByPosition(0);
            int Top = Math.abs(itemView.getTop());
            // With topBarHeight 204, a first item 102 px above the top gives 0.5 and keeps light
            // status-bar icons; at 150 px it is about 0.74 and switches to dark ones.
            float alpha = Top * 1.0f / topBarHeight;
            Logger.log("onScroll", " barHeight " + topBarHeight + " alpha " + alpha);
            flTopTitle.setAlpha(alpha);
            if (alpha > 0.5) {
                immersionBar.statusBarDarkFont(true).init();
            } else {
                immersionBar.statusBarDarkFont(false).init();
            }
        }
    }

    @Override
    public void onLoadMoreData() {
        // The request has no paging parameter, so load-more fetches the same record and bindData
        // rebuilds it.
        requestData(false);
    }

    @Override
    public void onRefreshData() {
        requestData(true);
    }

    @Override
    public void loadData() {
        super.loadData();
        showLoadingLayout();
        // The loading layout shows first; onRequestSuccess replaces it with content or the default
        // layout.
        requestData(false);
    }

    public final void requestData(boolean is_refresh) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("id", id).build();
        // is_refresh only chooses load mode 3001 or 3002; the tag ties the reply to
        // onRequestSuccess, and setCallback(this) makes this activity receive it.
        BrandListRequest.Builder builder = new BrandListRequest.Builder()
                .setCallback(this).setMethod(2001).setUrl(AppConfig.superDreamDetailUrl)
                .setTag(EXTRA_REQUEST_DATA)
                .setBeanClass(AIGCDreamBean.class)
                .setLoadMode(is_refresh ? 3001 : 3002)
                .setResponseMode(5002)
                .setParams(entity);
        // The configurer takes the builder as prepared here and sends the request.
        TravelRequestConfigurer.configureAppTravelRequestV2(getContext2(), builder);
    }


    @Override
    public void onRequestSuccess(String flag, int code, String url, BaseHaloBean baseBean) {
        super.onRequestSuccess(flag, code, url, baseBean);
        switch (flag) {
            case EXTRA_REQUEST_DATA:
                showContent();
                // Only an iRet of "1" leads to the cast and bind; any other code shows the default
                // layout and toasts the reply's info.
                if ("1".equals(baseBean.iRet)) {
                    AIGCDreamBean bean = (AIGCDreamBean) baseBean;
                    bindData(bean.data);
                } else {
                    showDefaultLayout();
                    ToastUtil.show(PelteBexApplication.getApplicationInstance(), baseBean.info);
                }
                break;
        }
    }

    public final void bindData(AIGCDreamData data) {
        // Skips binding if the reply arrives after the activity is gone.
        if (asActivity() == null || asActivity().isDestroyed()) {
            return;
        }
        // Stored before the checks, so share reads whatever arrived last, even a reply with no
        // images.
        dreamData = data;
        // A record without images counts as empty even if its other fields are filled.
        if (data == null || ListUtils.isEmpty(data.images)) {
            stateLayout.showEmptyView(R.string.no_null, R.drawable.ico_blank, R.string.no_data_boe);
            autoRefresh();
            return;
        }
        if (TextUtils.isEmpty(title)) {
            setCenterTitle(data.dream_name);
        }
        // Rebuilds from scratch: the data item, then an end item with 40dp margins on a #F7F7F7
        // background.
        clearItems();
        addItem(data);
        ListEndItem endItem = new ListEndItem();
        endItem.margin_top = (int) getResources().getDimension(R.dimen.dp_40);
        endItem.margin_bottom = (int) getResources().getDimension(R.dimen.dp_40);
        endItem.setBackgroundColor(Color.parseColor("#F7F7F7"));
        showEndItem(endItem);
        addEndItemWithLayoutCheck(endItem);
        autoRefresh();
        notifyAdapterChanged();
    }

    @Override
    public void setAdapter2(MultiTypeAdapter adapter) {
        // The adapter's own back and share buttons lead to finish and showCollectShareDialog, as
        // the top-bar buttons do.
        adapter.register(AIGCDreamData.class, new AigcDreamDetailAdapter().setBackListener(new ItemCallback<AIGCDreamData>() {
            @Override
            public void onCallback(AIGCDreamData data) {
                finish();
            }
        }).setShareListener(new ItemCallback<AIGCDreamData>() {
            @Override
            public void onCallback(AIGCDreamData data) {
                ShareData shareData = data.share;
                showCollectShareDialog(shareData);
            }
        }));
        adapter.register(ListEndItem.class, new ListEndViewBinder());
    }

    @Override
    public boolean needStatusBarView() {
        return false;
    }

    /**
     * Last record passed to bindData; null until the first successful reply.
     */
    public AIGCDreamData dreamData;

    /**
     * Sends a WeChat mini-program share built from the ShareData; a null argument does nothing.
     */
    public final void shareMiniProgram(ShareData data) {
        if (data == null) {
            return;
        }
        String shareUrl = data.cover;
        // Every UMMin field below is filled from either the cover or the title of the ShareData.
        UMMin umMin = new UMMin(shareUrl);
        UMImage image = new UMImage(asActivity(), data.cover);
        umMin.setThumb(image);
        umMin.setTitle(data.title);
        umMin.setDescription(data.cover + "");
    /*微信小程序页面路径*/
        umMin.setPath(data.cover);
    /*微信小程序原始id*/
        umMin.setUserName(data.title);
        // Start, result and error go only to the log and cancel is ignored, so the caller gets no
        // signal back.
        new ShareAction(asActivity())
                .withMedia(umMin)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA media) {
                        Logger.log("hahahhahah", "onStart");
                    }

                    @Override
                    public void onResult(SHARE_MEDIA media) {
                        Logger.log("hahahhahah", "onResult");
                    }

                    @Override
                    public void onError(SHARE_MEDIA media, Throwable t) {
                        Logger.log("hahahhahah", "onError");
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform) {

                    }
                })
                .share();
    }

    /**
     * Called by the scroll listener with the enclosing activity.
     */
    public static void refreshTopBar(AIGCDreamDetailActivity activity) {
        activity.updateTopBarAlpha();
    }

    /**
     * Read by the share click listener; returns null before the first bound reply.
     */
    public static AIGCDreamData getDreamData(AIGCDreamDetailActivity activity) {
        return activity.dreamData;
    }
}
