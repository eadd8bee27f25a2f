/*
 * Collects the details for a wedding invitation card: groom and bride names, wedding time, venue,
 * banquet hall and a map location. It pre-fills the form either from the locally cached card info
 * (new invitation) or from the chosen mode's user_info (existing one). A time picker writes the
 * formatted time into a text view, and a map screen returns the location through onActivityResult.
 * On save, fields are checked in order, the result is cached under "card_info", and then the
 * screen either broadcasts a refresh and closes or hands off to EditCardDetailActivity.
 */
package com.peltebex.wedqq.invitationcard.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.timechoose.view.TimePickerView;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.base.BaseActivity;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.common.BroadcastManager;
import com.peltebex.wedqq.invitationcard.bean.ChooseModeBeanDataList;
import com.peltebex.wedqq.invitationcard.bean.ModePages;
import com.peltebex.invitationcard.bean.NeedSubmitCardUserInfo;
import com.peltebex.wedqq.invitationcard.cache.CardInfoCache;

import java.util.Calendar;
import java.util.Date;

import library.app.base.util.DateUtils;
import library.app.base.util.KeyboardUtils;

public class CreateCardInfoActivity extends BaseActivity {

    /**
     * Intent extra keys shared by start(), which writes them, and initData and submitCardInfo,
     * which read them back.
     */
    private static final String modeBeanKey = "current_mode_bean";
    private static final String pageBeanKey = "current_page_bean";
    private static final String createInvitationKey = "is_create_invitation";
    private static final String changeUserInfoKey = "is_change_user_info";
    private static final String createNewPageKey = "is_create_new_page";

    private TimePickerView timePicker;                          //时间选择器
    private EditText groomEditText, brideEditText, hotelEditText, banquetEditText;
    private TextView weddingTimeView;                        //选择的婚礼时间
    private boolean isTimeEffective = false;                //婚礼时间是否在当前时间之后
    private TextView locationView;                        //定位
    private NeedSubmitCardUserInfo submitCardInfo;    //需要提交的请帖用户信息

    /**
     * The four location fields are only ever assigned together, in initData or onActivityResult,
     * and submitCardInfo copies them into the object it saves.
     */
    private String addressDetail;    //酒店地址
    private String lng;        //经度
    private String lat;        //纬度
    private String poiid;
    private String weddingAddress;
    private long weddingTimeMillis;
    /**
     * Both come from the launching intent; the mode supplies user_info when editing, and both are
     * forwarded to EditCardDetailActivity.
     */
    private ModePages currentPage;
    private ChooseModeBeanDataList currentMode;

    /**
     * Passes the mode, the page and three flags as extras, so initData and submitCardInfo can
     * choose between cached and existing data and decide where to go after saving.
     */
    public static void start(Activity activity, ChooseModeBeanDataList modeBean, ModePages pages, boolean
            isCreateInvitation, boolean isChangeUserInfo, boolean isCreateNewPage) {
        Intent intent = new Intent(activity, CreateCardInfoActivity.class);
        intent.putExtra(modeBeanKey, modeBean);
        intent.putExtra(pageBeanKey, pages);
        intent.putExtra(createInvitationKey, isCreateInvitation);
        intent.putExtra(changeUserInfoKey, isChangeUserInfo);
        intent.putExtra(createNewPageKey, isCreateNewPage);
        // The caller gets control back through its own onActivityResult under request code 8192.
        activity.startActivityForResult(intent, 8192);
        activity.overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
    }

    @Override
    public void initLayout(Bundle savedInstanceState) {
        super.initLayout(savedInstanceState);
        setContentView(R.layout.activity_create_card_info);

    }

    @Override
    public void initData() {
        super.initData();
        titleView.setText(getResources().getString(R.string.card_info));
        rightView.setText(getResources().getString(R.string.save));
        currentMode = (ChooseModeBeanDataList) getIntent().getSerializableExtra(modeBeanKey);
        currentPage = (ModePages) getIntent().getSerializableExtra(pageBeanKey);
        // Loads the same "card_info" key that submitCardInfo saves, so a new invitation starts
        // from the last saved form.
        NeedSubmitCardUserInfo cache = CardInfoCache.getInstance().load
                (CreateCardInfoActivity
                        .this,
                        "card_info", NeedSubmitCardUserInfo.class);
        boolean isCreateInvitation = getIntent().getBooleanExtra(createInvitationKey, false);
        boolean isChangeUserInfo = getIntent().getBooleanExtra(changeUserInfoKey, false);
        // Starts every value as an empty string, so fields the source doesn't provide leave their
        // view untouched; nulls from the cache or user_info are also handled, since
        // TextUtils.isEmpty treats null as empty.
        String groomName = "", brideName = "", weddingTime = "", weddingAddress = "", feastAddress = "",
                addressDetail = "", lng = "",
                lat = "", poiid = "";
        // A new invitation reads the cache, anything else reads currentMode.user_info; if the
        // chosen source is null, every field stays empty.
        if (isCreateInvitation) {
            //如果是新建的，从缓存中取出
            if (cache != null) {
                groomName = cache.groom_name;
                brideName = cache.bride_name;
                weddingTime = cache.wedding_time;
                weddingAddress = cache.wedding_address;
                feastAddress = cache.feast_address;
                addressDetail = cache.address_detail;
                lng = cache.lng;
                lat = cache.lat;
                poiid = cache.poiid;
            }

        } else {
            if (currentMode != null && currentMode.user_info != null) {
                groomName = currentMode.user_info.groom_name;
                brideName = currentMode.user_info.bride_name;
                weddingTime = currentMode.user_info.wedding_time;
                weddingAddress = currentMode.user_info.wedding_address;
                feastAddress = currentMode.user_info.feast_address;
                addressDetail = currentMode.user_info.address_detail;
                lng = currentMode.user_info.lng;
                lat = currentMode.user_info.lat;
                poiid = currentMode.user_info.poiid;
            }
        }
        if (!TextUtils.isEmpty(groomName)) {
            groomEditText.setText(groomName);
            // Puts the cursor after the pre-filled groom name.
            groomEditText.setSelection(groomName.length());
        }
        if (!TextUtils.isEmpty(brideName)) {
            brideEditText.setText(brideName);
        }
        if (!TextUtils.isEmpty(weddingTime)) {
            weddingTimeView.setTextColor(getResources().getColor(R.color.a222222));
            weddingTimeView.setText(weddingTime);
        }
        if (!TextUtils.isEmpty(weddingAddress)) {
            this.weddingAddress = weddingAddress;
            hotelEditText.setText(weddingAddress);
        }
        if (!TextUtils.isEmpty(feastAddress)) {
            banquetEditText.setText(feastAddress);
        }
        // Location data is accepted only when all four parts are present; for example, an address
        // with an empty lng leaves all four fields null and shows the unmarked label.
        if (!TextUtils.isEmpty(addressDetail) && !TextUtils.isEmpty(lng) && !TextUtils.isEmpty(lat) && !TextUtils
                .isEmpty(poiid)) {
            this.addressDetail = addressDetail;
            this.lng = lng;
            this.lat = lat;
            this.poiid = poiid;
            locationView.setText("已标注");
        } else {
            locationView.setText("在地图上标注");
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the map result with request code 8232 and result code 8231 is handled.
        if (requestCode == 8232 && resultCode == 8231) {
            String tLng = data.getStringExtra("lng");
            String tlat = data.getStringExtra("lat");
            String tAddress = data.getStringExtra("address");
            String tPoiid = data.getStringExtra("poiid");
            // If any of the four extras is missing, only the label is reset; location fields
            // stored earlier are kept and still submitted.
            if (TextUtils.isEmpty(tLng) || TextUtils.isEmpty(tlat) || TextUtils.isEmpty(tAddress) || TextUtils
                    .isEmpty(tPoiid)) {
                locationView.setText("在地图上标注");
            } else {
                // These values are copied into submitCardInfo again from the fields on save, so
                // the fields are what counts.
                submitCardInfo.setLng(tLng);
                submitCardInfo.setLat(tlat);
                submitCardInfo.setAddress_detail(tAddress);
                submitCardInfo.setPoiid(tPoiid);
                this.addressDetail = tAddress;
                this.lng = tLng;
                this.lat = tlat;
                this.poiid = tPoiid;
                locationView.setText("已标注");
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.topBarRightTitle:
                submitCardInfo();
                break;

            case R.id.ll_choose_time:
                // Ignores taps while the picker is already open.
                if (!timePicker.isShowing()) {
                    KeyboardUtils.hideSoftInput(timePicker);
                    String tvUserNameTime = weddingTimeView.getText().toString().trim();
                    // Pre-selects the shown time only when one has been picked or loaded, not when
                    // the view shows the placeholder prompt.
                    if (!TextUtils.isEmpty(tvUserNameTime) && !"请选择婚礼时间".equals(tvUserNameTime)) {
                        // Parses with the same FORMAT_DATE_TIME used to format picked times, so
                        // the displayed text round-trips.
                        timePicker.setTime(DateUtils.toDate(DateUtils.parse(tvUserNameTime, DateUtils.FORMAT_DATE_TIME)));
                    }
                    timePicker.show();
                }
                break;

            case R.id.llChooseAddress:
                // The typed hotel name is the search input for the map; an empty name stops the
                // map from opening.
                weddingAddress = hotelEditText.getText().toString().trim();
                if (!TextUtils.isEmpty(weddingAddress)) {
                    //启动地图
                    InvitationCardMapActivity.start(this, weddingAddress);
                } else {
                    ToastUtil.show(this, "请输入酒店名称");
                }
                break;
        }
    }

    /**
     * 初始化控件
     */

    @Override
    public void initView() {
        super.initView();
        // initData writes into these views, so they must be bound before it runs.
        groomEditText = findViewById(R.id.mEtBoy);
        brideEditText = findViewById(R.id.mEtGirl);
        hotelEditText = findViewById(R.id.mEtHotel);
        banquetEditText = findViewById(R.id.mEtBanquet);
        weddingTimeView = findViewById(R.id.mTvChooseTime);
        locationView = findViewById(R.id.mTvLocation);
        timePicker = findViewById(R.id.mPickTime);
        findViewById(R.id.ll_choose_time).setOnClickListener(this);
        findViewById(R.id.llChooseAddress).setOnClickListener(this);
        findViewById(R.id.topBarRightTitle).setOnClickListener(this);
        setupTimePicker();
        // Created here so that onActivityResult and submitCardInfo both have an object to fill.
        submitCardInfo = new NeedSubmitCardUserInfo();
    }

    /**
     * 设置时间选择器
     */
    private void setupTimePicker() {
        //取得系统时间
        Calendar calendar = Calendar.getInstance();
        //可选年份：今年至四年后
        timePicker.setRange(calendar.get(Calendar.YEAR), calendar.get(Calendar.YEAR) + 4);
        timePicker.setTime(new Date());
        timePicker.setCyclicRolling(true);
        timePicker.setCancelable(false);
        timePicker.setConfirmAndCancelText("确认", "取消");
        timePicker.setConfirmAndCancelTextSize(14);
        timePicker.setWheelViewContentTextSize(18);
        // Type ALL lets the wheels pick both date and time.
        timePicker.setType(TimePickerView.Type.ALL);
        timePicker.setConfirmAndCancelTextColor(R.color.a999999);
        timePicker.setBackGroundColor(getResources().getColor(R.color.my_transparent_color));

        timePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                String dateTime = DateUtils.format(date, DateUtils.FORMAT_DATE_TIME);

                log.Logger.e("dateTime", "\ncurrentTime:" + new Date().getTime() +
                        "\nselectedTime：" + date.getTime());

                //设置婚礼时间,并判断是否在当前时间之后
                long currentTime = new Date().getTime();
                // Stored even when the time is rejected below.
                weddingTimeMillis = date.getTime();
                // Must be strictly later than now; a rejected time leaves the earlier text in the
                // view, so submitCardInfo validates whatever is still displayed.
                if (weddingTimeMillis > currentTime) {
                    isTimeEffective = true;
                    if (!TextUtils.isEmpty(dateTime)) {
                        weddingTimeView.setTextColor(getResources().getColor(R.color.a222222));
                        weddingTimeView.setText(dateTime);
                    }
                } else {
                    isTimeEffective = false;
                    ToastUtil.show(CreateCardInfoActivity.this, "婚礼时间不能早于当前时间");
                }
                log.Logger.e("isTimeEffect", isTimeEffective + "");
            }
        });

    }

    private void submitCardInfo() {
        String tvUserNameGroom = groomEditText.getText().toString().trim();
        String tvUserNameBride = brideEditText.getText().toString().trim();
        // The time is read from the view's text, not from weddingTimeMillis.
        String tvUserNameTime = weddingTimeView.getText().toString().trim();
        weddingAddress = hotelEditText.getText().toString().trim();
        String tvUserBanquetName = banquetEditText.getText().toString().trim();
        // Checks run in this order, and the first failure shows a toast and saves nothing.
        if (TextUtils.isEmpty(tvUserNameGroom)) {
            ToastUtil.show(this, "新郎姓名不能为空");
        } else if (TextUtils.isEmpty(tvUserNameBride)) {
            ToastUtil.show(this, "新娘姓名不能为空");
        } else if ("请选择婚礼时间".equals(tvUserNameTime)) {
            ToastUtil.show(this, "婚礼时间不能为空");
        } else {
            long currentTime = new Date().getTime();
            log.Logger.e("weddingTime", "\nweddingTime:" + DateUtils.parse(tvUserNameTime, DateUtils.FORMAT_DATE_TIME) + "\ncurrentTime:" + currentTime);

            // Re-checked on save because a time loaded from the cache or user_info may now lie in
            // the past; a time equal to now passes here, though the picker would reject it.
            if (DateUtils.parse(tvUserNameTime, DateUtils.FORMAT_DATE_TIME) < currentTime) {
                ToastUtil.show(this, "婚礼时间不能早于当前时间");
            } else if (TextUtils.isEmpty(weddingAddress)) {
                ToastUtil.show(this, "婚礼场地不能为空");
            } else {
                if (TextUtils.isEmpty(tvUserBanquetName)) {
                    tvUserBanquetName = "";
                }
                // Save is blocked only when all four location parts are empty.
                if (TextUtils.isEmpty(addressDetail) && TextUtils.isEmpty(lat) && TextUtils.isEmpty(lng) && TextUtils
                        .isEmpty(poiid)) {
                    ToastUtil.show(this, "您还没有选取酒店位置");
                } else {
                    submitCardInfo.setGroom_name(tvUserNameGroom);
                    submitCardInfo.setBride_name(tvUserNameBride);
                    submitCardInfo.setWedding_time(tvUserNameTime);
                    // The home wedding time is the first ten characters of the displayed time, so
                    // the text must be at least that long.
                    submitCardInfo.setHome_wedding_time(tvUserNameTime.substring(0, 10));
                    log.Logger.e("home_weddingTime", tvUserNameTime.substring(0, 10) + "");
                    submitCardInfo.setWedding_address(weddingAddress);
                    submitCardInfo.setFeast_address(tvUserBanquetName);
                    submitCardInfo.setAddress_detail(addressDetail);
                    submitCardInfo.setLat(lat);
                    submitCardInfo.setLng(lng);
                    submitCardInfo.setPoiid(poiid);
                    // Cached before any navigation, even when currentPage is null, in which case
                    // nothing else happens and the screen stays open.
                    CardInfoCache.getInstance().save(CreateCardInfoActivity.this, "card_info", submitCardInfo);
                    if (currentPage != null) {
                        boolean isCreateInvitation = getIntent().getBooleanExtra(createInvitationKey, false);
                        boolean isCreateNewPage = getIntent().getBooleanExtra(createNewPageKey, false);
                        boolean isChangeUserInfo = getIntent().getBooleanExtra(changeUserInfoKey, false);
                        // A new invitation opened to change user info and an existing invitation
                        // both broadcast "refresh_card_info" and close; a new invitation without
                        // that flag opens EditCardDetailActivity with page index 0 and then
                        // closes.
                        if (isCreateInvitation) {
                            if (isChangeUserInfo) {//新建状态下的修改用户信息
                                BroadcastManager.getInstance().send(this, "refresh_card_info");
                                finish();
                            } else {
                                EditCardDetailActivity.launchForResult(this, 0, currentMode, currentPage, "0",
                                        isCreateInvitation, isCreateNewPage);
                                finish();
                            }

                        } else {
                            BroadcastManager.getInstance().send(this, "refresh_card_info");
                            finish();
                        }


                    }
                }
            }
        }
    }
}
