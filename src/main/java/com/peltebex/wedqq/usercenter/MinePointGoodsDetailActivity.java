/*
 * Shows one points-redeemable goods item and lets the user redeem it after entering a delivery
 * address. The goods id comes from the intent extra read in initTitleBar, and loadData enqueues
 * both the detail request and the region-list request. onRequestSuccess routes each reply by its
 * tag string. Redeeming is chained: the button opens an address sheet, the submitted address is
 * posted first, and only its success calls requestExchange, whose success posts PointChangeEvent
 * and opens the success dialog. The Timer handed to the item adapter is created in setAdapter and
 * cancelled in onDestroy.
 */
package com.peltebex.wedqq.usercenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.recycler.PointGoodsInfoAdapter;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.wedqq.detail.bean.ReceiverAddressInfo;
import com.peltebex.wedqq.detail.bean.RegionBean;
import com.peltebex.wedqq.detail.bean.RegionData;
import com.peltebex.wedqq.detail.dialog.EditAddressDialog;
import com.peltebex.wedqq.manager.moudle.ReceiverAddressInfoMoudle;
import com.peltebex.wedqq.usercenter.bean.MinePointGoodsDetailBean;
import com.peltebex.wedqq.usercenter.bean.MinePointGoodsDetailData;
import com.peltebex.wedqq.usercenter.dialog.PointExchangeDialog;

import app.core.AppConfig;

import java.util.Timer;

import app.click.NoDoubleClickListener;

import me.drakeet.multitype.MultiTypeAdapter;

import event.PointChangeEvent;

import bus.EventBusHelper;

import app.network.BaseHttpClient;

import com.peltebex.wedqq.special.dialog.DialogHelper;

import com.peltebex.app.util.ToastUtil;

// 商品兑换界面
public class MinePointGoodsDetailActivity extends HaloBaseRecyclerActivity {
    public LinearLayout exchangeButton; // 兑换按钮
    public TextView pointsText; // 需要的兑换积分
    public String goodsId; // 商品id
    public MinePointGoodsDetailData detailData; // 商品详情数据
    /**
     * These three tags are passed with each request and come back as the flag in onRequestSuccess,
     * where the switch uses them to tell the replies apart.
     */
    public static final String REQUEST_DETAIL_DATA = "request_detail_data"; // 获取详情
    public static final String REQUEST_DATA = "request_data"; // 提交兑换
    public static final String REQUEST_REGION_DATA = "request_region_data"; // 地区信息
    /**
     * Stays null until the region request succeeds. The address sheet receives whatever value is
     * held at the moment the button is tapped.
     */
    public RegionData regionData; // 地址弹窗选择的省市区
    public static final String EXTRA_GOODS_ID = "goods_id";

    // 兑换成功对话框
    public PointExchangeDialog exchangeDialog;

    /**
     * Puts the goods id in the intent under EXTRA_GOODS_ID. initTitleBar reads it back from there.
     */
    public static void start(Context context, String goods_id) {
        Intent intent = new Intent(context, MinePointGoodsDetailActivity.class);
        intent.putExtra(EXTRA_GOODS_ID, goods_id);
        context.startActivity(intent);
        // The slide transition is applied only when the caller is an Activity. Any other context
        // just starts the page.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(
                    R.anim.slide_in_from_right,
                    R.anim.slide_out_to_left);
        }
    }

    /**
     * 定时器声明
     */
    public Timer timer5;

    @Override
    public void onRefreshData() {

    }

    @Override
    public void setAdapter(MultiTypeAdapter adapter) {
        // A new Timer is given to the detail adapter. onDestroy cancels it, so the adapter's
        // scheduled work stops with the page.
        timer5 = new Timer();
        adapter.register(MinePointGoodsDetailData.class, new PointGoodsInfoAdapter().setTimer(timer5));
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        goodsId = getIntent().getStringExtra(EXTRA_GOODS_ID);
    }

    @Override
    public void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mine_point_goods_detail);
    }

    @Override
    public void initView() {
        super.initView();
        // The page shows a single item, so load-more and pull-to-refresh are both turned off. The
        // two empty callbacks below are never needed.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);

        exchangeButton = (LinearLayout) findViewById(R.id.ll_point);
        pointsText = (TextView) findViewById(R.id.tv_point);

        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onViewsReady() {
        super.onViewsReady();
        exchangeButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Without a goods id nothing can be redeemed, so the tap is ignored and no address
                // sheet opens.
                if (TextUtils.isEmpty(goodsId)) return;
                EditAddressDialog addressDialog = EditAddressDialog.create(asActivity(), new EditAddressDialog.AddressSubmitListener() {
                    @Override
                    public void onAddressSubmit(ReceiverAddressInfo info) {
                        // The transparent dialog stays up across both chained requests. It is
                        // dismissed here only if the address post fails. Otherwise the
                        // REQUEST_DATA reply dismisses it.
                        showTransparentDialog();
                        new ReceiverAddressInfoMoudle().requestData(asActivity(), goodsId, info, new ReceiverAddressInfoMoudle.CallBack() {
                            @Override
                            public void onSuccess(String info) {
                                // The exchange is submitted only after the address has been saved,
                                // so a failed address post never reaches the exchange request.
                                requestExchange();
                            }

                            @Override
                            public void onFaild() {
                                dismissTransparentDialog();
                            }
                        });
                    }
                });
                // The region picker of the sheet lists the regions this page asked for.
                addressDialog.regionData = regionData;
            }
        });
    }

    @Override
    public void onLoadMoreData() {

    }

    @Override
    public void loadData() {
        super.loadData();
        // With no id, neither request is sent and the loading layout is not shown.
        if (TextUtils.isEmpty(goodsId)) return;
        showLoadingLayout();
        requestGoodsDetail();
        requestRegionData();
    }

    // 请求地区集合
    private void requestRegionData() {
        // The numeric arguments are passed through unchanged, the same as in the other requests of
        // this page. The reply is parsed as RegionBean.
        BaseHttpClient.getInstance(asActivity())
                .enqueueRequest(2001,
                        4002,
                        3002,
                        5004,
                        REQUEST_REGION_DATA,
                        new HLRequestParamsEntity().build(),
                        AppConfig.miniRegionUrl,
                        RegionBean.class, this);
    }

    // 请求商品兑换详情
    private void requestGoodsDetail() {
        // The goods id is added as a URL part under the key "id" and the reply is parsed as
        // MinePointGoodsDetailBean.
        final HLRequestParamsEntity entity = new HLRequestParamsEntity().addUrlPart("id", goodsId).build();
        BaseHttpClient.getInstance(asActivity())
                .enqueueRequest(2001,
                        4002,
                        3002,
                        5004,
                        REQUEST_DETAIL_DATA,
                        entity,
                        AppConfig.scoreGoodsUrl,
                        MinePointGoodsDetailBean.class, this);
    }

    // 请求提交兑换
    public final void requestExchange() {
        // The goods id is sent twice, once as a URL part and once as the "id" field. Unlike the
        // two reads, this request uses method code 2002.
        final HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .addUrlPart(goodsId)
                .add("id", goodsId).build();
        BaseHttpClient.getInstance(asActivity())
                .enqueueRequest(2002,
                        4002,
                        3002,
                        5004,
                        REQUEST_DATA,
                        entity,
                        AppConfig.scoreUrl,
                        BaseHaloBean.class, this);
    }

    // 显示商品详情
    public final void showGoodsDetail(MinePointGoodsDetailData data) {
        detailData = data;
        // Only a status of exactly "1" enables redeeming. Any other value, including null,
        // disables the button and shows the off-shelf text.
        if ("1".equals(data.status)) {
            exchangeButton.setEnabled(true);
            exchangeButton.setBackgroundResource(R.drawable.btn_323038_bg_c1);
            // For example, a score of 500 shows "500积分 兑换".
            pointsText.setText(data.score + "积分 兑换");
        } else {
            exchangeButton.setEnabled(false);
            exchangeButton.setBackgroundResource(R.drawable.btn_1a323038_bg_c1);
            pointsText.setText("该商品已下架");
        }
        // The detail object itself becomes the list's only item, rendered by the
        // PointGoodsInfoAdapter registered for MinePointGoodsDetailData.
        addItem(data);
        autoRefresh();
        notifyAdapterChanged();
    }

    // 显示兑换成功界面
    public final void showExchangeSuccessDialog() {
        // The dialog is kept in a field so that its close listener can dismiss it.
        exchangeDialog = DialogHelper.createPointExchangeDialog(this, "操作成功", "客服会在24小时之内与您核实\n兑换物品以及收货地址，请保持电话畅通", "关闭", new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                exchangeDialog.dismiss();
            }
        });
    }

    /**
     * 在界面结束时关闭定时器
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers the case where setAdapter never ran and no timer was created.
        if (timer5 != null) {
            timer5.cancel();
        }
    }

    @Override
    public void onRequestSuccess(String flag, int t, String info, BaseHaloBean data) {
        super.onRequestSuccess(flag, t, info, data);
        switch (flag) {
            case REQUEST_DETAIL_DATA:
                // The loading layout is cleared before iRet is checked, so a rejected reply shows
                // a toast over an empty content view rather than staying on loading.
                showContent();
                if ("1".equals(data.iRet)) {
                    showGoodsDetail(((MinePointGoodsDetailBean) data).data);
                } else {
                    ToastUtil.show(PelteBexApplication.getApplicationInstance(), data.info);
                }
                break;
            case REQUEST_REGION_DATA:
                // A failed region reply is ignored, so regionData stays null and the address sheet
                // gets no region list.
                if ("1".equals(data.iRet)) {
                    regionData = ((RegionBean) data).data;
                }
                break;
            case REQUEST_DATA:
                // The dialog raised at address submit is closed on both outcomes of the exchange.
                dismissTransparentDialog();
                if ("1".equals(data.iRet)) {
                    // MinePointHomeActivity subscribes to this event and reloads its first page,
                    // so its score and goods list reflect the redemption.
                    EventBusHelper.getDefault().post(new PointChangeEvent());
                    showExchangeSuccessDialog();
                } else {
                    ToastUtil.show(PelteBexApplication.getApplicationInstance(), data.info);
                }
                break;
        }
    }

}
