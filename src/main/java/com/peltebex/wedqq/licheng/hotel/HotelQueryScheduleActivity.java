/*
 * Lets a user pick months over a span of years and send a schedule query for one hotel hall,
 * asking for an SMS code when the phone number differs from the logged-in one. start() packs the
 * hotel and hall into the Intent. initView binds the views and builds a 60-second countdown, and
 * initData, which relies on those views, fills in the phone and builds one month tab per year. The
 * send-code and confirm clicks each check their input and send a request tagged with a string
 * constant. onRequestSuccess and onRequestFailed pick their action by that tag.
 */
package com.peltebex.wedqq.licheng.hotel;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import log.Logger;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.JsonObject;
import com.peltebex.app.listener.OnSingleClickListener;
import screen.ScreenUtils;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.wedqq.baserooter.login.bean.VerCodeBean;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import com.peltebex.wedqq.baserooter.manager.ConfigManager;
import app.core.UserInfoStore;
import com.peltebex.wedqq.hotel.bean.ReserveBean;
import com.peltebex.wedqq.weddingdetail.adapter.MonthPagerAdapter;
import com.peltebex.wedqq.hoteldetail.fragment.MonthFragment;
import com.peltebex.wedqq.licheng.store.manager.StoreManager;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import util.ListUtils;
import util.PhoneUtils;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;

/**
 * 我要定档期
 */
@NBSInstrumented
public class HotelQueryScheduleActivity extends HaloBaseHttpAppActivity {

    /**
     * Intent keys shared by start() and buildQueryParams; start() stores its fourth argument under
     * the hall-name key, and that value is later sent as hall_name.
     */
    private static final String EXTRA_HOTEL_ID = "hotel_id";
    private static final String EXTRA_HOTEL_NAME = "hotel_name";
    private static final String EXTRA_HALL_NAME = "hall_name";

    private EditText phoneEdit;
    private TextView sendCodeView;
    private EditText codeEdit;
    private LinearLayout codeLayout;
    private TextView confirmView;

    /**
     * Created in initView and started by requestCode; the request callbacks call its onFinish
     * directly to reset the button early, and onDestroy cancels it.
     */
    public CountDownTimer countDownTimer;
    public NBSTraceUnit traceUnit;

    //启动activity
    public static void start(Activity activity, String hotelId, String hotelName, String hallId) {
        Intent intent = new Intent(activity, HotelQueryScheduleActivity.class);
        intent.putExtra(HotelQueryScheduleActivity.EXTRA_HOTEL_ID, hotelId);
        intent.putExtra(HotelQueryScheduleActivity.EXTRA_HOTEL_NAME, hotelName);
        intent.putExtra(HotelQueryScheduleActivity.EXTRA_HALL_NAME, hallId);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    /**
     * Request tags; onRequestSuccess and onRequestFailed compare against these to tell the code
     * request from the query.
     */
    private static final String REQUEST_QUERY_BANQUET = "request_query_banquet";

    private static final String REQUEST_VERSION_CODE = "request_version_code";

    /**
     * Number of year tabs: if the current year is Y, the tabs are Y, Y+1 and Y+2.
     */
    private static final int YEAR_COUNT = 3;

    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;

    private LinearLayout.LayoutParams layoutParams;
    private MonthPagerAdapter adapter;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private String hotelId;
    private int year;
    /**
     * Month is 1-based because Calendar.MONTH counts from 0.
     */
    private int month;


    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_query_schedule_lc);
    }

    @Override
    public void initView() {
        super.initView();
        phoneEdit = (EditText) findViewById(R.id.et_number);
        sendCodeView = (TextView) findViewById(R.id.tv_send_code);//获取验证码
        codeEdit = (EditText) findViewById(R.id.et_code);//输入验证码的编辑框
        codeLayout = (LinearLayout) findViewById(R.id.ll_code);
        confirmView = (TextView) findViewById(R.id.mTvConfirm);

        // The cell width is the screen width minus five 15dp gaps, split into four; the int cast
        // drops the fraction before multiplying by three rows, and four gaps are added back.
        // Example: 1080px wide at 45px per 15dp gives (1080-225)/4 = 213.75, then 213, so
        // 213*3+180 = 819px.
        int h = (int) ((ScreenUtils.getScreenWidth(this) - ScreenUtils.dp2px(this, 15.0F) * 5.0F) / 4.0F) * 3 + ScreenUtils.dp2px(this, 15.0F) * 4;

        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, h);
        tabLayout = (SlidingTabLayout) findViewById(R.id.mTabLayout);
        viewPager = (ViewPager) findViewById(R.id.mViewPager);
        confirmView = (TextView) findViewById(R.id.mTvConfirm);

        viewPager.setLayoutParams(layoutParams);
        // With YEAR_COUNT pages, a limit of 3 keeps every year page alive instead of destroying it
        // when the user swipes away.
        viewPager.setOffscreenPageLimit(3);


        //定义一个倒计时60s
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {//对计时器进行初始化，总时间为60s，每隔1s跳一次
            //每隔1s调用一次，即倒计时
            @Override
            public void onTick(long millisUntilFinished) {
                // onTick can still fire after the views are gone, so the label is guarded before
                // it is updated.
                if (sendCodeView != null) {
                    sendCodeView.setText(millisUntilFinished / 1000 + "s");//onTick（）中的参数时距离完成所要经过的毫秒数，通过除以1000进行转换秒单位
                    sendCodeView.setTextColor(ContextCompat.getColor(HotelQueryScheduleActivity.this, R.color.a666666));
                }
            }

            //倒计时完成后调用
            @Override
            public void onFinish() {
                // This also runs when a code request fails, so the button is re-enabled at once
                // instead of waiting out the 60 seconds; cancel() stops any ticks that remain.
                sendCodeView.setTextColor(ContextCompat.getColor(HotelQueryScheduleActivity.this, R.color.app_theme_color));
                sendCodeView.setText("重新获取（60s）");
                sendCodeView.setEnabled(true);
                phoneEdit.setEnabled(true);
                countDownTimer.cancel();//停止计时
            }
        };

    }

    @Override
    public void initData() {
        super.initData();
        ConfigManager.getInstance().loadConfig();

        mTopBarCenterTitle.setText("查看档期");
        //获取hotel_id
        hotelId = getIntent().getStringExtra(EXTRA_HOTEL_ID);
        //初始化tabs
        initTabs();
        //获取登录用户的手机号
        final String phone = UserInfoStore.getUserInfo(this).phone;
        // The saved phone is set before the watcher is attached, so the prefill itself does not
        // toggle the code area. With no saved phone, the code area is always shown.
        if (!TextUtils.isEmpty(phone)) {
            phoneEdit.setText(phone);
            phoneEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // A code is asked for only when the text is a valid mobile number different
                    // from the logged-in one; typing the original number back, or an invalid one,
                    // hides and clears the code field.
                    if (!s.toString().trim().equals(phone) && PhoneUtils.isMobile(phoneEdit.getText().toString().trim()))
                        showCodeArea();
                    else hideCodeArea();
                }
            });
        } else {
            showCodeArea();
        }
    }

    //初始化tabs
    private void initTabs() {
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        // The lists are cleared first so that calling this again does not append duplicate tabs.
        titles.clear();
        fragments.clear();
        for (int y = year; y < year + YEAR_COUNT; y++) {
            titles.add(y + "");
            // Each fragment receives its own year; the titles list stays in the same order, so tab
            // i is year+i.
            fragments.add(MonthFragment.newInstance(y));
        }
        adapter = new MonthPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        tabLayout.setViewPager(viewPager);
    }

    @Override
    public void registerListener() {
        super.registerListener();
        sendCodeView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                requestCode();//获取验证码
            }
        });
        confirmView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                requestQuery();
            }
        });
    }

    //显示验证码
    private void showCodeArea() {
        sendCodeView.setVisibility(View.VISIBLE);
        codeLayout.setVisibility(View.VISIBLE);
    }

    //隐藏验证码
    private void hideCodeArea() {
        // INVISIBLE keeps the button's space in the row, while the code input row collapses with
        // GONE.
        sendCodeView.setVisibility(View.INVISIBLE);
        codeLayout.setVisibility(View.GONE);
        // Clearing means a code typed for an earlier number is not shown when the area reappears.
        codeEdit.setText("");
    }

    /*
    获取验证码
     */
    private void requestCode() {
        // A null result means the phone check failed and a toast was shown, so the countdown is
        // not started.
        HLRequestParamsEntity param = buildCodeParams();
        if (param == null) return;
        sendCodeView.setText("60s");
        sendCodeView.setTextColor(ContextCompat.getColor(HotelQueryScheduleActivity.this, R.color.app_theme_color));
        sendCodeView.setEnabled(false);
        // The countdown starts before the server answers; the callbacks undo it if the request
        // fails or returns a non-"1" iRet.
        countDownTimer.start();//开始计时
        HttpRequest.getInstance(this).request(2002, 4002, REQUEST_VERSION_CODE, param, ApiUrls.VERIFY_CODE, VerCodeBean.class, this);//获取验证码
    }

    private HLRequestParamsEntity buildCodeParams() {
        HLRequestParamsEntity params = new HLRequestParamsEntity();
        String msg = "";
        // The checks run in order, empty and then malformed, and only the first failure's message
        // is shown.
        if (TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
            msg = "请输入你的手机号";
        } else if (!PhoneUtils.isMobile(phoneEdit.getText().toString().trim())) {
            msg = "请输入正确的手机号";
        } else {
            params.add("phone", phoneEdit.getText().toString().trim());
            // The code is requested with type "reserve".
            params.add("type", "reserve");
            return params;
        }
        ToastUtil.show(this, msg);
        return null;
    }

    /**
     * Collects the selected months from every MonthFragment in tab order (year by year) and joins
     * them with commas. Example: ["a","b","c"] becomes "a,b,c", a single item has no comma, and no
     * selection gives "".
     */
    private String getSelectedDates() {
        StringBuffer selectedDates = new StringBuffer();
        List<String> selectedDatas = new ArrayList<>();
        selectedDatas.clear();
        Fragment fragment = null;
        for (int i = 0; i < fragments.size(); i++) {
            fragment = fragments.get(i);
            if (fragments.get(i) != null && fragments.get(i) instanceof MonthFragment) {
                MonthFragment monthFragment = (MonthFragment) fragment;
                selectedDatas.addAll(monthFragment.getSelectedMonths());
            }
        }

        if (ListUtils.getSize(selectedDatas) > 0) {
            if (ListUtils.getSize(selectedDatas) == 1) {
                selectedDates.append(selectedDatas.get(0));
            } else {
                for (int j = 0; j < selectedDatas.size() - 1; j++) {
                    selectedDates.append(selectedDatas.get(j)).append(",");
                }
                selectedDates.append(selectedDatas.get(selectedDatas.size() - 1));
            }
        }
        // The placeholder text is only logged; the caller still gets "" when nothing is selected,
        // and buildQueryParams treats that as no selection.
        String valueIsEmpty = !TextUtils.isEmpty(selectedDates.toString()) ? selectedDates.toString() : "不能为空";
        Logger.e("selectedData", valueIsEmpty);
        return selectedDates.toString();
    }

    //查询
    private void requestQuery() {
        // Null means validation failed and the message was already shown, so no progress dialog is
        // opened.
        HLRequestParamsEntity params = buildQueryParams();
        if (params == null) return;
        params.add("action", "none");
        showProgressDialog();
        // The progress dialog opened above is closed by both callbacks under this tag.
        HttpRequest.getInstance(this).request(2002, 4002, REQUEST_QUERY_BANQUET, params, ApiUrls.QUERY_BANQUET, BaseHaloBean.class, this);
    }

    /**
     * Checks run in order: at least one month, then a non-empty valid phone, then a code if the
     * code row is visible. Only the first failure is shown as a toast, and null is returned; on
     * success the built params are returned.
     */
    private HLRequestParamsEntity buildQueryParams() {
        getSelectedDates();
        HLRequestParamsEntity params = new HLRequestParamsEntity();
        String msg = "";
        if (TextUtils.isEmpty(getSelectedDates())) {
            msg = "至少选择一个查询的月份";
        } else {
            final String phone = phoneEdit.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                msg = "请输入您的手机号";
            } else if (!PhoneUtils.isMobile(phone)) {
                msg = "请输入正确的手机号";
            } else {
                params.add("phone", phone);
                String hotelName = getIntent().getStringExtra(EXTRA_HOTEL_NAME);
                String hallName = getIntent().getStringExtra(EXTRA_HALL_NAME);
                JsonObject requestObject = new JsonObject();
                requestObject.addProperty("date", getSelectedDates());
                requestObject.addProperty("hotel_name", hotelName);
                requestObject.addProperty("hall_name", hallName);
                // remark is a JSON string holding the comma-joined dates, the hotel name and the
                // hall name taken from the Intent.
                params.add("remark", requestObject.toString());
                // A visible code row means the number needs verifying, so an empty code stops the
                // request.
                if (codeLayout.getVisibility() == View.VISIBLE) {//如果验证码可见
                    String code = codeEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(code)) {
                        msg = "请输入验证码";
                    } else {
                        params.add("code", code);
                        // shop_id is sent only when the current store has a non-empty id.
                        String storeId = StoreManager.getStore(this).id;
                        if (!TextUtils.isEmpty(storeId)) {
                            params.add("shop_id", storeId);
                        }
                        return params.build();
                    }
                } else {
                    // With the row hidden, which the watcher does when the text equals the
                    // logged-in phone, "-1" is sent in place of a code.
                    params.add("code", "-1");
                    String storeId = StoreManager.getStore(this).id;
                    if (!TextUtils.isEmpty(storeId)) {
                        params.add("shop_id", storeId);
                    }
                    return params.build();
                }
            }
        }
        ToastUtil.show(this, msg);
        return null;
    }


    @Override
    public void onRequestSuccess(String tag, int tagInt, String getResultString, BaseHaloBean info) {
        super.onRequestSuccess(tag, tagInt, getResultString, info);
        if (REQUEST_VERSION_CODE.equals(tag)) {
            if (info.iRet.equals("1")) {
                return;
            }
            // Calling onFinish directly runs the reset logic at once rather than waiting for the
            // timer.
            if (countDownTimer != null) countDownTimer.onFinish();
        } else if (REQUEST_QUERY_BANQUET.equals(tag)) {
            hideProgressDialog();
            if (info.iRet.equals("1")) {
                ToastUtil.show(this, info.info);
                finish();
                return;
            }
        } else {
            return;
        }
        ToastUtil.show(this, info.info);

    }

    @Override
    public void onRequestFailed(String tag, int tagInt, String getResultString, BaseHaloBean info) {
        super.onRequestFailed(tag, tagInt, getResultString, info);
        if (REQUEST_VERSION_CODE.equals(tag)) {
            if (countDownTimer != null) countDownTimer.onFinish();
        } else if (REQUEST_QUERY_BANQUET.equals(tag)) {
            hideProgressDialog();
        }
    }

    //预约成功弹窗
    private void showReserveSuccess(ReserveBean.ReserveData data) {
        View vv = LayoutInflater.from(this).inflate(R.layout.pop_appoint_success, null, false);
        TextView tv_title = (TextView) vv.findViewById(R.id.tv_title);
        TextView tv_tag = (TextView) vv.findViewById(R.id.tv_pop_tag);
        TextView tv_info = (TextView) vv.findViewById(R.id.tv_pop_content);
        TextView tv_confirm = (TextView) vv.findViewById(R.id.tv_confirm);

        tv_title.setText(data.title);
        tv_info.setText(data.remark);
        tv_tag.setVisibility(View.GONE);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // The final true makes the popup focusable, so it takes key and touch input while shown.
        PopupWindow dialog = new PopupWindow(vv, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,
                true);// 创建popupwindow对象
        dialog.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Turning clipping off lets the full-screen popup extend past the window bounds instead of
        // being cut short.
        dialog.setClippingEnabled(false);// 防止popwindow弹出对话框显示不全，可以设置相关属性来解决
        // Gravity 0 with offset 0,0 places the popup at the top-left of the decor view, covering
        // the screen.
        dialog.showAtLocation(mDecorView, 0, 0, 0);//popupWindow的显示位置
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks from updating views after the activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();//退出该Activity时停止计时
        }
    }

    /**
     * This and the lifecycle overrides below wrap the super call in NBS tracing and monitoring
     * calls, leaving the activity's own behaviour unchanged.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key press is recorded before the default handling, and the super result is returned
        // as is.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

}
