/*
 * Lists the user's cards in a two-column grid fetched page by page from the server, with delete
 * and edit actions on each card and buttons that open three other screens. The first load,
 * pull-to-refresh and load-more all go through requestCardList, and the response returns to
 * onRequestSuccess, where the page value that was sent decides whether the list is replaced or
 * appended. Deleting runs from the confirm dialog to deleteCard to requestDeleteCard, and the
 * reply removes the item matching the cardId field. A broadcast receiver registered in initView
 * and unregistered in onDestroy reloads the list on login, logout, user-info or card-list actions.
 */
package com.peltebex.wedqq.invitationcard.v3.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.gyf.immersionbar.ImmersionBar;
import com.peltebex.app.listener.ViewClickListener;
import screen.ScreenUtils;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.baseroot.HaloBaseRecyclerActivity;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.decoration.GridItemDecoration;
import com.peltebex.wedqq.invitationcard.helper.InvitationCardHelper;
import com.peltebex.wedqq.invitationcard.v2.activity.V2ChooseImageTypeActivity;
import com.peltebex.wedqq.invitationcard.v2.bean.MyCardBean;
import com.peltebex.wedqq.invitationcard.v2.bean.MyCardBeanDataList;
import com.peltebex.wedqq.invitationcard.v3.binder.MyCardViewBinder;
import com.peltebex.wedqq.common.BroadcastManager;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;

import java.util.ArrayList;
import java.util.List;

import util.ListUtils;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;
import library.view.loading.LoadingView;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 婚礼邀请函——我的邀请函首页
 */

public class V3InvitationCardManageActivity extends HaloBaseRecyclerActivity {
    /**
     * Tags that route each HTTP response to its branch in onRequestSuccess.
     */
    private static final String REQUEST_WEDDING_CARD_DATA = "request_wedding_card_data";
    private static final String REQUEST_GUEST_RESPONSE = "request_guest_response";
    private static final String REQUEST_DELETE_WEDDING_CARD = "request_delete_wedding_card";

    private LoadingView loadingView;
    private LoginStateReceiver loginReceiver;
    /**
     * Id of the card last chosen for deletion; set in onDelete and read when the delete reply
     * arrives to find the item to remove.
     */
    private String cardId;
    private FrameLayout titleFrame;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, V3InvitationCardManageActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void registerItemBinder(MultiTypeAdapter adapter) {
        // MyCardBeanDataList is the only type registered with the adapter, which is why the delete
        // reply handler can cast every item to it.
        MyCardViewBinder deleteCard = new MyCardViewBinder();
        deleteCard.setOnCardActionListener(new MyCardViewBinder.OnCardActionListener() {
            @Override
            public void onDelete(MyCardBeanDataList item) {
                if (item != null) {
                    // Kept in the field as well as passed on, because onRequestSuccess matches the
                    // removed item against this field, not against the request.
                    cardId = item.id;
                    showDeleteConfirm(cardId);
                }
            }

            @Override
            public void onEdit(View view, MyCardBeanDataList item) {
                V3EditWebViewCardActivity.start(V3InvitationCardManageActivity.this, item.edit_url, "", item.id  , item.music_id, item);
            }
        });
        adapter.register(MyCardBeanDataList.class, deleteCard);
    }

    /**
     * The positive button runs the delete and then closes the dialog; the negative button only
     * closes it.
     */
    private void showDeleteConfirm(final String cardId) {
        com.afollestad.materialdialogs.MaterialDialog.Builder dialog = new com.afollestad.materialdialogs.MaterialDialog.Builder(this);
        dialog
                .titleColorRes(R.color.app_title_bg_color).O(R.color.app_title_bg_color)
                .b(true)
                .d(false)
                .c(false)
                .content(R.string.card_delete_hint)
                .v(R.string.dialog_ok).D(R.string.dialog_cancel)
                .B(R.color.app_theme_main_color).x(R.color.app_theme_main_color)
                .onPositive(new com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull com.afollestad.materialdialogs.MaterialDialog dialog, @NonNull DialogAction which) {
                        deleteCard(cardId);
                        dialog.dismiss();
                    }
                })
                .onNegative(new com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull com.afollestad.materialdialogs.MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                });
        dialog.i();
    }

    private void deleteCard(final String cardId) {
        // Shows the progress dialog only if the delete has not replied within 500 ms, since the
        // reply cancels this timer. A reply at 300 ms cancels it before onFinish and no dialog
        // appears; a reply at 800 ms finds the dialog shown at 500 ms and hides it.
        mCountDownTimer = new CountDownTimer(500, 500) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                showProgressDialog("", true);
            }
        };
        mCountDownTimer.start();
        // The request is posted 50 ms later on the current thread's looper, after the timer has
        // already started.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(cardId)) {
                    requestDeleteCard(cardId);
                }
            }
        }, 50);
    }

    private void requestDeleteCard(String cardId) {
        if (!TextUtils.isEmpty(cardId)) {
            // The card id is added to the request URL, and the reply returns to onRequestSuccess
            // under REQUEST_DELETE_WEDDING_CARD as a BaseHaloBean.
            HLRequestParamsEntity entity = new HLRequestParamsEntity()
                    .addUrlPart("", cardId)
                    .build();
            HttpRequest
                    .with(this)
                    .request(2005, 5002, REQUEST_DELETE_WEDDING_CARD, entity, ApiUrls.DELETE_WEDDING_CARD, BaseHaloBean.class, this);
        } else {
            // An empty id skips the network call and only shows a toast.
            ToastUtil.show(this, "");
        }
    }

    @Override
    public void requestRefreshData() {
        // A refresh asks for page "0", which onRequestSuccess reads back to clear the list and
        // reset currentPage.
        requestCardList(true);
    }

    @Override
    public void requestLoadMoreData() {
        requestCardList(false);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_invitation_v3_card_homepage);
    }

    @Override
    public void initView() {
        super.initView();

        // Load-more starts disabled; the first page comes from requestNetData.
        refreshLayout.setEnableLoadMore(false);

        // Registered here and unregistered in onDestroy, so the receiver is tied to this screen's
        // lifetime.
        registerReceiver();

        titleFrame = (FrameLayout) ViewUtil.findView(mDecorView, R.id.frameTitle);

        findViewById(R.id.tv_help_feedback).setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                V3HelpFeedbackActivity.start(V3InvitationCardManageActivity.this);
            }
        });
        findViewById(R.id.tv_guest_recover).setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                V3GuestReturnActivity.start(V3InvitationCardManageActivity.this);
            }
        });
        findViewById(R.id.iv_card_add).setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                V2ChooseImageTypeActivity.start(V3InvitationCardManageActivity.this, 8226, null, true);
            }
        });
    }

    @Override
    public void initData() {
        super.initData();

        // titleFrame must already be assigned by initView, or this line fails on null.
        titleFrame.setBackgroundResource(R.color.app_theme_main_color);

        mTopBarBack.setImageResource(R.drawable.btn_back_white);

        mTopBarCenterTitle.setText(getResources().getString(R.string.wedding_card));
        mTopBarCenterTitle.setTextColor(Color.WHITE);
    }

    @Override
    public void setStatusBar() {
        super.setStatusBar();
        // Offsets the title frame by the status bar height so it runs under the status bar; dark
        // font is turned off so the icons draw light over the theme color.
        ImmersionBar.setTitleBar(this, titleFrame);
        this.mImmersionBar
                .statusBarDarkFont(false)
                .init();
    }

    @Override
    protected boolean isSetWhiteTitleBar() {
        return false;
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(this, 2);
    }

    @Override
    public void initRecyclerView(RecyclerView mRecyclerView) {
        super.initRecyclerView(mRecyclerView);
        // Must match the two columns set in createLayoutManager, or the decoration spaces items
        // for the wrong column count; 16 dp is converted to pixels first.
        final int spanCount = 2;
        int spacing = ScreenUtils.dp2px(this, 16);
        mRecyclerView.addItemDecoration(new GridItemDecoration(spanCount, spacing, true));
    }

    @Override
    public void requestNetData() {
        super.requestNetData();

        showLoadingView();

        // The first fetch passes false, so it asks for page currentPage + 1, not "0".
        requestCardList(false);
    }

    private void requestCardList(boolean isRefresh) {
        // Concatenation runs left to right, so the integer sum comes first: currentPage 2 gives
        // "3", not "21".
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("page", isRefresh ? "0" : currentPage + 1 + "")
                .add("per_page", pageSize + "")
                ;
        HttpRequest
                .with(this)
                .request(2001, 4001, isRefresh ? 3001 : 3002, 5002, REQUEST_WEDDING_CARD_DATA, entity, ApiUrls.WEDDING_CARD_LIST, MyCardBean.class, this);
    }

    @Override
    public void onRequestSuccess(String tag, int code, String status, BaseHaloBean result) {
        switch (tag) {
            case REQUEST_WEDDING_CARD_DATA:
                // The content view is shown before iRet is checked, so a failed reply also
                // replaces the loading view.
                showContentView();
                //请求我的婚礼邀请函列表数据
                if ("1".equals(result.iRet)) {
                    MyCardBean myCardBean = (MyCardBean) result;
                    if (myCardBean.data != null) {
                        // The page value sent by requestCardList is read back from the request
                        // params on the result. "0" means a refresh, so the list is cleared and
                        // currentPage set to 1. Any other page appends and advances currentPage by
                        // one.
                        if (myCardBean.requestParamsEntity.paramsMap.get("page").equals("0")) {
                            currentPage = 1;
                            clearItems();
                        } else {
                            currentPage++;
                        }
                        showCardList(myCardBean);
                    }
                } else {
                    ToastUtil.show(this, result.info);
                }
                break;
            case REQUEST_DELETE_WEDDING_CARD:
                // Hides the dialog and cancels the timer whatever the result, so a later onFinish
                // cannot show the dialog after the reply. deleteCard always assigns
                // mCountDownTimer before the delete request is sent.
                hideProgressDialog();
                mCountDownTimer.cancel();
                //删除婚礼邀请函
                if ("1".equals(result.iRet)) {
                    ToastUtil.show(this, result.info);
                    // Removes only the first item whose id equals the cardId field, then stops;
                    // when that was the last card, the empty view is shown.
                    if (!TextUtils.isEmpty(cardId)) {
                        for (int i = 0; i < items.size(); i++) {
                            Object item = items.get(i);
                            if (cardId.equals(((MyCardBeanDataList) item).id)) {
                                items.remove(i);
                                notifyDataChanged();
                                if (ListUtils.isEmpty(items)) {
                                    mStateLayout.showEmptyView(R.drawable.invitation_img_love, R.string.card_make_hint, false);
                                }
                                break;
                            }
                        }
                    }
                } else {
                    ToastUtil.show(this, result.info);
                }
                break;
        }
    }

    private void showCardList(MyCardBean myCardBean) {
        // An empty page shows the empty view and notifies the helper only when nothing is listed
        // yet, so an empty load-more page keeps the existing cards; either way the refresh
        // indicator stops.
        if (ListUtils.isEmpty(myCardBean.data.list)) {
            if (ListUtils.isEmpty(items)) {
                InvitationCardHelper.getInstance().onCardListEmpty(this);
                mStateLayout.showEmptyView(R.drawable.invitation_img_love, R.string.card_make_hint, false);
            }
            stopRefresh();
        } else {
            addItems(myCardBean.data.list);
            stopRefresh();
            updateLoadMoreState();
            notifyDataChanged();
        }
    }

    /**
     * 广播接收：监听登录、退出登录通知
     */
    public class LoginStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Any action other than the four registered below is ignored.
            if (!TextUtils.isEmpty(action)) {
                if ("login_success".equals(action)
                        || "exit_login_success".equals(action)
                        || "halo_bearinvitation_user_info_is_changed".equals(action)
                        || "refresh_card_list_data".equals(action)) {
                    reloadData();
                }
            }
        }
    }

    /**
     * 注册广播：监听登录、退出登录通知
     */
    private void registerReceiver() {
        // The null check keeps a second call from registering another receiver.
        if (loginReceiver == null) {
            loginReceiver = new LoginStateReceiver();
            List<String> actions = new ArrayList<>();
            actions.clear();
            actions.add("login_success");
            actions.add("exit_login_success");
            actions.add("refresh_card_list_data");
            actions.add("halo_bearinvitation_user_info_is_changed");
            BroadcastManager.getInstance().registerReceiver(this, actions, loginReceiver);
        }
    }

    /**
     * 反注册销毁广播：监听登录、退出登录通知
     */
    private void unregisterReceiver() {
        // Skipped when registerReceiver never ran, so onDestroy does not unregister a receiver
        // that was never added.
        if (loginReceiver != null) {
            BroadcastManager.getInstance().unregisterReceiver(this, loginReceiver);
        }
    }


    @Override
    public void onDestroy() {
        unregisterReceiver();
        super.onDestroy();
    }
}
