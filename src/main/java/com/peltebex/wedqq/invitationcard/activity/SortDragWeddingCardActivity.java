/*
 * Lets the user reorder and remove the pages of one invitation card on a three-column drag grid,
 * then saves the result to the server. start() passes in a card bean and a zero-based page index,
 * and initData() uses the bean's invitation id to fetch the latest card detail. The response fills
 * the page list that the adapter shows, plus the ID lists built from pages_sort. Deletions are
 * made locally through a confirm dialog. Save sends the middle-page order and the removed IDs,
 * then broadcasts a refresh and reopens the edit screen, while leaving with unsaved changes asks
 * for confirmation first.
 */
package com.peltebex.wedqq.invitationcard.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import log.Logger;
import com.peltebex.base.BaseActivity;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.common.BroadcastManager;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import com.peltebex.wedqq.invitationcard.adapter.ModePagesAdapter;
import com.peltebex.wedqq.invitationcard.bean.ChooseModeBeanDataList;
import com.peltebex.wedqq.invitationcard.bean.ModeDetailBean;
import com.peltebex.wedqq.invitationcard.bean.ModePages;
import com.peltebex.wedqq.detail.view.DragSortGridView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import util.ListUtils;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;

public class SortDragWeddingCardActivity extends BaseActivity {

    /**
     * Extra keys for start(); the request keys below tag each HTTP call so onRequestSuccess can
     * tell the responses apart.
     */
    private static final String EXTRA_CURRENT_MODE_BEAN = "current_mode_bean";
    private static final String REQUEST_WEDDING_CARD_DATA = "request_wedding_card_data";
    public static final String REQUEST_CHANGE_SORT_CARD = "request_change_sort_card";
    public static final String REQUEST_DELETE_CARD_PAGE = "request_delete_card-page";

    private static final String EXTRA_VIEWPAGER_SELECTED_POSITION = "viewpager_selected_position";
    /**
     * Zero-based position from the caller, handed back in the sort-success broadcast and to the
     * edit screen.
     */
    private int selectedPosition;//排序的时候传过来的  从 0 开始

    /**
     * Same list instance the adapter renders, so changes here show after notifyDataSetChanged;
     * deletePage keeps pagesCopy and currentIds aligned with it by index.
     */
    private List<ModePages> currentPages = new ArrayList<>();
    private List<ModePages> pagesCopy = new ArrayList<>();//做一份clone
    private DragSortGridView dragGridView;
    private ModePagesAdapter pagesAdapter;
    /**
     * modeBean comes from the intent, originalModeBean from the server; save and hasChanges treat
     * a null originalModeBean as "not loaded".
     */
    private ChooseModeBeanDataList modeBean, originalModeBean;//原始的bean
    private String invitationId;
    /**
     * 当前的ids
     */
    private List<String> currentIds = new ArrayList<>();
    /**
     * 原始数据的ID S
     */
    private List<String> originalIds = new ArrayList<>();
    /**
     * 删除的IDs
     */
    private List<String> deletedIds = new ArrayList<>();
    /**
     * Holds the last result of hasChanges().
     */
    private boolean isChanged;

    /**
     * Set by a local delete and checked once after the next card-data load, which shows a toast
     * and clears the flag.
     */
    private boolean hasDeleted = false;//标注是否删除了排版

    @NonNull
    private String joinIds(List<String> datas) {
        // Joins with commas and no trailing comma, e.g. ["7","8","9"] gives "7,8,9" and ["7"]
        // gives "7"; an empty list leaves the buffer empty.
        StringBuffer buffer = new StringBuffer();
        if (ListUtils.size(datas) > 0) {
            if (datas.size() == 1) {
                buffer.append(datas.get(0));
            } else {
                for (int i = 0; i < datas.size(); i++) {
                    if (i == 0) {
                        buffer.append(datas.get(i)).append(",");
                    } else if (i == datas.size() - 1) {
                        buffer.append(datas.get(i));
                    } else {
                        buffer.append(datas.get(i)).append(",");
                    }
                }
            }
        }
        return buffer.toString();
    }

    /**
     * Keeps the entries of original that are absent from datas, in original order, e.g. original
     * [7,8,9] and datas [9,7] give "8".
     */
    private String joinMissingIds(List<String> datas, List<String> original) {
        List<String> missData = new ArrayList<>();
        for (int i = 0; i < original.size(); i++) {
            if (!datas.contains(original.get(i))) {
                missData.add(original.get(i));
            }
        }
        return joinIds(missData);
    }


    public static void start(Activity ctx, ChooseModeBeanDataList datas, int curIndex) {
        Intent intent = new Intent(ctx, SortDragWeddingCardActivity.class);
        intent.putExtra(EXTRA_CURRENT_MODE_BEAN, datas);
        intent.putExtra(EXTRA_VIEWPAGER_SELECTED_POSITION, curIndex);
        // 8192 is the request code the calling Activity receives in onActivityResult.
        ctx.startActivityForResult(intent, 8192);
        ctx.overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
    }

    @Override
    public void initLayout(Bundle savedInstanceState) {
        super.initLayout(savedInstanceState);
        setContentView(R.layout.activity_sort_drag_wedding_card);
    }


    @Override
    public void initView() {
        super.initView();
        // The grid is configured before the adapter is attached, so the pinned-item counts apply
        // from the first layout.
        dragGridView = (DragSortGridView) findViewById(R.id.mDragView);
        dragGridView.setDragModel(1);
        setupDragGrid();

        com.bumptech.glide.l.b(this).k();

        // The adapter wraps currentPages directly, so it is empty until card data arrives.
        pagesAdapter = new ModePagesAdapter(this, currentPages);
        dragGridView.setAdapter(pagesAdapter);
        setupAdapterListener();

    }

    private void setupDragGrid() {
        // One page at the head and one at the tail stay fixed, which matches collectPageIds and
        // buildSortJson, since both skip the first and last page.
        dragGridView.setNumColumns(3);//排版的列数  此处默认是3
        dragGridView.setNoPositionChangeItemCount(1);//前一个不向后面移动位置
        dragGridView.setFootNoPositionChangeItemCount(1);// 不跟着后面移动位置
        dragGridView.setOnDragSelectListener(new DragSortGridView.OnDragSelectListener() {
            @Override
            public void onDragStateChanged(boolean dragModel) {

            }

            @Override
            public void onDragSelect(View view) {
                // The picked-up item is enlarged by 10%; onPutDown does nothing, so the scale is
                // not reset here.
                view.setScaleX(1.1f);
                view.setScaleY(1.1f);

            }

            @Override
            public void onPutDown(View view) {
            }
        });
    }

    private void setupAdapterListener() {
        pagesAdapter.setPageItemListener(new ModePagesAdapter.PageItemListener() {
            @Override
            public void onDeleteClick(ModePages pageItem, int pos) {
                // The position is stored before the dialog opens because deletePage later reads
                // needDeletePosition, not the id.
                needDeletePosition = pos;
                showDeleteConfirm(pageItem.id);//显示删除
            }
        });
    }


    private void requestCardData(boolean showProgress, String invitation_id) {
        HLRequestParamsEntity params = new HLRequestParamsEntity()
                .addUrlPart("", invitation_id)
                .build();
        // The response is parsed as ModeDetailBean and comes back through onRequestSuccess under
        // REQUEST_WEDDING_CARD_DATA.
        HttpRequest.with(this).send(2001, 4001, REQUEST_WEDDING_CARD_DATA, params, ApiUrls.WEDDING_CARD_DETAIL, ModeDetailBean.class, this);
    }


    //      sort_ids:{"7":2,"8":3,"9":4}
    //ids_del:2595,2596,2607,2617

    /**
     * 修改排序，也就是保存
     *
     * @param sort_ids  排版已IDS列表
     * @param ids_del   删除的排列IDS 列表
     */
    private void requestChangeSort(String sort_ids, String ids_del, String invitation_id) {
        // Stops repeat submits; the success, failure and error paths re-enable it.
        topBarRightTitle.setEnabled(false);//不可再去点击
        HLRequestParamsEntity params = new HLRequestParamsEntity()
                .add("sort_ids", sort_ids)
                .add("ids_del", ids_del)
                .addUrlPart("invitation_id", invitation_id)
                .addUrlPart("sortDel")
                .build();
        // onClick passes a comma-joined list of middle-page IDs as sort_ids and the removed IDs as
        // ids_del.
        HttpRequest.with(this).send(2001, 4001, 3003, 5002, REQUEST_CHANGE_SORT_CARD, params, ApiUrls.SORT_DELETE_CARD_PAGES, BaseHaloBean.class, this);
    }

    @Override
    public void onRequestSuccess(String key, int statusCode, String msg, BaseHaloBean bb) {
        super.onRequestSuccess(key, statusCode, msg, bb);
        if (REQUEST_WEDDING_CARD_DATA.equals(key)) {
            ModeDetailBean data = (ModeDetailBean) bb;
            // An iRet of "1" marks success; any other value shows the server's info text.
            if ("1".equals(data.iRet)) {
                if (data.data == null) {
                    hideLoading();//取消正在加载
                } else {
                    hideLoading();//取消正在加载
                    originalModeBean = data.data;//保存原始数据
                    if (ListUtils.size(data.data.pages) > 0) {
                        // Clearing first means a reload replaces the pages instead of appending
                        // duplicates.
                        currentPages.clear();
                        pagesCopy.clear();
                        currentPages.addAll(data.data.pages);
                        pagesCopy.addAll(data.data.pages);

                        pagesAdapter.setData(modeBean);
                        // Arrays.asList gives a fixed-size list, so it is copied into the
                        // ArrayLists that deletePage later shrinks; e.g. "3,7,8,9" becomes
                        // ["3","7","8","9"] in both lists.
                        List<String> modeIds = Arrays.asList(data.data.base_info.pages_sort.split(","));
                        currentIds.clear();
                        originalIds.clear();
                        currentIds.addAll(modeIds);
                        originalIds.addAll(modeIds);
                    }
                    if (hasDeleted) {
                        ToastUtil.show(this, "");
                        hasDeleted = false;
                    }
                }
            } else {
                ToastUtil.show(this, data.info);
            }
        } else if (REQUEST_DELETE_CARD_PAGE.equals(key)) {
            if ("1".equals(bb.iRet)) {
                // A server-side delete triggers a full reload so the grid and ID lists match the
                // server again.
                hasDeleted = true;
                if (!TextUtils.isEmpty(invitationId)) {
                    this.requestCardData(true, invitationId);//重新请求数据
                }
            } else {
                hasDeleted = false;
                topBarRightTitle.setEnabled(true);//可再去点击
                hideLoading();//取消正在加载
                ToastUtil.show(this, bb.info);
            }
        } else if (REQUEST_CHANGE_SORT_CARD.equals(key)) {
            //保存
            if ("1".equals(bb.iRet)) {
                //刷新请柬列表
                BroadcastManager.getInstance().send(this, "older_refresh_card_list_data");
                //通知排序修改成功
                BroadcastManager.getInstance().send(this, "refresh_change_card_sort_success", selectedPosition);
                topBarRightTitle.setEnabled(true);//可再去点击
                finishWithEdit(true);
            } else {
                topBarRightTitle.setEnabled(true);//可再去点击
                hideLoading();//取消正在加载
                ToastUtil.show(this, bb.info);
            }
        }
    }

    @Override
    public void onRequestFailed(String requestTag, int statusCode, String errorMsg, BaseHaloBean bb) {
        super.onRequestFailed(requestTag, statusCode, errorMsg, bb);
        // Runs for every request key, so the save button and the loading view are always restored
        // after a failure.
        topBarRightTitle.setEnabled(true);
        hideLoading();//取消正在加载
    }


    @Override
    public void initTopBar() {
        super.initTopBar();
        topBarTitle.setText(getResources().getString(R.string.set_delete));
        topBarRightTitle.setText(getResources().getString(R.string.save));
        // Clicks on the save title reach onClick below under R.id.topBarRightTitle.
        topBarRightTitle.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();

        // Defaults to 0 when the caller supplied no index.
        selectedPosition = getIntent().getIntExtra(EXTRA_VIEWPAGER_SELECTED_POSITION, 0);//从 0  开始
        modeBean = (ChooseModeBeanDataList) getIntent().getSerializableExtra(EXTRA_CURRENT_MODE_BEAN);//传入的排版数据
        // Without an invitation id nothing is fetched, so originalModeBean stays null: save then
        // returns early and back always asks for confirmation.
        if (modeBean != null && modeBean.user_info != null && !TextUtils.isEmpty(modeBean.user_info.invitation_id)) {
            invitationId = modeBean.user_info.invitation_id;
            if (!TextUtils.isEmpty(invitationId)) {
                this.requestCardData(true, invitationId);//请求最新数据
            }
        }
    }


    @Override
    public void onBackPressed() {
        // Unsaved changes get a confirm dialog instead of closing straight away.
        if (hasChanges()) {
            showExitConfirm(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.topBarBack:
                if (hasChanges()) {
                    showExitConfirm(false);
                } else {
                    finishWithEdit(false);//退出不需要刷新数据
                }
                break;
            case R.id.topBarRightTitle:
                //保存排版顺序
                if (originalModeBean == null || currentPages == null) {
                    return;//防止原始数据不能加载
                }
                // sort_ids and ori_sort_ids only feed the log line; the request uses changeSortIds
                // and delIds.
                String sort_ids = buildSortJson(currentIds, currentPages);
                String ori_sort_ids = buildSortJson(originalIds, originalModeBean.pages);
                String changeSortIds = joinIds(collectPageIds(currentPages));
                // E.g. original pages [cover,7,8,9,end] and current [cover,9,7,end] give
                // changeSortIds "9,7" and delIds "8".
                String delIds = joinMissingIds(collectPageIds(currentPages), collectPageIds(originalModeBean.pages));
                Logger.e("getSortPage", ""+ sort_ids + ""+ori_sort_ids + "\nisChange:" + !sort_ids.equals(ori_sort_ids) + "\nmCurrentIdStrings:" + collectPageIds(currentPages).toString() + "\nmOriginaIdStrings:" + collectPageIds(originalModeBean.pages).toString() + "\nsort_ids:" + changeSortIds + "\ngetDeleteIds:" + delIds + "\nmCurrentNeedDeletePosition:" + needDeletePosition);

                // Nothing is sent when the order matches the loaded data; the screen just closes
                // without asking the edit screen to refresh.
                if (hasChanges()) {
                    //请求保存排版
                    this.showLoading("", true);//显示加载
                    this.requestChangeSort(changeSortIds, delIds, invitationId);
                } else {
                    finish();//退出便是
                    finishWithEdit(false);//退出不需要刷新数据
                }

                break;
        }
    }

    //需要删除的排版索引位置
    private int needDeletePosition;


    /**
     * 从剩余的排版中去采集ID
     */
    private List<String> collectPageIds(List<ModePages> pages) {
        // The first and last pages are excluded, so with two or fewer pages the result is empty;
        // e.g. four pages give the IDs at indexes 1 and 2.
        List<String> ids = new ArrayList<>();
        if (ListUtils.size(pages) > 2) {
            for (int i = 1; i < pages.size() - 1; i++) {
                ids.add(pages.get(i).id);
            }
        }
        return ids;
    }

    /**
     * 生成一份数据
     *
     * @param datas 内容
     * @param array 需要响应位置的值
     */
    private String buildSortJson(List<String> datas, List<ModePages> array) {
        // Pairs the page id at index i with datas.get(i) and writes the value unquoted, so datas
        // needs at least array.size()-1 entries.
        StringBuffer buffer = new StringBuffer();
//        sort_ids:{"7":2,"8":3,"9":4}   首页和尾页不参与排序
        if (array.size() > 2) {
            for (int i = 1; i < array.size() - 1; i++) {//首页和尾页过滤点
                String id = array.get(i).id;
                String d = datas.get(i);
                // With exactly three pages only index 1 is used, producing one closed pair such as
                // {"7":2}.
                if (array.size() == 3) {
                    if (i == 1) {
                        buffer.append("{").append("\"").append(id).append("\"").append(":").append(d).append("}");
                    }
                } else {
                    // The first middle page opens the brace and the last middle page closes it,
                    // e.g. ids [a,7,8,b] with datas [x,2,3,y] give {"7":2,"8":3}.
                    if (i == 1) {
                        buffer.append("{").append("\"").append(id).append("\"").append(":").append(d).append(",");
                    } else if (i == array.size() - 2) {
                        buffer.append("\"").append(id).append("\"").append(":").append(d).append("}");
                    } else {
                        buffer.append("\"").append(id).append("\"").append(":").append(d).append(",");
                    }
                }
            }
        } else {
            // Two or fewer pages have no sortable middle, so an empty object is produced.
            buffer.append("{").append("}");
        }
        return buffer.toString();

    }


    /**
     * 用来判断当前是否有任何变化
     */
    private boolean hasChanges() {
        // Before data loads there is nothing to compare against, so callers treat the state as
        // changed.
        if (originalModeBean == null || currentPages == null) {
            return true;//原始数据未加载时按有变化处理
        }

        // A local delete drops the same index from currentPages and currentIds, so the string
        // differs from the original and this returns true.
        isChanged = !buildSortJson(currentIds, currentPages).equals(buildSortJson(originalIds, originalModeBean.pages));
        return isChanged;
    }

    /**
     * 确定删除排版
     */
    private void showDeleteConfirm(final String id) {
        final MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        // autoDismiss is off, so each button callback has to dismiss the dialog itself.
        builder.titleColorRes(R.color.app_title_bg_color)
                .contentColorRes(R.color.app_title_bg_color)
                .cancelable(true)
                .autoDismiss(false)
                .canceledOnTouchOutside(true)
                .content((CharSequence) "确定删除该页面吗?")
                .positiveText("")
                .negativeText("")
                .positiveColorRes(R.color.app_title_bg_color)
                .negativeColorRes(R.color.app_title_bg_color)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        //删除
                        deletePage(id);
                        dialog.dismiss();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                });
        builder.build();
        builder.show();

    }

    /**
     * 退出提醒
     */
    private void showExitConfirm(boolean save) {
        final MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        // Callers pass save as false, so touching outside does not cancel this dialog.
        builder.titleColorRes(R.color.app_title_bg_color)
                .contentColorRes(R.color.app_title_bg_color)
                .cancelable(true)
                .autoDismiss(false)
                .canceledOnTouchOutside(save)
                .content((CharSequence) "")
                .positiveText("")
                .negativeText("")
                .B(R.color.app_title_bg_color)
                .x(R.color.app_title_bg_color)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        // Confirming leaves without saving, and the edit screen is not reopened.
                        finishWithEdit(false);//不需要刷新数据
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
     * @param isChanged 为true时打开编辑页面后再关闭当前页面
     */
    private void finishWithEdit(boolean isChanged) {
        if (isChanged) {
            // Reopens the edit screen with the bean from the intent and the original position
            // before closing this one.
            NewEditWeddingCardActivity.start(this, modeBean, selectedPosition);
        }
        finish();
    }


    /**
     * 删除某些排版的页面
     */
    private void deletePage(String id) {
        // The bounds check covers a stale position if the list changed after the dialog opened.
        if (needDeletePosition >= 0 && needDeletePosition < currentPages.size()) {
            deletedIds.add(currentPages.get(needDeletePosition).id);//保存删除的对象
            // The pages, the copy and the IDs all drop the same index so that buildSortJson still
            // pairs each page with its matching ID.
            currentPages.remove(needDeletePosition);
            pagesCopy.remove(needDeletePosition);
            pagesAdapter.notifyDataSetChanged();
            // hasDeleted only matters on the next card-data load, where it shows a toast and is
            // reset.
            hasDeleted = true;//标记排版已经删除
            currentIds.remove(needDeletePosition);
        }


    }


    private void requestDeletePage(String id) {
        HLRequestParamsEntity params = new HLRequestParamsEntity()

                .addUrlPart("", id)

                .build();
        HttpRequest.with(this).send(2005, 4001, REQUEST_DELETE_CARD_PAGE, params, ApiUrls.DELETE_CARD_PAGE, BaseHaloBean.class, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        com.bumptech.glide.l.b(this).k();
    }
}
