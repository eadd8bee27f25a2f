/*
 * Shows the user's invitation cards in a two-column refreshable grid, loads them page by page from
 * the card list API, and deletes a card after a confirmation dialog. List and delete requests both
 * come back through onRequestSuccess, and their request tags tell them apart. The list branch
 * resets or advances currentPage, then hands the page to onCardDataLoaded, which fills items or
 * shows the empty view. A delete keeps the chosen id in cardId between the tap and the server
 * reply, so the reply can find the row to remove. A receiver registered in initView and
 * unregistered in onDestroy reloads the list on four app broadcasts.
 */
package com.peltebex.invitationcard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.gyf.immersionbar.ImmersionBar;
import com.peltebex.app.listener.ViewClickListener;
import screen.ScreenUtils;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.invitationcard.bean.MyCardBean;
import com.peltebex.invitationcard.bean.MyCardBeanDataList;
import com.peltebex.invitationcard.binder.CardItemBinder;
import com.peltebex.wedqq.common.BroadcastManager;
import com.peltebex.invitationcard.store.CardDataManager;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.wedqq.baserooter.bean.DataEventParams;
import com.peltebex.wedqq.baserooter.manager.ActivityStarter;
import com.peltebex.wedqq.baserooter.manager.ApiConfig;
import app.core.Analytics;
import com.lzy.imagepicker.view.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;
import util.ListUtils;
import library.view.bageview.QBadgeView;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 请帖首页
 */

public class V3InvitationCardActivity extends HaloBaseRecyclerActivity {
    /**
     * Request tags sent with each HTTP call and matched in onRequestSuccess to pick the branch, so
     * each one must stay distinct.
     */
    private static final String REQUEST_WEDDING_CARD_DATA_TAG = "request_wedding_card_data";
    private static final String REQUEST_GUEST_RESPONSE_TAG = "request_guest_response";
    private static final String REQUEST_DELETE_WEDDING_CARD_TAG = "request_delete_wedding_card";
    /**
     * Public broadcast actions; registerCardReceiver registers these same constants and onReceive
     * matches them, so a change here affects both.
     */
    public static final String EXIT_LOGIN_SUCCESS_ACTION = "exit_login_success";
    public static final String HALO_BEAR = "halo_bear";
    /**
     * Built by plain concatenation with HALO_BEAR, with no separator between the two parts.
     */
    public static final String USER_INFO_CHANGED_ACTION = HALO_BEAR + "invitation_user_info_is_changed";

    /**
     * Id of the card last chosen for deletion. onDeleteClick sets it, and the delete reply reads
     * it to find the row to drop. Only a non-empty id replaces it.
     */
    private String cardId;
    private QBadgeView badgeView;
    private FrameLayout oldInviteLayout;
    private FrameLayout titleFrame;
    /**
     * Created once by registerCardReceiver and kept so onDestroy can unregister the same instance.
     */
    private CardBroadcastReceiver cardReceiver;

    /**
     * 启动页面
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, V3InvitationCardActivity.class);
        ActivityStarter.start(context, intent, true);
    }


    /**
     * 设置view
     */
    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_invitation_v3_card_home);

    }

    @Override
    protected boolean isSetWhiteTitleBar() {
        return false;
    }

    /**
     * 初始化控件
     */
    @Override
    public void initView() {
        super.initView();
        // Load-more is switched off here, but onLoadMore still requests the next page whenever it
        // is called.
        refreshLayout.setEnableLoadMore(false);
        //注册广播
        registerCardReceiver();
        // The title frame is looked up with the app library's id, not this module's; initData uses
        // it, so it must be found here.
        titleFrame = (FrameLayout) ViewUtil.findView(mDecorView, com.peltebex.app.R.id.frameTitle);

        // 帮助与反馈按钮
        findViewById(R.id.tv_help_feedback).setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                V3HelpFeedbackActivity.start(V3InvitationCardActivity.this);
                Analytics.report(getContext(), "inviation_help", new DataEventParams());
            }
        });
        // 宾客回收按钮
        findViewById(R.id.tv_guest_recover).setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                V3GuestReturnActivity.start(V3InvitationCardActivity.this);
                Analytics.report(getContext(), "inviation_reply", new DataEventParams());
            }
        });
        // 制作请帖
        findViewById(R.id.iv_card_add).setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                V3ChooseImageTypeActivity.start(V3InvitationCardActivity.this, 4104, null, true);
                Analytics.report(getContext(), "inviation_make", new DataEventParams());
            }
        });
        // 旧版本请帖显示入口
        oldInviteLayout = (FrameLayout) ViewUtil.findView(mDecorView, R.id.fl_old_invite_card);
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        super.initData();
        // Uses titleFrame from initView, so initView has to run first; ImmersionBar.setTitleBar
        // fits the title bar under the status bar.
        titleFrame.setBackgroundResource(R.drawable.bg_invite_up);
        ImmersionBar.setTitleBar(this, titleFrame);
        mTopBarBack.setImageResource(R.drawable.navbar_btn_back);
        mTopBarCenterTitle.setText(getResources().getString(R.string.wedding_card));
        mTopBarCenterTitle.setTextColor(Color.WHITE);
    }

    /**
     * 数据请求完毕时调用，requestTag是请求数据时的TAG，iResponse为返回的信息
     */
    @Override
    public void onRequestSuccess(String requestTag, int resultCode, String message, BaseHaloBean iResponse) {
        switch (requestTag) {
            case REQUEST_WEDDING_CARD_DATA_TAG:
                showContentView();
                // Only iRet "1" counts as success. Any other value shows the server's info text
                // and leaves the list unchanged, and showContentView above runs either way.
                if ("1".equals(iResponse.iRet)) {
                    MyCardBean bean = (MyCardBean) iResponse;
                    if (bean.data != null) {
                        // The page that was sent is read back from the request params the response
                        // carries. Page "0" means a refresh: currentPage becomes 1 and old items
                        // are cleared before adding. Any other page adds one, so 1 becomes 2 after
                        // a load-more that asked for page 2.
                        if (bean.requestParamsEntity.paramsMap.get("page").equals("0")) {
                            currentPage = 1;
                            clearItems();
                        } else {
                            currentPage++;
                        }
                        onCardDataLoaded(bean);
                    }
                } else {
                    ToastUtil.show(this, iResponse.info);
                }
                break;
            case REQUEST_DELETE_WEDDING_CARD_TAG:
                hideProgressDialog();
                if ("1".equals(iResponse.iRet)) {
                    ToastUtil.show(this, iResponse.info);
                    // Removes only the first row whose id equals cardId (the field, not the id
                    // sent), then stops. If no row matches, the list stays unchanged.
                    if (!TextUtils.isEmpty(cardId)) {
                        for (int i = 0; i < items.size(); i++) {
                            MyCardBeanDataList item = (MyCardBeanDataList) items.get(i);
                            if (cardId.equals(item.id)) {
                                items.remove(i);
                                notifyAdapter();
                                if (ListUtils.isEmpty(items)) {
                                    // Deleting the last card switches to the empty view.
                                    mStateLayout.showEmptyView(R.drawable.invitation_img_love, R.string.card_make_hint);
                                }
                                break;
                            }
                        }
                    }
                } else {
                    ToastUtil.show(this, iResponse.info);
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        // The first load shows the full-page loading view and asks for page currentPage + 1
        // through the non-refresh path.
        showLoadingView();
        loadCards(false);
    }

    @Override
    public void onRefresh() {
        // A refresh always sends page "0", so the reply branch resets paging and clears the old
        // rows.
        loadCards(true);
    }

    @Override
    public void initRecyclerView(RecyclerView recyclerView) {
        super.initRecyclerView(recyclerView);
        // 16 dp of spacing, converted to pixels for this screen. The span count 2 matches the two
        // columns in createLayoutManager, and true also spaces the outer edges.
        int spacing = ScreenUtils.dp2px(this, 16.0F);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, spacing, true));
    }

    @Override
    public void registerItemBinders(MultiTypeAdapter l) {
        // One binder serves every MyCardBeanDataList row. Its listener sends edit taps to the web
        // editor and delete taps to the confirm dialog.
        CardItemBinder binder = new CardItemBinder();
        binder.setCardItemListener(new CardItemBinder.CardItemListener() {
            @Override
            public void onEditClick(View view, MyCardBeanDataList item) {
                V3EditWebViewCardActivity.start(V3InvitationCardActivity.this, item.edit_url, "无操作", item.id, item.music_id);
            }

            @Override
            public void onDeleteClick(MyCardBeanDataList item) {
                // If the item has no id, cardId keeps whatever card was chosen before, and the
                // dialog gets the tapped card's own id.
                if (item != null) {
                    if (!TextUtils.isEmpty(item.id)) {
                        cardId = item.id;
                    }
                    confirmDelete(item.id);
                }
            }
        });
        l.register(MyCardBeanDataList.class, binder);
    }

    @Override
    public void onLoadMore() {
        loadCards(false);
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(this, 2);
    }

    @Override
    public void setStatusBar() {
        super.setStatusBar();
        if (mImmersionBar != null) {
            //设置共同沉浸式样式
            mImmersionBar.statusBarDarkFont(false).init();
        }
    }

    /**
     * Called only for a successful list reply with non-null data, after currentPage has already
     * been moved.
     */
    private void onCardDataLoaded(MyCardBean response) {
        // The old-card entry is only ever shown here and never hidden again; a repeat load just
        // sets a new listener.
        if (response.data.has_old_invite.equals("1")) {
            oldInviteLayout.setVisibility(View.VISIBLE);
            oldInviteLayout.setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick(View view) {
                    V3InvitationCardOldActivity.start(V3InvitationCardActivity.this);
                }
            });
        }
        // An empty page with no cards shown clears the stored card data and shows the empty view.
        // An empty load-more page keeps the shown cards and only updates load-more.
        if (ListUtils.isEmpty(response.data.list)) {
            if (ListUtils.isEmpty(items)) {
                CardDataManager.getInstance().reset(this);
                mStateLayout.showEmptyView(R.drawable.invitationcard_img, R.string.card_make_hint);
                stopRefresh();
            } else {
                // Undoes the page step taken in onRequestSuccess. With currentPage 1, a load-more
                // asks for page 2 and the reply raises it to 2. This returns it to 1, so the next
                // try asks for page 2 again.
                currentPage--;
                stopRefresh();
                updateLoadMore();
            }
        } else {
            // Cards are appended, after the clear that a refresh reply already did.
            addItems(response.data.list);
            stopRefresh();
            updateLoadMore();
            notifyAdapter();
        }
    }

    /**
     * autoDismiss(false) keeps the dialog open after a button press, so each callback dismisses it
     * itself; the positive one starts the delete first.
     */
    private void confirmDelete(final String id) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.titleColorRes(com.peltebex.app.R.color.app_title_bg_color)
                .contentColorRes(com.peltebex.app.R.color.app_title_bg_color)
                .cancelable(true)
                .autoDismiss(false)
                .canceledOnTouchOutside(false)
                .content(R.string.card_delete_hint)
                .positiveText(com.peltebex.app.R.string.dialog_ok)
                .negativeText(com.peltebex.app.R.string.dialog_cancel)
                .negativeColorRes(com.peltebex.app.R.color.app_theme_color)
                .positiveColorRes(com.peltebex.app.R.color.app_theme_color)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        scheduleDelete(id);
                        dialog.dismiss();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                });
        builder.show();
    }


    /**
     * Sends page and per_page. A refresh sends "0"; otherwise it sends currentPage + 1, e.g. 3
     * when currentPage is 2. Both paths use the list tag, so onRequestSuccess handles them alike;
     * the refresh flag only changes one numeric argument.
     */
    private void loadCards(boolean isRefresh) {
        HLRequestParamsEntity requestParamsEntity = new HLRequestParamsEntity();
        requestParamsEntity.add("page", isRefresh ? "0" : String.valueOf(currentPage + 1)).add("per_page", String.valueOf(pageSize));
        HttpRequest.with(this).requestList(2001, 4001, isRefresh ? 3001 : 3002, 5002, REQUEST_WEDDING_CARD_DATA_TAG, requestParamsEntity, ApiConfig.WEDDING_CARD_LIST, MyCardBean.class, this);
    }

    /**
     * Shows a progress dialog, then sends the delete 50 ms later through a Handler on the calling
     * thread's looper. An empty id sends nothing, and the delete reply branch hides the dialog.
     */
    private void scheduleDelete(final String id) {
        showProgressDialog("正在删除请稍等···", true);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                if (!TextUtils.isEmpty(id)) {
                    requestDelete(id);
                }
            }
        }, 50);
    }

    /**
     * 删除请帖
     */
    private void requestDelete(String id) {
        if (!TextUtils.isEmpty(id)) {
            // The id goes into the URL as a path part named id.
            HLRequestParamsEntity requestParamsEntity = new HLRequestParamsEntity().addUrlPart("id", id).build();
            HttpRequest.with(this).request(2005, 5002, REQUEST_DELETE_WEDDING_CARD_TAG, requestParamsEntity, ApiConfig.WEDDING_CARD_DELETE, BaseHaloBean.class, this);
        } else {
            ToastUtil.show(this, "该请柬Id不存在");
        }
    }

    private void registerCardReceiver() {
        // The null check stops a second call from registering another receiver.
        if (cardReceiver == null) {
            cardReceiver = new CardBroadcastReceiver();
            List<String> actions = new ArrayList<>();
            actions.clear();
            actions.add("halo_houselogin_success");
            actions.add(EXIT_LOGIN_SUCCESS_ACTION);
            actions.add("refresh_card_list_data");
            actions.add(USER_INFO_CHANGED_ACTION);
            // These four actions are the same ones onReceive checks.
            BroadcastManager.getInstance().registerReceiver(this, actions, cardReceiver);
        }
    }


    private void unregisterCardReceiver() {
        if (cardReceiver != null) {
            BroadcastManager.getInstance().unregisterReceiver(this, cardReceiver);
        }
    }

    @Override
    public void onDestroy() {
        // Unregistered before the base class teardown runs, so no broadcast reaches the receiver
        // after this point.
        unregisterCardReceiver();
        super.onDestroy();
    }

    /**
     * An inner, non-static class, so it can call the activity's reloadData. Any of the four listed
     * actions reloads the whole list; other or empty actions are ignored.
     */
    public class CardBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                if ("halo_houselogin_success".equals(action)
                        || EXIT_LOGIN_SUCCESS_ACTION.equals(action)
                        || USER_INFO_CHANGED_ACTION.equals(action)
                        || "refresh_card_list_data".equals(action)) {
                    reloadData();
                }
            }
        }
    }


}
