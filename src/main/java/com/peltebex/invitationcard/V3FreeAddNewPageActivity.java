/*
 * Lists card pages for one invitation in a three-column grid and saves the card the user taps as a
 * new page. requestNetData, onRefresh and onLoadMore all call requestPuzzleData, and
 * onRequestSuccess tells the two requests apart by their request id. The page-data reply is kept
 * in pageData, which the grid's span lookup also reads. Its cards get per-column margins and are
 * listed as invite cards, then a section header item, then general cards. Tapping a card sends
 * saveCurrentPage, and a successful save sends a change broadcast and closes the screen; either
 * broadcast the receiver listens for also closes it.
 */
package com.peltebex.invitationcard;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.peltebex.app.R;
import screen.ScreenUtils;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.invitationcard.binder.AddCardPageTypeBinder;
import com.peltebex.invitationcard.binder.CardPageBinder;
import com.peltebex.invitationcard.bean.AddCardPageTypeItem;
import com.peltebex.invitationcard.bean.CardBean;
import com.peltebex.invitationcard.bean.OtherBean;
import com.peltebex.wedqq.common.BroadcastManager;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.wedqq.baserooter.manager.ApiConfig;

import java.util.ArrayList;
import java.util.List;

import library.base.bean.BaseHaloBean;
import library.http.HttpRequest;
import library.http.HLRequestParamsEntity;
import util.ListUtils;

import me.drakeet.multitype.MultiTypeAdapter;

/***
 * 添加新页
 */
public class V3FreeAddNewPageActivity extends HaloBaseRecyclerActivity {
    /**
     * Intent extra key written by start and read back in initData; both must use the same key or
     * invitationId stays null.
     */
    private static final String INVITATION_ID_EXTRA = "invitation_id";
    private String invitationId;//请柬id
    private OtherBean pageData;
    /**
     * Request ids passed to HttpRequest and compared in onRequestSuccess to route each reply to
     * its own branch.
     */
    private static final String PUZZLE_DATA_REQUEST = "request_wedding_card_puzzle_data";//添加新页
    private static final String SAVE_CURRENT_PAGE_REQUEST = "request_save_current_page";//保存当前页

    /**
     * Set from the tapped card just before the save request and sent as that request's URL id
     * part.
     */
    private String selectedCardId;//选中的请柬id
    private List<CardBean> inviteCards = new ArrayList<>();
    private List<CardBean> generalCards = new ArrayList<>();

    private CardBroadcastReceiver cardReceiver;


    /**
     * Opens this screen for the given invitation id with a slide-in animation; an empty id makes
     * requestNetData skip loading.
     */
    public static void start(Activity activity, String invitationId) {
        Intent in = new Intent(activity, V3FreeAddNewPageActivity.class);
        in.putExtra(INVITATION_ID_EXTRA, invitationId);
        activity.startActivity(in);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    /**
     * 保存当前页
     */
    private void saveCurrentPage(String invite_id, String cover_id) {
        // The card id goes into the URL path through addUrlPart, while invite_id and the two empty
        // image fields go as ordinary parameters.
        HLRequestParamsEntity p = new HLRequestParamsEntity().addUrlPart("id", cover_id).add("invite_id", invite_id).add("image_path", "").add("image_id", "");
        // The reply is parsed as BaseHaloBean and comes back to onRequestSuccess under
        // SAVE_CURRENT_PAGE_REQUEST.
        HttpRequest.with(this).request(2004, 4001, 3001, 5004, SAVE_CURRENT_PAGE_REQUEST, p, ApiConfig.INVITATION_BASE_URL + "/page", BaseHaloBean.class, this);
    }

    /**
     * 请柬生产拼图数据
     */
    private void requestPuzzleData(boolean isRefresh, String invite_id) {
        HLRequestParamsEntity p = new HLRequestParamsEntity().add("invite_id", invite_id);
        // Refresh and load-more calls differ only in the third code argument, 3001 or 3002; the
        // invite id, URL and result type are the same.
        HttpRequest.with(this).request(2001, 4001, isRefresh ? 3001 : 3002, 5004, PUZZLE_DATA_REQUEST, p, ApiConfig.INVITATION_BASE_URL + "/general/page", OtherBean.class, this);
    }

    private void initPlaceholder() {
    }

    /**
     * Closes the screen on either of the two registered actions; an empty or unknown action is
     * ignored.
     */
    public class CardBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String broadcastType = intent.getAction();
            if (!TextUtils.isEmpty(broadcastType)) {
                if ("stop_music".equals(broadcastType)) {//退出界面
                    finish();

                } else if ("create_card_success".equals(broadcastType)) {//退出
                    finish();
                }
            }
        }
    }

    private void registerCardReceiver() {
        // The null check keeps a second call from registering another receiver.
        if (cardReceiver == null) {
            cardReceiver = new CardBroadcastReceiver();
            List<String> list = new ArrayList<>();
            list.clear();
            list.add("stop_music");
            list.add("create_card_success");
            // Both actions go to the same receiver, so either broadcast finishes this activity.
            BroadcastManager.getInstance().registerReceiver(this, list, cardReceiver);
        }
    }

    private void unregisterCardReceiver() {
        if (cardReceiver != null) {
            // Pairs with registerCardReceiver and is called from onDestroy.
            BroadcastManager.getInstance().unregisterReceiver(this, cardReceiver);
        }
    }

    @Override
    public void onRefresh() {
        // Reloads the whole set: the success branch clears the list before adding the items again.
        requestPuzzleData(true, invitationId);
    }

    @Override
    public void registerItemViews(MultiTypeAdapter adapter) {
        adapter.register(CardBean.class, new CardPageBinder().setOnItemClickListener(new CardPageBinder.OnItemClickListener() {
            @Override
            public void onItemClick(CardBean item) {
                // The loading dialog shown here is hidden in the save branch of onRequestSuccess,
                // whatever iRet the reply carries.
                selectedCardId = item.id;
                showTranLoadingDialog();
                saveCurrentPage(invitationId, selectedCardId);
            }
        }));
        adapter.register(AddCardPageTypeItem.class, new AddCardPageTypeBinder());
    }

    @Override
    public void onLoadMore() {
        // Asks for the same full data as a refresh. The success branch clears and refills the list
        // and then shows no more data, so load-more never appends pages.
        requestPuzzleData(false, invitationId);
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        // Three columns; each card takes one span, and only the section header takes all three.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                //邀请函之后的分类标题占满一行
                return pageData != null && pageData.data != null && position == ListUtils.getSize(pageData.data.invite) ? 3 : 1;
            }
        });
        return gridLayoutManager;
    }

    @Override
    public void initData() {
        // Read here, before requestNetData runs; requestNetData returns early when this is empty.
        invitationId = getIntent().getStringExtra(INVITATION_ID_EXTRA);
        mTopBarCenterTitle.setText("添加新页");
    }

    @Override
    public void initView() {
        super.initView();
        // Registered here and unregistered in onDestroy.
        registerCardReceiver();
        initPlaceholder();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes only when request code 9 and result code 4102 both match;
        // V3GuestReturnActivity.start launches with request code 9.
        if (requestCode == 9 && resultCode == 4102) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterCardReceiver();
    }

    @Override
    public void onRequestSuccess(String requestId, int code, String httpUrl, BaseHaloBean result) {
        super.onRequestSuccess(requestId, code, httpUrl, result);
        if (PUZZLE_DATA_REQUEST.equals(requestId)) {
            showContentView();
            // Stored in the field so the span lookup in createLayoutManager sees the new invite
            // count.
            this.pageData = (OtherBean) result;
            // Only iRet "1" counts as success; any other value shows the server's info text as a
            // toast.
            if ("1".equals(pageData.iRet)) {
                if (pageData.data != null) {
                    // Clears the old items first so a refresh or load-more doesn't duplicate
                    // cards.
                    removeAllData();
                    // An outer edge margin of 15dp and an inner margin of 7dp, converted to pixels
                    // once and used by both loops.
                    int parentMargin = ScreenUtils.dp2px(PelteBexApplication.getInstance(), 15.0F);
                    int margin = ScreenUtils.dp2px(PelteBexApplication.getInstance(), 7.0F);
                    // The invite cards are shown only when there is at least one of them. With
                    // zero, no invite item is added at all.
                    if (ListUtils.getSize(pageData.data.invite) > 0) {
                        for (int index = 0; index < pageData.data.invite.size(); index++) {
                            CardBean cardBean = pageData.data.invite.get(index);
                            // index % 3 gives the column. Column 0 gets the outer margin on its
                            // left, column 2 gets it on its right, and column 1 gets the inner
                            // margin on all sides. For example, index 5 gives 2, so that card is
                            // rightmost and gets 15dp on its right.
                            switch (index % 3) {
                                case 0:
                                    cardBean.left = parentMargin;
                                    cardBean.top = margin;
                                    cardBean.right = margin;
                                    cardBean.bottom = margin;
                                    break;
                                case 1:
                                    cardBean.left = margin;
                                    cardBean.top = margin;
                                    cardBean.right = margin;
                                    cardBean.bottom = margin;
                                    break;
                                case 2:
                                    cardBean.left = margin;
                                    cardBean.top = margin;
                                    cardBean.right = parentMargin;
                                    cardBean.bottom = margin;
                                    break;
                            }
                        }
                        addDataList(pageData.data.invite);
                    }

                    if (ListUtils.getSize(pageData.data.general) > 0) {
                        for (int index = 0; index < pageData.data.general.size(); index++) {
                            CardBean cardBean = pageData.data.general.get(index);
                            // The index restarts at 0 because the full-width header ends the
                            // invite rows. The first general card therefore always starts a new
                            // row in column 0.
                            switch (index % 3) {
                                case 0:
                                    cardBean.left = parentMargin;
                                    cardBean.top = margin;
                                    cardBean.right = margin;
                                    cardBean.bottom = margin;
                                    break;
                                case 1:
                                    cardBean.left = margin;
                                    cardBean.top = margin;
                                    cardBean.right = margin;
                                    cardBean.bottom = margin;
                                    break;
                                case 2:
                                    cardBean.left = margin;
                                    cardBean.top = margin;
                                    cardBean.right = parentMargin;
                                    cardBean.bottom = margin;
                                    break;
                            }
                        }
                        // The header goes in right after the invite cards, at the position the
                        // span lookup expects, and only when there are general cards under it.
                        addData(new AddCardPageTypeItem());
                        addDataList(pageData.data.general);
                    }
                    // After both lists are added, the list is redrawn, both the refresh and
                    // load-more indicators stop, and the list is marked as having no more data.
                    refreshList();
                    finishRefreshAndLoadMore();
                    showNoMoreData();
                }
            } else {
                ToastUtil.show(this, pageData.info);
            }
        } else if (SAVE_CURRENT_PAGE_REQUEST.equals(requestId)) {
            // Hidden before iRet is checked, so the dialog from the tap closes on success and
            // failure replies alike.
            hideTranLoadingDialog();
            if ("1".equals(result.iRet)) {//成功
                // Tells other screens that the invitation's pages changed before this one closes.
                BroadcastManager.getInstance().sendBroadcast(this, "invitation_card_page_info_is_changed");
                finish();
            } else {
                ToastUtil.show(this, result.info);
            }
        }
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        // Without an invitation id no request is sent and the loading view is not shown.
        if (TextUtils.isEmpty(invitationId)) {
            return;
        }
        showLoadingView();
        requestPuzzleData(true, invitationId);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(com.peltebex.wedqq.R.layout.activity_add_card_page);
    }
}
