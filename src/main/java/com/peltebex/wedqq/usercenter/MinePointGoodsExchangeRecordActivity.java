/*
 * Pages through the user's points-exchange records, showing the total count and deadline above the
 * list. loadData and onLoadMoreData ask for the next page, and onRefreshData asks for page "0".
 * Replies tagged REQUEST_TAG either reset the page counter and clear the list for a first page, or
 * advance the counter. showRecords then fills the header and appends the rows. A failure while
 * rows are already shown keeps them and reports the error. Otherwise the base class handles it.
 */
package com.peltebex.wedqq.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.wedqq.usercenter.bean.MinePointBean;
import com.peltebex.wedqq.usercenter.bean.MinePointItem;

import app.core.ActivityNavigator;

import app.core.TravelRequestConfigurer;

import app.core.AppConfig;

import app.click.NoDoubleClickListener;

import app.recycler.PointExchangeRecordAdapter;

import me.drakeet.multitype.MultiTypeAdapter;

import request.BrandListRequest;

import com.peltebex.app.util.ToastUtil;

/**
 * Title: MinePointGoodsExchangeRecordActivity
 * 积分兑换记录
 */
public class MinePointGoodsExchangeRecordActivity extends HaloBaseRecyclerActivity {
    public ImageView backButton6; // 返回
    public TextView pointsText; // 已兑换个数
    public TextView deadlineText; // 截至日期

    public MinePointBean pointBean;

    /**
     * The same string value is used as MinePointHomeActivity's list tag. Within this page it only
     * selects the records branch of the two callbacks.
     */
    public static final String REQUEST_TAG = "REQUEST_MINE_POINT_LIST";// 积分兑换记录

    /**
     * 启动界面
     */
    public static void start(Activity context) {
        ActivityNavigator.startActivity(context, new Intent(context, MinePointGoodsExchangeRecordActivity.class), false);
    }

    /**
     * 刷新数据
     */
    @Override
    public void onRefreshData() {
        requestRecords(true);
    }

    /**
     * 设置适配器
     */
    @Override
    public void setAdapter(MultiTypeAdapter adapter) {
        adapter.register(MinePointItem.class, new PointExchangeRecordAdapter());
    }

    /**
     * 在视图显示后的操作  例如点击事件的初始化
     */
    @Override
    public void onViewsReady() {
        super.onViewsReady();
        backButton6.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                finish();
            }
        });
    }

    /**
     * 设置页面
     */
    @Override
    public void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mine_point_goods_exchange_record);
    }

    @Override
    public void initView() {
        super.initView();
        runLayoutAnimation();
        refreshLayout.setEnableRefresh(false);

        backButton6 = (ImageView) findViewById(R.id.iv_back);
        pointsText = (TextView) findViewById(R.id.tv_points);
        deadlineText = (TextView) findViewById(R.id.tv_end_time);
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMoreData() {
        requestRecords(false);
    }

    /**
     * 加载数据 需要马上进行的网络请求可放在此处
     */
    @Override
    public void loadData() {
        super.loadData();
        showLoadingLayout();
        requestRecords(false);
    }

    /**
     * 请求服务器数据
     */
    private void requestRecords(boolean isNew) {
        // A refresh sends page "0". Every other call sends page + 1, so with page at 1 the next
        // request asks for "2". The page count itself changes only when a successful reply
        // arrives.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("page", isNew ? "0" : String.valueOf(page + 1))
                .add("per_page", String.valueOf(pageSize))
                .build();
        BrandListRequest.Builder builder = new BrandListRequest.Builder()
                .setCallback(this)
                .setMethod(2001)
                .setUrl(AppConfig.scoreUrl)
                .setTag(REQUEST_TAG)
                .setBeanClass(MinePointBean.class)
                .setLoadType(isNew ? 3001 : 3002)
                .setDataType(5002)
                .setParams(entity);
        // The configured builder is handed off here. The reply returns through onRequestSuccess or
        // onRequestFailed because the callback is this activity.
        TravelRequestConfigurer.configureAppTravelRequest(getContext2(), builder);
    }

    /**
     * 网络请求数据后回调处理
     */
    @Override
    public void onRequestSuccess(String flag, int t, String info, BaseHaloBean data) {
        super.onRequestSuccess(flag, t, info, data);
        switch (flag) {
            // 积分兑换记录
            case REQUEST_TAG:
                if ("1".equals(data.iRet)) {
                    // The decision uses the page value echoed in the reply's own request
                    // parameters, not the current counter, so a late reply is classified by what
                    // it actually asked for.
                    if (isFirstPage(data.requestParamsEntity.paramsMap.get("page"))) {// 是第一页
                        page = 1;
                        clearItems();
                    } else {
                        page++;
                    }
                    pointBean = (MinePointBean) data;
                    showRecords();
                } else {// 服务器请求错误
                    showDefaultLayout();
                    ToastUtil.show(PelteBexApplication.getApplicationInstance(), data.info);
                }
                break;
        }
    }

    /**
     * 错误处理
     */
    @Override
    public void onRequestFailed(String flag, int t, String info, BaseHaloBean data) {
        switch (flag) {
            case REQUEST_TAG:
                // When rows exist, the error is shown over them and the break skips the base
                // handler. With no rows, control falls through to default, so the base class
                // handles the failure.
                if (getItemCount() > 0) {
                    autoRefreshAnimated(false);
                    showRequestError(t, info);
                    break;
                }
            default:
                super.onRequestFailed(flag, t, info, data);
        }
    }

    /**
     * 显示记录
     */
    private void showRecords() {
        showContent();
        // A total of 0 shows the empty state and returns before the header texts are set, so they
        // keep their layout defaults.
        if (pointBean.data.total == 0) {
            stateLayout.showEmpty(R.string.no_null, R.drawable.ico_nodata,
                    R.string.no_data_point);
            autoRefresh();
            return;
        }
        // For example, a total of 3 shows "已兑换 3个".
        this.pointsText.setText("已兑换 " + pointBean.data.total + "个");
        this.deadlineText.setText("截止 " + pointBean.data.deadline);

        addAllItems(pointBean.data.list);
        autoRefresh();
        // Once the loaded rows reach the server total, for example 20 of 20, the list scrolls back
        // to the top.
        if (getItemCount() >= pointBean.data.total) {
            scrollToTop();
        }
        notifyAdapterChanged();
    }
}
