/*
 * Lets the user edit the wedding date and wedding location. initData fills both text views from
 * the stored user detail. The date and location pickers rewrite those views. The finish button
 * posts the trimmed texts, together with the saved formhash, as a form request. onRequestComplete
 * handles the reply: on a do_success message it saves the view texts locally and closes, otherwise
 * it shows a toast. The location is kept as "province city" joined by one space, and the picker
 * both reads and writes it in that form.
 */
package com.peltebex.ewedqq.settings.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.peltebex.ewedqq.settings.ui.bean.UploadUserInfo;
import com.peltebex.ewedqq.settings.ui.bean.UserDetailInfoBean;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.data.local.prefs.PrefsHelper;
import com.peltebex.wedqq.data.local.prefs.UserInfoStore;
import com.peltebex.wedqq.net.request.RequestManager;
import com.peltebex.wedqq.common.ConfigData;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.special.view.wheelview.TimePickerDialog2;
import com.peltebex.wedqq.special.view.wheelview.RegionPickerDialog;
import com.peltebex.wedqq.ui.base.BaseActivity;
import com.loopj.android.http.RequestParams;

/**
 * 我修改婚期地点界面
 */
public class MySettingReviseWeddingActivity extends BaseActivity {
    /**
     * 婚期显示组件
     **/
    private TextView weddingDateView;
    /**
     * 地点显示组件
     **/
    private TextView weddingLocationView;

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_setting_revise_wedding);
    }

    @Override
    public void initView() {
        findViewById(R.id.top_bar_back).setOnClickListener(this);
        findViewById(R.id.top_bar_right_finish).setOnClickListener(this);

        weddingDateView = (TextView) findViewById(R.id.my_setting_wedding_date);
        weddingDateView.setOnClickListener(this);
        weddingLocationView = (TextView) findViewById(R.id.my_setting_wedding_location);
        weddingLocationView.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // field1 of the stored space data holds the date text and field2 holds the location text,
        // the same keys submitUserInfo sends and onRequestComplete saves back. This reads the
        // views, so it relies on initView having run.
        UserDetailInfoBean.Variable.Space space = UserInfoStore.getUserDetailInfo(this).Variables.space;
        weddingDateView.setText(space.field1);
        weddingLocationView.setText(space.field2);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //返回
            case R.id.top_bar_back:
                finish();
                break;
            //完成
            case R.id.top_bar_right_finish:
                // Loading is shown before the request is sent; onRequestComplete hides it for a
                // null result as well as for the edit reply.
                showLoading();
                submitUserInfo();
                break;
            //婚期
            case R.id.my_setting_wedding_date:
                showDatePicker();
                break;
            //婚礼地点
            case R.id.my_setting_wedding_location:
                showLocationPicker();
                break;
        }
    }

    /**
     * 提交用户信息
     */
    private void submitUserInfo() {
        String formhash = PrefsHelper.getString(this, "formhash");
        String url = ConfigData.groupUrl + "?charset=utf-8&version=3&module=settinguser";
        RequestParams params = new RequestParams();
        params.put("formhash", formhash);

        // 婚期
        String field1 = weddingDateView.getText().toString().trim();
        // Blank values are left out of the request rather than sent empty, so a field cleared to
        // nothing is not submitted.
        if (!TextUtils.isEmpty(field1)) {
            params.put("field1", field1);
        }

        // 地点
        String field2 = weddingLocationView.getText().toString().trim();
        if (!TextUtils.isEmpty(field2)) {
            params.put("field2", field2);
        }

        // The method name is the key that onRequestComplete matches on, and UploadUserInfo is the
        // type it casts the returned object to.
        RequestManager.getInstance(this).postForm("edituserdetailinfo", params, url, true, UploadUserInfo.class, this);
    }

    /**
     * 请求回调
     *
     * @param method 请求方法
     * @param status 状态码
     * @param json   返回内容
     */
    @Override
    public void onRequestComplete(String method, int status, String json, Object obj) {
        // Without a result object, only the loading state is cleared and the screen stays open so
        // the user can try again.
        if (obj == null) {
            hideLoading();
            return;
        }
        if (method.equals("edituserdetailinfo")) {
            hideLoading();
            UploadUserInfo uploadUserInfo = (UploadUserInfo) obj;
            // Only a do_success message saves the new values locally, so the data initData later
            // reads matches what the server accepted; any other message keeps the screen open with
            // a failure toast.
            if (uploadUserInfo.Message.messageval.equals("do_success")) {
                UserInfoStore.saveField(this, "field1", weddingDateView.getText().toString());
                UserInfoStore.saveField(this, "field2", weddingLocationView.getText().toString());
                finish();
            } else {
                ToastUtil.show(this, "修改失败");
            }
        }
    }

    /**
     * 日期选择
     */
    private void showDatePicker() {
        TimePickerDialog2 timePickerDialog2 = new TimePickerDialog2(this, "", new TimePickerDialog2.OnTimeSelectedListener() {
            @Override
            public void updateTime(String time) {
                // An empty time leaves the current date text unchanged.
                if (!TextUtils.isEmpty(time)) {
                    weddingDateView.setText(time);
                }
            }
        });
        // The window is set up before show so the dialog opens anchored at the bottom with the
        // dialog animation.
        Window mWindow = timePickerDialog2.getWindow();
        mWindow.setGravity(Gravity.BOTTOM);
        mWindow.setWindowAnimations(R.style.dialogstyle); // 添加动画
        timePickerDialog2.show();
    }

    /**
     * 地点选择
     */
    private void showLocationPicker() {
        String province = "";
        String city = "";
        String addressData = weddingLocationView.getText().toString().trim();
        // Splits the current text to preselect the picker. For example, "Guangdong Guangzhou"
        // gives province Guangdong and city Guangzhou. Empty text splits into one empty string, so
        // both stay empty.
        String[] address = addressData.split(" ");
        if (address.length > 0)
            province = address[0];
        if (address.length > 1)
            city = address[1];

        RegionPickerDialog regionPickerDialog = new RegionPickerDialog(this, province, city, new RegionPickerDialog.OnRegionSelectedListener() {
            @Override
            public void onRegionSelected(String province, String city, String district) {
                // The district is dropped and only province and city are kept, joined by one space
                // so the split above can read them back.
                weddingLocationView.setText(province + " " + city);
            }
        });
        Window mWindow = regionPickerDialog.getWindow();
        mWindow.setGravity(Gravity.BOTTOM);
        mWindow.setWindowAnimations(R.style.dialogstyle); // 添加动画
        regionPickerDialog.show();
    }
}
