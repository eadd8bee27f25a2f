/*
 * Collects a consignee name, phone, region and street address, and saves them on the server as
 * either a new shipping address or an edit of an existing one. The two static starters choose the
 * mode: an extra carrying an OrderAddressBean means edit, and its absence means add. initData
 * reads that extra to set the title and prefill the form through fillForm. Province, city and
 * district are held in fields that fillForm or the district picker's listener fills, while the
 * text views supply the rest when submitAddress runs. A save tap goes from onClick through a
 * network check to submitAddress, which validates, shows a progress dialog and sends one request;
 * onRequestSuccess matches the event name, dismisses the dialog, broadcasts refresh actions and
 * finishes on success.
 */
package com.peltebex.wedqq.goods;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.districtchoose.view.DistrictPickerView;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.base.BaseActivity;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.goods.bean.EditAddressBean;
import com.peltebex.wedqq.goods.bean.OrderAddressBean;
import com.peltebex.wedqq.manager.AddressCache;
import com.peltebex.wedqq.common.BroadcastManager;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;

import java.util.List;

import library.base.bean.BaseHaloBean;
import network.NetworkUtil;
import library.app.base.util.KeyboardUtils;
import util.PhoneUtils;
import com.peltebex.app.util.ViewUtil;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;

/**
 * 新增地址
 */
public class AddNewAddressActivity extends BaseActivity {

    /**
     * Boolean extra that initData reads only in add mode; when it is absent it falls back to true,
     * so the set-default row shows.
     */
    private static final String EXTRA_IS_NEED_SHOW_DEFAULT = "is_need_show_default";
    /**
     * Serializable extra holding the address to edit; its presence is what switches the screen
     * into edit mode.
     */
    private static final String EXTRA_ORDER_ADDRESS_BEAN  = "order_address_bean";

    private LinearLayout chooseAddressLayout;
    private LinearLayout setDefaultLayout;
    private DistrictPickerView districtPicker;
    private EditText nameInput;
    private EditText phoneInput;
    private EditText addressInput;
    private TextView regionText;                 //所在地区
    private TextView setDefaultView;             //是否默认地址
    private TextView saveView;

    /**
     * These fields are a snapshot of the form that submitAddress takes just before validation, and
     * each save attempt overwrites them.
     */
    private String consigneeName;               //收件人
    private String consigneePhone;             //收件人电话
    /**
     * Province, city and district are filled by fillForm from the edited address or by the
     * picker's list callback. submitAddress requires all three to be non-empty, so a new address
     * cannot be saved until a region is picked.
     */
    private String province;                        //省份、直辖市
    private String city;                             //城市、地区;
    private String district;                          //区名
    private String detailAddress;                //详细地址
    private String defaultFlag;                 //是否为默认地址   是：1 否：0
    private String regionName;                //地区名称

    /**
     * Event names passed with each request and matched in onRequestSuccess to tell the add reply
     * from the edit reply.
     */
    public static final String REQUEST_ADD_ORDER_ADDRESS = "request_add_order_address";
    public static final String REQUEST_EDIT_ORDER_ADDRESS = "request_edit_order_address";

    private OrderAddressBean initialAddress;          //初始化地址,也就是原始的地址
    /**
     * Starts as "0", so in add mode a selected default toggle compares as a change; fillForm
     * replaces it with the edited address's is_default.
     */
    private String originalDefaultFlag = "0";             //原始数据状态

    private OrderAddressBean editingAddress;         //正在编辑的地址
    private String addressId;

    private boolean addressChanged = false;     //地址是否有变更，默认：否
    private boolean showDefaultOption = true;  //是否显示“设为默认”选项，默认：是


    /**
     * 编辑地址
     */
    public static void startEditAddress(Activity context, OrderAddressBean addressBean) {

        Intent intent = new Intent(context, AddNewAddressActivity.class);
        intent.putExtra(EXTRA_ORDER_ADDRESS_BEAN, addressBean);
        // Request code 8192 is shared with startAddAddress, so a caller cannot tell add from edit
        // by the request code alone.
        context.startActivityForResult(intent, 8192);
        context.overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
    }

    /**
     * 新增地址
     *
     * @param isNeedShowDefault 是否需要展示默认地址
     */
    public static void startAddAddress(Activity context, Boolean isNeedShowDefault) {

        Intent intent = new Intent(context, AddNewAddressActivity.class);
        // A false value makes initData hide the set-default row and force the toggle on.
        intent.putExtra(EXTRA_IS_NEED_SHOW_DEFAULT, isNeedShowDefault);
        context.startActivityForResult(intent, 8192);
        context.overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
    }


    /**
     * 填充数据
     */
    private void fillForm(OrderAddressBean addressData) {

        //获取数据
        String name = addressData.name;
        String phone = addressData.phone;
        String recgionName = addressData.region_name;
        String address = addressData.address;

        province = addressData.province;
        city = addressData.city;
        district = addressData.district;
        // is_default is kept as the baseline that submitAddress compares the toggle against.
        originalDefaultFlag = addressData.is_default;

        //显示设置默认选项
        if ("1".equals(originalDefaultFlag)) {
            // A current default hides the row, so it cannot be switched off here; the selected
            // state set below makes it save as "1" again.
            setDefaultLayout.setVisibility(View.GONE);
        } else {
            setDefaultLayout.setVisibility(View.VISIBLE);
        }

        //设置默认
        setDefaultView.setSelected("1".equals(originalDefaultFlag));

        //姓名
        if (!TextUtils.isEmpty(name)) {
            // Each non-empty value is written and the cursor is moved to its end; an empty value
            // leaves the input as laid out.
            nameInput.setText(name);
            nameInput.setSelection(name.length());
        }

        //手机号
        if (!TextUtils.isEmpty(phone)) {
            phoneInput.setText(phone);
            phoneInput.setSelection(phone.length());
        }

        //所在地区
        ViewUtil.setText(regionText, recgionName, false);

        //详细地址
        if (!TextUtils.isEmpty(address)) {
            addressInput.setText(address);
            addressInput.setSelection(address.length());
        }
    }

    /**
     * 添加地址
     */
    private void requestAddAddress(String region_name, String name, String phone, String province, String city, String district, String addressInput, String isDefault) {

        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("name", name)
                .add("phone", phone)
                .add("province", province)
                .add("city", city)
                .add("district", district)
                .add("region_name", region_name)
                .add("address", addressInput)
                .add("is_default", isDefault)
                .build();
        // The reply is parsed into EditAddressBean because the add branch of onRequestSuccess
        // casts it to read the saved address back; the final argument routes the result to this
        // activity's callbacks.
        HttpRequest.getInstance(this).request(2002, 4001, REQUEST_ADD_ORDER_ADDRESS, entity, ApiUrls.ADD_ADDRESS, EditAddressBean.class, this);
    }


    /**
     * 修改地址
     */
    private void requestEditAddress(String region_name, String addressId, String name, String phone, String province, String city, String district, String address, String isDefault) {

        // The address id goes into the URL rather than the body and identifies which stored
        // address the other fields replace. The reply is parsed only as BaseHaloBean, since the
        // edit branch reads just iRet and info.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .addUrlPart("id", addressId)
                .add("name", name)
                .add("phone", phone)
                .add("region_name", region_name)
                .add("province", province)
                .add("city", city)
                .add("district", district)
                .add("address", address)
                .add("is_default", isDefault)
                .build();
        HttpRequest.getInstance(this).request(2004, 4001, REQUEST_EDIT_ORDER_ADDRESS, entity, ApiUrls.EDIT_ADDRESS, BaseHaloBean.class, this);
    }

    /**
     * 初始化地区选择器
     */
    private void initDistrictPicker() {

        districtPicker.setCyclic(false);
        districtPicker.setConfirmAndCancelText("完成", "取消");
        districtPicker.setConfirmAndCancelTextSize(17);
        districtPicker.setConfirmAndCancelTextBgSelector(R.color.color_selector_btn);
        districtPicker.setBackGroundColor(getResources().getColor(R.color.my_transparent_color));

        // The picker reports through two callbacks: the joined text becomes the visible region
        // label, which is later sent as region_name, and the list supplies the three separate
        // parts.
        districtPicker.setOnDistrictSelectListener(new DistrictPickerView.OnDistrictSelectListener() {
            @Override
            public void onSelected(String strResult) {

                regionText.setText(strResult);
            }

            @Override
            public void onSelectedList(List<String> districtResult) {

                // Reads indexes 0 to 2, so the picker must deliver at least three entries; a
                // shorter list throws IndexOutOfBoundsException.
                province = districtResult.get(0);
                city = districtResult.get(1);
                district = districtResult.get(2);
            }
        });
    }

    @Override
    public void initView() {
        super.initView();

        nameInput = (EditText) ViewUtil.findView(rootView, R.id.etName);
        phoneInput = (EditText) ViewUtil.findView(rootView, R.id.etPhone);
        addressInput = (EditText) ViewUtil.findView(rootView, R.id.etAddress);
        chooseAddressLayout = (LinearLayout) ViewUtil.findView(rootView, R.id.llChooseAddress);
        setDefaultLayout = (LinearLayout) ViewUtil.findView(rootView, R.id.llSet);
        regionText = (TextView) ViewUtil.findView(rootView, R.id.tvAddress);
        setDefaultView = (TextView) ViewUtil.findView(rootView, R.id.tvSetDefault);
        saveView = (TextView) ViewUtil.findView(rootView, R.id.tvSave);
        districtPicker = (DistrictPickerView) ViewUtil.findView(rootView, R.id.districtPickerView);

        // Only the save row is routed to this activity's onClick; the region and default rows get
        // their own listeners below.
        ViewUtil.findView(rootView, R.id.llSave).setOnClickListener(this);
        chooseAddressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Hiding the keyboard first keeps it from covering the picker, and the isShowing
                // check keeps repeated taps from showing it again.
                KeyboardUtils.hideKeyboard(chooseAddressLayout);
                if (!districtPicker.isShowing()) {
                    districtPicker.show();
                }
            }
        });

        setDefaultLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                KeyboardUtils.hideKeyboard(chooseAddressLayout);
                // Only the selected state flips here; submitAddress turns it into "1" or "0" when
                // saving.
                setDefaultView.setSelected(!setDefaultView.isSelected());
            }
        });

        initDistrictPicker();
    }

    @Override
    public void initContentView(Bundle bundle) {
        super.initContentView(bundle);

        setContentView(R.layout.activity_add_new_address);
    }

    @Override
    public void onRequestSuccess(String event, int id, String url, BaseHaloBean data) {
        super.onRequestSuccess(event, id, url, data);

        // Both branches dismiss the progress dialog first, so it also closes on failure replies;
        // iRet "1" is the only value treated as success.
        switch (event) {

            case REQUEST_ADD_ORDER_ADDRESS:
                dismissProgressDialog();
                if ("1".equals(data.iRet)) {
                    EditAddressBean bean = (EditAddressBean) data;
                    // The cache update, both broadcasts and finish all require the reply to carry
                    // an address object.
                    if (bean != null && bean.data != null && bean.data.address != null) {

                        // AddressCache is updated only when the saved address came back as the
                        // default, and init is called on it before the save.
                        if ("1".equals(bean.data.address.is_default)) {
                            AddressCache.init();
                            AddressCache.saveDefaultAddress(bean.data.address);
                        }

                        // The choose-address screen listens for the second action and reloads its
                        // list from the server.
                        BroadcastManager.getInstance().sendBroadcast(this, "halo_bearrefresh_write_order_head_title");
                        BroadcastManager.getInstance().sendBroadcast(this, "halo_bearrefresh_choose_address_list");
                        this.finish();
                    }

                } else {
                    ToastUtil.show(this, data.info);
                }
                break;
            case REQUEST_EDIT_ORDER_ADDRESS:
                dismissProgressDialog();
                if ("1".equals(data.iRet)) {
                    ToastUtil.show(this, data.info);
                    BroadcastManager.getInstance().sendBroadcast(this, "halo_bearrefresh_choose_address_list");
                    BroadcastManager.getInstance().sendBroadcast(this, "halo_bearrefresh_write_order_head_title");
                    this.finish();
                } else {
                    ToastUtil.show(this, data.info);
                }
                break;
        }
    }

    @Override
    public void initData() {
        super.initData();

        // getSerializableExtra returns null when the extra is absent, and that null is how add
        // mode is detected.
        editingAddress = (OrderAddressBean) getIntent().getSerializableExtra(EXTRA_ORDER_ADDRESS_BEAN);

        if (editingAddress != null) {
            titleText.setText("编辑地址");
            fillForm(editingAddress);
        } else {
            titleText.setText("新增地址");
            showDefaultOption = getIntent().getBooleanExtra(EXTRA_IS_NEED_SHOW_DEFAULT, true);

            if (showDefaultOption) {
                setDefaultLayout.setVisibility(View.VISIBLE);
            } else {
                setDefaultLayout.setVisibility(View.GONE);
                // With the row hidden, the toggle is forced on, so the new address is saved with
                // is_default "1".
                setDefaultView.setSelected(true);
            }
        }
    }


    /**
     * 提交地址
     */
    private void submitAddress() {

        //获取输入信息
        consigneeName = nameInput.getText().toString().trim();
        consigneePhone = phoneInput.getText().toString().trim();
        detailAddress = addressInput.getText().toString().trim();
        regionName = regionText.getText().toString().trim();
        // Selected maps to "1" and unselected to "0", the same values fillForm reads from
        // is_default.
        defaultFlag = setDefaultView.isSelected() ? "1" : "0";

        //与原先的默认状态进行对比，判断是否有变更
        if (originalDefaultFlag.equals(defaultFlag)) {
            addressChanged = false;
        } else {
            addressChanged = true;
        }

        //收件人姓名
        if (TextUtils.isEmpty(consigneeName)) {
            // Checks run in the order name, phone, phone format, region, then detail address. The
            // first failure shows its toast and returns, so no dialog or request is started.
            ToastUtil.show(this, "收件人姓名不能为空");
            return;
        }

        //收件人手机号
        if (TextUtils.isEmpty(consigneePhone)) {
            ToastUtil.show(this, "收件人手机号不能为空");
            return;
        }

        //简单验证手机号
        if (!PhoneUtils.isMobile(consigneePhone)) {
            // PhoneUtils.isMobile decides which phone formats are accepted.
            ToastUtil.show(this, "请输入正确的手机号");
            return;
        }

        //所在地区
        if (TextUtils.isEmpty(province) || TextUtils.isEmpty(city) || TextUtils.isEmpty(district)) {
            // This checks the stored picker parts, not the region label, so in edit mode the
            // values fillForm loaded are enough.
            ToastUtil.show(this, "所在地区不能为空");
            return;
        }

        //详细地址
        if (TextUtils.isEmpty(detailAddress)) {
            ToastUtil.show(this, "收件人详细地址不能为空");
            return;
        }

        //编辑保存地址
        if (editingAddress != null) {
            // The id comes from the address passed in rather than from the form; the progress
            // dialog opened here is dismissed in onRequestSuccess.
            addressId = editingAddress.id;
            showProgressDialog("正在修改,请稍等...");
            requestEditAddress(regionName, addressId, consigneeName, consigneePhone, province, city, district, detailAddress, defaultFlag);

        } else {

            showProgressDialog("正在新增,请稍等...");
            //新增保存地址
            requestAddAddress(regionName, consigneeName, consigneePhone, province, city, district, detailAddress, defaultFlag);
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {

            case R.id.llSave:
                // The network check comes before validation, so an offline tap shows the
                // no-network toast even when the form is empty.
                if (NetworkUtil.isNetworkAvailable(this)) {
                    submitAddress();
                } else {
                    ToastUtil.show(this, getString(R.string.no_network_please_check));
                }
                break;
        }
    }
}
