/*
 * Lets the user ask whether one shop is free on a chosen date. start() packs the shop's type,
 * category id, name and id into the Intent, and initData() reads them back to pick a header image
 * and show the name. The date comes from a bottom-aligned picker that refuses dates for which
 * TimeCalculate.daysBetween from today is negative, and the phone number comes from a text field.
 * checkAndSubmit() validates both before sendQuery() posts them with act "dqcx". onRequestResult()
 * handles the reply tagged TAG_SCHEDULE_QUERY, closing the screen on success or showing the
 * server's message otherwise.
 */
package com.peltebex.awedqq.home.ui.common.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.awedqq.home.ui.common.bean.ScheduleQueryBean;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.net.request.RequestManager;
import com.peltebex.wedqq.common.ConfigData;
import com.peltebex.wedqq.common.bill.util.EditTextIsValidated;
import com.peltebex.wedqq.common.bill.util.TimeCalculate;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.special.view.wheelview.TimePickerDialog2;
import com.peltebex.wedqq.ui.base.BaseActivity;
import com.loopj.android.http.RequestParams;

/**
 * 档期查询
 */
public class ScheduleQueryActivity extends BaseActivity {

    /**
     * Extra keys written by start() and read back in initData(); both sides must use these same
     * constants, or the values arrive as null.
     */
    private static final String KEY_SHOP_TYPE = "shop_type";
    private static final String KEY_SHOP_INFO_CATE_ID = "shop_info_cate_id";
    private static final String KEY_SHOP_NAME = "shop_name";
    private static final String KEY_SHOP_ID = "shop_id";

    private TextView dateView;
    private EditText phoneInput;

    /**
     * Filled from the Intent in initData(); shopType and shopId are also sent as "type" and "id"
     * in the query.
     */
    private String shopType;
    private String shopCateId;
    private String shopId;

    /**
     * Passed as the request tag in sendQuery() and compared in onRequestResult() to pick out this
     * screen's reply.
     */
    private static final String TAG_SCHEDULE_QUERY = "schedule_query";

    /**
     * Null until the picker accepts a date. checkAndSubmit() refuses to send while it is empty,
     * and showDatePicker() hands it back to the picker as the starting value.
     */
    private String selectedDate;
    /**
     * Copied from the input in checkAndSubmit() just before sendQuery() reads it, so by send time
     * it holds the number that passed validation.
     */
    private String phone;

    /**
     * shopType must not be null, and shopCateId must not be null when shopType is "team", because
     * initData() switches on both strings.
     */
    public static void start(Context c, String shopType, String shopCateId, String shopName, String shopId) {
        Intent i = new Intent(c, ScheduleQueryActivity.class);
        i.putExtra(KEY_SHOP_TYPE, shopType);
        i.putExtra(KEY_SHOP_INFO_CATE_ID, shopCateId);
        i.putExtra(KEY_SHOP_NAME, shopName);
        i.putExtra(KEY_SHOP_ID, shopId);
        c.startActivity(i);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_discovery_schedule_query);
    }

    @Override
    public void bindViews() {
        findViewById(R.id.top_bar_back).setOnClickListener(this);
        findViewById(R.id.schedule_date_down).setOnClickListener(this);
        findViewById(R.id.schedule_query).setOnClickListener(this);
        dateView = (TextView) findViewById(R.id.schedule_date);
        phoneInput = (EditText) findViewById(R.id.schedule_phone);
    }

    @Override
    public void initData() {
        shopType = getIntent().getStringExtra(KEY_SHOP_TYPE);
        shopCateId = getIntent().getStringExtra(KEY_SHOP_INFO_CATE_ID);
        shopId = getIntent().getStringExtra(KEY_SHOP_ID);
        // A switch on a String throws NullPointerException when the value is null. Only "hotel"
        // and "team" change the image; any other type keeps the layout's default image.
        switch (shopType) {
            case "hotel":
                ((ImageView) findViewById(R.id.img_schedule_cate)).setImageResource(R.drawable.img_schedule_hotel);
                break;
            case "team":
                // Team categories "1" to "4" and "6" each get their own image; "5" or any other id
                // leaves the default in place.
                switch (shopCateId) {
                    case "1":
                        ((ImageView) findViewById(R.id.img_schedule_cate)).setImageResource(R.drawable.img_schedule_emcee);
                        break;
                    case "2":
                        ((ImageView) findViewById(R.id.img_schedule_cate)).setImageResource(R.drawable.img_schedule_shoot);
                        break;
                    case "3":
                        ((ImageView) findViewById(R.id.img_schedule_cate)).setImageResource(R.drawable.img_schedule_camera);
                        break;
                    case "4":
                        ((ImageView) findViewById(R.id.img_schedule_cate)).setImageResource(R.drawable.img_schedule_makeup);
                        break;
                    case "6":
                        ((ImageView) findViewById(R.id.img_schedule_cate)).setImageResource(R.drawable.img_schedule_plan);
                        break;
                }
                break;
        }
        ((TextView) findViewById(R.id.schedule_name)).setText(getIntent().getStringExtra(KEY_SHOP_NAME));
    }

    @Override
    public void onClick(View v) {
        // Routes the three views registered in bindViews(); any other id falls through with no
        // effect.
        switch (v.getId()) {
            case R.id.top_bar_back:
                finish();
                break;
            case R.id.schedule_date_down:
                showDatePicker();
                break;
            case R.id.schedule_query:
                checkAndSubmit();
                break;
        }
    }

    /**
     * Checks run in order: date, then empty phone, then cellphone format. Only the first failing
     * check shows a toast, and sendQuery() is reached only when all three pass.
     */
    private void checkAndSubmit(){
        if(TextUtils.isEmpty(selectedDate)){
            ToastUtil.show(this,"请选择查询日期");
        }else {
            // Stored in the field rather than passed as an argument, because sendQuery() reads it
            // from there.
            phone=phoneInput.getText().toString();
            if(TextUtils.isEmpty(phone)){
                ToastUtil.show(this,"请输入联系方式");
            }else if(!EditTextIsValidated.isCellphone(phone)){
                ToastUtil.show(this,"请输入正确的手机号码");
            }else {
                sendQuery();
            }
        }
    }

    private void sendQuery(){
        // The loading dialog opened here is closed in onRequestResult() only for a non-null reply
        // carrying this request's tag.
        showLoadingDialog();
        RequestParams rp = new RequestParams();
        rp.put("act", "dqcx");
        rp.put("type", shopType);
        rp.put("id", shopId);
        rp.put("tel", phone);
        rp.put("date", selectedDate);
        // The reply is parsed into ScheduleQueryBean and delivered back to this activity's
        // onRequestResult() under TAG_SCHEDULE_QUERY.
        RequestManager.getInstance(this).requestWithUrl(TAG_SCHEDULE_QUERY, rp, ConfigData.url, true, ScheduleQueryBean.class, this);
    }

    @Override
    public void onRequestResult(String tag, int type, String msg, Object data) {
        // The base class sees every reply first; the code below only adds handling for the
        // schedule query.
        super.onRequestResult(tag, type, msg, data);
        if (data != null) {
            if(tag.equals(TAG_SCHEDULE_QUERY)){
                hideLoadingDialog();
                ScheduleQueryBean scheduleQueryBean= (ScheduleQueryBean) data;
                // On success the user is told staff will get in touch and the screen closes. On
                // failure the server's msg is shown and the form stays filled, so the user can try
                // again.
                if(scheduleQueryBean.ret){
                    ToastUtil.show(this,"亲，最近会有客服与你联系哦");
                    finish();
                }else {
                    ToastUtil.show(this,scheduleQueryBean.msg);
                }
            }
        }
    }

    private void showDatePicker() {
        // The picker opens on the current selectedDate, which is null the first time.
        TimePickerDialog2 mTimePickerDialog=new TimePickerDialog2(this, selectedDate, new TimePickerDialog2.OnTimeSelectedListener() {
            @Override
            public void updateTime(String str) {
                // An empty string from the picker is ignored, leaving the previous choice in
                // place.
                if (!TextUtils.isEmpty(str)) {
                    // A negative result is refused with a toast and selectedDate keeps its earlier
                    // value; zero or more is stored and shown in dateView.
                    if(TimeCalculate.daysBetween(TimeCalculate.getTodayDate(),str)<0){
                        ToastUtil.show(ScheduleQueryActivity.this, "亲，不能查询以前的档期哦");
                    }else {
                        selectedDate=str;
                        dateView.setText(selectedDate);
                    }
                }
            }
        });
        // The window is moved to the bottom and given its animation style before show(), so the
        // dialog appears there from the start.
        Window dialogWindow = mTimePickerDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM); //此处可以设置dialog显示的位置
        dialogWindow.setWindowAnimations(R.style.dialogstyle); //添加动画
        mTimePickerDialog.show();
    }
}
