/*
 * Lets the user reorder and delete the pages of one invitation card in a three-column drag grid,
 * then saves the resulting page order to the server. start() puts the card and a pager position in
 * the intent, initData() reads them and requests the card from /v2/invite, and onRequestSuccess()
 * fills the shared page lists once that reply arrives. Deleting a page only changes the local
 * lists. Saving compares the ids of the loaded pages with the ids of currentCards and posts the
 * current order to /v2/pageSort. Back and close ask for confirmation whenever hasChanges() reports
 * a difference.
 */
package com.peltebex.wedqq.invitationcard.v2.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import log.Logger;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.base.BaseActivity;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.common.BroadcastManager;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import com.peltebex.wedqq.invitationcard.v2.adapter.CardSortAdapter;
import com.peltebex.wedqq.invitationcard.v2.bean.CardBean;
import com.peltebex.wedqq.invitationcard.v2.bean.MyCardBeanDataList;
import com.peltebex.wedqq.invitationcard.v2.bean.WeddingCardBean;
import com.peltebex.wedqq.detail.view.DragSortGridView;

import java.util.ArrayList;
import java.util.List;

import library.base.bean.BaseHaloBean;
import util.ListUtils;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;

public class V2SortDragWeddingCardActivity extends BaseActivity {

    /**
     * Pages shown by the grid; the same list instance is handed to CardSortAdapter, so removing
     * from it and calling notifyDataSetChanged updates the grid directly.
     */
    private List<CardBean> currentCards = new ArrayList<>();
    private int deletePosition;// 当前需要删除的item下标
    private DragSortGridView dragGridView;
    private CardSortAdapter cardAdapter;
    public static final String REQUEST_CHANGE_SORT_CARD = "request_change_sort_card";
    public static final String REQUEST_DELETE_CARD_PAGE = "request_delete_card-page";
    /**
     * Card data as last loaded from the server; its pages are the baseline that hasChanges() and
     * the save handler compare against. It stays null until the first reply, and saving does
     * nothing before then.
     */
    private MyCardBeanDataList originalCardData;
    private int selectedPosition;
    /**
     * Kept index-parallel to currentCards: both are filled from the same page list, and
     * removeCurrentCard removes the same index from each.
     */
    private List<CardBean> displayCards = new ArrayList<>();
    /**
     * Server sort ids, copied into both lists only when the reply carries a non-empty sort_ids
     * list; only currentIds shrinks on delete.
     */
    private List<String> currentIds = new ArrayList<>();
    private List<String> originalIds = new ArrayList<>();
    private MyCardBeanDataList cardData;
    private String cardId;
    private List<String> deletedIds = new ArrayList<>();
    /**
     * Holds the last value computed by hasChanges(); callers use the return value instead.
     */
    private boolean hasChanged;

    @NonNull
    private String joinIds(List<String> sort_idlength) {
        StringBuffer sort_ids = new StringBuffer();
        if (ListUtils.getSize(sort_idlength) > 0) {
            if (sort_idlength.size() == 1) {
                sort_ids.append(sort_idlength.get(0));
            } else {
                for (int i = 0; i < sort_idlength.size(); i++) {
                    if (i == 0) {
                        sort_ids.append(sort_idlength.get(i)).append(",");
                    } else if (i == sort_idlength.size() - 1) {
                        sort_ids.append(sort_idlength.get(i));
                    } else {
                        sort_ids.append(sort_idlength.get(i)).append(",");
                    }
                }
            }
        }
        return sort_ids.toString();
    }

    /**
     * Returns, comma-joined, every id of the second list that is absent from the first. The save
     * handler passes the current ids first and the original ids second, so originals [1,2,3] with
     * current [1,3] yield "2".
     */
    private String joinDeletedIds(List<String> mOriginaIdLengths, List<String> mCurrentIdLengths) {
        List<String> deleteLenghts = new ArrayList<>();
        for (int i = 0; i < mCurrentIdLengths.size(); i++) {
            if (!mOriginaIdLengths.contains(mCurrentIdLengths.get(i))) {
                deleteLenghts.add(mCurrentIdLengths.get(i));
            }
        }
        return joinIds(deleteLenghts);
    }

    @Override
    public void initData() {
        super.initData();
        // Pager position is only carried through so it can be sent back in the sort-success
        // broadcast.
        selectedPosition = getIntent().getIntExtra(KEY_VIEWPAGER_SELECTED_POSITION, 0);
        cardData = (MyCardBeanDataList) getIntent().getSerializableExtra(KEY_CURRENT_MODE_BEAN);
        // Without a card or card id no request is made, so the lists stay empty and hasChanges()
        // keeps returning true.
        if (cardData != null) {
            cardId = cardData.id;
            if (!TextUtils.isEmpty(cardId)) {
                loadCardData(true, cardId);
            }
        }
    }

    @Override
    public void initTopBar() {
        super.initTopBar();

        topBarTitle.setText(getResources().getString(R.string.set_delete));

        topBarRightTitle.setText(getResources().getString(R.string.save));
        topBarRightTitle.setOnClickListener(this);
    }

    @Override
    public void initView() {
        super.initView();
        dragGridView = (DragSortGridView) findViewById(R.id.mDragView);

        // Wires the drag behaviour before the adapter is set.
        dragGridView.setDragModel(1);

        initDragView();
        // Clears Glide's memory cache on entry; onDestroy does the same on exit, so page images
        // are loaded fresh while this screen is used.
        com.bumptech.glide.Glide.get(this).clearMemory();
        cardAdapter = new CardSortAdapter(V2SortDragWeddingCardActivity.this, currentCards);
        dragGridView.setAdapter(cardAdapter);

        // Must run after the adapter is created, because it registers the listener on cardAdapter.
        initItemClick();

    }

    /**
     * 列表item点击事件
     */
    private void initItemClick() {
        cardAdapter.setOnDeleteClickListener(new CardSortAdapter.OnDeleteClickListener() {

            @Override
            public void onDeleteClick(CardBean weddingCard, int position) {
                // Saves the tapped index for removeCurrentCard, which runs later from the dialog's
                // confirm button.
                deletePosition = position;
                showDeleteConfirm(weddingCard.id);
            }

        });
    }

    /**
     * Order-sensitive comparison of the two id lists through List.toString, so originals [1,2,3]
     * and current [1,3,2] count as a change, as does a removed page. Before the card has loaded it
     * returns true, which makes back and close prompt instead of leaving.
     */
    private boolean hasChanges() {
        if (originalCardData != null && currentCards != null) {
            hasChanged = !(collectIds(originalCardData.pages).toString().equals(collectIds(currentCards).toString()));
            return hasChanged;
        }
        return true;
    }

    @Override
    public void initLayout(Bundle bundle) {
        super.initLayout(bundle);
        setContentView(R.layout.activity_sort_drag_wedding_card);
    }

    @Override
    public void onRequestSuccess(String str, int code, String isDebug, BaseHaloBean iresponse) {
        super.onRequestSuccess(str, code, isDebug, iresponse);
        // Responses are routed by the request tag that each request method passed to HttpRequest.
        if (REQUEST_WEDDING_CARD_DATA.equals(str)) {
            WeddingCardBean cardBean = (WeddingCardBean) iresponse;
            // "1" in iRet marks success; any other value only shows the server's info text.
            if ("1".equals(cardBean.iRet)) {
                if (cardBean.data == null) {
                    hideLoadingDialog();
                } else {
                    hideLoadingDialog();
                    originalCardData = cardBean.data.invite_info;
                    // Lists are replaced only when the reply has at least one page; an empty page
                    // list leaves whatever was shown before.
                    if (ListUtils.getSize(cardBean.data.invite_info.pages) > 0) {//页面大于0显示数据
                        currentCards.clear();
                        displayCards.clear();
                        currentCards.addAll(cardBean.data.invite_info.pages);
                        displayCards.addAll(cardBean.data.invite_info.pages);
                        // Passes the card from the intent, not the reloaded one, to the adapter.
                        cardAdapter.setCardData(cardData);
                        if (!ListUtils.isEmpty(cardBean.data.invite_info.sort_ids)) {
                            currentIds.clear();
                            originalIds.clear();
                            currentIds.addAll(cardBean.data.invite_info.sort_ids);
                            originalIds.addAll(cardBean.data.invite_info.sort_ids);
                        }
                    }
                    if (needRefreshCards) {
                        ToastUtil.show(this, "");
                        needRefreshCards = false;
                    }
                }
            } else {
                ToastUtil.show(this, cardBean.info);
            }
        } else if (REQUEST_DELETE_CARD_PAGE.equals(str)) {
            // A successful page delete reloads the whole card, and needRefreshCards makes the
            // reload's success branch show a toast and reset the flag.
            if ("1".equals(iresponse.iRet)) {
                needRefreshCards = true;
                if (!TextUtils.isEmpty(cardId)) {
                    loadCardData(true, cardId);
                }
            } else {
                needRefreshCards = false;
                topBarRightTitle.setEnabled(true);
                hideLoadingDialog();
                ToastUtil.show(this, iresponse.info);
            }

        } else if (REQUEST_CHANGE_SORT_CARD.equals(str)) {
            // On success, three broadcasts tell other screens to refresh the card list, the sort
            // result at selectedPosition and the page info, before this screen closes.
            if ("1".equals(iresponse.iRet)) {
                ToastUtil.show(this, iresponse.info);
                BroadcastManager.getInstance().sendBroadcast(this, "refresh_card_list_data");
                BroadcastManager.getInstance().sendBroadcastWithPosition(this, "refresh_change_card_sort_success", selectedPosition);
                BroadcastManager.getInstance().sendBroadcast(this, "invitation_card_page_info_is_changed");
                // The save button was disabled in requestChangeSort; every outcome, including
                // onRequestFailed, enables it again.
                topBarRightTitle.setEnabled(true);
                finishActivity(true);
            } else {
                topBarRightTitle.setEnabled(true);
                hideLoadingDialog();
                ToastUtil.show(this, iresponse.info);
            }
        }
    }

    @Override
    public void onRequestFailed(String url, int code, String msg, BaseHaloBean baseHaloBean) {
        super.onRequestFailed(url, code, msg, baseHaloBean);
        // Network failures of any request end here, re-enabling save and hiding the loading
        // dialog.
        topBarRightTitle.setEnabled(true);
        hideLoadingDialog();
    }

    @Override
    public void onBackPressed() {
        // The system back key follows the same rule as the top-bar back button.
        if (hasChanges()) {
            showExitConfirm(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topBarBack:
                if (hasChanges()) {
                    showExitConfirm(false);
                } else {
                    finishActivity(false);
                }
                break;
            case R.id.topBarRightTitle://完成排序，保存
                // Nothing happens until the card has loaded, because originalCardData is still
                // null.
                if (originalCardData != null && currentCards != null) {
                    String changestr = !(collectIds(originalCardData.pages).toString().equals(collectIds(currentCards).toString())) + "";
                    String sort_idStr = joinIds(collectIds(currentCards));
                    // Arguments are in (current, original) order, so this yields the ids of
                    // removed pages.
                    String deleteIdsStr = joinDeletedIds(collectIds(currentCards), collectIds(originalCardData.pages));
                    Logger.e("getSortPage", "\n" + "isChange:" + changestr + "\n" + "mOriginaIdStrings:" + collectIds(originalCardData.pages).toString() + "\n" + "mCurrentIdStrings:" +
                            collectIds(currentCards).toString() + "\n" + "sort_ids:" + sort_idStr + "\n" + "getDeleteIds:" + deleteIdsStr + "\n" + "mCurrentNeedDeletePosition:" + deletePosition);
                    // Only a real difference triggers the request; otherwise the screen just
                    // closes.
                    if (hasChanges()) {
                        showLoadingDialog("", true);
                        // page_ids is sent in List.toString form, e.g. ids "7" and "9" become "[7,
                        // 9]", not the comma string built above.
                        requestChangeSort(collectIds(currentCards).toString(), cardId);
                    } else {
                        finish();
                        finishActivity(false);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        com.bumptech.glide.Glide.get(this).clearMemory();
    }

    /**
     * Builds a JSON object body that skips the first and last card, mapping each inner card id to
     * the sort id at the same index. Five cards with ids a..e and sort ids 1..5 give
     * {"b":2,"c":3,"d":4}, three cards give {"b":2}, and two or fewer give {}. The sort id list
     * must be at least as long as the card list.
     */
    private String buildSortJson(List<String> sortIds, List<CardBean> cards) {
        StringBuffer buffer = new StringBuffer();
        if (cards.size() > 2) {
            for (int i = 1; i < cards.size() - 1; i++) {
                String id = cards.get(i).id;
                String sortId = sortIds.get(i);
                if (cards.size() == 3) {
                    if (i == 1) {
                        buffer.append("{").append("\"").append(id).append("\"").append(":").append(sortId).append("}");
                    }
                } else {
                    if (i == 1) {
                        buffer.append("{").append("\"").append(id).append("\"").append(":").append(sortId).append(",");
                    } else if (i == cards.size() - 2) {
                        buffer.append("\"").append(id).append("\"").append(":").append(sortId).append("}");
                    } else {
                        buffer.append("\"").append(id).append("\"").append(":").append(sortId).append(",");
                    }
                }
            }
        } else {
            buffer.append("{").append("}");
        }
        return buffer.toString();
    }

    /**
     * Collects page ids in list order; a null or empty list yields an empty list, so comparisons
     * never see null.
     */
    private List<String> collectIds(List<CardBean> cards) {
        List<String> ids = new ArrayList<>();
        if (ListUtils.getSize(cards) >= 1) {
            for (int i = 0; i < cards.size(); i++) {
                ids.add(cards.get(i).id);
            }
        }
        return ids;
    }

    private void showDeleteConfirm(final String pageId) {//删除页面确认弹窗
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        // autoDismiss(false) means each button callback has to dismiss the dialog itself, as both
        // callbacks here do.
        builder.titleColorRes(R.color.app_title_bg_color)
                .contentColorRes(R.color.app_title_bg_color)
                .cancelable(true)
                .autoDismiss(false)
                .canceledOnTouchOutside(true)
                .content("确定删除该页面吗?")
                .positiveText("")
                .negativeText("")
                .positiveColorRes(R.color.app_title_bg_color)
                .negativeColorRes(R.color.app_title_bg_color)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The page is removed only locally; the server learns about it when the
                        // new order is saved.
                        removeCurrentCard(pageId);
                        dialog.dismiss();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                });
        MaterialDialog dialog = builder.build();
        dialog.show();
    }

    /**
     * isAutoShow decides only whether a touch outside closes the dialog; every caller passes
     * false.
     */
    private void showExitConfirm(boolean isAutoShow) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.titleColorRes(R.color.app_title_bg_color)
                .contentColorRes(R.color.app_title_bg_color)
                .cancelable(true)
                .autoDismiss(false)
                .canceledOnTouchOutside(isAutoShow)
                .content("")
                .positiveText("")
                .negativeText("")
                .positiveColorRes(R.color.app_title_bg_color)
                .negativeColorRes(R.color.app_title_bg_color)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        // Confirming leaves without saving and discards local reordering and
                        // deletions.
                        finishActivity(false);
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
     * 移除当前item
     */
    private void removeCurrentCard(String pageId) {
        // Bounds check so a stale deletePosition from an earlier list cannot throw.
        if (deletePosition >= 0 && deletePosition < currentCards.size()) {
            // Records the removed id before the page leaves currentCards.
            deletedIds.add(currentCards.get(deletePosition).id);
            currentCards.remove(deletePosition);
            displayCards.remove(deletePosition);
            cardAdapter.notifyDataSetChanged();
            needRefreshCards = true;
            // sort_ids may be shorter than the page list, or never filled, so this index is
            // checked separately.
            if (deletePosition < currentIds.size()) currentIds.remove(deletePosition);
        }
    }

    private boolean needRefreshCards = false;

    /**
     * Deletes a single page on the server by its id; the reply is handled under
     * REQUEST_DELETE_CARD_PAGE.
     */
    private void requestDeleteCard(String pageId) {
        HLRequestParamsEntity
                entity = new HLRequestParamsEntity().addUrlPart("", pageId).build();
        HttpRequest.with(this).request(2005, 4001, REQUEST_DELETE_CARD_PAGE, entity,
                ApiUrls.CARD_PAGE_DELETE, BaseHaloBean.class, this);
    }

    private void initDragView() {
        dragGridView.setNumColumns(3);//不要使用xml配置列数
        // Passes 1 to setNoPositionChangeItemCount.
        dragGridView.setNoPositionChangeItemCount(1);
        dragGridView.setOnDragSelectListener(new DragSortGridView.OnDragSelectListener() {

            @Override
            public void onDragSelect(View view) {
                // Enlarges the picked-up view to 110% while it is being dragged.
                view.setScaleX(1.1f);
                view.setScaleY(1.1f);
            }

            @Override
            public void onPutDown(View view) {

            }

            @Override
            public void onDragStateChanged(boolean inTrash) {

            }
        });
    }

    /**
     * The reply is handled under REQUEST_WEDDING_CARD_DATA and cast to WeddingCardBean there.
     * isShowDailog is not read here.
     */
    private void loadCardData(boolean isShowDailog, String id) {//获取请帖数据
        HLRequestParamsEntity
                entity = new HLRequestParamsEntity().addUrlPart("", id).build();
        HttpRequest.with(this).request(2001, 4001, REQUEST_WEDDING_CARD_DATA, entity,
                ApiUrls.BASE_URL + "/v2/invite", WeddingCardBean.class, this);
    }

    private void requestChangeSort(String orderData, String id) {
        // Disabled first so the save button cannot be tapped again while the request is pending.
        topBarRightTitle.setEnabled(false);
        HLRequestParamsEntity
                entity = new HLRequestParamsEntity()
                .add("page_ids", orderData)
                .add("invite_id", id)
                .build();
        HttpRequest.with(this)
                .requestWithModes(2004, 4001, 3003, 5002, REQUEST_CHANGE_SORT_CARD, entity,
                        ApiUrls.BASE_URL + "/v2/pageSort", BaseHaloBean.class, this);
    }

    private void finishActivity(boolean isNeedSaveChange) {
        if (isNeedSaveChange) {
            finish();
        }
        finish();
    }

    private static final String KEY_CURRENT_MODE_BEAN = "current_mode_bean";
    private static final String KEY_VIEWPAGER_SELECTED_POSITION = "viewpager_selected_position";
    private static final String REQUEST_WEDDING_CARD_DATA = "request_wedding_card_data";

    /**
     * Entry point: opens this screen for a result with request code 0x2000 and a right-to-left
     * slide animation. The position comes back only through the sort-success broadcast.
     */
    public static void start(Activity context, MyCardBeanDataList weddingCard, int position) {
        final Intent starter = new Intent(context, V2SortDragWeddingCardActivity.class);
        starter.putExtra(KEY_CURRENT_MODE_BEAN, weddingCard);
        starter.putExtra(KEY_VIEWPAGER_SELECTED_POSITION, position);
        context.startActivityForResult(starter, 0x2000);
        context.overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
    }
}
