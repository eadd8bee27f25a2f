/*
 * Shows the user's hotel browsing history as a paged list and lets them clear it. Refresh and
 * load-more from the base list activity both go through requestHistory, which asks for page 0 on
 * refresh or currentPage + 1 otherwise. onRequestSuccess reads that page value back from the
 * echoed request parameters to decide whether to reset the list or append to it. refreshHistory
 * then appends the items and compares the list size with the server total to stop further loading.
 * Clearing goes through a full-screen confirm popup, then a request to the same URL with different
 * request codes, then a refresh.
 */
package com.peltebex.wedqq.usercenter.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.wedqq.baserooter.manager.ActivityLauncher;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import com.peltebex.wedqq.homepage.bean.hotel.HotelListItem;
import com.peltebex.wedqq.usercenter.mine.binder.HotelItemViewBinder;
import com.peltebex.wedqq.usercenter.mine.bean.HistoryClearBean;
import com.peltebex.wedqq.usercenter.mine.bean.HistoryHotelBean;

import com.peltebex.app.util.ToastUtil;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 功能描述：酒店浏览历史
 */
public class HotelHistoryViewActivity extends HaloBaseRecyclerActivity {

    /**
     * These flags tell the two kinds of reply apart in onRequestSuccess.
     */
    private final static String HOTEL_DATA_TAG = "REQUEST_HOTEL_DATA";
    private final static String CLEAR_HISTORY_TAG = "REQUEST_CLEAR_HISTORY";

    /**
     * Latest successful history reply; refreshHistory renders from it.
     */
    private HistoryHotelBean historyBean;

    public static void start(Activity activity) {
        ActivityLauncher.launch(activity, new Intent(activity, HotelHistoryViewActivity.class), true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void requestHistory(boolean isRefresh) {
        // Page 0 marks a refresh and any other page an append. Example: with currentPage 2,
        // load-more asks for page 3.
        HLRequestParamsEntity requestParams = new HLRequestParamsEntity()
                .add("page", isRefresh ? "0" : (String.valueOf(currentPage + 1)))
                .add("per_page", String.valueOf(pageSize))
                .build();

        // Refresh and load-more pass different mode codes (3001 versus 3002), but both replies
        // arrive under HOTEL_DATA_TAG.
        HttpRequest.with(getActivity())
                .requestWithMode(2001, 4001, isRefresh ? 3001 : 3002, 5002, HOTEL_DATA_TAG, requestParams, ApiUrls.HOTEL_HISTORY, HistoryHotelBean.class, this);
    }

    private void refreshHistory() {
        // Nothing is drawn until a reply with non-null data has arrived.
        if (historyBean != null && historyBean.data != null) {

            showContentView();

            HistoryHotelBean.HistoryHotelData data = historyBean.data;

            // A total of 0 shows the empty state, but the list is still refreshed, so a list reset
            // by a page-0 reply is redrawn empty.
            if (data.total == 0) {
                mStateLayout.showEmptyState(R.string.no_null, R.drawable.icon_nodata, R.string.no_data);
                refreshListView();
                stopRefreshOrLoadMore();
            } else {
                if (data.list != null && data.list.size() > 0) {
                    // The last item of each received page gets has_line false before the page is
                    // appended.
                    data.list.get(data.list.size() - 1).has_line = false;
                    addListData(data.list);
                }
                refreshListView();
                // Example: total 25 with a page size of 10; after the third page the list holds 25
                // items, so no-more-data is shown.
                if (getListDataSize() >= data.total) {
                    showNoMoreData();
                }
                stopRefreshOrLoadMore();
            }
        }
    }

    private PopupWindow popupWindow;

    /**
     * Builds a new popup on every call and keeps it in popupWindow so both buttons can dismiss it.
     */
    private void showClearHistoryPopup() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.pop_my_clear_history, null, false);

        TextView cancelButton = inflate.findViewById(R.id.tv_cancel);
        TextView confirmButton = inflate.findViewById(R.id.tv_confirm);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The list is reloaded only after the server acknowledges the clear, not here.
                requestClearHistory();

                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });


        // The popup fills the window. Passing true makes it focusable, so touches go
        // to the popup rather than the page behind it.
        popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // Transparent background; clipping is off and the popup is anchored at the decor view's
        // top-left corner so it can cover the whole screen.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setClippingEnabled(false);
        popupWindow.showAtLocation(mDecorView, Gravity.NO_GRAVITY, 0, 0);

    }

    private void requestClearHistory() {

        // The clear call sends no parameters and targets HOTEL_HISTORY, the same URL as the list
        // request.
        HLRequestParamsEntity requestParams = new HLRequestParamsEntity()
                .build();

        HttpRequest.with(getActivity())
                .requestWithMode(2005, 4001, 3002, 5002, CLEAR_HISTORY_TAG, requestParams, ApiUrls.HOTEL_HISTORY, HistoryClearBean.class, this);
    }

    @Override
    public void requestRefreshData() {
        // Pull-to-refresh restarts at page 0.
        requestHistory(true);
    }

    @Override
    public void requestLoadMoreData() {
        // Load-more requests the page after currentPage.
        requestHistory(false);
    }

    @Override
    public void registerItemBinders(MultiTypeAdapter mAdapter) {
        mAdapter.register(HotelListItem.class, new HotelItemViewBinder());
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_history_view);
    }

    @Override
    public void initData() {
        super.initData();
        setTopBarCenterTitleText("浏览历史");
        setTopBarRightTitleText("清空");
    }

    @Override
    public void registerListener() {
        super.registerListener();
        setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showClearHistoryPopup();
            }
        });
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        showLoadingView();
        // The first load uses the append path (page currentPage + 1), not page 0, so the list is
        // not cleared before the first items arrive.
        requestHistory(false);
    }

    @Override
    public void onRequestSuccess(String flag, int status, String netJson, BaseHaloBean data) {
        super.onRequestSuccess(flag, status, netJson, data);
        if (HOTEL_DATA_TAG.equals(flag)) {
            if ("1".equals(data.iRet)) {
                historyBean = (HistoryHotelBean) data;
                // Reads back the page sent with this request: page "0" resets currentPage to 1 and
                // empties the list; any other page increments currentPage before the new items are
                // appended.
                String page = historyBean.requestParamsEntity.paramsMap.get("page");
                if (page.equals("0")) {
                    currentPage = 1;
                    clearListData();
                } else {
                    currentPage++;
                }
                refreshHistory();
                return;
            }
        } else if (CLEAR_HISTORY_TAG.equals(flag)) {
            if ("1".equals(data.iRet)) {
                ToastUtil.showToast(getContext(), data.info);
                // After a successful clear, the server's message is shown and the list reloads
                // from page 0.
                requestHistory(true);
                return;
            }
        } else {
            // Replies for other flags are ignored here.
            return;
        }

        // Reached only when a known flag came back with an iRet other than "1"; the server's info
        // is shown.
        ToastUtil.showToast(getContext(), data.info);

    }

    @Override
    public void onRequestFailed(String flag, int status, String netJson, BaseHaloBean data) {
        super.onRequestFailed(flag, status, netJson, data);
        // A failure shows the server info only when a parsed body is available.
        if (data != null) {
            ToastUtil.showToast(getContext(), data.info);
        }
    }
}
