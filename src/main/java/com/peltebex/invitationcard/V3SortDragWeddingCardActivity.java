/*
 * Lets the user reorder and delete the pages of one invitation card in a three-column drag grid,
 * then saves the new page order to the server. The card comes in the launching intent, and its id
 * drives a load request. That response fills two working page lists and keeps the server's page
 * data as a baseline. Deletions only edit the local lists. hasChanges compares the ordered page
 * ids of the working list with the baseline, which decides whether save sends a sort request and
 * whether back asks before discarding. Every response arrives in onRequestSuccess or
 * onRequestFailed and is routed by its request tag.
 */
package com.peltebex.invitationcard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import log.Logger;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.peltebex.app.R;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.invitationcard.adapter.CardPageAdapter;
import com.peltebex.invitationcard.bean.CardBean;
import com.peltebex.invitationcard.bean.MyCardBeanDataList;
import com.peltebex.invitationcard.bean.WeddingCardBean;
import com.peltebex.wedqq.common.BroadcastManager;
import com.peltebex.wedqq.detail.view.DragSortGridView;
import com.peltebex.wedqq.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.wedqq.baserooter.manager.ApiConfig;

import java.util.ArrayList;
import java.util.List;

import util.ListUtils;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;

public class V3SortDragWeddingCardActivity extends HaloBaseHttpAppActivity {
    /**
     * Request tags; onRequestSuccess compares the tag of each response against these to pick its
     * handling branch.
     */
    public static final String requestDeleteCardPage = "request_delete_card-page";// 删除当前这页
    public static final String requestChangeSortCard = "request_change_sort_card";

    /**
     * Intent extra keys written by start and read back in requestNetData; both sides rely on the
     * same constants.
     */
    private static final String currentModeBeanKey = "current_mode_bean";
    private static final String viewpagerSelectedPositionKey = "viewpager_selected_position";
    private static final String requestWeddingCardData = "request_wedding_card_data";

    private DragSortGridView dragView;
    private CardPageAdapter adapter;
    /**
     * Working page list shown by the grid; the adapter is constructed with this same instance, and
     * local deletion and the save request both act on it.
     */
    private List<CardBean> currentCards = new ArrayList<>();
    /**
     * Second working list, filled from the same pages and removed from at the same index as
     * currentCards, so the two keep the same length.
     */
    private List<CardBean> cardBeans = new ArrayList<>();
    /**
     * Sort values from the server, trimmed by index alongside currentCards on local delete;
     * originalSortIds keeps the loaded copy.
     */
    private List<String> sortIds = new ArrayList<>();
    private List<String> originalSortIds = new ArrayList<>();
    private List<String> deletedIds = new ArrayList<>();

    /**
     * Server page data kept as the baseline; its pages list is separate from currentCards, so
     * local edits never alter it.
     */
    private MyCardBeanDataList originalCardData;
    private String cardId;
    private MyCardBeanDataList modeBean;
    private boolean changed;
    private int viewpagerPosition;
    /**
     * Set after a delete; the next successful load shows a success toast and clears it.
     */
    private boolean deleted = false;
    /**
     * Index in currentCards picked in the delete callback, read later when the confirm dialog is
     * accepted.
     */
    private int deletePosition;

    /**
     * Opens the editor for result with request code 9, passing the card and the pager index that
     * the save broadcast sends back out.
     */
    public static void start(Activity act, MyCardBeanDataList bean, int viewpagerPosition) {
        Intent intent = new Intent(act, V3SortDragWeddingCardActivity.class);
        intent.putExtra(currentModeBeanKey, bean);
        intent.putExtra(viewpagerSelectedPositionKey, viewpagerPosition);
        act.startActivityForResult(intent, 9);
        act.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(com.peltebex.wedqq.R.layout.activity_sort_drag_wedding_card);
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        // The index defaults to 0 when the extra is missing. Without a card or with an empty id,
        // no load is made, so originalCardData stays null and hasChanges reports true.
        viewpagerPosition = getIntent().getIntExtra(viewpagerSelectedPositionKey, 0);
        modeBean = (MyCardBeanDataList) getIntent().getSerializableExtra(currentModeBeanKey);
        if (modeBean != null) {
            cardId = modeBean.id;
            if (!TextUtils.isEmpty(cardId)) requestCardData(true, cardId);
        }
    }

    @Override
    public void initData() {
        super.initData();
        mTopBarCenterTitle.setText(getResources().getString(com.peltebex.wedqq.R.string.set_delete));
        mTopBarRightTitle.setText(getResources().getString(R.string.save));
        mTopBarRightTitle.setOnClickListener(this);
    }

    @Override
    public void initView() {
        super.initView();
        dragView = (DragSortGridView) findViewById(com.peltebex.wedqq.R.id.mDragView);
        dragView.setDragModel(1);
        initDragView();
        // Clears Glide's in-memory image cache before the grid starts showing page images;
        // onDestroy does the same on exit.
        Glide.get(this).clearMemory();
        adapter = new CardPageAdapter(this, currentCards);
        dragView.setAdapter(adapter);
        setItemClickListener();
    }

    private void initDragView() {
        dragView.setNumColumns(3);
        dragView.setNoPositionChangeItemCount(1);
        dragView.setOnDragSelectListener(new DragSortGridView.OnDragSelectListener() {
            @Override
            public void onDragStateChanged(boolean statu) {
            }

            @Override
            public void onDragSelect(View view) {
                // Enlarges the picked item by 10% on both axes while it is being dragged.
                view.setScaleX(1.1f);
                view.setScaleY(1.1f);
            }

            @Override
            public void onPutDown(View view) {
            }

        });
    }

    @Override
    public void onRequestSuccess(String tag, int code, String encryptKey, BaseHaloBean baseBean) {
        super.onRequestSuccess(tag, code, encryptKey, baseBean);
        if (requestWeddingCardData.equals(tag)) {
            WeddingCardBean bean = (WeddingCardBean) baseBean;
            if ("1".equals(bean.iRet)) {
                if (bean.data == null) {
                    hideProgressDialog();
                } else {
                    hideProgressDialog();
                    // The baseline is stored before the page check, so an empty page list still
                    // gives a baseline with no ids.
                    originalCardData = bean.data.invite_info;
                    if (ListUtils.getSize(bean.data.invite_info.pages) > 0) {
                        // Both working lists are refilled from the pages; addAll copies the
                        // element references into each list, so later removals do not touch
                        // originalCardData.pages.
                        currentCards.clear();
                        cardBeans.clear();
                        currentCards.addAll(bean.data.invite_info.pages);
                        cardBeans.addAll(bean.data.invite_info.pages);
                        adapter.setCardData(modeBean);
                        // Sort ids are replaced only when the server sends some; otherwise the
                        // previous values stay.
                        if (!ListUtils.isEmpty(bean.data.invite_info.sort_ids)) {
                            sortIds.clear();
                            originalSortIds.clear();

                            sortIds.addAll(bean.data.invite_info.sort_ids);
                            originalSortIds.addAll(bean.data.invite_info.sort_ids);

                        }
                    }
                    if (deleted) {
                        ToastUtil.show(this, "删除成功");
                        deleted = false;
                    }
                }
            } else {
                ToastUtil.show(this, bean.info);
            }
        } else if (requestDeleteCardPage.equals(tag)) {
            // On success the card is reloaded, and the deleted flag makes that load show the
            // success toast; on failure the save button is unlocked again.
            if ("1".equals(baseBean.iRet)) {
                deleted = true;
                if (!TextUtils.isEmpty(cardId)) {
                    requestCardData(true, cardId);
                }
            } else {
                deleted = false;
                mTopBarRightTitle.setEnabled(true);
                hideProgressDialog();
                ToastUtil.show(this, baseBean.info);
            }
        } else if (requestChangeSortCard.equals(tag)) {
            // Three broadcasts let other screens refresh the card list and page info; the second
            // carries viewpagerPosition from the intent. The save button is re-enabled before the
            // screen closes.
            if ("1".equals(baseBean.iRet)) {
                ToastUtil.show(this, "保存成功");
                BroadcastManager.getInstance().send(V3SortDragWeddingCardActivity.this, "refresh_card_list_data");
                BroadcastManager.getInstance().send(V3SortDragWeddingCardActivity.this, "refresh_change_card_sort_success", viewpagerPosition);
                BroadcastManager.getInstance().send(V3SortDragWeddingCardActivity.this, "invitation_card_page_info_is_changed");
                mTopBarRightTitle.setEnabled(true);
                exitPage(true);
            } else {
                mTopBarRightTitle.setEnabled(true);
                hideProgressDialog();
                ToastUtil.show(this, baseBean.info);
            }
        }
    }

    @Override
    public void onRequestFailed(String tag, int code, String encryptKey, BaseHaloBean baseBean) {
        super.onRequestFailed(tag, code, encryptKey, baseBean);
        // Runs for every tag, so any failed request unlocks the save button and hides the progress
        // dialog.
        mTopBarRightTitle.setEnabled(true);
        hideProgressDialog();
    }

    private void requestCardData(boolean clear, String cardId) {
        // Loads the card by id as a URL part; the response comes back tagged
        // requestWeddingCardData.
        HLRequestParamsEntity entity = new HLRequestParamsEntity().addUrlPart("id", cardId).build();
        HttpRequest.with(this).request(2001, 4001, requestWeddingCardData, entity, ApiConfig.INVITE_URL, WeddingCardBean.class, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topBarBack:
                // Asks before leaving only when the page ids differ from the baseline, or before
                // the card has loaded.
                if (hasChanges()) {
                    //弹出确认放弃编辑的对话框
                    showDiscardDialog(false);
                } else {
                    exitPage(false);
                }
                break;
            case R.id.topBarRightTitle:
                // Does nothing until the card has loaded.
                if (originalCardData == null || currentCards == null) return;
                // The id strings, joined sort ids and removed ids are computed only for the log
                // line below.
                String oldIdStr = extractIds(originalCardData.pages).toString();
                String newIdStr = extractIds(currentCards).toString();

                String sort_ids = joinIds(extractIds(currentCards));
                String deleteIds = diffIds(extractIds(currentCards), extractIds(originalCardData.pages));
                boolean isChange = !oldIdStr.equals(newIdStr);
                Logger.e("getSortPage", "\nisChange:" + isChange + "\nmOriginaIdStrings:" + extractIds(originalCardData.pages).toString() + "\nmCurrentIdStrings:" + extractIds(currentCards).toString()
                        + "\nsort_ids:" + sort_ids + "\ngetDeleteIds:" + deleteIds +
                        "\nmCurrentNeedDeletePosition:" + deletePosition);
                if (hasChanges()) {
                    showProgressDialog("正在保存页面排序", true);
                    // page_ids is sent as ArrayList.toString of the current ids: pages a, b, c
                    // give "[a, b, c]", not the comma list that joinIds builds.
                    requestChangeSort(extractIds(currentCards).toString(), cardId);
                } else {
                    finish();
                    exitPage(false);
                }
                break;
        }
    }

    private void requestChangeSort(String ids, String card_id) {
        // Disabled until the response or a failure re-enables it, so a second save cannot be sent
        // while one is pending.
        mTopBarRightTitle.setEnabled(false);
        HLRequestParamsEntity entity = new HLRequestParamsEntity().
                add("page_ids", ids).
                add("invite_id", card_id).build();
        HttpRequest.with(this).request(2004, 4001, 3003, 5002, requestChangeSortCard, entity, ApiConfig.INVITE_URL + "/page/sort", BaseHaloBean.class, this);
    }


    /**
     * 集合转换为对应的逗号拼接的字符串
     */
    @NonNull
    private String joinIds(List<String> ids) {
        // An empty or null list gives ""; one id gives that id alone; ids a, b, c give "a,b,c",
        // with commas only between items.
        StringBuffer sb = new StringBuffer();
        if (ListUtils.getSize(ids) > 0) {
            if (ids.size() == 1) {
                sb.append(ids.get(0));
            } else {
                for (int i = 0; i < ids.size(); i++) {
                    if (i == 0) {
                        sb.append(ids.get(i)).append(",");
                    } else if (i == ids.size() - 1) {
                        sb.append(ids.get(i));
                    } else {
                        sb.append(ids.get(i)).append(",");
                    }
                }
            }
        }
        return sb.toString();
    }

    /**
     * 获得集合的差集
     */
    private String diffIds(List<String> ids, List<String> orginaIds) {
        // Keeps each original id that is absent from the current list, in original order: original
        // a, b, c with current c, a gives "b". Matching uses equals, and a repeated original id is
        // kept once per occurrence.
        List<String> delIds = new ArrayList<>();
        for (int i = 0; i < orginaIds.size(); i++) {
            if (!ids.contains(orginaIds.get(i))) {
                delIds.add(orginaIds.get(i));
            }
        }
        return joinIds(delIds);
    }

    /**
     * 提取页面的id
     */
    private List<String> extractIds(List<CardBean> cards) {
        // Null or empty input gives an empty list; otherwise the ids come in list order, so the
        // result reflects both order and removals.
        List<String> ids = new ArrayList<>();
        if (ListUtils.getSize(cards) >= 1) {
            for (int i = 0; i < cards.size(); i++) {
                ids.add(cards.get(i).id);
            }
        }
        return ids;
    }

    /**
     * 把首尾之外的页面id与排序值拼成JSON字符串
     */
    private String buildSortJson(List<String> sorts, List<CardBean> valueJson) {
        StringBuffer sb = new StringBuffer();
        if (valueJson.size() > 2) {
            for (int i = 1; i < valueJson.size() - 1; i++) {
                String key = valueJson.get(i).id;
                String value = sorts.get(i);
                if (valueJson.size() == 3) {
                    if (i == 1) {
                        sb.append("{").append("\"").append(key).append("\"").append(":").append(value).append("}");
                    }
                } else {
                    if (i == 1) {
                        sb.append("{").append("\"").append(key).append("\"").append(":").append(value).append(",");
                    } else if (i == valueJson.size() - 2) {
                        sb.append("\"").append(key).append("\"").append(":").append(value).append("}");
                    } else {
                        sb.append("\"").append(key).append("\"").append(":").append(value).append(",");
                    }
                }
            }
        } else {
            sb.append("{").append("}");
        }
        return sb.toString();
    }

    private void showDiscardDialog(boolean forceExit) {
        // autoDismiss is off, so each button dismisses the dialog itself. The back key can still
        // cancel it. Touching outside cancels only when forceExit is true, and both callers pass
        // false.
        new MaterialDialog.Builder(this)
                .titleColorRes(R.color.app_title_bg_color)
                .contentColorRes(R.color.app_title_bg_color)
                .cancelable(true)
                .autoDismiss(false)
                .canceledOnTouchOutside(forceExit)
                .content("确定放弃修改吗?")
                .positiveText("确定")
                .negativeText("取消")
                .negativeColorRes(R.color.fe3e62)
                .positiveColorRes(R.color.fe3e62)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        // Leaves without saving, so local deletions and reordering are dropped.
                        exitPage(false);
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    private void exitPage(boolean isRefresh) {
        if (isRefresh) finish();
        finish();
    }

    @Override
    public void onBackPressed() {
        // Same check as the top-bar back button, so the system back key also asks before
        // discarding edits.
        if (hasChanges()) {
            //弹出确认放弃编辑的对话框
            showDiscardDialog(false);
        } else {
            super.onBackPressed();
        }
    }

    private boolean hasChanges() {
        // Before the card loads this reports true, so leaving prompts the discard dialog.
        if (originalCardData == null || currentCards == null) return true;
        String oldIdStr = extractIds(originalCardData.pages).toString();
        String newIdStr = extractIds(currentCards).toString();
        // Compares the ordered id lists as strings. Baseline a, b, c against b, a, c gives "[a, b,
        // c]" vs "[b, a, c]", a change; removing b gives "[a, c]", also a change. The result is
        // also stored in changed.
        changed = !oldIdStr.equals(newIdStr);
        return changed;
    }

    private void setItemClickListener() {
        adapter.setOnDeleteListener(new CardPageAdapter.OnDeleteListener() {
            @Override
            public void onDelete(CardBean cardBean, int position) {
                // Remembers the tapped index for deleteCurrentPage, since only the id is passed on
                // to the dialog.
                deletePosition = position;
                showDeleteDialog(cardBean.id);
            }
        });
    }

    private void requestDeletePage(String id) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity().addUrlPart("id", id).build();
        HttpRequest.with(this).request(2005, 4001, requestDeleteCardPage, entity, ApiConfig.DELETE_PAGE_URL, BaseHaloBean.class, this);
    }

    private void showDeleteDialog(final String id) {
        new MaterialDialog.Builder(V3SortDragWeddingCardActivity.this)
                .titleColorRes(R.color.app_title_bg_color)
                .contentColorRes(R.color.app_title_bg_color)
                .cancelable(true)
                .autoDismiss(false)
                .canceledOnTouchOutside(true)
                .content(com.peltebex.wedqq.R.string.card_page_delete_hint)
                .positiveText(R.string.dialog_ok)
                .negativeText(R.string.dialog_cancel)
                .negativeColorRes(R.color.fe3e62)
                .positiveColorRes(R.color.fe3e62)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Removes the page locally first, then closes the dialog, which
                        // autoDismiss(false) would otherwise leave open.
                        deleteCurrentPage(id);
                        dialog.dismiss();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .build()
                .show();
    }

    private void deleteCurrentPage(String id) {
        // Ignores a stored index that is no longer inside the list.
        if (deletePosition < 0 || deletePosition >= currentCards.size()) return;
        //仅在本地删除该页
        deletedIds.add(currentCards.get(deletePosition).id);
        // Both working lists lose the same index so they stay aligned. Nothing is sent to the
        // server here; the page is simply absent from the ids that the save button later sends.
        currentCards.remove(deletePosition);
        cardBeans.remove(deletePosition);
        adapter.notifyDataSetChanged();
        deleted = true;
        // sortIds is trimmed only when it is long enough, since it stays empty or shorter when the
        // server sent no sort ids.
        if (deletePosition < sortIds.size()) sortIds.remove(deletePosition);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the images Glide held in memory for the page grid when the screen goes away.
        Glide.get(this).clearMemory();
    }
}
