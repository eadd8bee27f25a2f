/*
 * Shows the shopping cart fetched from the server and lets the user check items for checkout,
 * delete items in an edit mode, or change an item's quantity. Every list response replaces
 * goodsBean and refills the adapter's items with the same item objects, so per-item flags set on
 * goodsBean.data.list show up directly in the rows. A single submit button and a single select-all
 * icon serve two modes: normal mode works on isChecked and the price total, while edit mode works
 * on isDeleteChecked. Quantity changes are applied to the item first and rolled back to
 * previousNum if the server rejects them or the request fails. A broadcast only sets needsReload,
 * and the actual refresh happens in onResume.
 */
package com.peltebex.wedqq.goods;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.base.BaseRecyclerActivity;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.common.BroadcastManager;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import com.peltebex.wedqq.goods.bean.PurchaseGoodsBean;
import com.peltebex.wedqq.goods.bean.PurchaseGoodsChangeNumBean;
import com.peltebex.wedqq.goods.bean.PurchaseGoodsItem;
import com.peltebex.wedqq.goods.helper.ItemClickBinder;
import com.peltebex.wedqq.goods.listener.GoodsItemListener;
import com.peltebex.wedqq.goods.model.PurchaseModel;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;
import library.view.pulltorefresh.xrecyclerview.XRecyclerView;

/**
 * [购物车页]<br/>
 */
public class PurchaseGoodsActivity extends BaseRecyclerActivity {
    /**
     * 购物车列表 请求TAG
     */
    private static final String REQUEST_GOODS_LIST_TAG = "request_purchase_goods_list";
    /**
     * 删除 请求TAG
     */
    private static final String REQUEST_DELETE_TAG = "request_purchase_list_delete";
    /**
     * 修改数量 请求TAG
     */
    private static final String REQUEST_NUM_CHANGE_TAG = "request_purchase_list_num_change";
    /**
     * Passed to ItemClickBinder in initData; its controller is released in onDestroy.
     */
    private PurchaseModel model;
    private ImageView checkAllView;
    private TextView selectAllText;
    private TextView priceBeforeText;
    private TextView priceText;
    private TextView submitButton;
    private View.OnClickListener submitClickListener;
    private View.OnClickListener editClickListener;
    private View.OnClickListener checkAllClickListener;
    /**
     * Latest successful list response, or null before the first load; most methods walk its
     * data.list.
     */
    private PurchaseGoodsBean goodsBean;
    /**
     * Mirrors the select-all icon; in edit mode it means every row is delete-checked, otherwise
     * every non-deleted row is checked.
     */
    private boolean allChecked;
    private boolean editMode = false;
    /**
     * Item and quantity saved by onNumChange before the request, so the failure paths can restore
     * the old value.
     */
    private PurchaseGoodsItem editingItem;
    private String previousNum = "0";
    private ChangeReceiver changeReceiver;
    /**
     * Set by ChangeReceiver and cleared in onResume after a refresh, so one broadcast gives one
     * reload.
     */
    private boolean needsReload = false;
    /**
     * Read from the launching intent; after each list load the row matching both values is
     * pre-checked.
     */
    private String goodsId, sku;

    /**
     * 注册广播
     */
    private void registerReceiver() {
        // Guards against registering a second receiver if this runs again.
        if (changeReceiver == null) {
            changeReceiver = new ChangeReceiver();
            List<String> actionList = new ArrayList<>();
            actionList.clear();
            actionList.add("halo_bearcar_is_changed");
            BroadcastManager.getInstance().register(this, actionList, changeReceiver);
        }
    }

    /**
     * 注销广播
     */
    private void unregisterReceiver() {
        if (changeReceiver != null) {
            BroadcastManager.getInstance().unregister(PurchaseGoodsActivity.this, changeReceiver);
        }
    }

    /**
     * 去结算获取选中的标签
     */
    private void checkout() {
        // Builds a bracketed, comma-separated id list, e.g. checked ids 5 and 9 give "5,9," and
        // then "[5,9]".
        if (goodsBean != null) {
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < goodsBean.data.list.size(); i++) {
                // Rows with is_deleted "1" are skipped even if they are still flagged as checked.
                if (goodsBean.data.list.get(i).isChecked && !"1".equals(goodsBean.data.list.get(i).is_deleted)) {
                    stringBuffer.append(goodsBean.data.list.get(i).id);
                    stringBuffer.append(",");
                }
            }
            // Nothing selected: show a prompt and do not open the order confirmation.
            if (stringBuffer.length() <= 0) {
                ToastUtil.show(PelteBexApplication.getInstance(), "请选择要购买的商品");
                return;
            }
            // Drops the trailing comma left by the loop.
            stringBuffer.deleteCharAt(stringBuffer.length() - 1);
            String jsonValue = "[" + stringBuffer.toString() + "]";
            goToConfirmOrder(jsonValue);
        }
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, PurchaseGoodsActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
    }

    /**
     * The two extras are read back in initData to pre-select the matching cart row.
     */
    public static void startWithGoods(Activity activity, String id, String sku) {
        Intent intent = new Intent(activity, PurchaseGoodsActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("sku", sku);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
    }

    /**
     * Sends the new quantity for one row; the result arrives under REQUEST_NUM_CHANGE_TAG, where
     * the loading dialog is hidden again.
     */
    private void updateGoodsNum(String id, String spec, String sku, String num) {
        showLoadingDialog();
        HLRequestParamsEntity requestParams = new HLRequestParamsEntity()
                .add("goods_id", id)
                .add("goods_spec", spec)
                .add("num", num)
                .add("sku", sku)
                .build();

        HttpRequest.with(this)
                .request(2004, 4001,
                        REQUEST_NUM_CHANGE_TAG, requestParams, ApiUrls.PURCHASE_NUM_CHANGE, PurchaseGoodsChangeNumBean.class,
                        this);
    }

    /**
     * Pre-checks rows whose goods_id and sku both match the intent extras and that are not marked
     * deleted; it does nothing when either extra is empty.
     */
    private void markGoodsChecked(List<PurchaseGoodsItem> items) {
        if (!TextUtils.isEmpty(goodsId) && !TextUtils.isEmpty(sku)) {
            for (PurchaseGoodsItem item : items) {
                Log.e("initDataList", item.goods_id + "|" + goodsId + "|" + item.sku + "|" + this.sku + "|" + item.is_deleted);
                if (item.goods_id.equals(goodsId) && item.sku.equals(sku) && !"1".equals(item.is_deleted)) {
                    item.isChecked = true;
                }
            }
        }
    }

    private void goToConfirmOrder(String goods_way_ids) {
        ConfirmOrderActivity.start(this, goods_way_ids);
    }

    /**
     * Pull-to-refresh passes true; the load-more path passes false but is switched off in
     * setupRefresh.
     */
    private void reloadList(boolean empty) {
        requestGoodsList(empty);
    }

    /**
     * The flag only chooses which of the two state codes is passed to the request; requestData
     * uses false, and refresh and post-delete reloads use true.
     */
    private void requestGoodsList(boolean isLoadingShow) {
        HLRequestParamsEntity requestParams = new HLRequestParamsEntity().build();
        int state = 3001;
        if (!isLoadingShow) {
            state = 3002;
        }

        HttpRequest.with(this)
                .request(2001, 4001,
                        state, 5002,
                        REQUEST_GOODS_LIST_TAG, requestParams, ApiUrls.PURCHASE_LIST, PurchaseGoodsBean.class,
                        this);
    }

    private void initViews() {
        checkAllView = (ImageView) findViewById(R.id.iv_check);
        selectAllText = (TextView) findViewById(R.id.tv_select_all);
        priceBeforeText = (TextView) findViewById(R.id.tv_price_before);
        priceText = (TextView) findViewById(R.id.tv_price);
        submitButton = (TextView) findViewById(R.id.tv_submit);
    }

    /**
     * Listeners are created once and reused; the submit button deletes in edit mode and checks out
     * otherwise.
     */
    private void bindListeners() {
        if (submitClickListener == null) {
            submitClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (editMode) {
                        confirmDelete();
                    } else {
                        checkout();
                    }
                }
            };
        }
        if (editClickListener == null) {
            editClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleEditMode();
                }
            };
        }
        if (checkAllClickListener == null) {
            checkAllClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // toggleSelectAll updates flags and the icon but does not notify the adapter,
                    // so the rows are redrawn here.
                    toggleSelectAll();
                    adapter.notifyDataSetChanged();
                }
            };
        }
        checkAllView.setOnClickListener(checkAllClickListener);
        rightText.setOnClickListener(editClickListener);
        submitButton.setOnClickListener(submitClickListener);
    }

    /**
     * Shows the confirm dialog only if at least one row is delete-checked.
     */
    private void confirmDelete() {
        boolean needDelete = false;
        for (int i = 0; i < goodsBean.data.list.size(); i++) {
            if (goodsBean.data.list.get(i).isDeleteChecked) {
                needDelete = true;
                break;
            }
        }
        if (!needDelete) {
            ToastUtil.show(PelteBexApplication.getInstance(), "请选择要删除的商品");
        } else {
            MaterialDialog.Builder dialog = new MaterialDialog.Builder(this)
                    .l(R.color.app_theme_main_color)
                    .O(R.color.app_theme_main_color)
                    .b(true)
                    .d(false)
                    .c(false)
                    .a("确定删除选中商品吗?")
                    .c("确定")
                    .e("取消")
                    .B(R.color.app_theme_main_color)
                    .x(R.color.app_theme_main_color)
                    .a(new MaterialDialog.SingleButtonCallback() {
                        // Confirming starts the delete request and then closes the dialog; the
                        // other callback only closes it.
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            deleteSelectedGoods();
                            dialog.dismiss();
                        }
                    })
                    .b(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                        }
                    });

            dialog.h().show();
        }
    }

    private void setupRefresh() {
        recyclerView
                .setLoadingListener(new XRecyclerView.LoadingListener() {
                    @Override
                    public void onRefresh() {
                        reloadList(true);
                    }

                    @Override
                    public void onLoadMore() {
                        reloadList(false);
                    }
                });
        // Load more is turned off, so only pull-to-refresh reloads the list.
        recyclerView.setLoadingMoreEnabled(false);
    }

    /**
     * Same id-list building as checkout, but driven by isDeleteChecked and including rows marked
     * deleted.
     */
    private void deleteSelectedGoods() {
        showLoadingDialog();
        StringBuffer stringBuffer;
        if (goodsBean != null) {
            stringBuffer = new StringBuffer();
            for (int i = 0; i < goodsBean.data.list.size(); i++) {
                if (goodsBean.data.list.get(i).isDeleteChecked) {
                    stringBuffer.append(goodsBean.data.list.get(i).id);
                    stringBuffer.append(",");
                }
            }
            // The loading dialog was shown before this check, and this branch returns without
            // hiding it.
            if (stringBuffer.length() <= 0) {
                ToastUtil.show(PelteBexApplication.getInstance(), "请选择要删除的商品");
                return;
            }
            stringBuffer.deleteCharAt(stringBuffer.length() - 1);
            String jsonValue = "[" + stringBuffer.toString() + "]";
            HLRequestParamsEntity requestParams = new HLRequestParamsEntity().add("id", jsonValue).build();

            HttpRequest.with(this)
                    .request(2005, 4001,
                            REQUEST_DELETE_TAG, requestParams, ApiUrls.PURCHASE_DELETE, BaseHaloBean.class,
                            this);
        }
    }

    private void toggleEditMode() {
        if (editMode) {
            exitEditMode();
        } else {
            enterEditMode();
        }
    }

    /**
     * Cancels pending requests for this activity and stops pull-to-refresh so the list is not
     * replaced while rows are being picked for deletion.
     */
    private void enterEditMode() {
        editMode = true;
        rightText.setText("完成");
        priceBeforeText.setVisibility(View.GONE);
        priceText.setVisibility(View.GONE);
        submitButton.setText("删除");
        HttpRequest.with(this).cancel((Object) this);
        recyclerView.refreshComplete();
        recyclerView.setPullRefreshEnabled(false);
        // Clears old delete picks so each edit session starts with none, and pushes editmode into
        // every row so the adapter draws them in edit form.
        if (goodsBean != null) {
            for (int i = 0; i < goodsBean.data.list.size(); i++) {
                goodsBean.data.list.get(i).isDeleteChecked = false;
                goodsBean.data.list.get(i).editmode = editMode;
            }
        }
        priceText.setVisibility(View.GONE);
        priceBeforeText.setVisibility(View.GONE);
        // In edit mode this recomputes allChecked from the delete flags that were just cleared.
        refreshSelectAllState();
        adapter.notifyDataSetChanged();
    }

    /**
     * Delete picks are left as they are here; enterEditMode clears them next time.
     */
    private void exitEditMode() {
        editMode = false;
        rightText.setText("编辑");
        priceBeforeText.setVisibility(View.VISIBLE);
        priceText.setVisibility(View.VISIBLE);
        recyclerView.setPullRefreshEnabled(true);
        if (goodsBean != null) {
            for (int i = 0; i < goodsBean.data.list.size(); i++) {
                goodsBean.data.list.get(i).editmode = editMode;
            }
        }
        priceText.setVisibility(View.VISIBLE);
        priceBeforeText.setVisibility(View.VISIBLE);
        // In normal mode this also recomputes the total and the submit label from the purchase
        // flags.
        refreshSelectAllState();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void initView() {
        super.initView();
        registerReceiver();
        titleText.setText("购物车");
        initViews();
    }

    @Override
    public void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_purchase_goods);
    }

    /**
     * The url argument carries the request tag, and an iRet of "1" is treated as success.
     */
    @Override
    public void onRequestSuccess(String url, int caseType, String info, BaseHaloBean baseBean) {
        super.onRequestSuccess(url, caseType, info, baseBean);
        switch (url) {
            case REQUEST_GOODS_LIST_TAG:
                hideLoadingDialog();
                recyclerView.refreshComplete();
                if ("1".equals(baseBean.iRet)) {
                    goodsBean = (PurchaseGoodsBean) baseBean;
                    // Pre-checking runs before the rows are copied into items, so a row chosen
                    // through startWithGoods shows as checked on first draw.
                    goodsBean.data.initList();
                    markGoodsChecked(goodsBean.data.list);
                    items.clear();
                    items.addAll(goodsBean.data.list);
                    adapter.notifyDataSetChanged();
                    needsReload = false;
                    // The icon is reset to unchecked on every load, even when a row was just
                    // pre-checked; the total still counts that row.
                    allChecked = false;
                    checkStateHelper.setChecked(checkAllView, allChecked);
                    updateTotalPrice();
                    if (items.size() == 0) {
                        stateLayout.showEmpty(R.string.no_null, R.drawable.img_no_orders, R.string.purchase_no_data);
                    }
                } else {
                    ToastUtil.show(PelteBexApplication.getInstance(), baseBean.info);
                }
                break;
            // On success the loading dialog stays open and is hidden when the follow-up list
            // request answers; the broadcast tells other listeners the cart changed.
            case REQUEST_DELETE_TAG:
                if ("1".equals(baseBean.iRet)) {
                    recyclerView.refresh();
                    requestGoodsList(true);
                    BroadcastManager.getInstance().send(PurchaseGoodsActivity.this, "halo_bearcar_is_changed");
                } else {
                    hideLoadingDialog();
                    ToastUtil.show(PelteBexApplication.getInstance(), baseBean.info);
                }
                break;
            case REQUEST_NUM_CHANGE_TAG:
                hideLoadingDialog();
                // The row already holds the new quantity from onNumChange, so only the total and
                // rows need refreshing; on rejection the old quantity is restored.
                if ("1".equals(baseBean.iRet)) {
                    PurchaseGoodsChangeNumBean numChangeBean = (PurchaseGoodsChangeNumBean) baseBean;
                    updateTotalPrice();
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtil.show(PelteBexApplication.getInstance(), baseBean.info);
                    editingItem.num = previousNum;
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * List failures are left to the base class; delete and quantity failures hide the dialog, and
     * a failed quantity change is rolled back.
     */
    @Override
    public void onRequestFailed(String url, int caseType, String info, BaseHaloBean baseBean) {
        super.onRequestFailed(url, caseType, info, baseBean);
        switch (url) {
            case REQUEST_DELETE_TAG:
                hideLoadingDialog();
                break;
            case REQUEST_NUM_CHANGE_TAG:
                hideLoadingDialog();
                editingItem.num = previousNum;
                adapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * exitEditMode runs while goodsBean may still be null; its loops then do nothing, but it still
     * sets the normal-mode labels and visibility.
     */
    @Override
    public void initData() {
        super.initData();
        goodsId = getIntent().getStringExtra("id");
        sku = getIntent().getStringExtra("sku");
        model = new PurchaseModel();
        bindListeners();
        ItemClickBinder.bind(adapter, model, this, new GoodsItemListener.ItemActionListener() {

            // Edit mode and normal mode keep separate flags, so picking a row for deletion does
            // not change its checkout selection.
            @Override
            public void onCheckClick(PurchaseGoodsItem item) {
                if (editMode) {
                    item.isDeleteChecked = !item.isDeleteChecked;
                } else {
                    item.isChecked = !item.isChecked;
                }
                refreshSelectAllState();
                adapter.notifyDataSetChanged();
            }

            // For example, a row at "2" changed to 3 saves previousNum "2", sets num to "3" and
            // sends "3"; a rejection puts "2" back. Only one pending change is tracked, so a
            // second change before the reply overwrites the saved values.
            @Override
            public void onNumChange(PurchaseGoodsItem item, int num) {
                previousNum = item.num;
                editingItem = item;
                item.num = num + "";
                updateGoodsNum(item.goods_id, item.goods_spec, item.sku, item.num);
            }
        });
        recyclerView.setAdapter(adapter);
        setupRefresh();
        rightText.setVisibility(View.VISIBLE);
        exitEditMode();
        checkStateHelper.setChecked(checkAllView, allChecked);
    }

    /**
     * The first load passes false to requestGoodsList.
     */
    @Override
    public void requestData() {
        super.requestData();
        requestGoodsList(false);
    }

    /**
     * Only marks the list as stale; onResume performs the refresh when the screen is shown again.
     */
    public class ChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                if ("halo_bearcar_is_changed".equals(action)) {
                    needsReload = true;
                }
            }
        }
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return layoutManager;
    }

    /**
     * Picks the direction from the current allChecked: if everything is selected it clears,
     * otherwise it selects. In normal mode rows marked deleted are left alone; in edit mode every
     * row changes.
     */
    public void toggleSelectAll() {
        if (goodsBean == null) {
            return;
        }
        if (editMode) {
            if (allChecked) {
                for (int i = 0; i < goodsBean.data.list.size(); i++) {
                    goodsBean.data.list.get(i).isDeleteChecked = false;
                }
            } else {
                for (int i = 0; i < goodsBean.data.list.size(); i++) {
                    goodsBean.data.list.get(i).isDeleteChecked = true;
                }
            }
        } else {
            if (allChecked) {
                for (int i = 0; i < goodsBean.data.list.size(); i++) {
                    if (!"1".equals(goodsBean.data.list.get(i).is_deleted)) {
                        goodsBean.data.list.get(i).isChecked = false;
                    }
                }
            } else {
                for (int i = 0; i < goodsBean.data.list.size(); i++) {
                    if (!"1".equals(goodsBean.data.list.get(i).is_deleted)) {
                        goodsBean.data.list.get(i).isChecked = true;
                    }
                }
            }
        }
        // Recomputes allChecked from the flags instead of just inverting it.
        refreshSelectAllState();
    }

    /**
     * For example, three rows with one deleted and the other two checked give allChecked true in
     * normal mode.
     */
    public void refreshSelectAllState() {
        if (goodsBean != null) {
            if (editMode) {
                allChecked = true;
                for (int i = 0; i < goodsBean.data.list.size(); i++) {
                    if (!goodsBean.data.list.get(i).isDeleteChecked) {
                        allChecked = false;
                        break;
                    }
                }
                checkStateHelper.setChecked(checkAllView, allChecked);
            } else {
                // 仅在存在未删除商品时更新全选图标
                boolean existOnSale = false;
                allChecked = true;
                for (int i = 0; i < goodsBean.data.list.size(); i++) {
                    if (!"1".equals(goodsBean.data.list.get(i).is_deleted)) {
                        existOnSale = true;
                        if (!goodsBean.data.list.get(i).isChecked) {
                            allChecked = false;
                            break;
                        }
                    }
                }
                if (existOnSale) {
                    checkStateHelper.setChecked(checkAllView, allChecked);
                }
                // The total is recalculated only in normal mode; edit mode hides the price views.
                updateTotalPrice();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in initView.
        unregisterReceiver();
        if (model != null && model.controller != null) {
            model.controller.release();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The adapter check keeps an early resume from refreshing before the list is set up.
        if (needsReload && adapter != null) {
            recyclerView.refresh();
            needsReload = false;
        }
    }

    /**
     * Sums sell_price × num for checked, non-deleted rows using BigDecimal; e.g. 12.50×2 plus 3×1
     * gives ¥28.00. numTotal counts rows, not units, so that case shows 2.
     */
    public void updateTotalPrice() {
        BigDecimal total = new BigDecimal(0);
        int numTotal = 0;
        for (int i = 0; i < goodsBean.data.list.size(); i++) {
            if (!"1".equals(goodsBean.data.list.get(i).is_deleted) && goodsBean.data.list.get(i).isChecked) {
                total = total.add(new BigDecimal(goodsBean.data.list.get(i).sell_price).multiply(
                        new BigDecimal(goodsBean.data.list.get(i).num)));
                numTotal++;
            }
        }
        priceText.setText("¥" + total.toString());
        submitButton.setText("结算（" + numTotal + "）");
    }
}
