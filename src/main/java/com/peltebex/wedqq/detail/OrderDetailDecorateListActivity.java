/*
 * Lists a hotel's service categories on one side and the sub items of the selected category on the
 * other, for the chance_id passed in the intent. requestTypeData loads the categories; its
 * response selects the first one, fills both lists and shows in selectTextView any sub item
 * already marked as chosen. Tapping a sub item opens a confirm dialog, and confirming sends
 * requestChooseData. A successful choice posts a RefreshEvent, which this activity receives
 * through the event bus to reload everything. serviceListBean keeps the last response, and
 * typeItems holds the same ServiceListItem objects, so selection flags set through either are seen
 * by the other.
 */
package com.peltebex.wedqq.detail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.peltebex.haloui.view.HLLinearLayoutManager;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseShareActivity;
import com.peltebex.wedqq.detail.bean.ServiceListBean;
import com.peltebex.wedqq.detail.bean.ServiceListItem;
import com.peltebex.wedqq.detail.bean.ServiceSubListItem;
import com.peltebex.wedqq.homepage.bean.ListEmptyItem;
import com.peltebex.wedqq.homepage.bean.ListEndItem;
import com.peltebex.wedqq.homepage.viewbinder.ListEndViewBinder;
import com.peltebex.wedqq.view.HLEndLayout;

import app.core.ActivityNavigator;
import app.core.AppConfig;
import app.core.TravelRequestConfigurer;
import app.adapter.ServiceListAdapter;
import app.adapter.ServiceSubListAdapter;
import app.click.NoDoubleClickListener;
import app.recycler.item.ListEmptyBinder;

import dialog.ActionDialog;

import java.util.ArrayList;

import common.ActionResult;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import recycler.RecyclerLayoutUtils;

import request.BrandListRequest;

import event.RefreshEvent;

import scroll.RecyclerScrollUtils;

import library.util.ItemCallback;

import com.peltebex.app.util.ToastUtil;

import util.ListUtils;

import bus.EventBusHelper;

public class OrderDetailDecorateListActivity extends HaloBaseShareActivity {

    /**
     * Tag for the category list response; onRequestSuccess routes on it.
     */
    public static final String REQUEST_TYPE_DATA_TAG = "REQUEST_TYPE_DATA";

    /**
     * Tag for the response to choosing a sub item.
     */
    public static final String REQUEST_CHOOSE_DATA_TAG = "request_data_choose";
    public RecyclerView typeRecycler;
    public MultiTypeAdapter typeAdapter;
    public Items typeItems;
    public RecyclerView goodsRecycler;
    public MultiTypeAdapter goodsAdapter;
    public Items goodsItems;
    public ServiceListBean serviceListBean;
    public HLEndLayout endLayout;
    public String chanceId;
    public TextView selectTextView;
    public ServiceSubListAdapter subItemBinder;
    /**
     * Holds the last sub item tapped, or the one found with is_choose equal to "1". The goods-list
     * listeners and the type response both overwrite it, and requestChooseData sends its id and
     * cover.
     */
    public ServiceSubListItem selectedSubItem;


    public static void start(Context context, String chanceId) {
        Intent intent = new Intent(context, OrderDetailDecorateListActivity.class);
        intent.putExtra("chance_id", chanceId);
        ActivityNavigator.open(context, intent, true);
    }


    @Override
    public void readSavedState(Bundle savedInstanceState) {
        setContentView(R.layout.activity_order_detail_decorate_list);
    }

    @Override
    public void initView() {
        super.initView();
        // Enables delivery of RefreshEvent to onEvent, which is how a successful choice leads to a
        // reload.
        setEventBusEnabled(true);
        typeRecycler = findViewById(R.id.rv_type);
        goodsRecycler = findViewById(R.id.rv_goods);
        endLayout = findViewById(R.id.endLayout);
        selectTextView = findViewById(R.id.tv_select);

        if (getIntent() != null) {
            chanceId = getIntent().getStringExtra("chance_id");
        }

        selectTextView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Opens the detail screen for whichever sub item was stored last; does nothing
                // before one has been set.
                if (null != selectedSubItem) {
                    ServiceDetailActivity.start(getContext2(), selectedSubItem.id, "type_customer_unselect", chanceId);

                }
            }
        });

        initTypeAdapter();
        initGoodsAdapter();
    }

    @Override
    public void loadData() {
        super.loadData();
        // The loading layout stays until the type response calls showContent.
        showLoadingLayout();
        requestTypeData();
    }

    /**
     * After the next layout pass, decides whether the end marker sits inline as the list's last
     * row or is shown in the fixed endLayout. The listener removes itself at once, so it runs one
     * time per call.
     */
    public void attachEndItem(final ListEndItem endItem) {
        goodsRecycler.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onGlobalLayout() {
                goodsRecycler.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // The marker is added invisible first, so the layout manager lays out the list
                // with it in place before the decision.
                endItem.visiable = View.INVISIBLE;
                goodsItems.add(endItem);
                goodsAdapter.notifyDataSetChanged();
                //是否可向上、向下滚动
                boolean canScrollVertically = RecyclerScrollUtils.canScroll(goodsRecycler, -1) || RecyclerScrollUtils.canScroll(goodsRecycler, 1);
                //不可以
                if (!canScrollVertically) {
                    // The content fits without scrolling, so the layout manager is asked, by its
                    // type, whether the marker row is on screen. A layout manager of any other
                    // type keeps the marker inline and returns early.
                    boolean isLast = false;
                    RecyclerView.LayoutManager layoutManager = goodsRecycler.getLayoutManager();
                    // GridLayoutManager is a subclass of LinearLayoutManager, so the grid check
                    // has to come before the linear one.
                    if (layoutManager instanceof StaggeredGridLayoutManager) {
                        isLast = RecyclerLayoutUtils.isStaggeredLastItemVisible(goodsRecycler, (StaggeredGridLayoutManager) layoutManager, endItem);
                    } else if (layoutManager instanceof GridLayoutManager) {
                        isLast = RecyclerLayoutUtils.isGridLastItemVisible(goodsRecycler, (GridLayoutManager) layoutManager, endItem);
                    } else if (layoutManager instanceof LinearLayoutManager) {
                        isLast = RecyclerLayoutUtils.isLinearLastItemVisible(goodsRecycler, (LinearLayoutManager) layoutManager, endItem);
                    } else {
                        endItem.visiable = View.VISIBLE;
                        endLayout.hide();
                        goodsAdapter.notifyDataSetChanged();
                        return;
                    }
                    //如果最后一item是可见的，并且RecyclerView内容滚动了
                    if (isLast && RecyclerLayoutUtils.isScrollable(goodsRecycler)) {
                        // When the marker is visible and RecyclerLayoutUtils reports the list
                        // scrollable, the inline marker is removed and the fixed endLayout is
                        // shown instead, so it does not appear twice.
                        goodsItems.remove(endItem);
                        endLayout.show();

                    } else {
                        endItem.visiable = View.VISIBLE;
                        endLayout.hide();
                    }
                } else {
                    // The content scrolls, so the marker stays inline as the last row and the
                    // fixed footer is hidden.
                    endItem.visiable = View.VISIBLE;
                    endLayout.hide();
                }
                goodsAdapter.notifyDataSetChanged();
            }
        });
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void selectServiceList(ServiceListItem item) {
        // The raw cast assumes typeItems holds only ServiceListItem objects, which holds because
        // only the response list is ever added to it.
        for (ServiceListItem record : (Iterable<ServiceListItem>) (Iterable) typeItems) {
            record.is_selected = false;
            record.is_pre = false;
            record.is_next = false;
        }
        item.is_selected = true;
        if ((typeItems.indexOf(item) - 1) >= 0) {
            ((ServiceListItem) typeItems.get(typeItems.indexOf(item) - 1)).is_pre = true;
        }
        if ((typeItems.indexOf(item) + 1) < typeItems.size()) {
            ((ServiceListItem) typeItems.get(typeItems.indexOf(item) + 1)).is_next = true;
        }
        typeAdapter.notifyDataSetChanged();
        // The flags just set are on the same objects as serviceListBean.data.list, so
        // refreshGoodsList picks up the new selection.
        refreshGoodsList();
    }

    @SuppressLint("NotifyDataSetChanged")
    private void refreshGoodsList() {
        ArrayList<ServiceSubListItem> subRecord = new ArrayList<>();
        for (ServiceListItem record : serviceListBean.data.list) {
            if (record.is_selected) {
                subRecord.addAll(record.record);
            }
        }
        goodsItems.clear();
        if (!ListUtils.isEmpty(subRecord)) {
            // White spacer of dp_9 height above the rows, added only when there are rows.
            goodsItems.add(new ListEmptyItem("#ffffff", (int) getResources().getDimension(R.dimen.dp_9)));
        }
        goodsItems.addAll(subRecord);
        ListEndItem listEndItem = new ListEndItem().setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        endLayout.bindItem(listEndItem);
        // An empty list shows the fixed endLayout straight away; otherwise placement waits for the
        // layout check in attachEndItem.
        if (ListUtils.isEmpty(subRecord)) {
            endLayout.show();
        } else {
            attachEndItem(listEndItem);
        }
        goodsAdapter.notifyDataSetChanged();
        // Returns to the top so a newly selected category starts from its first row.
        goodsRecycler.smoothScrollToPosition(0);
    }


    public final void initGoodsAdapter() {
        goodsAdapter = new MultiTypeAdapter();
        goodsItems = new Items();
        // The sub-item binder gets two callbacks: the choose listener opens the detail screen
        // directly, while the item listener asks for confirmation before sending the choice.
        subItemBinder = new ServiceSubListAdapter().setChooseListener(new ItemCallback<ServiceSubListItem>() {
            @Override
            public void onItem(ServiceSubListItem item) {
                selectedSubItem = item;
                ServiceDetailActivity.start(getContext2(), selectedSubItem.id, "type_customer_unselect", chanceId);
            }
        }).setItemListener(new ItemCallback<ServiceSubListItem>() {
            @Override
            public void onItem(ServiceSubListItem item) {
                selectedSubItem = item;
                ActionDialog builder = new ActionDialog(OrderDetailDecorateListActivity.this, ActionDialog.defaultBehavior());
                builder.title(R.string.hint_title, null);
                builder.message(R.string.hint_service_select, null, null);
                builder.positiveButton(null, "确定", this::confirmAction);
                builder.negativeButton(null, "取消", dialog -> cancelAction(dialog));
                builder.show();
            }

            // Sends the choice, then closes the dialog; both buttons return a null result.
            private ActionResult confirmAction(ActionDialog dialog) {
                requestChooseData();
                dialog.dismiss();
                return null;
            }

            private ActionResult cancelAction(ActionDialog dialog) {
                dialog.dismiss();
                return null;
            }
        });
        // Binders for the three item kinds that refreshGoodsList puts into goodsItems.
        goodsAdapter.register(ServiceSubListItem.class, subItemBinder);
        goodsAdapter.register(ListEndItem.class, new ListEndViewBinder());
        goodsAdapter.register(ListEmptyItem.class, new ListEmptyBinder());
        goodsRecycler.setLayoutManager(new HLLinearLayoutManager(this));
        goodsAdapter.setItems(goodsItems);
        goodsRecycler.setAdapter(goodsAdapter);
    }


    /**
     * Category list; tapping a category calls selectServiceList.
     */
    public final void initTypeAdapter() {
        typeAdapter = new MultiTypeAdapter();
        typeItems = new Items();
        ServiceListAdapter typeItemBinder = new ServiceListAdapter().setSelectListener(new ItemCallback<ServiceListItem>() {
            @Override
            public void onItem(ServiceListItem item) {
                selectServiceList(item);
            }
        });
        typeAdapter.register(ServiceListItem.class, typeItemBinder);
        typeRecycler.setLayoutManager(new HLLinearLayoutManager(this));
        typeAdapter.setItems(typeItems);
        typeRecycler.setAdapter(typeAdapter);
    }

    /**
     * Posted after a successful choice and delivered on the main thread. It reloads the
     * categories, which resets the selection to the first category.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshEvent event) {
        requestTypeData();
    }

    @SuppressLint({"SetTextI18n", "NotifyDataSetChanged"})
    @Override
    public void onRequestSuccess(String tag, int showLoad, String showLoadMsg, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(tag, showLoad, showLoadMsg, baseHaloBean);
        switch (tag) {
            case REQUEST_TYPE_DATA_TAG:
                showContent();
                // Also closes the transparent dialog opened by requestChooseData. A successful
                // choice only posts the refresh, so the dialog stays up until this response
                // arrives.
                dismissTransparentDialog();
                if ("1".equals(baseHaloBean.iRet)) {
                    serviceListBean = (ServiceListBean) baseHaloBean;
                    // A missing data block or an empty list shows the empty state and leaves both
                    // lists as they were.
                    if (serviceListBean.data == null || ListUtils.isEmpty(serviceListBean.data.list)) {
                        stateLayout.showEmpty(R.string.no_null, R.drawable.ico_blank, R.string.no_data_boe);
                        return;
                    }
                    setCenterTitle(serviceListBean.data.hotel_name);
                    // is_submit is passed to the sub-item binder before the rows are bound.
                    subItemBinder.setChosenFlag(serviceListBean.data.is_submit);
                    for (int i = 0; i < serviceListBean.data.list.size(); i++) {
                        ServiceListItem record = serviceListBean.data.list.get(i);
                        // The first category is selected and the second marked is_next, matching
                        // what selectServiceList would set for index 0.
                        if (i == 0) {
                            record.is_selected = true;
                        }
                        if (i == 1) {
                            record.is_next = true;
                        }
                        for (ServiceSubListItem subItems : record.record) {
                            // When several sub items carry is_choose "1", the last one in loop
                            // order is shown and stored.
                            if ("1".equals(subItems.is_choose)) {
                                selectTextView.setVisibility(View.VISIBLE);
                                selectTextView.setText(subItems.name);
                                selectedSubItem = subItems;
                            }
                        }
                    }
                    typeItems.clear();
                    typeItems.addAll(serviceListBean.data.list);
                    typeAdapter.notifyDataSetChanged();
                    refreshGoodsList();
                } else {
                    ToastUtil.show(PelteBexApplication.getApplicationInstance(), baseHaloBean.info);
                    // On failure, the server's info text is toasted and the default layout shown.
                    showDefaultLayout();
                }
                break;
            case REQUEST_CHOOSE_DATA_TAG:
                // Success posts RefreshEvent instead of updating locally; onEvent then reloads,
                // and that response dismisses the transparent dialog. On failure the dialog is
                // dismissed here.
                if ("1".equals(baseHaloBean.iRet)) {
                    //需要刷新
                    EventBusHelper.getInstance().post(new RefreshEvent());
                } else {
                    dismissTransparentDialog();
                    ToastUtil.show(PelteBexApplication.getApplicationInstance(), baseHaloBean.info);
                }
                break;
        }
    }

    /**
     * Sends the chance_id taken from the intent; the response arrives under REQUEST_TYPE_DATA_TAG.
     */
    public final void requestTypeData() {
        HLRequestParamsEntity params = new HLRequestParamsEntity()
                .add("chance_id", chanceId)
                .build();
        BrandListRequest.Builder request = new BrandListRequest.Builder().context(this).requestType(2001).url(AppConfig.travelDestinationServiceUrl)
                .tag(REQUEST_TYPE_DATA_TAG).responseClass(ServiceListBean.class).params(params);
        TravelRequestConfigurer.configureZhugeRequest(getContext2(), request);
    }


    /**
     * Shows a transparent dialog that stays until a response handler dismisses it. Then posts the
     * stored sub item's id, the chance_id, and the sub item's cover as cover_init.
     */
    private void requestChooseData() {
        showTransparentDialog();
        /*选择子案例*/
        HLRequestParamsEntity params = new HLRequestParamsEntity()
                .add("id", selectedSubItem.id)
                .add("chance_id", chanceId)
                .add("cover_init", selectedSubItem.cover)
                .build();
        BrandListRequest.Builder request = new BrandListRequest.Builder().context(this).requestType(2002).url(AppConfig.travelDestinationChooseUrl)
                .tag(REQUEST_CHOOSE_DATA_TAG).responseClass(BaseHaloBean.class).params(params);
        TravelRequestConfigurer.configureZhugeRequest(getContext2(), request);
    }
}
