/*
 * Shows the user's points and a two-column grid of goods that can be bought with them, with links
 * to the points details, the exchange records and the rules. The goods list pages the same way as
 * the record page: page "0" on refresh, page + 1 otherwise, with the counter reset or advanced by
 * each successful reply. Tapping a goods item opens MinePointGoodsDetailActivity with that item's
 * id. The event bus is enabled in initView, so a PointChangeEvent posted after a successful
 * redemption reloads the first page.
 */
package com.peltebex.wedqq.usercenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.recycler.PointGoodsListAdapter;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.wedqq.usercenter.bean.MinePointGoodsBean;
import com.peltebex.wedqq.usercenter.bean.MinePointGoodsItem;
import com.peltebex.wedqq.view.LCGridLayoutManager;

import app.core.ActivityNavigator;

import app.core.TravelRequestConfigurer;

import app.core.AppConfig;

import app.click.NoDoubleClickListener;

import library.util.ItemCallback;

import me.drakeet.multitype.MultiTypeAdapter;

import event.PointChangeEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import request.BrandListRequest;

import com.peltebex.app.util.ToastUtil;

// 我的积分
public class MinePointHomeActivity extends HaloBaseRecyclerActivity {

    public ImageView backButton7;   //返回
    public TextView pointsText; // 积分
    public LinearLayout checkRuleLayout;  // 查看积分规则
    public TextView detailsText; // 积分明细
    public TextView exchangeRecordText;  //积分兑换记录

    public MinePointGoodsBean goodsBean; // 可兑换积分商品
    public static final String REQUEST_TAG = "REQUEST_MINE_POINT_LIST";// 可兑换商品

    /**
     * 启动界面
     */
    public static void start(Context context) {
        ActivityNavigator.startActivity(context, new Intent(context, MinePointHomeActivity.class), true);
    }

    /**
     * 刷新数据
     */
    @Override
    public void onRefreshData() {
        requestList(true);
    }

    /**
     * 设置适配器
     */
    @Override
    public void setAdapter(MultiTypeAdapter adapter) {
        // The click listener is attached to the adapter before it is registered, and each tap
        // passes only the tapped item's id to the detail page.
        adapter.register(MinePointGoodsItem.class, new PointGoodsListAdapter()
                .setListener(new ItemCallback<MinePointGoodsItem>() {
            @Override
            public void onItemClick(MinePointGoodsItem minePointGoodsItem) {
                MinePointGoodsDetailActivity.start(getContext2(), minePointGoodsItem.id);
            }
        }));
    }

    /**
     * 在视图显示后的操作  例如点击事件的初始化
     */
    @Override
    public void onViewsReady() {
        super.onViewsReady();

        backButton7.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                finish();
            }
        });

        detailsText.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                MinePointActivity.start(asActivity());
            }
        });

        exchangeRecordText.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                MinePointGoodsExchangeRecordActivity.
                        start(asActivity());
            }
        });

        //积分规则的展示

        checkRuleLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                MinePointRuleDetailActivity.start(asActivity());
            }
        });
    }

    /**
     * 设置页面
     */
    @Override
    public void setContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mine_point_home);
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        // The grid has two columns. Each MinePointGoodsItem takes one cell.
        return new LCGridLayoutManager(getContext2(), 2);
    }

    @Override
    public void initView() {
        super.initView();
        // Without this, onChangeEvent would not receive the PointChangeEvent posted by the detail
        // page after a redemption.
        setEventBusEnabled(true);
        runLayoutAnimation();
        // Pull-to-refresh is off, so a first-page reload here comes only from onChangeEvent.
        refreshLayout.setEnableRefresh(false);

        backButton7 = (ImageView) findViewById(R.id.iv_back);
        pointsText = (TextView) findViewById(R.id.tv_points);
        checkRuleLayout = (LinearLayout) findViewById(R.id.ll_check_rule);
        detailsText = (TextView) findViewById(R.id.tv_check_points_details);
        exchangeRecordText = (TextView) findViewById(R.id.tv_check_exchange_record);
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMoreData() {
        requestList(false);
    }

    /**
     * 加载数据 需要马上进行的网络请求可放在此处
     */
    @Override
    public void loadData() {
        super.loadData();
        showLoadingLayout();
        requestList(false);
    }

    /**
     * 请求服务器数据
     */
    private void requestList(boolean isNew) {
        // A refresh sends page "0". Otherwise page + 1 is sent, so after the first reply sets page
        // to 1 the next load asks for "2".
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("page", isNew ? "0" : String.valueOf(page + 1))
                .add("per_page", String.valueOf(pageSize))
                .build();
        BrandListRequest.Builder builder = new BrandListRequest.Builder()
                .setCallback(this)
                .setMethod(2001)
                .setUrl(AppConfig.scoreGoodsUrl)
                .setTag(REQUEST_TAG)
                .setBeanClass(MinePointGoodsBean.class)
                .setLoadType(isNew ? 3001 : 3002)
                .setDataType(5002)
                .setParams(entity);
        TravelRequestConfigurer.configureAppTravelRequest(getContext2(), builder);
    }

    /**
     * 网络请求数据后回调处理
     */
    @Override
    public void onRequestSuccess(String flag, int t, String info, BaseHaloBean data) {
        super.onRequestSuccess(flag, t, info, data);
        switch (flag) {
            // 可兑换商品列表
            case REQUEST_TAG:
                if ("1".equals(data.iRet)) {
                    // The echoed "page" parameter decides the branch. A first page clears the grid
                    // and sets the counter to 1, while any later page only increments it.
                    if (isFirstPage(data.requestParamsEntity.paramsMap.get("page"))) {// 是第一页
                        page = 1;
                        clearItems();
                    } else {
                        page++;
                    }
                    // The whole bean is kept so that showList can read the total, the score and
                    // the list from it.
                    goodsBean = (MinePointGoodsBean) data;
                    showList();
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
                // When goods are already shown, the failure is reported over them and the break
                // skips the base handler. An empty grid falls through to default and the base
                // class handles it.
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
     * 显示积分及可兑换商品
     */
    private void showList() {
        showContent();
        // An empty result shows the empty state and returns before the score is written, so the
        // score text is not updated by that reply.
        if (goodsBean.data.total == 0) {
            stateLayout.showEmpty(R.string.no_null, R.drawable.ico_nodata,
                    R.string.no_data);
            autoRefresh();
            return;
        }
        // The score text is rewritten from every successful page reply, not only the first one.
        this.pointsText.setText(goodsBean.data.my_score);
        addAllItems(goodsBean.data.list);
        autoRefresh();
        // Once the loaded count reaches the server total, the grid scrolls back to the top.
        if (getItemCount() >= goodsBean.data.total) {
            scrollToTop();
        }
        notifyAdapterChanged();
    }

    // 兑换成功，刷新积分数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeEvent(PointChangeEvent event) {
        // The reload uses page "0", so the reply clears the grid and resets the counter before the
        // new score and goods are shown.
        requestList(true);
    }
}
