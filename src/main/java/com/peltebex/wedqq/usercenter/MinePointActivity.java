/*
 * Paged list of the user's point records from scoreRecordUrl, each bound by PointAdapter. Requests
 * are built with BrandListRequest.Builder and handed to TravelRequestConfigurer. Refresh sends
 * page "0" and load-more sends page + 1. On success, a first-page response resets page to 1 and
 * clears the list, and any other response increments page. renderPointList then appends the items
 * or shows the empty state.
 */
package com.peltebex.wedqq.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.recycler.PointAdapter;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.wedqq.usercenter.bean.MinePointBean;
import com.peltebex.wedqq.usercenter.bean.MinePointData;
import com.peltebex.wedqq.usercenter.bean.MinePointItem;

import app.core.ActivityNavigator;
import app.core.AppConfig;
import app.core.TravelRequestConfigurer;
import request.BrandListRequest;
import com.peltebex.app.util.ToastUtil;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 积分明细
 */
public class MinePointActivity extends HaloBaseRecyclerActivity {

    /**
     * Tag that routes this list's responses in onRequestSuccess and onRequestFailed.
     */
    public static final String REQUEST_MINE_POINT_LIST_KEY = "REQUEST_MINE_POINT_LIST";
    public MinePointBean pointBean;

    /**
     * 启动本页
     *
     * @param activity
     */
    public static void start(Activity activity) {
        Intent starter = new Intent(activity, MinePointActivity.class);
        ActivityNavigator.startActivity(activity, starter, true);
    }

    @Override
    public void readSavedState(Bundle savedInstanceState) {
        setContentView(R.layout.activity_base_smart_pull_to_refresh);
    }

    @Override
    public void initView() {
        super.initView();
        setCenterTitle("积分明细");
        runLayoutAnimation();
    }

    @Override
    public void onRefreshData() {
        // A refresh sends page "0" with the refresh success code, restarting the list.
        requestPointList(true);
    }

    @Override
    public void setAdapter2(MultiTypeAdapter adapter) {
        adapter.register(MinePointItem.class, new PointAdapter());
    }

    @Override
    public void onRequestFailed(String tag, int type, String statusText, BaseHaloBean queue) {
        switch (tag) {
            case REQUEST_MINE_POINT_LIST_KEY:
                // With records already shown they are kept, the refresh animation stops and the
                // error is shown; with none, the base class handles the failure.
                if (getItemCount() > 0) {
                    autoRefreshAnimated(false);
                    showRequestError(type, statusText);
                } else {
                    super.onRequestFailed(tag, type, statusText, queue);
                }
                break;
            default:
                super.onRequestFailed(tag, type, statusText, queue);
                break;
        }
    }

    @Override
    public void onRequestSuccess(String tag, int type, String statusText, BaseHaloBean queue) {
        super.onRequestSuccess(tag, type, statusText, queue);
        switch (tag) {
            case REQUEST_MINE_POINT_LIST_KEY:
                if ("1".equals(queue.iRet)) {
                    // Example: with page at 3, load-more sends "4" and success makes page 4. A
                    // response whose page isFirstPage accepts sets page back to 1 and clears the
                    // items first.
                    if (isFirstPage(queue.requestParamsEntity.paramsMap.get("page"))) {
                        page = 1;
                        clearItems();
                    } else {
                        page++;
                    }
                    pointBean = (MinePointBean) queue;
                    renderPointList();
                } else {
                    showDefaultLayout();
                    ToastUtil.showToast(PelteBexApplication.getApplicationInstance(), queue.info);
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onLoadMoreData() {
        requestPointList(false);
    }

    @Override
    public void loadData() {
        super.loadData();
        showLoadingLayout();
        // The first load sends page + 1 rather than "0", so which page it asks for depends on the
        // base class's starting value of page.
        requestPointList(false);
    }


    private void requestPointList(boolean isRefresh) {
        HLRequestParamsEntity weddinglistEntity = new HLRequestParamsEntity().add("page", isRefresh ? "0" : String.valueOf(page + 1))
                .add("per_page", String.valueOf(pageSize)).build();
        BrandListRequest.Builder builder = new BrandListRequest.Builder()
                .setContext(this)
                .setType(2001)
                .setUrl(AppConfig.scoreRecordUrl)
                .setTag(REQUEST_MINE_POINT_LIST_KEY).setResponseClass(MinePointBean.class)
                .setSuccessCode(isRefresh ? 3001 : 3002)
                .setFailureCode(5002)
                .setParams(weddinglistEntity);
        // The request is not sent here; the configured builder is passed to
        // TravelRequestConfigurer.
        TravelRequestConfigurer.configureAppTravelRequest(getContext2(), builder);
    }

    private void renderPointList() {
        showContent();
        MinePointData data = pointBean.data;
        // A total of zero shows the empty state and adds nothing.
        if (data.total == 0) {
            stateLayout.showEmpty(R.string.no_null
                    , R.drawable.ico_nodata
                    , R.string.no_data);

            autoRefresh();
        } else {
            addAllItems(data.list);
            autoRefresh();
            // Scrolls to the top only once the shown count reaches the total. With a total of 12,
            // the page that brings the count to 12 triggers it.
            if (getItemCount() >= pointBean.data.total)
                scrollToTop();
            notifyAdapterChanged();
        }
    }
}
