/*
 * Lets the user edit a company's opening hours, as a start time, an end time and an on/off switch,
 * and saves them to the server. initData fills the two time labels and the switch from the
 * CompanyInfoBean passed in the intent. Tapping either time row opens a bottom TimePickerDialog
 * that writes straight back into its label. The finish button runs submitTime, which checks the
 * range, copies the values into that same bean and posts a "companyedit" request. onResult hands
 * the bean back to the caller with RESULT_OK once the server reports success.
 */
package com.peltebex.ewedqq.shop.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.awedqq.home.ui.shop.bean.CompanyInfoBean;
import com.peltebex.ewedqq.shop.ui.bean.ShopResultBean;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.net.request.RequestManager;
import com.peltebex.wedqq.common.ConfigData;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.special.view.wheelview.TimePickerDialog;
import com.peltebex.wedqq.ui.base.BaseActivity;
import com.peltebex.wedqq.view.UISwitchButton;
import com.loopj.android.http.RequestParams;

public class CompanyBusinessTimeActivity extends BaseActivity {

    private LinearLayout startTimeLayout;
    private LinearLayout endTimeLayout;
    private TextView startTimeView;
    private TextView endTimeView;
    private UISwitchButton switchButton;
    /**
     * Bean received from the caller; submitTime writes the new hours into it and onResult returns
     * it, so the caller gets the edited bean back.
     */
    private CompanyInfoBean companyInfo;
    /**
     * Shop id from the intent, appended as the id query parameter of the save URL.
     */
    private String shopId;

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_shop_company_businesstime);
    }

    @Override
    public void initViews() {
        findViewById(R.id.top_bar_back).setOnClickListener(this);
        startTimeLayout = (LinearLayout) findViewById(R.id.llStartTime);
        endTimeLayout = (LinearLayout) findViewById(R.id.llEndTime);
        findViewById(R.id.top_bar_right_finish).setOnClickListener(this);
        startTimeView = (TextView) findViewById(R.id.tvStartTime);
        endTimeView = (TextView) findViewById(R.id.tvEndTime);
        switchButton = (UISwitchButton) findViewById(R.id.uiSwitchBtn);
        startTimeLayout.setOnClickListener(this);
        endTimeLayout.setOnClickListener(this);
    }

    @Override
    public void initData() {
        companyInfo = (CompanyInfoBean) getIntent().getSerializableExtra("companyInfo");
        shopId = getIntent().getStringExtra("shop_id");
        if (companyInfo != null) {
            CompanyInfoBean.CompanyInfo company = companyInfo.company;
            if (company != null) {
                String hours_start = company.hours_start;
                if (!TextUtils.isEmpty(hours_start)) {
                    // The stored hours are one "start-end" string; for example "09:00-18:00"
                    // splits into "09:00" and "18:00".
                    String[] hours = hours_start.split("-");
                    // A stored value of just "-" splits into an empty array, so neither label is
                    // touched.
                    if (hours.length != 0) {
                        if (!TextUtils.isEmpty(hours[0])) {
                            startTimeView.setText(hours[0]);
                        }
                        // A value such as "09:00-" splits into one element only, so the end label
                        // keeps the text from the layout.
                        if (hours.length > 1 && !TextUtils.isEmpty(hours[1]))
                            endTimeView.setText(hours[1]);
                    }
                }
                // Only "0" turns the switch off and any other value turns it on, matching the
                // "1"/"0" that submitTime sends.
                if (company.hours_type.equals("0"))
                    switchButton.setChecked(false);
                else
                    switchButton.setChecked(true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_bar_back:
                finish();
                break;
            case R.id.top_bar_right_finish:
                submitTime();
                break;
            case R.id.llStartTime:
                showStartTimePicker();
                break;
            case R.id.llEndTime:
                showEndTimePicker();
                break;
        }
    }

    private void showStartTimePicker() {
        // The picker opens on the label's current text and its callback overwrites that label;
        // nothing is saved until the finish button is pressed.
        TimePickerDialog startTimeDialog = new TimePickerDialog(this, startTimeView.getText().toString(),
                new TimePickerDialog.TimeUpdateListener() {
                    @Override
                    public void updateTime(String time) {
                        startTimeView.setText(time);
                    }
                });
        // Docks the dialog at the bottom of the screen with the dialogstyle animation; the
        // end-time picker does the same.
        Window dialogWindow = startTimeDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialogstyle);
        startTimeDialog.show();
    }

    private void showEndTimePicker() {
        TimePickerDialog endTimeDialog = new TimePickerDialog(this, endTimeView.getText().toString(),
                new TimePickerDialog.TimeUpdateListener() {
                    @Override
                    public void updateTime(String time) {
                        endTimeView.setText(time);
                    }
                });
        Window dialogWindow = endTimeDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialogstyle);
        endTimeDialog.show();
    }

    private void submitTime() {
        String startTime = startTimeView.getText().toString().trim();
        String endTime = endTimeView.getText().toString().trim();
        if (TextUtils.isEmpty(startTime)) {
            ToastUtil.show(this, getString(R.string.select_start_time));
            return;
        }
        if (TextUtils.isEmpty(endTime)) {
            ToastUtil.show(this, getString(R.string.select_end_time));
            return;
        }

        // Both labels are expected in hour:minute form, since each part is parsed as an integer.
        String[] start = startTime.split(":");
        String[] end = endTime.split(":");
        int startHour = Integer.parseInt(start[0]);
        // Hours decide first and minutes only break a tie: 10:30 to 10:15 is rejected because 30 >
        // 15, while 10:30 to 10:30 passes, as equal times are allowed.
        int endHour = Integer.parseInt(end[0]);
        // the start time must not be later than the end time
        if (startHour > endHour)
            ToastUtil.show(this, getString(R.string.start_time_biger));
        else if (startHour == endHour && Integer.parseInt(start[1]) > Integer.parseInt(end[1]))
            ToastUtil.show(this, getString(R.string.start_time_biger));
        else {
            // The bean is updated before the request is sent, so that onResult can return it
            // without rebuilding it from the labels.
            companyInfo.company.hours_start = startTime + "-" + endTime;
            companyInfo.company.hours_type = switchButton.isChecked() ? "1" : "0";
            RequestParams params = new RequestParams();
            params.put("hours_start", startTime + "-" + endTime);
            // A checked switch sends "1" and an unchecked one "0".
            params.put("hours_type", switchButton.isChecked() ? "1" : "0");
            // The id travels in the query string while the hours go in the request params; the
            // "companyedit" tag is what onResult matches on.
            String url = ConfigData.url + "?app=store&act=companyedit&id=" + shopId;
            RequestManager.getInstance(this).request("companyedit", params, url, true, ShopResultBean.class, this);
        }
    }

    @Override
    public void onResult(String url, int errcode, String errmsg, Object obj) {
        // A null result object is ignored, leaving the screen open without a message.
        if (obj != null) {
            if (url.equals("companyedit")) {
                ShopResultBean bean = (ShopResultBean) obj;
                // On failure the server's msg is shown and the user can retry; on success the
                // edited bean goes back under "companyInfoBean".
                if (bean.ret) {
                    Intent intent = new Intent();
                    intent.putExtra("companyInfoBean", companyInfo);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    ToastUtil.show(this, bean.msg);
                }
            }
        }
    }
}
