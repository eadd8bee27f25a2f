/*
 * Shows the signed-in user's invitation cards as a horizontal carousel, where the centred card is
 * drawn full size and its neighbours shrink toward 90 percent, and lets the user open, delete or
 * add cards. initView registers a broadcast receiver and builds the pager, initData fetches the
 * card list when the user is logged in, and onResume refreshes the guest-response badge. Every
 * network reply arrives in onRequestSuccess or onRequestFailed and is routed by its request tag
 * string. The card list, the selected card and the selected invitation id are shared by the click
 * handlers, the response handlers and the receiver, so a delete from any of these paths removes
 * the same entry.
 */
package com.peltebex.wedqq.invitationcard.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.peltebex.base.BaseActivity;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.app.recyclerviewpager.RecyclerViewPager;
import app.core.Analytics;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import com.peltebex.wedqq.common.BroadcastManager;
import com.peltebex.wedqq.common.LoginChecker;
import com.peltebex.wedqq.homepage.bean.GuestResponseBean;
import com.peltebex.wedqq.homepage.fragment.newhomepage.adapter.InvitationCardAdapter;
import com.peltebex.wedqq.invitationcard.dialog.CardPopupDialog;
import com.peltebex.wedqq.invitationcard.bean.ChooseModeBean;
import com.peltebex.wedqq.invitationcard.bean.ChooseModeBeanDataList;
import com.peltebex.wedqq.invitationcard.bean.FontBean;
import com.peltebex.wedqq.invitationcard.bean.FontBeanDataList;
import com.peltebex.wedqq.invitationcard.cache.CardInfoCache;
import com.peltebex.wedqq.invitationcard.font.FontManager;

import java.util.ArrayList;
import java.util.List;

import network.NetworkUtil;
import util.ListUtils;
import number.NumberUtils;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;
import library.view.badge.BadgeView;

public class OlderInvitationCardActivity extends BaseActivity {

    /**
     * Tags sent with each request and compared against the url argument in the response callbacks
     * to tell the replies apart, so a tag sent here must match the one tested there.
     */
    private static final String REQUEST_CARD_LIST = "request_wedding_card_data";
    private static final String REQUEST_DELETE_CARD = "request_delete_wedding_card";
    private static final String REQUEST_FONT_LIST = "request_card_font_list_data";
    private static final String REQUEST_GUEST_RESPONSE = "request_guest_response";

    /**
     * Id of the card being deleted, set by the card's delete callback or by the delete broadcast
     * and read by the delete-success branch to find the entry to drop.
     */
    private String selectedInvitationId;
    /**
     * Card-creation flag from the last list reply, set to "0" when the server sends it empty.
     */
    private String authCreate;
    /**
     * Index of the centred page, kept up to date by the pager's page-change listener.
     */
    private int currentPosition = 0;

    private BadgeView guestBadge;

    private RecyclerViewPager recyclerViewPager;
    private InvitationCardAdapter adapter;

    /**
     * Backing list handed to the adapter; it is only changed in place (clear, addAll, remove), and
     * each change is followed by notifyDataSetChanged.
     */
    private List<ChooseModeBeanDataList> cardList = new ArrayList<>();
    /**
     * Card last opened through onItemClick; it is passed on to the preview or editor once its
     * fonts are ready.
     */
    private ChooseModeBeanDataList selectedData;

    private LinearLayout contentLayout;
    private LinearLayout noDataLayout;
    private CardView noDataCard;
    private TextView titleView;
    private TextView hintView;
    /**
     * Held in a field so onDestroy can dismiss a font dialog that is still showing.
     */
    private CardPopupDialog fontDialog;

    private CardListReceiver receiver;

    /**
     * Launches this screen for a result and plays the slide transition.
     */
    public static void start(Activity context) {
        Intent itent = new Intent(context, OlderInvitationCardActivity.class);
        context.startActivityForResult(itent, 8192);
        context.overridePendingTransition(R.anim.left_slide_in, R.anim.right_slide_out);
    }

    @Override
    public void initView() {
        super.initView();
        // Registered here and unregistered only in onDestroy, so refresh and delete broadcasts are
        // also handled while another screen is in front.
        registerReceiver();
        noDataCard = (CardView) findViewById(R.id.mCardNoData);
        contentLayout = (LinearLayout) findViewById(R.id.mLlContent);
        noDataLayout = (LinearLayout) findViewById(R.id.mLlNoData);
        leftTitle.setOnClickListener(this);
        rightTitle.setOnClickListener(this);
        findViewById(R.id.mTvAddCard).setOnClickListener(this);
        findViewById(R.id.mTvAddCardToo).setOnClickListener(this);
        // The badge sits on the right title and shows the count set by the REQUEST_GUEST_RESPONSE
        // branch.
        guestBadge = new BadgeView(this);
        guestBadge.bindTarget(rightTitle).setBadgeGravity(8388661).setBadgeBackgroundColor(-115102);
        setupRecycler();
    }

    @Override
    public void initContentView(Bundle saveInstanceState) {
        super.initContentView(saveInstanceState);
        setContentView(R.layout.activity_older_invitation_card);
    }

    @Override
    public void onRequestSuccess(String url, int mid, String info, BaseHaloBean bean) {
        super.onRequestSuccess(url, mid, info, bean);
        // The progress dialog is dismissed for every reply, whichever request it answers.
        dismissProgressDialog();
        if (REQUEST_CARD_LIST.equals(url)) {
            ChooseModeBean result = (ChooseModeBean) bean;
            // An iRet of "1" marks success; any other value shows the server's info text and
            // leaves the list as it was.
            if ("1".equals(result.iRet)) {
                if (result.data != null) {
                    authCreate = TextUtils.isEmpty(result.data.auth_create) ? "0" : result.data.auth_create;
                    // The list is cleared and refilled rather than replaced, so the adapter keeps
                    // the same list object.
                    cardList.clear();
                    if (ListUtils.getSize(result.data.list) > 0) {
                        cardList.addAll(result.data.list);
                    }
                    // An empty result also clears the cached card info and swaps the carousel for
                    // the no-data layout.
                    if (ListUtils.getSize(result.data.list) == 0) {
                        CardInfoCache.getInstance().clear(OlderInvitationCardActivity.this);
                        contentLayout.setVisibility(View.GONE);
                        noDataLayout.setVisibility(View.VISIBLE);
                    } else {
                        contentLayout.setVisibility(View.VISIBLE);
                        noDataLayout.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                }
            } else {
                ToastUtil.show(OlderInvitationCardActivity.this, result.info);
            }
        } else if (REQUEST_DELETE_CARD.equals(url)) {
            dismissProgressDialog();
            // Cancelling the timer keeps the delayed progress dialog from appearing once the reply
            // is in; if it had already appeared, the dismiss calls above close it.
            deleteTimer.cancel();
            if ("1".equals(bean.iRet)) {
                ToastUtil.show(OlderInvitationCardActivity.this, bean.info);
                if (!TextUtils.isEmpty(selectedInvitationId)) {
                    // Removes the first card whose invitation id matches and stops there; breaking
                    // right after remove also avoids skipping the element that shifts into index
                    // i. When the last card goes, the no-data layout is shown.
                    for (int i = 0; i < cardList.size(); i++) {
                        if (cardList.get(i).user_info != null && selectedInvitationId.equals(cardList.get(i).user_info.invitation_id)) {
                            cardList.remove(i);
                            adapter.notifyDataSetChanged();
                            if (ListUtils.getSize(cardList) == 0) {
                                contentLayout.setVisibility(View.GONE);
                                noDataLayout.setVisibility(View.VISIBLE);
                            }
                            break;
                        }
                    }
                }
            } else {
                ToastUtil.show(OlderInvitationCardActivity.this, bean.info);
            }
        } else if (REQUEST_FONT_LIST.equals(url)) {
            FontBean result = (FontBean) bean;
            if ("1".equals(result.iRet)) {
                if (result.data != null) {
                    // Keeps only the fonts FontManager reports as not yet on the device. If any
                    // remain, the popup fetches them and onFontsReady opens the editor with
                    // selectedData; otherwise, or when the reply lists no fonts, the editor opens
                    // at once.
                    List<FontBeanDataList> fonts = new ArrayList<>();
                    if (ListUtils.getSize(result.data.list) > 0) {
                        fonts.clear();
                        for (int i = 0; i < result.data.list.size(); i++) {
                            if (!FontManager.getInstance().isFontExist(OlderInvitationCardActivity.this, result.data.list.get(i).font_name)) {
                                fonts.add(result.data.list.get(i));
                            }
                        }
                        if (ListUtils.getSize(fonts) > 0) {
                            fontDialog = new CardPopupDialog(OlderInvitationCardActivity.this, fonts, new CardPopupDialog.FontSelectListener() {
                                @Override
                                public void onFontsReady() {
                                    NewEditWeddingCardActivity.start(OlderInvitationCardActivity.this, selectedData, 0);
                                }
                            });
                            fontDialog.showDialog(false, true, true, R.style.dialog_slide_in_from_bottom, false, Gravity.CENTER, true);
                        } else {
                            NewEditWeddingCardActivity.start(OlderInvitationCardActivity.this, selectedData, 0);
                        }
                    } else {
                        NewEditWeddingCardActivity.start(OlderInvitationCardActivity.this, selectedData, 0);
                    }
                }
            } else {
                ToastUtil.show(OlderInvitationCardActivity.this, result.info);
            }
        } else if (REQUEST_GUEST_RESPONSE.equals(url)) {
            GuestResponseBean result = (GuestResponseBean) bean;
            if ("1".equals(result.iRet)) {
                if (result.data != null) {
                    String total = result.data.total;
                    // A negative total sets the badge to zero; a total of "3" shows 3.
                    if (NumberUtils.toInt(total) >= 0) {
                        guestBadge.setBadgeNumber(NumberUtils.toInt(total));
                    } else {
                        guestBadge.setBadgeNumber(0);
                    }
                }
            } else {
                ToastUtil.show(OlderInvitationCardActivity.this, result.info);
            }
        }
    }

    @Override
    public void onRequestFailed(String url, int mid, String info, BaseHaloBean bean) {
        dismissProgressDialog();
        // A failed connectivity check only shows the no-network message.
        if (ApiUrls.NETWORK_CHECK.equals(url)) {
            ToastUtil.show(OlderInvitationCardActivity.this, PelteBexApplication.getInstance().getString(R.string.no_network_please_check));
        } else if (REQUEST_CARD_LIST.equals(url)) {
            // With cards already on screen, a failed reload only shows a toast and the list stays
            // visible: mid -1001 shows the no-network message, -1002 the load-too-long message,
            // any other code the info text. With an empty list the base class handles the failure.
            if (cardList.size() != 0) {
                if (mid == -1001) {
                    ToastUtil.show(OlderInvitationCardActivity.this, PelteBexApplication.getInstance().getString(R.string.no_network_please_check));
                } else if (mid == -1002) {
                    ToastUtil.show(OlderInvitationCardActivity.this, PelteBexApplication.getInstance().getString(R.string.load_too_long_toast_check));
                } else {
                    ToastUtil.show(OlderInvitationCardActivity.this, info);
                }
            } else {
                super.onRequestFailed(url, mid, info, bean);
            }
        } else {
            super.onRequestFailed(url, mid, info, bean);
        }
    }

    @Override
    public void initTopBar() {
        super.initTopBar();
        // Clears the left and centre text and labels the right title, which onClick routes to the
        // guest recover screen.
        topBarLine.setVisibility(View.GONE);
        leftTitle.setText("");
        titleText.setText("");
        rightTitle.setText(PelteBexApplication.getInstance().getString(R.string.friends_recover));
    }

    @Override
    public void initData() {
        super.initData();
        // Signed-out users get the not-logged-in status page and a hidden right title, and no list
        // request is sent.
        if (LoginChecker.isLogin()) {
            findViewById(R.id.topBarRightTitle).setVisibility(View.VISIBLE);
            loadCards(false, 1);
        } else {
            noDataLayout.setVisibility(View.GONE);
            statusLayout.showEmpty(R.string.not_login, R.drawable.invitation_blank_icon, R.string.no_login);
            findViewById(R.id.topBarRightTitle).setVisibility(View.GONE);
        }
    }

    private void loadCards(boolean isRefresh, int mark) {
        // Requests the first page and passes the refresh flag through.
        requestCardList(isRefresh, 1);
    }

    protected void setupRecycler() {
        recyclerViewPager = (RecyclerViewPager) findViewById(R.id.mRecyclerViewpager);
        // Horizontal layout so the cards are laid out side by side and paged sideways.
        LinearLayoutManager layout = new LinearLayoutManager(OlderInvitationCardActivity.this, LinearLayoutManager.HORIZONTAL, false);
        recyclerViewPager.setLayoutManager(layout);
        recyclerViewPager.setHasFixedSize(true);
        recyclerViewPager.setLongClickable(true);
        adapter = new InvitationCardAdapter(OlderInvitationCardActivity.this, cardList, new InvitationCardAdapter.CardClickListener() {
            @Override
            public void onItemClick(View view, ChooseModeBeanDataList data) {
                // Clicks on cards that lack user_info or base_info do nothing.
                if (data != null && data.user_info != null && data.base_info != null) {
                    // Sample cards (is_case "1") are tracked and opened in the example web view
                    // instead of the user preview, and the font check is skipped for them.
                    if (!TextUtils.isEmpty(data.base_info.is_case) && "1".equals(data.base_info.is_case)) {
                        Analytics.trackCaseClick(OlderInvitationCardActivity.this, data.base_info.id, data.base_info.title);
                        WeddingCardWebViewActivity.start(OlderInvitationCardActivity.this, data.base_info.preview_url, PelteBexApplication.getInstance().getString(R.string
                                .card_example_see), "", data, 0);
                        return;
                    }
                    selectedData = data;
                    List<FontBeanDataList> fonts = data.base_info.font_lists;

                    // A preview needs every font the card lists, so only the fonts missing on the
                    // device are gathered for download.
                    if (ListUtils.getSize(fonts) > 0) {
                        List<FontBeanDataList> selectFonts = new ArrayList<>();
                        selectFonts.clear();

                        // Collect the fonts that are not available locally yet
                        for (int i = 0; i < fonts.size(); i++) {
                            if (!FontManager.getInstance().isFontExist(OlderInvitationCardActivity.this, fonts.get(i).font_name)) {
                                selectFonts.add(fonts.get(i));
                            }
                        }

                        if (ListUtils.getSize(selectFonts) > 0) {
                            // Downloading needs the network, so without it only a toast is shown
                            // and the preview does not open.
                            if (NetworkUtil.isNetworkAvailable(OlderInvitationCardActivity.this)) {
                                fontDialog = new CardPopupDialog(OlderInvitationCardActivity.this, selectFonts, new CardPopupDialog.FontSelectListener() {
                                    @Override
                                    public void onFontsReady() {
                                        // Once the missing fonts are in place, the adapter redraws
                                        // the cards and the preview opens 500 ms later.
                                        adapter.notifyDataSetChanged();
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                NewWeddingCardWebViewActivity.start(OlderInvitationCardActivity.this, data.base_info.preview_url, "", selectedData, 0, null);
                                            }
                                        }, 500);
                                    }
                                });
                                fontDialog.showDialog(false, true, true, R.style.dialog_slide_in_from_bottom, false, Gravity.CENTER, true);
                            } else {
                                ToastUtil.show(OlderInvitationCardActivity.this, PelteBexApplication.getInstance().getString(R.string.no_network_please_check));
                            }
                        } else {
                            // All listed fonts are already present, so the preview opens straight
                            // away.
                            NewWeddingCardWebViewActivity.start(OlderInvitationCardActivity.this, data.base_info.preview_url, "", selectedData, 0, null);
                        }
                    } else {
                        // Cards that list no fonts go straight to the preview.
                        NewWeddingCardWebViewActivity.start(OlderInvitationCardActivity.this, data.base_info.preview_url, "", selectedData, 0, null);
                    }
                }
            }

            @Override
            public void onItemShare(ChooseModeBeanDataList data) {

                // Opens the delete confirmation for this card and records its id in
                // selectedInvitationId for the success handler.
                if (data != null && data.user_info != null) {
                    selectedInvitationId = data.user_info.invitation_id;
                    showDeleteDialog(selectedInvitationId);
                }
            }
        });
        // Uses the adapter built above as the pager's adapter.
        recyclerViewPager.swapAdapter(adapter, false);
        recyclerViewPager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Padding is the gap on each side when a card is centred. Example: a 1080 px pager
                // with 800 px cards gives a padding of (1080 - 800) / 2 = 140, so a card whose
                // left edge is at 140 is exactly centred.
                int childCount = recyclerViewPager.getChildCount();
                int width = recyclerViewPager.getChildAt(0).getWidth();
                int padding = (recyclerViewPager.getWidth() - width) / 2;
                // Shrink cards by up to 10% the further they are from the centre
                for (int j = 0; j < childCount; j++) {
                    View v = recyclerView.getChildAt(j);
                    // Card at or left of the centre slot: with padding 140 and width 800, left =
                    // 140 gives rate 0 and scale 1; left = -260 gives rate 400 / 800 = 0.5 and
                    // scale 0.95; any left below -660 clamps rate to 1 and scale to 0.9.
                    if (v.getLeft() <= padding) {
                        float rate = 0;
                        if (v.getLeft() >= padding - v.getWidth()) {
                            rate = (padding - v.getLeft()) * 1f / v.getWidth();
                        } else {
                            rate = 1;
                        }
                        v.setScaleY(1 - rate * 0.1f);
                        v.setScaleX(1 - rate * 0.1f);
                    } else {
                        // Card right of the centre slot: with the same numbers, left = 540 gives
                        // rate (1080 - 140 - 540) / 800 = 0.5 and scale 0.95; left = 940 or beyond
                        // gives rate 0 and scale 0.9.
                        float rate = 0;
                        if (v.getLeft() <= recyclerView.getWidth() - padding) {
                            rate = (recyclerView.getWidth() - padding - v.getLeft()) * 1f / v.getWidth();
                        }
                        v.setScaleY(0.9f + rate * 0.1f);
                        v.setScaleX(0.9f + rate * 0.1f);
                    }
                }
            }
        });
        recyclerViewPager.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight,
                                       int oldBottom) {
                // Scroll callbacks do not set the first scale, so after each layout the neighbours
                // are shrunk to 0.9. With two children, the second is the right neighbour when
                // page 0 is current, otherwise the first is the left neighbour; with three or
                // more, children 0 and 2 are shrunk and child 1 keeps its scale.
                if (recyclerViewPager.getChildCount() < 3) {
                    if (recyclerViewPager.getChildAt(1) != null) {
                        if (recyclerViewPager.getCurrentPosition() == 0) {
                            View v1 = recyclerViewPager.getChildAt(1);
                            v1.setScaleY(0.9f);
                            v1.setScaleX(0.9f);
                        } else {
                            View v1 = recyclerViewPager.getChildAt(0);
                            v1.setScaleY(0.9f);
                            v1.setScaleX(0.9f);
                        }
                    }
                } else {
                    if (recyclerViewPager.getChildAt(0) != null) {
                        View v1 = recyclerViewPager.getChildAt(0);
                        v1.setScaleY(0.9f);
                        v1.setScaleX(0.9f);
                    }
                    if (recyclerViewPager.getChildAt(2) != null) {
                        View v1 = recyclerViewPager.getChildAt(2);
                        v1.setScaleY(0.9f);
                        v1.setScaleX(0.9f);
                    }
                }
            }
        });
        recyclerViewPager.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
            @Override
            public void onPageChanged(int oldPosition, int newPosition) {
                // Tracks the page the pager settled on.
                currentPosition = newPosition;
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.mTvAddCard:
            case R.id.mTvAddCardToo:
                // Both add buttons lead to the same image-type chooser.
                ChooseImageTypeActivity.start(OlderInvitationCardActivity.this, 8226, null);
                break;
            case R.id.topBarLeftTitle:
                finish();
                break;
            case R.id.topBarRightTitle:
                GuestRecoverActivity.start(this, true);
                break;

        }

    }

    private void requestCardList(boolean isRefresh, int page) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity().build();
        // The refresh flag picks one of two mode values given to requestList; the reply comes back
        // tagged REQUEST_CARD_LIST.
        HttpRequest.getInstance(this).requestList(2001, 4001, isRefresh ? 3001 :
                3002, 5002, REQUEST_CARD_LIST, entity, ApiUrls.HOST + "/v2/invitation", ChooseModeBean.class, this);
    }

    private void scheduleDelete(final String invitationId) {

        // The progress dialog only appears if deleting takes longer than 500 ms
        deleteTimer = new CountDownTimer(500, 500) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                showProgressDialog("", true);
            }
        };
        deleteTimer.start();

        // The delete request goes out 50 ms later, so the timer is already running when its reply
        // comes in.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(invitationId)) {
                    requestDeletePage(invitationId);
                }
            }
        }, 50);
    }

    private void showDeleteDialog(final String invitationId) {
        MaterialDialog.Builder dialog = new MaterialDialog.Builder(OlderInvitationCardActivity.this);

        // Builds the confirmation dialog; the callback given to a runs the delayed delete, and the
        // one given to b only dismisses.
        dialog.l(R.color.app_title_bg_color).O(R.color.app_title_bg_color).b(true).d(false).c(true)
                .a((CharSequence) "").c("")
                .e("").B(R.color.app_title_bg_color).x(R.color.app_title_bg_color).a(new MaterialDialog.SingleButtonCallback() {

            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                // Confirming starts the delayed delete before the dialog closes.
                scheduleDelete(invitationId);
                dialog.dismiss();
            }
        }).b(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();
            }
        });
        dialog.i();

    }

    private void requestDeletePage(String cardId) {
        if (!TextUtils.isEmpty(cardId)) {
            // The card id is added as a URL part of the delete address, and the reply is tagged
            // REQUEST_DELETE_CARD.
            HLRequestParamsEntity entity = new HLRequestParamsEntity().addUrlPart("", cardId).build();
            HttpRequest.getInstance(this).request(2005, 5002, REQUEST_DELETE_CARD, entity, ApiUrls.DELETE_WEDDING_CARD, BaseHaloBean
                    .class, this);
        } else {
            // An empty id never reaches the server; only a toast is shown.
            ToastUtil.show(OlderInvitationCardActivity.this, "");
        }
    }

    private void requestGuestResponse() {
        HLRequestParamsEntity entity = new HLRequestParamsEntity().build();
        // The reply is tagged REQUEST_GUEST_RESPONSE and sets the badge count.
        HttpRequest.getInstance(this).request(2001, 4001, REQUEST_GUEST_RESPONSE, entity, ApiUrls.GUEST_RESPONSE, GuestResponseBean.class, this);
    }

    private void registerReceiver() {
        // The null check makes repeat calls register only one receiver.
        if (receiver == null) {
            receiver = new CardListReceiver();
            List<String> actions = new ArrayList<>();
            actions.clear();
            actions.add("older_refresh_card_list_data");
            actions.add("older_delete_card_list_data");
            BroadcastManager.getInstance().register(this, actions, receiver);
        }
    }

    public class CardListReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                if ("older_refresh_card_list_data".equals(action)) {
                    // Resets isLoading and reruns initData, which reloads the list when the user
                    // is signed in.
                    isLoading = false;
                    initData();
                } else if ("older_delete_card_list_data".equals(action)) {
                    // Takes the id from the "result" extra and removes the matching card the same
                    // way the delete-success branch does, showing the no-data layout when the list
                    // empties.
                    Bundle bundle = intent.getExtras();
                    selectedInvitationId = bundle.getString("result");
                    if (!TextUtils.isEmpty(selectedInvitationId)) {
                        for (int i = 0; i < cardList.size(); i++) {
                            if (cardList.get(i).user_info != null && selectedInvitationId.equals(cardList.get(i).user_info.invitation_id)) {
                                cardList.remove(i);
                                adapter.notifyDataSetChanged();
                                if (ListUtils.getSize(cardList) == 0) {
                                    contentLayout.setVisibility(View.GONE);
                                    noDataLayout.setVisibility(View.VISIBLE);
                                }
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    private void unregisterReceiver() {
        if (receiver != null) {
            BroadcastManager.getInstance().unregister(this, receiver);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView; the font dialog is dismissed too so it does not
        // outlive the activity.
        unregisterReceiver();
        if (fontDialog != null) {
            fontDialog.dismissDialog();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume while the user is signed in, so the badge count is fetched again
        // after returning from other screens.
        if (LoginChecker.isLogin()) {
            requestGuestResponse();
        }
    }

}
