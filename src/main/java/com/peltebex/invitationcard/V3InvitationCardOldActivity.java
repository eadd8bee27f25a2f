/*
 * Shows the user's invitation cards in a two-column grid and lets them preview or delete each one.
 * Lists are fetched through requestCardList, and onRequestSuccess routes each response by its
 * request tag, either replacing or appending items. A delete goes through a confirm dialog and a
 * short delayed request. When the server answers with iRet "1", the matching item is removed from
 * the loaded list. A broadcast receiver, registered in initView and unregistered in onDestroy,
 * reloads the list on login, logout, a user-info change or an explicit refresh action.
 */
package com.peltebex.invitationcard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import screen.ScreenUtils;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.invitationcard.binder.CardItemBinder;
import com.peltebex.invitationcard.bean.MyCardBean;
import com.peltebex.invitationcard.bean.MyCardBeanDataList;
import com.peltebex.wedqq.common.BroadcastManager;
import com.peltebex.invitationcard.store.CardDataManager;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.wedqq.baserooter.manager.ActivityStarter;
import com.peltebex.wedqq.baserooter.manager.ApiConfig;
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
 * 我的请柬列表
 * <p/>
 */
public class V3InvitationCardOldActivity extends HaloBaseRecyclerActivity {

    /**
     * These tags tell onRequestSuccess which request a response belongs to. They are used as
     * switch case labels, so they must stay compile-time constants.
     */
    private final static String cardListRequestTag = "request_wedding_card_data";// 请求的数据
    private final static String guestResponseRequestTag = "request_guest_response";
    private final static String deleteCardRequestTag = "request_delete_wedding_card";// 删除请柬
    /**
     * 退出登录后发送的广播
     */
    public final static String exitLoginAction = "exit_login_success";
    /**
     * This prefix is joined into userInfoChangedAction, so changing it changes the action string
     * that senders must broadcast.
     */
    public final static String appTag = "halo_bear";
    /**
     * 用户信息发生变化
     */
    public static final String userInfoChangedAction = appTag + "invitation_user_info_is_changed";
    /**
     * Created once in registerCardReceiver; a non-null value means it has been registered.
     */
    private CardBroadcastReceiver cardReceiver;
    private QBadgeView badgeView;
    /**
     * Holds the id of the card last tapped for deletion with a non-empty id; on delete success the
     * loaded item with this id is removed.
     */
    private String deleteCardId;


    /**
     * Opens this screen through ActivityStarter; the meaning of the true flag is defined in that
     * class.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, V3InvitationCardOldActivity.class);
        ActivityStarter.start(context, intent, true);
    }

    @Override
    public void refreshData() {
        // A refresh asks for page "0", which onRequestSuccess treats as a reset of the whole list.
        requestCardList(true);
    }

    @Override
    public void initRecyclerView(RecyclerView recyclerView) {
        super.initRecyclerView(recyclerView);
        // Converts 16dp to pixels, used as the gap between cells and around them.
        int space = ScreenUtils.dip2px(this, 16.0F);
        // The span count of 2 matches the GridLayoutManager from createLayoutManager; true adds
        // the spacing on the outer edges as well.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, space, true));
    }

    @Override
    public void registerItemBinders(MultiTypeAdapter adapter) {
        CardItemBinder cardBinder = new CardItemBinder();
        cardBinder.setCardItemListener(new CardItemBinder.CardItemListener() {
            @Override
            public void onDeleteClick(MyCardBeanDataList data) {
                //执行删除请柬
                if (data != null) {
                    // If this id is empty, deleteCardId keeps its earlier value, and the dialog
                    // gets the tapped card's own id.
                    if (!TextUtils.isEmpty(data.id)) {
                        deleteCardId = data.id;
                    }
                    // The tapped card's id travels through the dialog callback to
                    // deleteCardDelayed and then to the delete request.
                    showDeleteConfirm(data.id);
                }
            }

            @Override
            public void onPreviewClick(View v, MyCardBeanDataList data) {
                //执行预览
                V3WebViewCardOldActivity.start(V3InvitationCardOldActivity.this, data.preview_url, PelteBexApplication.getInstance().getString(R.string.card_see), "发送", data.id);
            }
        });
        // Every MyCardBeanDataList item in the adapter is drawn by this binder, which also carries
        // the delete and preview callbacks.
        adapter.register(MyCardBeanDataList.class, cardBinder);
    }

    @Override
    public void loadMoreData() {
        // A non-refresh request asks for page currentPage + 1, so its result is appended.
        requestCardList(false);
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(this, 2);
    }

    @Override
    public void initData() {
        super.initData();
        mTopBarCenterTitle.setText(getResources().getString(R.string.wedding_card_old));
    }

    @Override
    public void initView() {
        super.initView();
        // Load-more is switched off on the refresh layout. The receiver is registered here so
        // reload broadcasts can arrive while the screen is alive.
        refreshLayout.setEnableLoadMore(false);
        registerCardReceiver();
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy so the receiver does not outlive the activity's
        // context.
        unregisterCardReceiver();
        super.onDestroy();
    }

    @Override
    public void onRequestSuccess(String requestCode, int code, String msg, BaseHaloBean bean) {
        switch (requestCode) {
            case cardListRequestTag:
                showContentView();
                // An iRet of "1" marks success; any other value only shows the server's info text.
                if ("1".equals(bean.iRet)) {
                    MyCardBean cardBean = (MyCardBean) bean;
                    if (cardBean.data != null) {
                        // Reads back the page sent with the request. Page "0" (a refresh) resets
                        // currentPage to 1 and clears items before adding, and any other page
                        // increments currentPage. For example, after a refresh currentPage is 1,
                        // so the next non-refresh call asks for page "2".
                        if (cardBean.requestParamsEntity.paramsMap.get("page").equals("0")) {
                            currentPage = 1;
                            clearData();
                        } else {
                            currentPage++;
                        }
                        handleCardData(cardBean);
                    }
                } else {
                    ToastUtil.show(this, bean.info);
                }
                break;
            case deleteCardRequestTag:
                // The progress dialog opened in deleteCardDelayed is closed here for both success
                // and failure.
                hideProgressDialog();
                if ("1".equals(bean.iRet)) {
                    ToastUtil.show(this, bean.info);
                    if (!TextUtils.isEmpty(deleteCardId)) {
                        // Removes only the first item whose id matches, then stops. Each item is
                        // cast to MyCardBeanDataList, so items must hold only that type.
                        for (int i = 0; i < items.size(); i++) {
                            MyCardBeanDataList item = (MyCardBeanDataList) items.get(i);
                            if (deleteCardId.equals(item.id)) {
                                items.remove(i);
                                notifyDataChanged();
                                if (ListUtils.isEmpty(items)) {
                                    // Shows the empty view once the last card has been removed.
                                    mStateLayout.showEmptyView(R.drawable.invitation_img_love, R.string.card_make_hint);
                                }
                                break;
                            }
                        }
                    }
                } else {
                    ToastUtil.show(this, bean.info);
                }
                break;
        }
    }

    /**
     * 请求数据
     */
    @Override
    public void requestNetData() {
        // Shows the loading view, then fetches page currentPage + 1 rather than page "0".
        super.requestNetData();
        showLoadingView();
        requestCardList(false);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_invitation_v3_card_home_old);
    }

    /**
     * 处理请柬列表数据
     */
    private void handleCardData(MyCardBean cardBean) {
        // An empty list while no cards are loaded notifies CardDataManager and shows the
        // empty view.
        if (ListUtils.isEmpty(cardBean.data.list)) {
            if (ListUtils.isEmpty(items)) {
                CardDataManager.getInstance().onCardListEmpty(this);
                mStateLayout.showEmptyView(R.drawable.invitationcard_img, R.string.card_make_hint);
            }
            // finishLoading runs on both branches, so the loading state ends even when no new
            // cards arrived.
            finishLoading();
        } else {
            addData(cardBean.data.list);
            finishLoading();
            // updateLoadMore and notifyDataChanged run only after addData has appended the new
            // cards.
            updateLoadMore();
            notifyDataChanged();
        }
    }

    /**
     * 确认删除请柬
     */
    private void showDeleteConfirm(final String cardId) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        // With autoDismiss(false) the buttons must dismiss the dialog themselves, which each
        // callback does. The dialog can be cancelled with back but not by touching outside it.
        builder.titleColorRes(com.peltebex.app.R.color.app_title_bg_color).contentColorRes(com.peltebex.app.R.color.app_title_bg_color).cancelable(true)
                .autoDismiss(false).canceledOnTouchOutside(false)
                .content(R.string.card_delete_hint)
                .positiveText(com.peltebex.app.R.string.dialog_ok).negativeText(com.peltebex.app.R.string.dialog_cancel)
                .negativeColorRes(com.peltebex.app.R.color.app_theme_color).positiveColorRes(com.peltebex.app.R.color.app_theme_color)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                        // Starts the deletion, then dismisses the dialog.
                        deleteCardDelayed(cardId);
                        materialDialog.dismiss();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                        materialDialog.dismiss();
                    }
                });
        builder.show();
    }

    /**
     * 请求服务器获取请柬列表
     */
    private void requestCardList(boolean isRefresh) {
        // page is "0" for a refresh and currentPage + 1 otherwise; per_page comes from the base
        // class's pageSize. The third numeric code passed to HttpRequest is 3001 for a refresh and
        // 3002 for an append.
        HLRequestParamsEntity entity = new HLRequestParamsEntity().add("page", isRefresh ? "0" : String.valueOf(currentPage + 1)).add("per_page", String.valueOf(pageSize));
        HttpRequest.with(this).requestList(2001, 4001, isRefresh ? 3001 : 3002, 5002, cardListRequestTag, entity, ApiConfig.CARD_LIST, MyCardBean.class, this);
    }

    /**
     * 延迟删除
     */
    private void deleteCardDelayed(final String id) {
        // Shows the progress dialog first, then posts the request 50 ms later on a Handler tied to
        // this thread's looper. An empty id skips the request.
        showProgressDialog("正在删除请稍等···", true);
        Handler dialogDismissHandler = new Handler();
        dialogDismissHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(id)) {
                    requestDeleteCard(id);
                }
            }
        }, 50);
    }

    /**
     * 删除请柬
     */
    private void requestDeleteCard(String id) {
        if (!TextUtils.isEmpty(id)) {
            // Sends the id as a URL part through addUrlPart rather than as a plain parameter.
            HLRequestParamsEntity urlPart = new HLRequestParamsEntity()
                    .addUrlPart("id", id).build();
            // The response comes back as a plain BaseHaloBean under deleteCardRequestTag.
            HttpRequest.with(this).request(2005, 5002, deleteCardRequestTag, urlPart, ApiConfig.CARD_DELETE, BaseHaloBean.class, this);
        } else {
            ToastUtil.show(this, "该请柬Id不存在");
        }
    }

    /**
     * 注册广播
     */
    private void registerCardReceiver() {
        // The null guard keeps a second call from registering a second receiver.
        if (cardReceiver == null) {
            cardReceiver = new CardBroadcastReceiver();
            List<String> actions = new ArrayList<>();
            actions.clear();
            actions.add("halo_houselogin_success");
            actions.add(exitLoginAction);
            actions.add("refresh_card_list_data");
            actions.add(userInfoChangedAction);
            // Registers the receiver through BroadcastManager for four actions; onReceive checks
            // the same four strings.
            BroadcastManager.getInstance().registerReceiver(this, actions, cardReceiver);
        }
    }

    /**
     * 取消注册广播
     */
    private void unregisterCardReceiver() {
        if (cardReceiver != null) {
            BroadcastManager.getInstance().unregisterReceiver(this, cardReceiver);
        }
    }

    /**
     * 用户状态改变 广播接收者
     */
    public class CardBroadcastReceiver extends BroadcastReceiver {
        /**
         * Any of the four registered actions triggers reloadData; a missing or empty action is
         * ignored.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                // 登录、登出、用户信息变化或收到刷新通知时,刷新请柬列表
                if ("halo_houselogin_success".equals(action) || exitLoginAction.equals(action) || userInfoChangedAction.equals(action) || "refresh_card_list_data".equals(action)) {
                    reloadData();
                }
            }
        }
    }
}
