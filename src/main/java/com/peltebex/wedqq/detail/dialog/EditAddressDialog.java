/*
 * Builds the bottom-sheet form for a receiver's name, phone, region and detail address, and hands
 * the result to an AddressSubmitListener. After the sheet is shown, onAfterShow pre-fills the name
 * and phone from the stored user and attaches every click handler. The region line opens a
 * province/city picker, whose callback writes the chosen names and codes back into this dialog's
 * fields. The submit button checks the required fields, builds a ReceiverAddressInfo and passes it
 * to the listener before closing.
 */
package com.peltebex.wedqq.detail.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.click.NoDoubleClickListener;
import app.core.UserInfoStore;

import com.peltebex.hldialog.HLBaseCustomDialog;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.login.bean.UserBean;
import com.peltebex.wedqq.detail.bean.ReceiverAddressInfo;
import com.peltebex.wedqq.detail.bean.RegionData;
import com.peltebex.wedqq.detail.bean.RegionItem;

import log.Logger;

import dialogs.RegionDialogs;
import dialogs.RegionSelectCallback;

import com.peltebex.app.util.ToastUtil;

public class EditAddressDialog extends HLBaseCustomDialog {

    public EditText receiverEdit;
    public EditText phoneEdit;
    public TextView addressText;
    public EditText detailEdit;
    public EditText autoEdit;
    public TextView submitButton;
    public TextView clearButton;
    public TextView autoFillButton;
    public FrameLayout closeLayout;
    public AddressSubmitListener listener;
    public RegionData regionData;
    public SelectRegionDialog selectRegionDialog;

    /**
     * These four fields are set only by the region picker's callback. cityCode is passed back to
     * the picker each time it opens, so a second opening starts on the city picked before.
     */
    public String provinceName;
    public String provinceCode;
    public String cityName;
    public String cityCode;

    public interface AddressSubmitListener {
        void onAddressSubmit(ReceiverAddressInfo address);
    }


    /**
     * The chained setters return the base dialog type, so the result of show() is cast back to
     * this class.
     */
    public static EditAddressDialog create(Activity activity, AddressSubmitListener listener) {
        // The sheet spans the screen and sizes to its layout. The dialog is shown before it is returned.
        return (EditAddressDialog) new EditAddressDialog(activity, listener).setWindowAnimations(R.style.dialog_slide_in_from_bottom).setCancelable(true)
                .setCanceledOnTouchOutside(true).setGravity(Gravity.BOTTOM).setHeight(HLBaseCustomDialog.WRAP_CONTENT)
                .setWidth(HLBaseCustomDialog.MATCH_PARENT).setBlackBackground(true).show();
    }

    public void setListener(AddressSubmitListener listener) {
        this.listener = listener;
    }

    /**
     * The Activity is kept as context because onAfterShow uses it for the stored user and casts it
     * back to Activity for the region picker.
     */
    public EditAddressDialog(Activity activity, AddressSubmitListener listener) {
        super(activity);
        this.context = activity;
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_edit_address;
    }

    @Override
    public void bindContentView(View contentView) {
        closeLayout = contentView.findViewById(R.id.fl_close);
        receiverEdit = contentView.findViewById(R.id.et_receiver);
        phoneEdit = contentView.findViewById(R.id.et_phone);
        addressText = contentView.findViewById(R.id.tv_address);
        detailEdit = contentView.findViewById(R.id.et_address_detail);
        autoEdit = contentView.findViewById(R.id.et_auto);
        submitButton = contentView.findViewById(R.id.tv_submit);
        clearButton = contentView.findViewById(R.id.tv_clear);
        autoFillButton = contentView.findViewById(R.id.tv_auto);
    }

    @Override
    public void onAfterShow() {
        // When no user is stored, the name and phone boxes stay empty and must be typed.
        UserBean user = UserInfoStore.getUserInfo(context);
        if (user != null) {
            receiverEdit.setText(user.username);
            phoneEdit.setText(user.phone);
        }
        closeLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                dismiss();
            }
        });

        clearButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                autoEdit.setText("");
            }
        });

        autoFillButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Blank pasted text does nothing; otherwise the boxes whose labels are found get
                // overwritten, and the others keep their values.
                if (!TextUtils.isEmpty(autoEdit.getText().toString())) {
                    String auto = autoEdit.getText().toString();
                    Logger.debug("---" + auto);
                    //按“标签:内容”逐行识别并填入对应输入框
                    String[] strs = auto.split("\n");
                    for (int i = 0; i < strs.length; i++) {
                        // Only the ASCII colon splits a line, and only the text between the first
                        // and second colon is used. For example "收件人:张三" gives ["收件人", "张三"], so
                        // the name box becomes 张三, while a line using a full-width colon stays
                        // whole and is skipped.
                        String[] strs2 = strs[i].split(":");
                        // Lines with no colon, or with nothing after it, are ignored.
                        if (strs2.length > 1) {
                            if (strs2[0].contains("收件人") || strs2[0].contains("收货人")) {
                                receiverEdit.setText(strs2[1]);
                            } else if (strs2[0].contains("手机号") || strs2[0].contains("号码")) {
                                phoneEdit.setText(strs2[1]);
                            } else if (strs2[0].contains("地区")) {
                                // A pasted region sets only the shown text; provinceCode and
                                // cityCode keep their old values.
                                addressText.setText(strs2[1]);
                            } else if (strs2[0].contains("详细地址")) {
                                detailEdit.setText(strs2[1]);
                            }
                        }
                    }
                }
            }
        });

        addressText.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                //省市区
                selectRegionDialog = RegionDialogs.create((Activity) context, cityCode, regionData, new RegionSelectCallback() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onRegionSelected(RegionItem selectedProvince, RegionItem selectedCity) {
                        provinceName = selectedProvince.region_name;
                        provinceCode = selectedProvince.region_code;
                        cityCode = selectedCity.region_code;
                        cityName = selectedCity.region_name;
                        addressText.setText(provinceName + " " + cityName);
                        selectRegionDialog.dismiss();//关闭省市区选择
                    }
                });
                selectRegionDialog.show();
            }
        });

        submitButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Name, phone and detail are checked in that order, and only the first empty one
                // is reported; the region line is not required.
                if (TextUtils.isEmpty(receiverEdit.getText().toString())) {
                    ToastUtil.show("请输入收货人");
                    return;
                }
                if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
                    ToastUtil.show("请输入收货人手机号");
                    return;
                }
                if (TextUtils.isEmpty(detailEdit.getText().toString())) {
                    ToastUtil.show("请输入详细地址");
                    return;
                }
                // The address is the region shown (picked or pasted) followed by the detail text.
                ReceiverAddressInfo receiverAddressInfo = new ReceiverAddressInfo();
                receiverAddressInfo.name = receiverEdit.getText().toString();
                receiverAddressInfo.phone = phoneEdit.getText().toString();
                // No separator is added, so a region of "A B" and a detail of "C" give "A BC".
                receiverAddressInfo.address = addressText.getText().toString() + detailEdit.getText().toString();
                // The dialog closes even when no listener is set.
                if (listener != null) {
                    listener.onAddressSubmit(receiverAddressInfo);
                }
                dismiss();
            }
        });
    }

}
