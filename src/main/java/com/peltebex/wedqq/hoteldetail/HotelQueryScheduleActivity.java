/*
 * Collects a request to check a hotel's wedding dates: the user picks months across yearly tabs,
 * then enters a name and phone number, and may need an SMS code. The phone field is filled from
 * the login data. The code views appear when no phone is saved, or when the user types a different
 * valid mobile number. The code button sends a code request and starts a 60-second countdown that
 * locks the phone field. The confirm button gathers the chosen months, validates the form, adds
 * the store and location if known, and sends the schedule request with the hotel id as URL parts.
 * Replies arrive in onRequestSuccess and onRequestFailed, which route them by tag.
 */
package com.peltebex.wedqq.hoteldetail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import android.support.v4.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import log.Logger;
import com.flyco.tablayout.SlidingTabLayout;
import com.peltebex.base.BaseActivity;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.appointment.bean.VerCodeBean;
import com.peltebex.wedqq.common.LoginChecker;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import com.peltebex.wedqq.hoteldetail.fragment.MonthFragment;
import com.peltebex.wedqq.location.LocationManager;
import com.peltebex.wedqq.location.data.LocationStore;
import com.peltebex.wedqq.weddingdetail.adapter.MonthPagerAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import network.NetworkUtil;
import util.ListUtils;
import util.PhoneUtils;
import screen.ScreenUtils;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;

public class HotelQueryScheduleActivity extends BaseActivity {
    /**
     * Both response handlers compare against these tags to tell the code request from the schedule
     * request.
     */
    private static final String VERSION_CODE_TAG = "request_version_code";
    private static final String QUERY_BANQUET_TAG = "request_query_banquet";
    private EditText nameEdit, phoneEdit;
    private TextView confirmButton;

    /**
     * 验证码
     */
    private TextView verCodeButton;
    private LinearLayout verCodeLayout;
    private EditText verCodeEdit;
    private View dividerLine;

    /**
     * start sets none of these keys, so hotelId and both names are null on that path;
     * startWithHotel sets all three.
     */
    private static final String HOTEL_ID_KEY = "hotel_id";
    private static final String HOTEL_NAME_KEY = "hotel_name";
    private static final String HALL_NAME_KEY = "hall_name";

    private String hotelId;

    /**
     * Built in initView with a height computed from the screen width.
     */
    private LinearLayout.LayoutParams pagerLayoutParams;
    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;

    /**
     * Both are read from the device calendar in initYearTabs; currentYear is the first tab.
     */
    private int currentYear;
    private int currentMonth;

    /**
     * Holds one MonthFragment per year tab; getSelectedDates reads them back in tab order.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();

    private MonthPagerAdapter pagerAdapter;
    private List<String> yearLabels = new ArrayList<>();

    /**
     * This value sets both the number of year tabs and the pager's offscreen page limit. With 3
     * tabs, a limit of 3 keeps every page alive, so each MonthFragment keeps its selections when
     * the user swipes away.
     */
    private static final int VISIBLE_PAGES = 3;

    public static void start(Activity context) {
        context.startActivity(new Intent(context, HotelQueryScheduleActivity.class));
        context.overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
    }

    public static void startWithHotel(Activity context, String hotelId,
                                      String hotelName, String hallName) {
        Intent intent = new Intent(context, HotelQueryScheduleActivity.class);
        intent.putExtra(HOTEL_ID_KEY, hotelId);
        intent.putExtra(HOTEL_NAME_KEY, hotelName);
        intent.putExtra(HALL_NAME_KEY, hallName);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
    }

    private void placeholder() {
    }

    private void showVerCodeViews() {
        verCodeButton.setVisibility(View.VISIBLE);
        verCodeLayout.setVisibility(View.VISIBLE);
        dividerLine.setVisibility(View.VISIBLE);
    }

    /**
     * The views are made INVISIBLE rather than gone, so their layout space is kept. The typed code
     * is cleared so an old code is not sent.
     */
    private void hideVerCodeViews() {
        verCodeButton.setVisibility(View.INVISIBLE);
        verCodeLayout.setVisibility(View.INVISIBLE);
        dividerLine.setVisibility(View.INVISIBLE);
        verCodeEdit.setText("");
    }

	@Override
    public void initView() {
        super.initView();
        nameEdit = (EditText) findViewById(R.id.et_name);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        verCodeButton = (TextView) findViewById(R.id.tv_btn_version_code);
        verCodeLayout = (LinearLayout) findViewById(R.id.ll_ver_code);
        verCodeEdit = (EditText) findViewById(R.id.et_ver_code);
        dividerLine = findViewById(R.id.line1);
        confirmButton = (TextView) findViewById(R.id.mTvConfirm);

        // 每格宽为(屏宽-5个间隙)/4，高度取三行格子加四个间隙
        int tabHeight = (int) ((ScreenUtils.getScreenWidth(this) - ScreenUtils.dp2px(this, 15.0F) * 5.0F) / 4.0F) * 3 + ScreenUtils.dp2px(this, 15.0F) * 4;
        // Example: on a 1080 px wide screen where 15 dp is 45 px, (1080 - 225) / 4 = 213.75 is cut
        // to 213. Then 213 × 3 = 639, plus 45 × 4 = 180, gives 819 px.
        pagerLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, tabHeight);

        tabLayout = (SlidingTabLayout) findViewById(R.id.mTabLayout);
        viewPager = (ViewPager) findViewById(R.id.mViewPager);

        confirmButton = (TextView) findViewById(R.id.mTvConfirm);
        viewPager.setLayoutParams(pagerLayoutParams);
        viewPager.setOffscreenPageLimit(VISIBLE_PAGES);
        verCodeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        // The countdown runs 60 seconds with one tick per second, and onTick shows the whole
        // seconds left. onFinish restores the button and unlocks the phone field. The response
        // handlers also call it directly to reset early, which is why it cancels the timer that
        // may still be running.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                verCodeButton.setText("重新获取（" + millisUntilFinished / 1000 + "s）");
            }

            @Override
            public void onFinish() {
                verCodeButton.setTextColor(ContextCompat.getColor(HotelQueryScheduleActivity.this, R.color.app_theme_main_color));
                verCodeButton.setText("重新获取");
                verCodeButton.setClickable(true);
                verCodeButton.setBackgroundResource(R.drawable.btn_vercode_on);
                phoneEdit.setEnabled(true);
                countDownTimer.cancel();
            }
        };

        placeholder();
    }

    @Override
    public void initContentView(Bundle savedInstanceState) {
        super.initContentView(savedInstanceState);
        setContentView(R.layout.activity_query_schedule);
    }

    /**
     * For the code request only a non-"1" iRet matters: it resets the button at once. For the
     * schedule request, loading ends and the server info is shown either way; "1" also closes the
     * screen. bean.iRet must not be null.
     */
    @Override
    public void onRequestSuccess(String tag, int id, String msg, BaseHaloBean bean) {
        super.onRequestSuccess(tag, id, msg, bean);
        if (VERSION_CODE_TAG.equals(tag)) {
            if (!bean.iRet.equals("1")) {
                countDownTimer.onFinish();
            }
        } else if (QUERY_BANQUET_TAG.equals(tag)) {
            finishRequest();
            if (bean.iRet.equals("1")) {
                ToastUtil.show(this, bean.info);
                finish();
            } else {
                ToastUtil.show(this, bean.info);
            }
        }
    }

    /**
     * A failed code request resets the countdown so the user can try again; a failed schedule
     * request only ends the loading state.
     */
    @Override
    public void onRequestFailed(String tag, int code, String msg, BaseHaloBean bean) {
        super.onRequestFailed(tag, code, msg, bean);
        if (VERSION_CODE_TAG.equals(tag)) {
            countDownTimer.onFinish();
        } else if (QUERY_BANQUET_TAG.equals(tag)) {
            finishRequest();
        }
    }

    @Override
    public void initData() {
        super.initData();
        // Location starts here so coordinates can reach LocationStore before requestSchedule reads
        // them.
        LocationManager.getInstance().startLocation();
        titleText.setText(PelteBexApplication.getInstance().getString(R.string.query_schedule));

        hotelId = getIntent().getStringExtra(HOTEL_ID_KEY);


        initYearTabs();

        // When a phone is saved, the field is filled before the watcher is added, so filling it
        // does not trigger the watcher. After that, the code views show only while the text
        // differs from the saved phone and is a valid mobile number. Typing the saved number back
        // hides the views and clears the code.
        final String phone = LoginChecker.getValue("phone");
        if (!TextUtils.isEmpty(phone)) {
            phoneEdit.setText(phone);
            phoneEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (!phone.equals(phoneEdit.getText().toString().trim()) && PhoneUtils.isMobile(phoneEdit.getText().toString().trim())) {
                        showVerCodeViews();
                    } else {
                        hideVerCodeViews();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        } else {
            showVerCodeViews();
        }
    }

    private void initYearTabs() {
        Calendar calendar = java.util.Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added to get the month number from 1 to 12.
        currentMonth = calendar.get(Calendar.MONTH) + 1;

        yearLabels.clear();
        fragments.clear();
        // This builds VISIBLE_PAGES tabs starting at the current year, so year Y gives tabs Y, Y+1
        // and Y+2, each labelled with its year.
        for (int year = currentYear; year < currentYear + VISIBLE_PAGES; year++) {
            yearLabels.add(year + "");
            fragments.add(MonthFragment.newInstance(year));
        }

        pagerAdapter = new MonthPagerAdapter(getSupportFragmentManager(), fragments, yearLabels);
        viewPager.setAdapter(pagerAdapter);

        tabLayout.setViewPager(viewPager);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_btn_version_code:
                // The network is checked only before a code request; the confirm button goes
                // straight to requestSchedule.
                if (NetworkUtil.isNetworkAvailable(this)) {
                    requestVerCode();
                } else {
                    ToastUtil.show(this, PelteBexApplication.getInstance().getString(R.string.no_network_please_check));
                }
                break;
            case R.id.mTvConfirm:
                requestSchedule();
                break;
        }
    }

    /**
     * 验证码
     */
    private HLRequestParamsEntity buildPhoneParams() {
        // After showing a toast for an empty or non-mobile number, it returns null, and the caller
        // then stops. On success the entity carries the phone and the type "reserve".
        HLRequestParamsEntity entity = null;
        HLRequestParamsEntity params = new HLRequestParamsEntity();
        if (TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
            ToastUtil.show(this, "请输入你的手机号");
        } else if (!PhoneUtils.isMobile(phoneEdit.getText().toString().trim())) {
            ToastUtil.show(this, "请输入正确的手机号");
        } else {
            params.add("phone", phoneEdit.getText().toString().trim());
            params.add("type", "reserve");
            entity = params;
        }
        return entity;
    }

    /**
     * Collects the selected months from each MonthFragment in tab order and joins them with "|".
     * For example, selections a, b and c give "a|b|c", one selection gives just that value, and
     * none gives an empty string.
     */
    private String getSelectedDates() {
        StringBuffer buffer = new StringBuffer();
        List<String> dates = new ArrayList<>();
        dates.clear();

        for (int i = 0; i < fragments.size(); i++) {
            if (fragments.get(i) != null && fragments.get(i) instanceof MonthFragment) {
                dates.addAll(((MonthFragment) fragments.get(i)).getSelectedMonths());
            }
        }
        if (ListUtils.getSize(dates) > 0) {
            if (ListUtils.getSize(dates) == 1) {
                buffer.append(dates.get(0));
            } else {
                // Each value except the last is followed by a separator, and the last is appended
                // alone, so the result never ends with "|".
                for (int i = 0; i < dates.size() - 1; i++) {
                    buffer.append(dates.get(i)).append("|");
                }
                buffer.append(dates.get(dates.size() - 1));
            }
        }
        Logger.e("selectedData", !TextUtils.isEmpty(buffer.toString()) ? buffer.toString() : "不能为空");
        return buffer.toString();


    }

    /**
     * Returns null after one toast at the first failing check, in this order: months, then name
     * (at least 2 characters after trim), then phone. Otherwise it returns the entity. Hotel and
     * hall names are added only when they were given in the intent.
     */
    private HLRequestParamsEntity buildQueryParams() {
        HLRequestParamsEntity entity = null;

        getSelectedDates();
        HLRequestParamsEntity params = new HLRequestParamsEntity();
        String hotelName = getIntent().getStringExtra(HOTEL_NAME_KEY);
        String hallName = getIntent().getStringExtra(HALL_NAME_KEY);
        if (!TextUtils.isEmpty(hotelName)) {
            params.add("hotel_name", hotelName);
        }
        if (!TextUtils.isEmpty(hallName)) {
            params.add("hall_name", hallName);
        }
        String dates = getSelectedDates();
        if (TextUtils.isEmpty(dates)) {
            ToastUtil.show(this, "至少选择一个查询的月份");
        } else {
            params.add("date", dates);

            if (TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
                ToastUtil.show(this, "请输入您的姓名");
            } else if (nameEdit.getText().toString().trim().length() < 2) {
                ToastUtil.show(this, "姓名请输入2-32个字符");
            } else if (TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
                ToastUtil.show(this, "请输入您的手机号");
            } else if (!PhoneUtils.isMobile(phoneEdit.getText().toString().trim())) {
                ToastUtil.show(this, "请输入正确的手机号");
            } else {
                params.add("phone", phoneEdit.getText().toString().trim());
                params.add("name", nameEdit.getText().toString().trim());

                // An empty code is sent as "-1", which also covers the case where the code views
                // are hidden.
                if (!TextUtils.isEmpty(verCodeEdit.getText().toString().trim())) {
                    params.add("code", verCodeEdit.getText().toString().trim());
                } else {
                    params.add("code", "-1");
                }

                String storeId = LocationStore.getString("store_id");
                if (!TextUtils.isEmpty(storeId)) {
                    params.add("shop_id", storeId);
                }

                String latitude = LocationStore.getString("latitude");
                String longtude = LocationStore.getString("longitude");

                // With both coordinates the result is params.build(); otherwise it is params
                // itself. The address is added only together with the coordinates.
                if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longtude)) {
                    params.add("lat", latitude);
                    params.add("lng", longtude);
                    String address = LocationStore.getString("address");
                    if (!TextUtils.isEmpty(address)) {
                        params.add("address", address);
                    }
                    entity = params.build();
                } else {
                    entity = params;
                }

            }
        }
        return entity;
    }

    /**
     * 请求验证码
     */
    private void requestVerCode() {
        // The button and the phone field are locked and the countdown starts before the request is
        // sent. A failed or rejected reply undoes this through onFinish.
        HLRequestParamsEntity entity = buildPhoneParams();
        if (entity != null) {
            verCodeButton.setClickable(false);
            verCodeButton.setBackgroundResource(R.drawable.btn_vercode_off);
            verCodeButton.setText("重新获取（60s）");
            verCodeButton.setTextColor(ContextCompat.getColor(this, R.color.a999999));
            phoneEdit.setEnabled(false);
            countDownTimer.start();
            HttpRequest.getInstance(this).request(2001, 4002, VERSION_CODE_TAG, entity, ApiUrls.BASE_URL + "/v1/phone/code", VerCodeBean.class, this);
        }
    }

    private void requestSchedule() {
        final HLRequestParamsEntity entity = buildQueryParams();
        if (entity != null) {
            // The hotel id and "schedule" are added as URL parts of the /v2/hotel request.
            entity.addUrlPart("id", hotelId).addUrlPart("schedule");
            // Loading starts before the request is sent, and both response handlers end it for
            // this tag.
            startRequest();
            String latitude = LocationStore.getString("latitude");
            String longtude = LocationStore.getString("longitude");

            // Without stored coordinates, sending waits 3 seconds, and the entity built above is
            // sent as it is.
            if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longtude)) {
                HttpRequest.getInstance(this).request(2002, 4002, QUERY_BANQUET_TAG, entity, ApiUrls.BASE_URL + "/v2/hotel", BaseHaloBean.class, this);
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        HttpRequest.getInstance(HotelQueryScheduleActivity.this).request(2002, 4002, QUERY_BANQUET_TAG, entity, ApiUrls.BASE_URL + "/v2/hotel", BaseHaloBean.class, HotelQueryScheduleActivity.this);
                    }
                }, 3000);
            }
        }


    }
}
