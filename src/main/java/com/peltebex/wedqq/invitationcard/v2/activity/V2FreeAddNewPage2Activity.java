/*
 * Shows a three-column grid of page templates for one invitation and saves the card the user taps
 * as a new page. The invitation id arrives through the launch intent, and requestPage loads the
 * template lists. onRequestSuccess sets per-column margins on each card, then adds the invitation
 * cards, a full-width AddPageBean row and the general cards to the adapter. Tapping a card sends
 * savePage; a successful save broadcasts a page-change event and closes the screen. A receiver
 * registered in initView and unregistered in onDestroy also closes the screen on two broadcast
 * actions.
 */
package com.peltebex.wedqq.invitationcard.v2.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.peltebex.app.util.DimenUtil;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.baseroot.BaseActivity;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.invitationcard.bean.AddPageBean;
import com.peltebex.wedqq.invitationcard.binder.AddPageItemBinder;
import com.peltebex.wedqq.invitationcard.binder.CardItemBinder;
import com.peltebex.wedqq.invitationcard.v2.bean.CardBean;
import com.peltebex.wedqq.invitationcard.v2.bean.OtherBean;
import com.peltebex.wedqq.common.BroadcastManager;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;

import java.util.ArrayList;
import java.util.List;

import util.ListUtils;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;

import me.drakeet.multitype.MultiTypeAdapter;

public class V2FreeAddNewPage2Activity extends BaseActivity {

    /**
     * Extra key written by start and read back in initData, so both must use this same constant.
     */
    private static final String INVITATION_ID_KEY = "invitation_id";
    private List<CardBean> inviteCards = new ArrayList<CardBean>();
    private List<CardBean> generalCards = new ArrayList<CardBean>();
    private ActionReceiver receiver;

    private String invitationId;
    private String cardId;
    /**
     * Holds the last template response. The span lookup reads it, and it stays null until the
     * first load succeeds.
     */
    private OtherBean pageData;

    /**
     * Launch helper that passes the invitation id and plays a right-to-left slide.
     * overridePendingTransition must follow startActivity to apply to that transition.
     */
    public static void start(Activity activity, String invitationId) {
        Intent intent = new Intent(activity, V2FreeAddNewPage2Activity.class);
        intent.putExtra(INVITATION_ID_KEY, invitationId);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_card_page);
    }

    @Override
    public void initView() {
        super.initView();
        // registerBroadcast skips when a receiver already exists, so a repeated initView does not
        // register a second one.
        registerBroadcast();
        initEvents();
    }

    private void initEvents() {

    }

    @Override
    public void initData() {
        invitationId = getIntent().getStringExtra(INVITATION_ID_KEY);
        this.mTopBarCenterTitle.setText("添加新页");
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        // With no invitation id, nothing is requested and no loading view is shown.
        if (!TextUtils.isEmpty(invitationId)) {
            showLoadingView();
            requestPage(true, invitationId);
        }
    }

    @Override
    public void registerItemBinders(MultiTypeAdapter adapter) {
        // A tap records the chosen card id and saves it at once. The loading dialog shown here is
        // hidden again in the save branch of onRequestSuccess.
        adapter.register(CardBean.class, new CardItemBinder().setOnCardClickListener(new CardItemBinder.OnCardClickListener() {
            @Override
            public void onCardClick(CardBean cardBean) {
                V2FreeAddNewPage2Activity.this.cardId = cardBean.id;
                showTranLoadingDialog();
                savePage(invitationId, cardId);
            }
        }));
        adapter.register(AddPageBean.class, new AddPageItemBinder());
    }

    @Override
    public void onRefresh() {
        // Refresh and load-more send the same request and differ only in the reset flag, which
        // selects 3001 or 3002 as the third request code.
        requestPage(true, invitationId);
    }

    @Override
    public void onLoadMore() {
        requestPage(false, invitationId);
    }

    /**
     * This tag routes the template-list response to the first branch of onRequestSuccess.
     */
    private static final String PUZZLE_DATA_REQUEST_TAG = "request_wedding_card_puzzle_data";

    private void requestPage(boolean reset, String inviteId) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity().add("invite_id", inviteId);
        HttpRequest.with(this).request(2001, 4001, reset ? 3001 : 3002, 5004,
                PUZZLE_DATA_REQUEST_TAG, entity, ApiUrls.BASE_URL + "/general/page", OtherBean.class, this);
    }

    private static final String SAVE_PAGE_REQUEST_TAG = "request_save_current_page";

    private void savePage(String inviteId, String id) {
        // The card id goes into the URL path, while the invitation id and the empty image fields
        // go as parameters.
        HLRequestParamsEntity entity = new HLRequestParamsEntity().addUrlPart("id", id)
                .add("invite_id", inviteId).add("image_path", "").add("image_id", "");
        HttpRequest.with(this).request(2004, 4001, 3001, 5004, SAVE_PAGE_REQUEST_TAG, entity,
               ApiUrls.BASE_URL + "/page", BaseHaloBean.class, this);
    }

    /**
     * 定义一个3列的网格布局
     */
    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // 如果位置为某一个值，则独占一行
                if (pageData != null && pageData.data != null && position == ListUtils.getSize(pageData.data.invite)) {
                    return 3;
                }
                else{
                    // 默认情况为1个占一列
                    return 1;
                }
            }
        });
        return manager;
    }

    @Override
    public void onRequestSuccess(String requestCode, int status, String info, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(requestCode, status, info, baseHaloBean);
        if (PUZZLE_DATA_REQUEST_TAG.equals(requestCode)) {
            showContentView();
            pageData = (OtherBean)baseHaloBean;
            // Putting the literal first means a null iRet falls to the else branch instead of
            // throwing. Anything but "1" shows the server's info text.
            if ("1".equals(pageData.iRet)) {
                if (pageData.data != null) {
                    clearCardLists();
                    int outerMarginDp = 15;
                    int innerMarginDp = 7;
                    // Outer margins pad the grid's left and right edges, and inner margins
                    // separate neighbouring cards.
                    int outerMargin = DimenUtil.dp2px(PelteBexApplication.getInstance(), ((float)outerMarginDp));
                    int innerMargin = DimenUtil.dp2px(PelteBexApplication.getInstance(), ((float)innerMarginDp));
                    int index;
                    // Invite cards are added whenever there is at least one.
                    if(ListUtils.getSize(pageData.data.invite) > 0) {
                        index = 0;
                        while(index < pageData.data.invite.size()) {
                            CardBean card = pageData.data.invite.get(index);
                            // The column is index%3. Column 0 gets the outer margin on the left,
                            // column 2 gets it on the right, and column 1 gets only inner margins.
                            // For example, index 4 is column 1 and index 5 is column 2.
                            switch(index%3) {
                                case 0: {
                                    card.left = outerMargin;
                                    card.top = innerMargin;
                                    card.right = innerMargin;
                                    card.bottom = innerMargin;
                                    break;
                                }
                                case 1: {
                                    card.left = innerMargin;
                                    card.top = innerMargin;
                                    card.right = innerMargin;
                                    card.bottom = innerMargin;
                                    break;
                                }
                                case 2: {
                                    card.left = innerMargin;
                                    card.top = innerMargin;
                                    card.right = outerMargin;
                                    card.bottom = innerMargin;
                                    break;
                                }
                            }

                            ++index;
                        }

                        this.addItems(pageData.data.invite);
                    }

                    if(ListUtils.getSize(pageData.data.general) > 0) {
                        // The index restarts at 0 for general cards. This matches the grid because
                        // the full-width AddPageBean row before them ends the invitation rows, so
                        // the first general card opens a new row.
                        index = 0;
                        while(index < pageData.data.general.size()) {
                            CardBean card = pageData.data.general.get(index);
                            switch(index%3) {
                                case 0: {
                                    card.left = outerMargin;
                                    card.top = innerMargin;
                                    card.right = innerMargin;
                                    card.bottom = innerMargin;
                                    break;
                                }
                                case 1: {
                                    card.left = innerMargin;
                                    card.top = innerMargin;
                                    card.right = innerMargin;
                                    card.bottom = innerMargin;
                                    break;
                                }
                                case 2: {
                                    card.left = innerMargin;
                                    card.top = innerMargin;
                                    card.right = outerMargin;
                                    card.bottom = innerMargin;
                                    break;
                                }
                            }

                            ++index;
                        }

                        // The AddPageBean is added only when general cards exist. With no general
                        // cards, no item sits at the full-width position.
                        this.addItem(new AddPageBean());
                        this.addItems(pageData.data.general);
                    }

                    bindGeneralCards();
                    bindInviteCards();
                    showPageIndicator();
                }

            } else {
                ToastUtil.showToast(this, pageData.info);
            }
        } else if (SAVE_PAGE_REQUEST_TAG.equals(requestCode)) {
            hideTranLoadingDialog();
            // The broadcast announces that the invitation's pages changed before this screen
            // closes. On failure the dialog is already hidden and only a toast appears.
            if ("1".equals(baseHaloBean.iRet)) {
                BroadcastManager.getInstance().sendBroadcast(this, "halo_bearinvitation_card_page_info_is_changed");
                finish();
            } else {
                ToastUtil.showToast(this, baseHaloBean.info);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes only when both the request code and the result code match these values. Other
        // results get only the superclass handling.
        if (8192 == requestCode && 8241 == resultCode) {
            finish();
        }
    }

    private void registerBroadcast() {
        // The null check keeps a single receiver for both actions, which are added to the list
        // before registration.
        if (receiver == null) {
            receiver = new ActionReceiver();
            List<String> list = new ArrayList<>();
            list.clear();
            list.add("stop_music");
            list.add("create_card_success");
            BroadcastManager.getInstance().registerReceiver(this, list, receiver);
        }
    }

    private void unregisterBroadcast() {
        if (receiver != null) {
            BroadcastManager.getInstance().unregisterReceiver(this, receiver);
        }
    }

    /**
     * Both actions close this screen, and an intent without an action is ignored.
     */
    public class ActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                if ("stop_music".equals(action)) {
                    V2FreeAddNewPage2Activity.this.finish();
                } else if ("create_card_success".equals(action)) {
                    V2FreeAddNewPage2Activity.this.finish();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver created in initView so it stops receiving actions once the
        // screen is destroyed.
        unregisterBroadcast();
    }
}
