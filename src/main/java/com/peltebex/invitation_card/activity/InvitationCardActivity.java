/*
 * Shows the signed-in user's invitation cards in a two-column grid, with actions to add, open and
 * delete cards, and a red dot plus a dialog when guests have sent new responses. Requests are
 * built with BrandListRequest and sent through TravelRequestConfigurer. Every reply comes back to
 * onDataError, which picks its handling by the request tag: card list pages, the guest-response
 * count, or a delete result. Loading starts in registerEventBus, which onRefreshEvent also calls;
 * pull-to-refresh and load-more reuse requestCardList. A broadcast receiver for login and user
 * changes is registered in initListener and removed in onDestroy.
 */
package com.peltebex.invitation_card.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.gyf.immersionbar.ImmersionBar;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.haloutil.prefs.SharedPrefsHelper;
import com.peltebex.haloutil.listener.SafeClickListener;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import request.BrandListRequest;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import app.core.TravelRequestConfigurer;
import com.peltebex.invitation_card.R;
import com.peltebex.invitation_card.activity.edit.EditCardHomeWebViewActivity;
import com.peltebex.invitation_card.adapter.CardListAdapter;
import com.peltebex.invitation_card.baserooter.HaloBaseRecyclerActivity;
import app.core.ActivityNavigator;
import util.ListUtils;
import com.peltebex.invitation_card.bean.InvitationGuestWithNewsBean;
import com.peltebex.invitation_card.bean.MyCardBean;
import com.peltebex.invitation_card.bean.MyCardBeanDataList;
import com.peltebex.wedqq.common.BroadcastManager;
import com.peltebex.invitation_card.event.CardRefreshEvent;
import com.peltebex.invitation_card.event.RefreshEvent;
import library.view.bageview.QBadgeView;
import com.lzy.imagepicker.view.GridSpacingItemDecoration;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的请柬–请柬列表页
 */

@NBSInstrumented
public class InvitationCardActivity extends HaloBaseRecyclerActivity {
    /**
     * These tags are the only link between a request and its reply; onDataError switches on them,
     * so a tag changed here must also change in its case label.
     */
    private static final String REQUEST_WEDDING_CARD_DATA = "request_wedding_card_data";
    private static final String REQUEST_GUEST_RESPONSE = "request_guest_response";
    private static final String REQUEST_DELETE_WEDDING_CARD = "request_delete_wedding_card";
    private QBadgeView badgeView;
    /**
     * Holds the id of the card the user chose to delete, from the delete click until the delete
     * reply arrives. Only one id is kept, so starting a second delete before the first reply
     * replaces it.
     */
    private String pendingCardId;
    private FrameLayout titleFrame;
    private LinearLayout topLayout;
    private static final String REQUEST_NEWS = "request_news";
    private FrameLayout oldInviteCardLayout;
    private TextView dotView;//消息小圆点
    public static final String LOGIN_SUCCESS_ACTION = "login_success";
    public static final String EXIT_LOGIN_ACTION = "exit_login_success";
    public static final String HALO_BEAR_PREFIX = "halo_bear";
    public static final String USER_INFO_CHANGED_ACTION = HALO_BEAR_PREFIX + "invitation_user_info_is_changed";
    /**
     * Created at most once, by registerCardReceiver, and used again by unregisterCardReceiver in
     * onDestroy.
     */
    private CardBroadcastReceiver cardReceiver;
    public NBSTraceUnit traceUnit;

    /**
     * Asks for the count of new guest responses and the latest response id; the reply is handled
     * in onDataError under REQUEST_NEWS. It is called from registerEventBus, onRefresh and every
     * onResume, so the dot and the dialog are checked again each time the screen comes back to the
     * front.
     */
    private void requestNews() {
        HLRequestParamsEntity entity = new HLRequestParamsEntity();
        BrandListRequest.Builder builder = new BrandListRequest.Builder()
                .context(this)
                .method(2001)
                .url(ApiUrls.NEWS_URL)
                .tag(REQUEST_NEWS)
                .responseClass(InvitationGuestWithNewsBean.class)
                .params(entity);
        TravelRequestConfigurer.configureAppTravelRequestV2(getContext(), builder);

    }

    /**
     * autoDismiss(false) stops the buttons from closing the dialog on their own, so each callback
     * below must call dismiss itself.
     */
    private void showGuestReturnDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.titleColorRes(R.color.app_title_bg_color)
                .contentColorRes(R.color.app_title_bg_color)
                .cancelable(true)
                .autoDismiss(false)
                .canceledOnTouchOutside(false)
                .content(R.string.new_return)
                .positiveText(R.string.go_look)
                .negativeText(R.string.ignore)
                .negativeColorRes(R.color.c2c5d2)
                .positiveColorRes(R.color.app_theme_color)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The dot is hidden before opening the responses screen, since the user is
                        // about to see them; the next news reply can show it again.
                        dotView.setVisibility(View.GONE);
                        GuestReturnActivity.start(InvitationCardActivity.this);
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
     * 广播接受者
     */
    public class CardBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) return;
            // Reacts only to the four actions registered in registerCardReceiver; the literal here
            // must match the one used there.
            if (LOGIN_SUCCESS_ACTION.equals(action) || EXIT_LOGIN_ACTION.equals(action) || USER_INFO_CHANGED_ACTION.equals(action) || "refresh_card_list_data".equals(action)) {
                InvitationCardActivity.this.finishRefresh();
            }
        }
    }


    private void registerCardReceiver() {
        // The null check keeps a second call from registering another receiver for the same
        // actions.
        if (cardReceiver == null) {
            cardReceiver = new CardBroadcastReceiver();
            List<String> actions = new ArrayList<>();
            actions.clear();
            actions.add(LOGIN_SUCCESS_ACTION);
            actions.add(EXIT_LOGIN_ACTION);
            actions.add("refresh_card_list_data");
            actions.add(USER_INFO_CHANGED_ACTION);
            BroadcastManager.getInstance().register(this, actions, cardReceiver);
        }
    }

    private void unregisterCardReceiver() {
        if (cardReceiver != null) {
            BroadcastManager.getInstance().unregister(this, cardReceiver);
        }
    }


    public static void start(Context c) {
        ActivityNavigator.open(c, new Intent(c, InvitationCardActivity.class), true);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(R.layout.hl_activity_invitation_card_home);
    }

    @Override
    public void onRecyclerViewCreated(RecyclerView recyclerView) {
        super.onRecyclerViewCreated(recyclerView);
        // Converts the dp_15 dimension to whole pixels for the spacing between cards.
        int margin = (int) this.getResources().getDimension(R.dimen.dp_15);
        // The span count of 2 must match the GridLayoutManager in setupLayoutManager, or the gaps
        // will be worked out for the wrong number of columns.
        GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(2, margin, true);
                /*
        分割线
                 */
        recyclerView.addItemDecoration(itemDecoration);
    }

    /**
     * 接收请柬更新事件，刷新对应请柬的更新时间
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCardUpdateEvent(CardRefreshEvent refreshEvent) {
        // Only MyCardBeanDataList items are checked, and the search stops at the first card whose
        // id matches the event's cardId.
        for (Object item : items) {
            if (item instanceof MyCardBeanDataList) {
                MyCardBeanDataList card = (MyCardBeanDataList) item;
                if (card.id.equals(refreshEvent.cardId)) {
                    card.update_time = System.currentTimeMillis();
                    break;
                }
            }
        }
        // Runs even when no card matched, so the whole list is redrawn in either case.
        notifyAdapterChanged();
    }

    /**
     * 收到刷新事件时重新加载数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(RefreshEvent refreshEvent) {
        // Calling registerEventBus here reloads the screen: it shows the empty state, asks for the
        // next card page and asks for news again.
        registerEventBus();
    }

    @Override
    public void onDataError(String tag, int type, String info, BaseHaloBean data) {
        // Handles every reply by its tag, success or failure; an iRet of "1" is treated as
        // success, and any other value shows the server's info text as a toast.
        switch (tag) {
            case REQUEST_WEDDING_CARD_DATA:
                showContent();
                if ("1".equals(data.iRet)) {
                    MyCardBean bean = (MyCardBean) data;
                    if (bean != null && bean.data != null) {
                        // The page sent is read back from the request's parameters. For example, a
                        // refresh sends "0", so page is reset to 1 and the old items are cleared
                        // before the new ones are shown. A load-more that sent "2" instead adds
                        // one to page and appends.
                        if (bean.requestParamsEntity.paramsMap.get("page").equals("0")) {
                            page = 1;
                            clearAllData();
                        } else {
                            ++page;
                        }
                        this.showCardList(bean);
                    }
                } else {
                    ToastUtil.show(this, data.info);
                }
                break;
            case REQUEST_NEWS:
                if (data.iRet.equals("1")) {
                    InvitationGuestWithNewsBean bean = (InvitationGuestWithNewsBean) data;
                    if (bean != null && bean.data != null) {
                        // A missing, empty or "0" count hides the dot; any other count shows it.
                        if (bean.data.num != null && !TextUtils.isEmpty(bean.data.num) && !bean.data.num.equals("0")) {
                            dotView.setVisibility(View.VISIBLE);
                            // The stored last_id decides whether the dialog appears. For example,
                            // a stored "12" and a reply of "13" saves "13" and shows the dialog,
                            // while a reply of "12" shows only the dot. A null last_id in the
                            // reply changes nothing here.
                            if (SharedPrefsHelper.getInstance().get(getContext(), "last_id") != null) {
                                String last_id = SharedPrefsHelper.getInstance().get(getContext(), "last_id");
                                if (bean.data.last_id != null) {
                                    if (!last_id.equals(bean.data.last_id)) {
                                        SharedPrefsHelper.getInstance().put(getContext(), "last_id", bean.data.last_id);
                                        showGuestReturnDialog();
                                    }
                                }
                            } else {
                                // With no stored id, the reply's last_id is saved and the dialog
                                // is shown on this first check.
                                SharedPrefsHelper.getInstance().put(getContext(), "last_id", bean.data.last_id);
                                showGuestReturnDialog();
                            }

                        } else {
                            dotView.setVisibility(View.GONE);
                        }
                    }
                } else {
                    ToastUtil.show(getActivity(), data.info);
                }
                break;
            case REQUEST_DELETE_WEDDING_CARD:
                // Closes the loading dialog opened in deleteCardDelayed, whether the delete worked
                // or not.
                releaseDialog();
                if ("1".equals(data.iRet)) {
                    ToastUtil.show(this, "该请柬已删除");
                    // Without a pending id there is no row to remove, so the method returns after
                    // the toast.
                    if (TextUtils.isEmpty(pendingCardId)) return;
                    int index = -1;
                    // Finds the row by comparing pendingCardId with each item's id; the first
                    // match is the one removed.
                    for (int i = 0; i < items.size(); i++) {
                        if (pendingCardId.equals(((MyCardBeanDataList) items.get(i)).id)) {
                            index = i;
                            break;
                        }
                    }
                    if (index >= 0) {
                        items.remove(index);
                        notifyAdapterChanged();
                        // When the last card is removed, the empty view is shown with its hint to
                        // make a card.
                        if (ListUtils.isEmpty(items)) {
                            stateLayout.showEmptyView(R.drawable.invitation_img_love, R.string.card_make_hint);
                        }
                    }
                } else {
                    ToastUtil.show(this, data.info);
                }
                break;
        }
    }

    @Override
    public void configureAdapter(MultiTypeAdapter adapter) {

        // Card clicks open the web editor for that card's id, and delete clicks start the confirm,
        // wait and request steps that end in the REQUEST_DELETE_WEDDING_CARD reply.
        CardListAdapter cardAdapter = new CardListAdapter();
        cardAdapter.setCardItemListener(new CardListAdapter.CardItemListener() {
            @Override
            public void onCardClick(View view, MyCardBeanDataList item) {
                EditCardHomeWebViewActivity.start(InvitationCardActivity.this, item.id);
            }

            @Override
            public void onCardDelete(MyCardBeanDataList item) {
                if (item != null) {
                    // pendingCardId always takes this card's id, even when it is empty.
                    // deleteCardDelayed and requestDeleteCard both skip the request when the id
                    // is empty.
                    pendingCardId = item.id;
                    showDeleteDialog(pendingCardId);
                }
            }
        });
        // Binds MyCardBeanDataList items to this card adapter, so only items of that class are
        // drawn by it.
        adapter.register(MyCardBeanDataList.class, cardAdapter);
    }

    @Override
    public void initListener() {
        super.initListener();
        stateLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.app_default_bg_color));
        // Enables event bus delivery so onCardUpdateEvent and onRefreshEvent receive their events.
        setEventBusEnabled(true);
        dotView = findViewById(R.id.view_dot);
        // Load-more is turned off, so onLoadMore is not reached from the refresh layout while this
        // stays false.
        refreshLayout.setEnableLoadMore(false);
        // Registered here and removed in onDestroy, so the receiver lives as long as the activity.
        this.registerCardReceiver();
        titleFrame = findViewById(R.id.frameTitle);
        topLayout = findViewById(R.id.ll_top);
        findViewById(R.id.tv_help_feedback).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                HelpFeedbackActivity.start(InvitationCardActivity.this);
            }
        });
        findViewById(R.id.tv_guest_recover).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                GuestReturnActivity.start(InvitationCardActivity.this);
                // The dot is hidden here as well as in the dialog, since both paths open the same
                // responses screen.
                dotView.setVisibility(View.GONE);
            }
        });
        findViewById(R.id.iv_card_add).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                ChooseImageTypeActivity.start(InvitationCardActivity.this, 4104, null, true);
            }
        });
        oldInviteCardLayout = findViewById(R.id.fl_old_invite_card);
    }


    @Override
    public void loadData() {
        super.loadData();
        // Clears the title frame's background and puts the gradient on the top layout, which also
        // backs the status bar through ImmersionBar.
        titleFrame.setBackground(null);
        topLayout.setBackgroundResource(R.drawable.btn_ff4ba8_f7326a_bg_45);
        ImmersionBar.setStatusBarView(this, topLayout);
        backButton.setImageResource(R.drawable.navbar_btn_back);
        this.centerTitle.setText(getResources().getString(R.string.wedding_card));
        centerTitle.setTextColor(Color.WHITE);
    }

    @Override
    public void registerEventBus() {
        super.registerEventBus();
        // The empty state is shown first and stays until a card page reply replaces it.
        this.showStateEmpty();
        // Passing false asks for page + 1, the same request that load-more sends.
        requestCardList(false);
        this.requestNews();
    }

    /**
     * 显示请柬列表的数据
     */
    private void showCardList(MyCardBean bean) {
        // An empty page shows the empty view and returns without touching the items already in the
        // list.
        if (ListUtils.isEmpty(bean.data.list)) {
            stateLayout.showEmptyView(R.drawable.invitationcard_img, R.string.card_make_hint);
            // autoRefresh is called on both paths, empty or not.
            autoRefresh();
            return;
        }
        // Each card on the page is stamped with the current time when it arrives, the same way
        // onCardUpdateEvent stamps a single card.
        for (MyCardBeanDataList item : bean.data.list) {
            item.update_time = System.currentTimeMillis();
        }

        appendItems(bean.data.list);
        autoRefresh();
        placeholder();
        notifyAdapterChanged();
    }

    /**
     * show Dialog
     */
    private void showDeleteDialog(final String cardId) {
        // Uses the same dialog setup as showGuestReturnDialog, so each button must close the
        // dialog itself.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.titleColorRes(R.color.app_title_bg_color)
                .contentColorRes(R.color.app_title_bg_color)
                .cancelable(true)
                .autoDismiss(false)
                .canceledOnTouchOutside(false)
                .content(R.string.card_delete_hint)
                .positiveText(R.string.dialog_ok)
                .negativeText(R.string.dialog_cancel)
                .negativeColorRes(R.color.c2c5d2)
                .positiveColorRes(R.color.app_theme_color)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The card id captured when the dialog was built is used, not the current
                        // pendingCardId.
                        deleteCardDelayed(cardId);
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
     * 请求请柬列表数据
     */
    private void requestCardList(boolean isRefresh) {
        // A refresh sends "0"; otherwise the next page number is sent. For example, with page at 1
        // the request sends "2". per_page comes from pageSize.
        HLRequestParamsEntity entity = new HLRequestParamsEntity().
                add("page", isRefresh ? "0" : String.valueOf(page + 1)).
                add("per_page", String.valueOf(pageSize));
        BrandListRequest.Builder builder = new BrandListRequest.Builder()
                .context(this)
                .method(2001)
                .url(ApiUrls.CARD_LIST_URL)
                .tag(REQUEST_WEDDING_CARD_DATA)
                .responseClass(MyCardBean.class)
                .params(entity);
        TravelRequestConfigurer.configureAppTravelRequestV2(getContext(), builder);
    }

    /**
     * 显示加载框后延时发起删除请求
     */
    private void deleteCardDelayed(final String cardId) {
        // The loading dialog is shown before the delay so the user gets feedback at once; the
        // delete reply closes it through releaseDialog.
        showCancelableDialog("正在删除请稍等···", true);
        // 0.05s后执行请求
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(cardId))
                    requestDeleteCard(cardId);
            }
        }, 50L);
    }

    /**
     * 删除请柬
     */
    private void requestDeleteCard(final String cardId) {
        if (!TextUtils.isEmpty(cardId)) {
            // The card id goes into the URL as an "id" part, not as a form value; the reply is
            // read as a plain BaseHaloBean.
            HLRequestParamsEntity entity = new HLRequestParamsEntity()
                    .addUrlPart("id", cardId)
                    .build();
            BrandListRequest.Builder builder = new BrandListRequest.Builder()
                    .context(this)
                    .method(2005)
                    .url(ApiUrls.DELETE_CARD_URL)
                    .tag(REQUEST_DELETE_WEDDING_CARD)
                    .responseClass(BaseHaloBean.class)
                    .params(entity);
            TravelRequestConfigurer.configureAppTravelRequestV2(getContext(), builder);
        } else {
            // Shows a toast when the id is empty, and no request is sent.
            ToastUtil.show(this, "该请柬Id不存在");
        }

    }


    @Override
    public void initView() {
        // Switches the status bar to light text over the gradient header, but only when the base
        // class has set up immersionBar.
        if (immersionBar != null) {
            immersionBar.statusBarDarkFont(false)
                    .init();
        }
    }

    @Override
    protected boolean isRefreshEnabled() {
        // Returns false for the base class's refresh switch.
        return false;
    }

    @Override
    public RecyclerView.LayoutManager setupLayoutManager() {
        // Two columns, matching the span count given to the spacing decoration in
        // onRecyclerViewCreated.
        return new GridLayoutManager(this, 2);
    }

    @Override
    public void onRefresh() {
        // A refresh asks for page "0", which makes onDataError clear the list, and it also checks
        // the news again.
        requestCardList(true);
        this.requestNews();
    }

    @Override
    public void onLoadMore() {
        requestCardList(false);
    }

    @Override
    protected void onCreate(Bundle arg0) {
        // The tracing calls wrap each lifecycle step: start or begin before super, and end after
        // it.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(arg0);
        NBSAppInstrumentation.activityCreateEndIns();
    }


    @Override
    public void onDestroy() {
        // The receiver is removed before the base class tears the activity down.
        unregisterCardReceiver();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }


    @Override
    protected void onResume() {

        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());

        super.onResume();

        // Asks for news on every resume, so returning from the responses screen updates the dot.
        requestNews();

        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();

        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
