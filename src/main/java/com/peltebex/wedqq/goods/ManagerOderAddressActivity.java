/*
 * Activity that lists the user's delivery addresses and lets them delete an address, edit it, or
 * toggle it as the default. initLayout registers a receiver for one local refresh action, and
 * initData then requests the list. Every server reply comes back through onRequestSuccess, which
 * picks a branch by action string. After a successful delete or default toggle, this activity
 * broadcasts that same refresh action to its own receiver, which calls initData again and reloads
 * the list. Each list load also updates the default address held in AddressCache, and the
 * add-address button's behaviour depends on whether the list came back empty.
 */
package com.peltebex.wedqq.goods;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.peltebex.base.BaseActivity;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.manager.AddressCache;
import com.peltebex.wedqq.common.BroadcastManager;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import com.peltebex.wedqq.goods.adapter.AddressAdapter;
import com.peltebex.wedqq.goods.bean.AddressBean;
import com.peltebex.wedqq.goods.bean.EditAddressBean;
import com.peltebex.wedqq.goods.bean.OrderAddressBean;

import java.util.ArrayList;
import java.util.List;

import network.NetworkUtil;
import library.app.base.util.ClickUtils;
import util.ListUtils;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;

/**
 * 地址管理页面 管理收货地址
 */
public class ManagerOderAddressActivity extends BaseActivity {
    /**
     * 获取地址列表
     */
    public static final String ORDER_ADDRESS_DATA_ACTION = "request_order_address_data";
    /**
     * 删除地址
     */
    public static final String DELETE_ADDRESS_ACTION = "request_delete_address";
    /**
     * 编辑订单地址
     */
    public static final String EDIT_ORDER_ADDRESS_ACTION = "request_edit_order_address";

    /**
     * Created and registered once by registerAddressReceiver and unregistered in onDestroy; the
     * null check there keeps repeated calls from registering a second receiver.
     */
    private AddressReceiver receiver;

    /**
     * 接收广播
     */
    class AddressReceiver extends BroadcastReceiver {
        /**
         * Only the choose-address refresh action triggers a reload; any other action is ignored.
         * This activity sends that action itself after a successful delete or edit, so its own
         * list reloads from the server.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("halo_bearrefresh_choose_address_list".equals(intent.getAction())) {
                initData();//立即刷新页面
            }
        }
    }

    /**
     * The adapter is given this same list instance, so clearing and refilling it on each list
     * response updates what the adapter shows. onEditClick reads from it by adapter position.
     */
    private List<OrderAddressBean> addressList = new ArrayList<>();
    private RecyclerView recyclerView;
    private TextView addNewAddressView;//添加新地址
    private AddressAdapter adapter;


    @Override
    public void initView() {
        // The adapter must exist before setAdapterListener runs, because that method calls a
        // method on it.
        super.initView();
        recyclerView = (RecyclerView) ViewUtil.findView(rootView, R.id.mRecyclerView);
        recyclerView.setLayoutManager(createLayoutManager());
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        addNewAddressView = (TextView) ViewUtil.findView(rootView, R.id.tvAddNewAddress);
        adapter = new AddressAdapter(this, addressList, recyclerView);
        recyclerView.setAdapter(adapter);
        addNewAddressView.setVisibility(View.VISIBLE);
        setAdapterListener();
    }

    @Override
    public void initLayout(Bundle savedInstanceState) {
        super.initLayout(savedInstanceState);
        setContentView(R.layout.activity_order_adress_manage);
        // Registering here, when the layout is set, means the receiver is in place before any
        // delete or edit reply can broadcast a refresh.
        registerAddressReceiver();//注册接收广播
    }

    /**
     * 设置adapter监听
     */
    private void setAdapterListener() {
        adapter.setOnAddressActionListener(new AddressAdapter.AddressActionListener() {

            @Override
            public void onDeleteClick(final OrderAddressBean bean, int positon) {
                final String addressId = bean.id;
                String isDefault = bean.is_default;
                // Only the address id goes on to the confirmation step.
                confirmDeleteAddress(addressId);
            }

            @Override
            public void onEditClick(OrderAddressBean bean, int positon) {
                // Passes the entry at that position in addressList, not the bean argument, so the
                // two must stay aligned with the adapter's order.
                AddNewAddressActivity.startEditAddress(ManagerOderAddressActivity.this, addressList.get(positon));
            }

            /**
             * 切换默认收货地址
             */
            @Override
            public void onSetDefaultClick(OrderAddressBean bean, int positon) {
                // If there is no connection, nothing is sent and only a toast appears. Clearing
                // dataLoaded marks the shown data as stale; the next successful list load sets it
                // back to true.
                if (NetworkUtil.isConnected(ManagerOderAddressActivity.this)) {
                    showLoadingView();
                    dataLoaded = false;
                    editAddress(bean);
                } else {
                    ToastUtil.show(ManagerOderAddressActivity.this, getString(R.string.no_network_please_check));
                }
            }
        });
    }

    /**
     * 确定删除地址
     */
    private void confirmDeleteAddress(final String addressId) {
        // When offline, the method returns before any dialog is built.
        if (!NetworkUtil.isConnected(this)) {
            ToastUtil.show(this, getString(R.string.no_network_please_check));
            return;
        }
       MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        // The dialog closes on the back key but not on a touch outside it. autoDismiss is on, and
        // each button callback also dismisses it.
        builder.titleColorRes(R.color.app_theme_main_color).contentColorRes(R.color.app_theme_main_color).
                cancelable(true).canceledOnTouchOutside(false).autoDismiss(true).title((CharSequence) "确定删除该地址吗?").positiveText("").negativeText("").
                positiveColorRes(R.color.app_theme_main_color).negativeColorRes(R.color.app_theme_main_color)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull  MaterialDialog dialog, @NonNull DialogAction which) {
                        // The delete is only scheduled here; the request is sent 800 ms later.
                        deleteAddressDelayed(addressId);
                        dialog.dismiss();
                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull  MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();
            }
        });
       MaterialDialog dialog = builder.build();
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 删除地址
     *
     * @param addressId 地址id
     */
    private void deleteAddressDelayed(final String addressId) {
        // The progress dialog appears at once, and the request goes out 800 ms later through a
        // Handler on the calling thread's Looper. A null or empty id sends no request.
        showProgressDialog("", true);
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
     * 请求删除地址
     *
     * @param addressId 地址id
     */
    private void requestDeleteAddress(String addressId) {
        // The id is sent as part of the URL, not as a body field. Passing this as the callback
        // sends the reply to onRequestSuccess under DELETE_ADDRESS_ACTION.
        HLRequestParamsEntity entity = new HLRequestParamsEntity().addUrlPart("", addressId).build();
        HttpRequest.with(this).request(2005, 4001, DELETE_ADDRESS_ACTION, entity, ApiUrls.DELETE_ADDRESS, BaseHaloBean.class, this);
    }

    /**
     * 编辑地址
     */
    private void editAddress(OrderAddressBean orderAddressBean) {
        // Flips the default flag: if is_default is "1" it sends "0"; any other value, including
        // null, sends "1". Every other field is sent back unchanged, so setting the default reuses
        // the full edit request.
        submitEditAddress(orderAddressBean.id, orderAddressBean.name, orderAddressBean.phone, orderAddressBean.province, orderAddressBean.city, orderAddressBean.district, orderAddressBean.address, "1".equals(orderAddressBean.is_default) ? "0" : "1");
    }

    /**
     * 提交编辑的地址
     */
    private void submitEditAddress(String addressId, String name, String phone, String province, String city, String distract, String detailAdd, String idDefault) {
        // The address id goes in the URL, and the other fields, with the flipped is_default, go as
        // named parameters to ApiUrls.ADDRESS. The reply is parsed as EditAddressBean.
        HLRequestParamsEntity entity = new HLRequestParamsEntity().addUrlPart("", addressId)
                .add("name", name)
                .add("phone", phone)
                .add("province", province)
                .add("city", city)
                .add("district", distract)
                .add("address", detailAdd)
                .add("is_default", idDefault)
                .build();
        HttpRequest.with(this).request(2004, 4001, EDIT_ORDER_ADDRESS_ACTION, entity, ApiUrls.ADDRESS, EditAddressBean.class, this);
    }

    @Override
    public void onRequestSuccess(String action, int id, String message, BaseHaloBean baseBean) {
        super.onRequestSuccess(action, id, message, baseBean);
        // Each request sets its own action string, which selects the branch here; an action with
        // no case does nothing.
        switch (action) {
            case ORDER_ADDRESS_DATA_ACTION://获取地址列表
                showContentView();
                // An iRet of "1" means success; for any other value, the server's info text is
                // shown as a toast.
                if ("1".equals(baseBean.iRet)) {//返回结果正常
                    dataLoaded = true;
                    final AddressBean bean = (AddressBean) baseBean;
                    if (bean != null && bean.data != null) {
                        // The old entries are cleared first so a reload replaces the list rather
                        // than adding to it.
                        addressList.clear();
                        boolean isNeedShwoDefault = true;
                        // For a non-empty list, the cached default is saved only when def is
                        // present and marked "1"; otherwise the cache is cleared, so it always
                        // follows the latest server state.
                        if (ListUtils.getSize(bean.data.list) > 0) {
                            addressList.addAll(bean.data.list);
                            adapter.setData(addressList);
                            recyclerView.scrollToPosition(0);
                            if (bean.data.def != null && "1".equals(bean.data.def.is_default)) {
                                AddressCache.getInstance().saveDefaultAddress(bean.data.def);
                            } else {
                                AddressCache.getInstance().clearDefaultAddress();
                            }
                        } else {
                            // For an empty list, the cached default is cleared, the empty state is
                            // shown, and the add screen is told not to show the default option.
                            AddressCache.getInstance().clearDefaultAddress();
                            stateLayout.showEmpty(R.drawable.ico_default_address, R.string.no_address, false);
                            isNeedShwoDefault = false;
                        }
                        // The flag is copied into a final local so the anonymous listener can
                        // capture it. Each successful load installs a new listener, so the add
                        // button always uses the latest value.
                        final boolean isNeedShowDefault = isNeedShwoDefault;
                        addNewAddressView.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Clicks that come within 800 ms of the previous one are ignored.
                                if (ClickUtils.isFastDoubleClick(800)) {
                                    return;
                                }
                                AddNewAddressActivity.startAddAddress(ManagerOderAddressActivity.this, isNeedShowDefault);
                            }
                        });
                        //通知其他页面执行刷新
                        BroadcastManager.getInstance().sendBroadcast(this, "halo_bearrefresh_write_order_head_title");
                    }
                } else {
                    ToastUtil.show(this, baseBean.info);
                }
                break;

            // On success, the refresh broadcast reaches this activity's own receiver, which
            // reloads the list.
            case DELETE_ADDRESS_ACTION://删除地址
                hideProgressDialog();
                if ("1".equals(baseBean.iRet)) {
                    BroadcastManager.getInstance().sendBroadcast(this, "halo_bearrefresh_choose_address_list");
                    ToastUtil.show(this, baseBean.info);
                } else {
                    ToastUtil.show(this, baseBean.info);
                }
                break;

            // On success, dataLoaded stays false until the list reload finishes. The two
            // broadcasts are sent only when the reply carries an address, but the toast is shown
            // either way.
            case EDIT_ORDER_ADDRESS_ACTION://编辑地址
                hideLoadingView();
                if ("1".equals(baseBean.iRet)) {
                    dataLoaded = false;
                    EditAddressBean editAddressBean = (EditAddressBean) baseBean;
                    if (editAddressBean != null && editAddressBean.data != null && addressList != null && editAddressBean.data.address != null) {
                        BroadcastManager.getInstance().sendBroadcast(this, "halo_bearrefresh_choose_address_list");
                        BroadcastManager.getInstance().sendBroadcastWithData(this, "halo_bearrefresh_address_list", editAddressBean.data.address);
                    }
                    ToastUtil.show(this, "");
                } else {
                    // On failure, the content view is shown again after the loading view, and the
                    // server's info text appears as a toast.
                    showContentView();
                    ToastUtil.show(this, baseBean.info);
                }
                break;
        }

    }

    @Override
    public void initTitle() {
        super.initTitle();
        titleView.setText("管理收货地址");
    }

    @Override
    public void initData() {
        super.initData();
        // Called for the first load and again by AddressReceiver on each refresh broadcast.
        requestAddressList();
    }

    /**
     * 获取地址列表数据
     */
    private void requestAddressList() {
        HLRequestParamsEntity entity = new HLRequestParamsEntity().build();
        // This request sends no parameters. The reply comes back under ORDER_ADDRESS_DATA_ACTION,
        // parsed as AddressBean.
        HttpRequest.with(this).request(2001, 4001, ORDER_ADDRESS_DATA_ACTION, entity, ApiUrls.ADDRESS, AddressBean.class, this);
    }

    /**
     * 创建布局管理器
     */
    public RecyclerView.LayoutManager createLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return layoutManager;
    }

    /**
     * 注册地址监听广播
     */
    protected void registerAddressReceiver() {
        // Only the single refresh action is registered.
        if (receiver == null) {
            List<String> mActionList = new ArrayList<>();
            mActionList.add("halo_bearrefresh_choose_address_list");
            receiver = new AddressReceiver();
            BroadcastManager.getInstance().registerReceiver(this, mActionList, receiver);
        }
    }

    /**
     * 取消注册监听广播
     */
    protected void unregisterAddressReceiver() {
        if (receiver != null) {
            BroadcastManager.getInstance().unregisterReceiver(this, receiver);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tvAddNewAddress://添加新的收货地址
                // Once the list has loaded, the listener set in onRequestSuccess replaces any
                // earlier click listener on this view, so clicks then go to startAddAddress
                // instead.
                openActivity(AddNewAddressActivity.class, 8192);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so the broadcast manager stops delivering to this activity after it is
        // destroyed.
        unregisterAddressReceiver();
    }
}
