/*
 * Shows the seat plan home screen: a vertical list of tables fetched from ApiUrls.SEAT_HOME_LIST,
 * each numbered by position, followed by one trailing entry for guests not yet placed at a table.
 * The response is kept in seatHome and copied into allItems, while filteredItems is what
 * SeatListAdapter displays; the adapter receives both list objects, so they are only ever mutated
 * in place. Typing in the search box narrows filteredItems to tables with a matching guest name, a
 * long-press drag reorders tables and posts the new order, and the add button creates a table and
 * then reloads. Pull-to-refresh, requestNetData, the change broadcast and a successful add all
 * call requestSeatHome, whose result reaches refreshList through onRequestSuccess.
 */
package com.peltebex.wedqq.knowledge.seat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import library.base.DynamicTimeFormat;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.baseroot.webview.TenCentWebViewActivity;
import com.peltebex.wedqq.common.BroadcastManager;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseShareActivity;
import com.peltebex.wedqq.baserooter.bean.ShareData;
import com.peltebex.wedqq.baserooter.manager.ActivityLauncher;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import com.peltebex.wedqq.knowledge.seat.adapter.SeatListAdapter;
import com.peltebex.wedqq.knowledge.seat.dialog.SeatShareDialog;
import com.peltebex.wedqq.knowledge.seat.bean.SeatGuest;
import com.peltebex.wedqq.knowledge.seat.bean.SeatHomeBean;
import com.peltebex.wedqq.knowledge.seat.bean.SeatHomeItem;
import com.peltebex.wedqq.knowledge.seat.helper.SeatDragCallback;
import com.peltebex.wedqq.knowledge.seat.helper.SeatHomeListener;
import com.peltebex.wedqq.knowledge.seat.helper.SeatItemTouchListener;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;

/**
 * 桌牌首页
 */
@NBSInstrumented
public class SeatHomeActivity extends HaloBaseShareActivity implements SeatHomeListener {
    /**
     * Request tags passed to HttpRequest; onRequestSuccess and onRequestFailed compare the
     * returned tag against these three to tell the responses apart.
     */
    private static final String REQUEST_SEAT_HOME_LIST = "request_seat_home_list";
    private static final String REQUEST_ADD_DESK = "request_add_desk";
    private static final String REQUEST_SORT_DESK = "request_sort_desk";
    /**
     * Reset to 0 by requestNetData; no request in this class sends it or pageSize.
     */
    public int pageIndex = 0;
    public int pageSize = 20;
    private ItemTouchHelper itemTouchHelper;
    public RecyclerView recyclerView;
    public SeatListAdapter adapter;
    public RefreshLayout refreshLayout;
    private ClassicsHeader refreshHeader;
    private ClassicsFooter refreshFooter;
    private TextView shareView;
    private EditText searchEdit;
    private SeatHomeBean seatHome;
    /**
     * Every item from the last list response, in display order, with the unplaced-guest entry
     * always appended last by refreshList.
     */
    private List<SeatHomeItem> allItems = new ArrayList<>();
    /**
     * The items currently shown: a copy of allItems when the search box is empty, otherwise only
     * the items with a matching guest.
     */
    private List<SeatHomeItem> filteredItems = new ArrayList<>();

    private TextView qrCodeView;
    private TextView addDeskView;
    private TextView previewView;
    /**
     * Cleared while a row is being dragged so that the refresh header cannot be pulled during a
     * drag.
     */
    private boolean refreshEnabled = true;
    private LocalBroadcastReceiver changeReceiver;
    /**
     * True while the search box has text; long-press dragging is refused while it is set.
     */
    private boolean searching = false;
    private String searchKeyword = "";

    public static void start(Context context) {
        Intent intent = new Intent(context, SeatHomeActivity.class);
        ActivityLauncher.start(context, intent, true);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_seat_home);
    }

    public RecyclerView.LayoutManager createLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return layoutManager;
    }

    public void onRecyclerReady(RecyclerView recyclerView) {
    }

    /**
     * Labels each item by its 1-based position, then overwrites the last item's title with the
     * pending label. For example, with three items the titles become 1号桌, 2号桌 and 待安排. The list
     * must not be empty, because get(size - 1) would then throw; refreshList always appends one
     * item first.
     */
    private void numberSeats(List<SeatHomeItem> items) {
        for (int i = 0; i < items.size(); i++) {
            SeatHomeItem item = items.get(i);
            item.title = (i + 1) + "号桌";
        }
        // 待安排
        items.get(items.size() - 1).title = "待安排";
    }

    /**
     * Fetches the seat home list; the reply is parsed as SeatHomeBean and arrives in
     * onRequestSuccess under REQUEST_SEAT_HOME_LIST, and the refresh flag picks both the isRefresh
     * value and the 3001 or 3002 argument.
     */
    private void requestSeatHome(boolean refresh) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity().
                add("isRefresh", refresh ? "1" : "0").
                build();
        HttpRequest.with(this).request(2001, 4001, refresh ? 3001 : 3002, 5002, REQUEST_SEAT_HOME_LIST, entity, ApiUrls.SEAT_HOME_LIST, SeatHomeBean.class, this);
    }

    private void requestAddDesk(boolean refresh) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity().
                add("isRefresh", refresh ? "1" : "0").
                build();
        // This transparent loading dialog is hidden in onRequestSuccess when the REQUEST_ADD_DESK
        // reply arrives.
        showTranLoadingDialog();
        HttpRequest.with(this).request(2002, 4001, refresh ? 3001 : 3002, 5002, REQUEST_ADD_DESK, entity, ApiUrls.SEAT_ADD_DESK, BaseHaloBean.class, this);
    }

    /**
     * Posts the table order as a bracketed, comma-separated id list taken from allItems in its
     * current order, leaving out the last (pending) item.
     */
    private void requestSortDesk(boolean refresh) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("[");
        // Stops before the last index so the pending entry is never sent. For example, ids 7 and 9
        // followed by the pending item give "[7,9]"; a list holding only the pending item gives
        // "[]".
        for (int i = 0; i < allItems.size() - 1; i++) {
            final SeatHomeItem seatHomeItem = allItems.get(i);
            stringBuffer.append(seatHomeItem.id);
            // Index size - 2 is the last id written, so every id except that one is followed by a
            // comma.
            if (i != allItems.size() - 2) {
                stringBuffer.append(",");
            }
        }
        stringBuffer.append("]");
        HLRequestParamsEntity entity = new HLRequestParamsEntity().
                add("isRefresh", refresh ? "1" : "0").
                add("seat_ids", stringBuffer.toString()).
                build();
        HttpRequest.with(this).request(2004, 4001, refresh ? 3001 : 3002, 5002, REQUEST_SORT_DESK, entity, ApiUrls.SEAT_SORT_DESK, BaseHaloBean.class, this);
    }

    /**
     * Rebuilds allItems from seatHome, renumbers it, and then refreshes the displayed list before
     * switching from the loading view to the content.
     */
    private void refreshList() {
        allItems.clear();
        allItems.addAll(seatHome.data.list);
        // 添加【待安排】数据项
        allItems.add(seatHome.data.unset_guest.setIsLast(true));
        numberSeats(allItems);
        // Clearing a non-empty search box fires onTextChanged, which already copies allItems into
        // filteredItems, resets searching and notifies the adapter; the else branch does the same
        // work directly when the box is already empty.
        if (!TextUtils.isEmpty(searchEdit.getText().toString())) {
            searchEdit.setText("");
        } else {
            filteredItems.clear();
            filteredItems.addAll(allItems);
            searching = false;
            adapter.notifyDataSetChanged();
        }
        showContentView();
    }

    /**
     * Creates and registers the receiver at most once, guarded by the null check, listening only
     * for halo_wedqq_seat_changed.
     */
    private void registerChangeReceiver() {
        if (changeReceiver == null) {
            changeReceiver = new LocalBroadcastReceiver();
            List<String> actionList = new ArrayList<>();
            actionList.clear();
            actionList.add("halo_wedqq_seat_changed");
            BroadcastManager.getInstance().registerReceiver(this, actionList, changeReceiver);
        }
    }

    /**
     * 注销本地广播接收者
     */
    private void unregisterChangeReceiver() {
        // Only unregisters when a receiver was registered; the field itself is left set
        // afterwards.
        if (changeReceiver != null) {
            BroadcastManager.getInstance().unregisterReceiver(this, changeReceiver);
        }
    }

    @Override
    public void initView() {
        // Wires the list, the refresh layout, dragging, clicks, search and the action buttons, and
        // registers the change receiver at the end.
        recyclerView = (RecyclerView) ViewUtil.findView(mDecorView, R.id.recyclerView);
        recyclerView.setLayoutManager(createLayoutManager());
        //  自定义
        onRecyclerReady(recyclerView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        // The adapter is handed the same list objects this activity mutates, so clear/addAll
        // followed by notifyDataSetChanged is how new data reaches the screen.
        adapter = new SeatListAdapter(this, this, allItems, filteredItems);
        recyclerView.setAdapter(adapter);
        refreshLayout = (RefreshLayout) ViewUtil.findView(mDecorView, R.id.refreshLayout);
        refreshLayout.H(false);
        refreshLayout.setEnableOverScrollBounce(false);
        refreshLayout.setScrollBoundaryDecider(new ScrollBoundaryDecider() {
            @Override
            public boolean canRefresh(View content) {
                // Pull-to-refresh starts only when no drag is in progress and the list cannot
                // scroll further up, meaning its first row is at the top.
                return refreshEnabled && !recyclerView.canScrollVertically(-1);
            }

            @Override
            public boolean canLoadMore(View content) {
                // Load-more is never allowed by this decider, and load-more is also disabled
                // further down.
                return false;
            }
        });
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        refreshLayout.getLayout().setBackgroundResource(android.R.color.transparent);
        refreshLayout.setPrimaryColors(0, 0xff666666);

        if (refreshLayout.getRefreshHeader() instanceof ClassicsHeader) {
            refreshHeader = (ClassicsHeader) refreshLayout.getRefreshHeader();
        }
        refreshFooter = (ClassicsFooter) refreshLayout.getRefreshFooter();
        if (refreshHeader != null) {
            refreshHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));
            refreshHeader.setSpinnerStyle(SpinnerStyle.Translate);
        }
        if (refreshFooter != null) {
            refreshFooter.setSpinnerStyle(SpinnerStyle.Scale);
        }

        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                // The reload starts after 100 ms and the header is closed straight away, without
                // waiting for the network reply.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshData();
                        refreshLayout.finishRefresh();
                        refreshLayout.setNoMoreData(false);
                    }
                }, 100);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadMoreData();
                    }
                }, 100);
            }
        });
        refreshLayout.setEnableRefresh(true);
        // Load-more stays off, so the load-more listener and loadMoreData are never triggered by
        // scrolling.
        refreshLayout.setEnableLoadMore(false);


        // SeatDragCallback receives the adapter and drives the drag; this activity, as
        // SeatHomeListener, gets onItemSelected and onItemClear around each drag.
        SeatDragCallback seatDragCallback = new SeatDragCallback(adapter);
        itemTouchHelper = new ItemTouchHelper(seatDragCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        // Long press starts a drag unless the row is the last displayed one (the pending entry) or
        // a search is active.
        recyclerView.addOnItemTouchListener(new SeatItemTouchListener(recyclerView) {
            @Override
            public void onItemLongClick(RecyclerView.ViewHolder viewHolder) {
                /**
                 * 最后一项【待安排】不可以拖拽,搜索的时候不可以拖拽
                 */
                if (viewHolder.getLayoutPosition() != filteredItems.size() - 1 && !searching) {
                    itemTouchHelper.startDrag(viewHolder);
                }
            }

            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // 最后一项【待安排】进入待排宾客，其他进入这一桌的详情
                SeatHomeItem item = filteredItems.get(vh.getLayoutPosition());
                // Identity against the last element of allItems finds the pending entry even in a
                // filtered list, where its position differs; for example, when the filter leaves
                // [table 2, pending], position 1 still opens the waiting-guests screen.
                if (item == allItems.get(allItems.size() - 1)) {
                    GuestWaitDeskActivity.start(SeatHomeActivity.this, item.id, item.title);
                } else {
                    GuestDeskDetailActivity.start(SeatHomeActivity.this, item.id, item.title);
                }
            }
        });

        shareView = (TextView) findViewById(R.id.tv_share);
        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The share dialog opens only when the response and its share data are present;
                // otherwise the tap does nothing.
                if (seatHome != null && seatHome.data != null) {
                    if (seatHome.data.share != null) {
                        showShareDialog(seatHome.data.share);
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        searchEdit = (EditText) findViewById(R.id.etSearch);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps an item if any of its guests' names contains the keyword as a
                // case-sensitive substring; the pending entry is filtered like any table.
                if (s != null && !TextUtils.isEmpty(s.toString())) {
                    searching = true;
                    searchKeyword = s.toString();
                    filteredItems.clear();
                    for (SeatHomeItem seatHomeItem : allItems) {
                        boolean find = false;
                        for (SeatGuest guest : seatHomeItem.guest) {
                            if (guest.name.contains(searchKeyword)) {
                                find = true;
                            }
                        }
                        if (find) {
                            filteredItems.add(seatHomeItem);
                        }
                    }
                } else {
                    searchKeyword = "";
                    filteredItems.clear();
                    filteredItems.addAll(allItems);
                    searching = false;
                }
                // The adapter is given the keyword, then re-attached and fully notified so every
                // visible row is rebound against the new filter.
                adapter.setSearchKeyword(searchKeyword);
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        qrCodeView = (TextView) findViewById(R.id.tv_qr_code);
        addDeskView = (TextView) findViewById(R.id.tv_add_desk);
        previewView = (TextView) findViewById(R.id.tv_preview);
        // Opens the QR code screen with preview_url, but only once a list response has been
        // stored.
        qrCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (seatHome != null) {
                    SeatQrCodeActivity.launch(SeatHomeActivity.this, seatHome.data.preview_url);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        addDeskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The add result is handled in onRequestSuccess, which reloads the whole list on
                // success.
                requestAddDesk(true);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        previewView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (seatHome != null) {
                    TenCentWebViewActivity.start(SeatHomeActivity.this, seatHome.data.preview_url, "预览");
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Registered last in initView, after every view the receiver's reload relies on has been
        // set up.
        registerChangeReceiver();
    }

    /**
     * Opens the bottom share dialog; a null h5_desc becomes an empty string, while the title,
     * image and url are used as given.
     */
    public void showShareDialog(final ShareData shareData) {
        final String title = shareData.h5_title;
        final String desc = shareData.h5_desc == null ? "" : shareData.h5_desc;
        final String img = shareData.h5_img;
        final String url = shareData.h5_url;
        new SeatShareDialog(this, desc, R.layout.dialog_seat_share, new SeatShareDialog.SeatShareDialogListener() {
            @Override
            public void onWechatShare(SeatShareDialog dlg) {
                ShareAction shareAction = null;
                // Shares as a mini program only when all five miniapp fields are non-empty;
                // otherwise it falls back to a web link built from the h5 fields.
                if ((!TextUtils.isEmpty(shareData.miniapp_webpage_url) && !TextUtils.isEmpty(shareData.miniapp_user_name) && !TextUtils.isEmpty(shareData.miniapp_path) && !TextUtils.isEmpty(shareData.miniapp_hd_image_data)) && !TextUtils.isEmpty(shareData.miniapp_title)) {
                    UMMin umMin = new UMMin(shareData.miniapp_webpage_url);
                    umMin.setThumb(new UMImage(SeatHomeActivity.this, shareData.miniapp_hd_image_data));
                    umMin.setTitle(title);
                    umMin.setDescription(desc + "");
                    umMin.setPath(shareData.miniapp_path);
                    umMin.setUserName(shareData.miniapp_user_name);
                    shareAction = new ShareAction(SeatHomeActivity.this).withMedia(umMin).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(shareListener);
                } else {
                    UMWeb umWeb = new UMWeb(url);
                    umWeb.setThumb(new UMImage(SeatHomeActivity.this, img));
                    umWeb.setTitle(title + "");
                    umWeb.setDescription(desc + "");
                    shareAction = new ShareAction(SeatHomeActivity.this).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(shareListener).withText(desc).withMedia(umWeb);
                }

                shareAction.share();
                dlg.dismissDialog();
            }

            @Override
            public void onMomentsShare(SeatShareDialog dlg) {
                // The WEIXIN_CIRCLE share always uses the web link, never the mini program card.
                UMWeb umWeb = new UMWeb(url);
                umWeb.setThumb(new UMImage(SeatHomeActivity.this, img));
                umWeb.setTitle(title + "");
                umWeb.setDescription(desc + "");
                new ShareAction(SeatHomeActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(shareListener).withText(desc).withMedia(umWeb).share();
                dlg.dismissDialog();
            }

            @Override
            public void onQrCodeClick(SeatShareDialog dlg) {
                // Same action as the QR code button; the dialog is dismissed whether or not
                // seatHome is loaded.
                if (seatHome != null) {
                    SeatQrCodeActivity.launch(SeatHomeActivity.this, seatHome.data.preview_url);
                }
                dlg.dismissDialog();
            }
        }).showDialog(true, true, true, R.style.dialog_slide_in_from_bottom, true, Gravity.BOTTOM, true);
    }

    /**
     * Called by the pull-to-refresh listener to reload the list.
     */
    public void refreshData() {
        requestSeatHome(true);
    }

    /**
     * Empty: load-more is disabled in initView, so nothing is loaded here.
     */
    public void loadMoreData() {

    }

    /**
     * Hides the progress dialog, closes the refresh header, and ends load-more after 1000 ms with
     * the given success and with no-more-data set.
     */
    public void finishLoading(boolean success) {
        hideProgressDialog();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore(1000, success, true);
    }

    /**
     * Same as finishLoading, but load-more ends at once with no more data.
     */
    public void finishLoadingNoMore() {
        hideProgressDialog();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMoreWithNoMoreData();
    }

    public void finishLoadingSuccess() {
        hideProgressDialog();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore(1000, true, true);
    }

    /**
     * Like finishLoadingSuccess, but with a caller-chosen delay in place of 1000 ms.
     */
    public void finishLoadingDelayed(int delay) {
        hideProgressDialog();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore(delay, true, true);
    }

    /**
     * Clears the no-more-data flag so that loading more could be attempted again.
     */
    public void stopLoadMore() {
        refreshLayout.setNoMoreData(false);
    }

    public void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }


    @Override
    public void requestNetData() {
        // Full reload: resets the page index and shows the loading view, which refreshList
        // replaces with the content view on success.
        pageIndex = 0;
        showLoadingView();
        requestSeatHome(true);
    }

    @Override
    public void onItemSelected(RecyclerView.ViewHolder viewHolder) {
        // Called when a drag starts; pull-to-refresh stays blocked until onItemClear.
        refreshEnabled = false;
    }

    @Override
    public void onItemClear(RecyclerView.ViewHolder viewHolder) {
        // 拖拽结束后重新编号并提交排序
        refreshEnabled = true;
        // Dragging only starts while no search is active, so filteredItems then holds every item;
        // renumbering it relabels rows in their new order, with the pending entry still last.
        numberSeats(filteredItems);
        adapter.notifyDataSetChanged();
        // Sends the order of allItems to the server; a successful reply is ignored and a failure
        // shows an error tip or toast.
        requestSortDesk(true);
    }

    @Override
    public void onRequestFailed(String tag, int statusCode, String requestInfo, BaseHaloBean baseBean) {
        // Add and sort failures show only a tip; list failures go to the base class handling.
        if (REQUEST_ADD_DESK.equals(tag)) {
            showErrorTip(statusCode, requestInfo);
        } else if (REQUEST_SORT_DESK.equals(tag)) {
            showErrorTip(statusCode, requestInfo);
        } else {
            super.onRequestFailed(tag, statusCode, requestInfo, baseBean);
        }
    }

    @Override
    public void onRequestSuccess(String tag, int rentCode, String iResponse, BaseHaloBean baseBean) {
        // The base class handles the response first; the tag then selects the branch, and an iRet
        // of "1" means success.
        super.onRequestSuccess(tag, rentCode, iResponse, baseBean);
        if (REQUEST_SEAT_HOME_LIST.equals(tag)) {
            if ("1".equals(baseBean.iRet)) {
                seatHome = (SeatHomeBean) baseBean;
                refreshList();
            } else {
                ToastUtil.show(PelteBexApplication.getInstance(), baseBean.info);
                // A list reply that is not a success shows its info text and swaps to the
                // no-network view.
                showNoNetworkView();
            }
        } else if (REQUEST_ADD_DESK.equals(tag)) {
            hideTranLoadingDialog();
            if ("1".equals(baseBean.iRet)) {
                ToastUtil.show(PelteBexApplication.getInstance(), "添加成功");
                // A successful add reloads the whole list so the new table appears numbered.
                requestSeatHome(true);
            } else {
                ToastUtil.show(PelteBexApplication.getInstance(), baseBean.info);
            }
        } else if (REQUEST_SORT_DESK.equals(tag)) {
            hideTranLoadingDialog();
            // A successful sort needs no action, because the list was already renumbered locally
            // in onItemClear.
            if ("1".equals(baseBean.iRet)) {

            } else {
                ToastUtil.show(PelteBexApplication.getInstance(), baseBean.info);
            }
        }
    }

    /**
     * 本地广播
     */
    public class LocalBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads the list on a seat-change broadcast; any other or empty action is ignored.
            final String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                if ("halo_wedqq_seat_changed".equals(action)) {
                    //桌牌变化
                    requestSeatHome(true);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Monitoring calls bracket each lifecycle super call: the begin call comes before super
        // and the end call after it.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the broadcast receiver when the activity is destroyed, so no reload can be
        // triggered after that.
        unregisterChangeReceiver();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the key event for monitoring, then returns the base class result unchanged.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }
}
