/*
 * Shows the points rules as a list loaded by a single unpaged request to the rules URL. The reply
 * is parsed with the same bean class as the goods detail page, and its list field supplies the
 * rows, which PointRuleAdapter renders as AttrItem entries. Refresh and load-more are disabled, so
 * their callbacks are left empty and loadData is the only place a request is made.
 */
package com.peltebex.wedqq.usercenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import recycler.PointRuleAdapter;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.wedqq.usercenter.bean.AttrItem;
import com.peltebex.wedqq.usercenter.bean.MinePointGoodsDetailBean;
import com.peltebex.wedqq.usercenter.bean.MinePointGoodsDetailData;

import app.core.AppConfig;

import app.click.NoDoubleClickListener;

import me.drakeet.multitype.MultiTypeAdapter;

import app.network.BaseHttpClient;

import com.peltebex.app.util.ToastUtil;

// 积分规则
public class MinePointRuleDetailActivity extends HaloBaseRecyclerActivity {

    public MinePointGoodsDetailData detailData;
    /**
     * The tag string matches the detail page's REQUEST_DETAIL_DATA, but here it only selects the
     * branch in this page's onRequestSuccess.
     */
    public static final String REQUEST_TAG = "request_detail_data"; // 获取详情

    public static void start(Context context) {
        Intent intent = new Intent(context, MinePointRuleDetailActivity.class);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(
                    R.anim.slide_in_from_right,
                    R.anim.slide_out_to_left);
        }
    }

    @Override
    public void onRefreshData() {
    }

    @Override
    public void setAdapter(MultiTypeAdapter adapter) {
        // Only entries of type AttrItem in the reply list have a renderer here.
        adapter.register(AttrItem.class, new PointRuleAdapter());
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
    }

    @Override
    public void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mine_point_rule_detail);
    }

    @Override
    public void initView() {
        super.initView();
        runLayoutAnimation();
        // The rules come in one reply, so load-more and pull-to-refresh are both turned off.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);

        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onLoadMoreData() {

    }

    @Override
    public void loadData() {
        super.loadData();
        showLoadingLayout();
        requestRuleDetail();
    }

    // 请求获取积分规则详情
    private void requestRuleDetail() {
        // No parameters are added, so the request carries only what the client adds by itself.
        final HLRequestParamsEntity entity = new HLRequestParamsEntity();
        BaseHttpClient.getInstance(asActivity())
                .enqueueRequest(2001,
                        4002,
                        3002,
                        5004,
                        REQUEST_TAG,
                        entity,
                        AppConfig.scoreRuleV2Url,
                        MinePointGoodsDetailBean.class, this);
    }

    // 显示积分规则
    private void showRuleDetail(MinePointGoodsDetailData data) {
        detailData = data;
        // The rows are appended to the list, and the page loads only once.
        addAllItems(data.list);
        autoRefresh();
        notifyAdapterChanged();
    }

    @Override
    public void onRequestSuccess(String flag, int t, String info, BaseHaloBean data) {
        super.onRequestSuccess(flag, t, info, data);
        switch (flag) {
            case REQUEST_TAG:
                // The loading layout is cleared before the result is checked, so a rejected reply
                // leaves an empty list with a toast.
                showContent();
                if ("1".equals(data.iRet)) {
                    showRuleDetail(((MinePointGoodsDetailBean) data).data);
                } else {
                    ToastUtil.show(PelteBexApplication.getApplicationInstance(), data.info);
                }
                break;
        }
    }

}
