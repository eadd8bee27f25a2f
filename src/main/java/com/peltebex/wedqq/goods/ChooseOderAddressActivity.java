/*
 * Shows the server's saved shipping addresses and lets the user pick one, edit it or delete it.
 * Tapping a row broadcasts the chosen OrderAddressBean and finishes. Swiping a row reveals edit
 * and delete items, which open AddNewAddressActivity or a confirmation dialog that leads to a
 * delayed delete request. requestData fetches the list, and onRequestSuccess refills addressList,
 * syncs the default address in AddressCache and toggles the manage button and the empty state. A
 * receiver registered in initContentView and unregistered in onDestroy listens for a refresh
 * action, which the delete reply and the add/edit screen both send, and reloads the list each
 * time.
 */
package com.peltebex.wedqq.goods;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.base.BaseActivity;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.goods.adapter.AddressListAdapter;
import com.peltebex.wedqq.goods.bean.AddressBean;
import com.peltebex.wedqq.goods.bean.OrderAddressBean;
import com.peltebex.wedqq.goods.listener.OnAddressClickListener;
import com.peltebex.wedqq.invitationcard.decoration.SpaceItemDecoration;
import com.peltebex.wedqq.manager.AddressCache;
import com.peltebex.wedqq.common.BroadcastManager;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import com.yanzhenjie.recyclerview.swipe.Closeable;
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

import library.base.bean.BaseHaloBean;
import network.NetworkUtil;
import library.app.base.util.ClickUtils;
import util.ListUtils;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;

/**
 * 选择收货地址
 */
public class ChooseOderAddressActivity extends BaseActivity {

    private SwipeMenuRecyclerView recyclerView;

    private AddressListAdapter addressAdapter;
    /**
     * This instance is passed to the adapter in initView and refilled in place by
     * onRequestSuccess; click and menu positions index into it.
     */
    private List<OrderAddressBean> addressList = new ArrayList<>();
    public static final String REQUEST_ORDER_ADDRESS_DATA = "request_order_address_data";
    public static final String REQUEST_DELETE_ADDRESS = "request_delete_address";
    /**
     * Created once by registerRefreshReceiver; while it is non-null, a second registration is
     * skipped.
     */
    private RefreshReceiver refreshReceiver;

    /**
     * 编辑和删除
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        // Items are added in the order edit then delete, which gives the menuPosition values 0 and
        // 1 that swipeMenuItemClickListener tests.
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {

            // Each item is 0.8125 times item_height wide, truncated to int; for example, an
            // item_height of 100px gives 81px.
            int height = (int) ((getResources().getDimensionPixelSize(R.dimen.item_height)) * 0.8125f);

            //右侧菜单
            rightMenu.addMenuItem(new SwipeMenuItem(ChooseOderAddressActivity.this)
                    .setBackgroundColor(0xffC5C5C5)
                    .setText("编辑")
                    .setTextSize(16)
                    .setTextColor(Color.WHITE)
                    .setWidth(height)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT));

            //删除菜单
            rightMenu.addMenuItem(new SwipeMenuItem(ChooseOderAddressActivity.this)
                    .setBackgroundColor(0xffFE3E62)
                    .setTextSize(16)
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setWidth(height)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT));
        }
    };

    /**
     * 选择某一个地址
     */
    private OnAddressClickListener addressClickListener = new OnAddressClickListener() {

        @Override
        public void onAddressClick(int position) {

            // A tap is ignored when ClickUtils.isFastClick(800) reports true. Otherwise the chosen
            // address goes out as a broadcast extra under this action and the screen closes, so
            // the pick reaches listeners of that action rather than an activity result.
            if (!ClickUtils.isFastClick(800)) {
                BroadcastManager.getInstance().sendBroadcast(ChooseOderAddressActivity.this, "halo_bearrefresh_address_list", addressList.get(position));
                ChooseOderAddressActivity.this.finish();
            }
        }
    };

    /**
     * Menu click.
     */
    private OnSwipeMenuItemClickListener swipeMenuItemClickListener = new OnSwipeMenuItemClickListener() {
        @Override
        public void onItemClick(Closeable menuBridge, int adapterPosition, int menuPosition, int direction) {
            // The menu is closed before acting so the row is not left open on return; any
            // menuPosition other than 0 or 1 does nothing.
            menuBridge.smoothCloseMenu();
            if (menuPosition == 0) {// 编辑：
                // After a successful save, that screen broadcasts the refresh action that
                // RefreshReceiver handles, which reloads this list.
                AddNewAddressActivity.startEditAddress(ChooseOderAddressActivity.this, addressList.get(adapterPosition));

            } else if (menuPosition == 1) {// 删除：

                String id = addressList.get(adapterPosition).id;
                showDeleteConfirm(id);
            }
        }
    };

    /**
     * 删除地址
     */
    private void requestDeleteAddress(String id) {

        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .addUrlPart("id", id)
                .build();
        HttpRequest.getInstance(this).request(2005, 4001, REQUEST_DELETE_ADDRESS, entity, ApiUrls.DELETE_ADDRESS, BaseHaloBean.class, this);
    }

    /**
     * 删除操作,添加确认框
     */
    private void showDeleteConfirm(final String id) {

        // When offline, no dialog opens; the network check happens here rather than when the
        // request fires.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtil.show(this, getString(R.string.no_network_please_check));
        } else {

            // With autoDismiss(false) the buttons do not close the dialog by themselves, so each
            // callback calls dismiss; back and an outside tap still cancel it.
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
                    .titleColorRes(R.color.app_theme_main_color)
                    .contentColorRes(R.color.app_theme_main_color)
                    .cancelable(true)
                    .autoDismiss(false)
                    .canceledOnTouchOutside(true)
                    .content("确定删除该地址吗?")
                    .positiveText("确定")
                    .negativeText("取消")
                    .positiveColorRes(R.color.app_theme_main_color)
                    .negativeColorRes(R.color.app_theme_main_color)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                            // Queues the delayed delete before closing the dialog.
                            deleteAddress(id);
                            dialog.dismiss();
                        }
                    })
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                        }
                    });

            MaterialDialog dialog = builder.build();
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }


    /**
     * 删除地址
     */
    private void deleteAddress(final String addressId) {

        // The loading dialog opens at once, and the request is sent 800 ms later on a Handler
        // bound to the calling thread's looper; an empty id leaves the request unsent.
        showLoadingDialog("正在删除请稍等···", true);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (!TextUtils.isEmpty(addressId)) {
                    requestDeleteAddress(addressId);
                }
            }
        }, 800);

    }

    /**
     * 请求了地址列表数据
     */
    private void requestAddressList() {

        HLRequestParamsEntity entity = new HLRequestParamsEntity().build();
        // Sends an empty parameter set; the reply is parsed as AddressBean so the list branch of
        // onRequestSuccess can cast it.
        HttpRequest.getInstance(this).request(2001, 4001, REQUEST_ORDER_ADDRESS_DATA, entity, ApiUrls.ADDRESS_LIST, AddressBean.class, this);
    }

    @Override
    public void initView() {
        super.initView();

        recyclerView = (SwipeMenuRecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this)); // 使用线性布局
        recyclerView.addItemDecoration(new SpaceItemDecoration()); // 各item距离

        // 菜单创建器，滑动Item的时候会用到。
        recyclerView.setSwipeMenuCreator(swipeMenuCreator);
        // 菜单点击监听。
        recyclerView.setSwipeMenuItemClickListener(swipeMenuItemClickListener);

        addressAdapter = new AddressListAdapter(addressList);
        addressAdapter.setOnAddressClickListener(addressClickListener);
        recyclerView.setAdapter(addressAdapter);

    }

    @Override
    public void initContentView(Bundle savedInstanceState) {
        super.initContentView(savedInstanceState);

        setContentView(R.layout.activity_choose_order_adress);
        // The receiver is registered as soon as the layout is set, and onDestroy makes the
        // matching unregister call.
        registerRefreshReceiver();
    }

    @Override
    public void onRequestSuccess(String event, int id, String url, BaseHaloBean data) {
        super.onRequestSuccess(event, id, url, data);

        switch (event) {

            case REQUEST_ORDER_ADDRESS_DATA:
                // Content is shown before iRet is checked, so a failed reply shows its toast over
                // the content view.
                showContentView();
                if ("1".equals(data.iRet)) {

                    AddressBean bean = (AddressBean) data;
                    if (bean != null && bean.data != null) {

                        // The old rows are dropped first, so each reload replaces the list rather
                        // than appending to it.
                        addressList.clear();

                        if (ListUtils.getSize(bean.data.list) > 0) {

                            rightText.setVisibility(View.VISIBLE);
                            addressList.addAll(bean.data.list);
                            addressAdapter.notifyDataSetChanged();

                            // AddressCache follows the server: the def address is saved when its
                            // is_default is "1", and otherwise the cached default is cleared, as
                            // it is for an empty list.
                            if (bean.data.def != null && "1".equals(bean.data.def.is_default)) {
                                AddressCache.init();
                                AddressCache.saveDefaultAddress(bean.data.def);
                            } else {
                                AddressCache.init();
                                AddressCache.clearDefaultAddress();
                            }

                            // The manage listener is set again here with the same 800 ms
                            // fast-click guard as in initData.
                            rightText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    if (!ClickUtils.isFastClick(800)) {
                                        ChooseOderAddressActivity.this.openActivity(ManagerOderAddressActivity.class);
                                    }
                                }
                            });

                        } else {

                            // INVISIBLE hides the manage button but keeps its space in the title
                            // bar.
                            rightText.setVisibility(View.INVISIBLE);
                            AddressCache.init();
                            AddressCache.clearDefaultAddress();
                            loadingLayout.showEmpty(R.drawable.ico_default_address, R.string.no_address, false);
                        }


                        // Sent for every reply with data, empty list or not, after AddressCache
                        // has been updated.
                        BroadcastManager.getInstance().sendBroadcast(this, "halo_bearrefresh_write_order_head_title");
                    }

                } else {
                    ToastUtil.show(this, data.info);
                }
                break;

            case REQUEST_DELETE_ADDRESS:
                dismissProgressDialog();
                if ("1".equals(data.iRet)) {

                    // Success reloads the list through this activity's own RefreshReceiver instead
                    // of removing the row locally.
                    BroadcastManager.getInstance().sendBroadcast(ChooseOderAddressActivity.this, "halo_bearrefresh_choose_address_list");
                    ToastUtil.show(ChooseOderAddressActivity.this, data.info);
                } else {
                    ToastUtil.show(ChooseOderAddressActivity.this, data.info);
                }
                break;
        }
    }

    @Override
    public void initData() {
        super.initData();

        titleText.setText("选择收货地址");
        rightText.setText("管理");
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!ClickUtils.isFastClick(800)) {
                    ChooseOderAddressActivity.this.openActivity(ManagerOderAddressActivity.class);
                }
            }
        });
    }

    @Override
    public void requestData() {
        super.requestData();

        // RefreshReceiver also calls this for each refresh action, so every reload goes through
        // the same request.
        requestAddressList();
    }


    class RefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            //选择地址刷新
            if ("halo_bearrefresh_choose_address_list".equals(intent.getAction())) {
                requestData();
            }
        }
    }


    protected void registerRefreshReceiver() {

        // The null check keeps repeated calls from registering a second receiver.
        if (refreshReceiver == null) {
            List<String> actionList = new ArrayList<String>();

            actionList.add("halo_bearrefresh_choose_address_list");
            refreshReceiver = new RefreshReceiver();
            BroadcastManager.getInstance().registerReceiver(this, actionList, refreshReceiver);
        }
    }

    protected void unregisterRefreshReceiver() {

        if (refreshReceiver != null) {
            BroadcastManager.getInstance().unregisterReceiver(this, refreshReceiver);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops refresh broadcasts from starting requests for a destroyed
        // activity.
        unregisterRefreshReceiver();
    }
}
