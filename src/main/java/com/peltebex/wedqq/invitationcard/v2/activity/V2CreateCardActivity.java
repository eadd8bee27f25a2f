/*
 * Collects the couple's names, wedding time, hotel name, banquet address and map location for an
 * invitation. When an invitation id is passed in, it first fills the form from the server, and it
 * posts the form back when the top-bar save title is tapped. requestData loads existing values
 * through requestCardUserInfo, and onRequestSuccess routes each response by its tag, either into
 * fillCardUserInfo or to the save outcome. The location fields latitude, longitude, addressDetail
 * and poiId are shared state, filled either by fillCardUserInfo or by the map screen's result in
 * onActivityResult, and read back by submitCardInfo. The wheel picker configured in initTimePicker
 * writes the chosen time into the time text view, and submit later parses that text.
 */
package com.peltebex.wedqq.invitationcard.v2.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.timechoose.view.TimePickerView;
import log.Logger;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.base.BaseActivity;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.common.BroadcastManager;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import com.peltebex.wedqq.invitationcard.activity.InvitationCardMapActivity;
import com.peltebex.invitationcard.bean.NeedSubmitCardUserInfo;
import com.peltebex.wedqq.invitationcard.cache.CardInfoCache;
import com.peltebex.wedqq.invitationcard.v2.bean.CardUserBean;
import com.peltebex.wedqq.invitationcard.v2.bean.CreateCardBean;

import java.util.Calendar;
import java.util.Date;

import library.base.bean.BaseHaloBean;
import library.app.base.util.DateUtils;
import library.app.base.util.KeyboardUtils;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;

/**
 * 请帖基本信息创建页
 */

public class V2CreateCardActivity extends BaseActivity {

    private static final String INVITATION_ID_EXTRA = "invitation_id";
    /**
     * Read from the launching intent in initData; when it is empty, requestData skips loading, so
     * the form starts blank.
     */
    private String invitationId;

    /**
     * Request tags passed to HttpRequest and matched in onRequestSuccess to tell the load response
     * from the save response.
     */
    private static final String REQUEST_CARD_USER_INFO = "request_card_user_info";
    private static final String REQUEST_SAVE_CARD_USER_INFO = "request_save_card_user_info";

    /**
     * Created in initView and filled field by field in submitCardInfo and onActivityResult before
     * being cached and sent.
     */
    private NeedSubmitCardUserInfo cardUserInfo;
    private EditText groomNameView;
    private EditText brideNameView;
    private EditText hotelNameView;
    /**
     * Holds the hotel name text as last read from the form or from loaded data; fillCardUserInfo
     * uses a local of the same name, so it assigns this field through this.
     */
    private String weddingAddress;
    private EditText banquetAddressView;
    private TextView weddingTimeView;
    private TextView locationView;
    private TimePickerView timePicker;
    private long weddingTimeMillis;

    /**
     * Launches the screen for a result with request code 8192, passing the invitation id as an
     * extra, then plays a right-slide-in transition.
     */
    public static void start(Activity activity, String invitationId) {
        Intent intent = new Intent(activity, V2CreateCardActivity.class);
        intent.putExtra(INVITATION_ID_EXTRA, invitationId);
        activity.startActivityForResult(intent, 8192);
        activity.overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
    }

    @Override
    public void initView() {
        super.initView();
        // 关联控件
        groomNameView = (EditText) findViewById(R.id.mEtBoy);
        brideNameView = (EditText) findViewById(R.id.mEtGirl);
        hotelNameView = (EditText) findViewById(R.id.mEtHotel);
        banquetAddressView = (EditText) findViewById(R.id.mEtBanquet);
        weddingTimeView = (TextView) findViewById(R.id.mTvChooseTime);
        locationView = (TextView) findViewById(R.id.mTvLocation);
        timePicker = (TimePickerView) findViewById(R.id.mPickTime);

        findViewById(R.id.ll_choose_time).setOnClickListener(this);
        findViewById(R.id.llChooseAddress).setOnClickListener(this);
        findViewById(R.id.topBarRightTitle).setOnClickListener(this);

        // Must run after the picker view is found, since it configures that view and installs its
        // selection listener.
        initTimePicker();

        // Exists before any map result can arrive, because onActivityResult writes into it
        // directly.
        cardUserInfo = new NeedSubmitCardUserInfo();
    }

    @Override
    public void initLayout(Bundle b) {
        super.initLayout(b);
        setContentView(R.layout.activity_create_card_info);
    }

    @Override
    public void onRequestSuccess(String tag, int id, String b_key, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(tag, id, b_key, baseHaloBean);
        if (REQUEST_CARD_USER_INFO.equals(tag)) {
            hideLoadingView();
            // The server signals success with the string "1" in iRet; any other value shows the
            // server's info text.
            if ("1".equals(baseHaloBean.iRet)) {
                // The cast holds because requestCardUserInfo asks for CardUserBean as the response
                // class.
                CardUserBean cardUserBean = (CardUserBean) baseHaloBean;
                fillCardUserInfo(cardUserBean);
            } else {
                hideLoadingView();
                ToastUtil.show(this, baseHaloBean.info);
            }
        } else if (REQUEST_SAVE_CARD_USER_INFO.equals(tag)) {
            dismissProgressDialog();
            if ("1".equals(baseHaloBean.iRet)) {
                // On a successful save, other screens are told the user info changed, and this
                // screen closes without setting a result.
                BroadcastManager.getInstance().send(this, "invitation_user_info_is_changed");
                finish();
            } else {
                ToastUtil.show(this, baseHaloBean.info);
            }
        }
    }

    @Override
    public void initData() {
        super.initData();
        topBarCenterTitle.setText(getResources().getString(R.string.card_info));
        topBarRightTitle.setText(getResources().getString(R.string.save));
        Intent intent = getIntent();
        invitationId = intent.getStringExtra(INVITATION_ID_EXTRA);
    }

    @Override
    public void requestData() {
        // Only an existing invitation is loaded; otherwise no loading view appears.
        if (!TextUtils.isEmpty(invitationId)) {
            showLoadingView();
            requestCardUserInfo(invitationId);
        }
    }

    /**
     * Copies each non-empty server value into its view, so empty fields keep their layout
     * defaults.
     */
    private void fillCardUserInfo(CardUserBean cardUserBean) {
        if (cardUserBean == null || cardUserBean.data == null) {
            return;
        }
        String groomName = cardUserBean.data.groom_name;
        String brideName = cardUserBean.data.bride_name;
        String weddingTime = cardUserBean.data.wedding_time;
        String weddingAddress = cardUserBean.data.wedding_address;
        String feastAddress = cardUserBean.data.feast_address;
        String addressDetail = cardUserBean.data.address_detail;
        String lng = cardUserBean.data.lng;
        String lat = cardUserBean.data.lat;
        String poiid = cardUserBean.data.poiid;

        if (!TextUtils.isEmpty(groomName)) {
            groomNameView.setText(groomName);
            // Moves the cursor to the end of the filled groom name.
            groomNameView.setSelection(groomName.length());
        }
        if (!TextUtils.isEmpty(brideName)) {
            brideNameView.setText(brideName);
        }
        if (!TextUtils.isEmpty(weddingTime)) {
            // Switches the time text to the darker colour used for a real value rather than a
            // prompt.
            weddingTimeView.setTextColor(getResources().getColor(R.color.a222222));
            weddingTimeView.setText(weddingTime);
        }
        if (!TextUtils.isEmpty(weddingAddress)) {
            this.weddingAddress = weddingAddress;
            hotelNameView.setText(weddingAddress);
        }
        if (!TextUtils.isEmpty(feastAddress)) {
            banquetAddressView.setText(feastAddress);
        }
        // The location counts as marked only when all four of address detail, longitude, latitude
        // and poi id are non-empty; otherwise the label asks the user to mark it.
        if (!TextUtils.isEmpty(addressDetail) && !TextUtils.isEmpty(lng) && !TextUtils.isEmpty(lat) && !TextUtils.isEmpty(poiid)) {
            this.addressDetail = addressDetail;
            this.longitude = lng;
            this.latitude = lat;
            this.poiId = poiid;
            locationView.setText("已标注");
        } else {
            locationView.setText("在地图上标注");
        }
    }

    /**
     * Sets up the wheel picker for date and time, starting at now.
     */
    private void initTimePicker() {
        Calendar selectedDate = Calendar.getInstance();
        // Limits the years to the current year and the four after it, so if the current year is Y,
        // the range is Y through Y+4.
        timePicker.setRange(selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.YEAR) + 4);
        timePicker.setTime(new Date());
        timePicker.setCyclicRolling(true);
        timePicker.setCancelable(false);
        timePicker.setConfirmAndCancelText("确认", "取消");
        timePicker.setConfirmAndCancelTextSize(14);
        timePicker.setWheelViewContentTextSize(18);
        timePicker.setType(TimePickerView.Type.ALL);
        timePicker.setConfirmAndCancelTextColor(R.color.a999999);
        timePicker.setBackGroundColor(getResources().getColor(R.color.my_transparent_color));
        timePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                String dateTime = DateUtils.formatDate(date, DateUtils.FORMAT_DATE_TIME);
                Logger.e("dateTime", "\ncurrentTime:" + new Date().getTime() + "\nselectedTime：" + date.getTime());
                long currentTime = new Date().getTime();
                weddingTimeMillis = date.getTime();
                // A time at or before now is refused with a toast and leaves the view unchanged,
                // although weddingTimeMillis still takes the picked value.
                if (weddingTimeMillis > currentTime) {
                    if (!TextUtils.isEmpty(dateTime)) {
                        weddingTimeView.setTextColor(getResources().getColor(R.color.a222222));
                        weddingTimeView.setText(dateTime);
                    }
                } else {
                    ToastUtil.show(V2CreateCardActivity.this, "婚礼时间不能早于当前时间");
                }
            }
        });
    }

    /**
     * Validates in a fixed order and stops at the first failure with a toast: groom name, bride
     * name, time chosen, time not past, hotel name, then location.
     */
    private void submitCardInfo() {
        String groomName = groomNameView.getText().toString().trim();
        String brideName = brideNameView.getText().toString().trim();
        String weddingTime = weddingTimeView.getText().toString().trim();
        // Refreshes the field from the hotel name box, so later checks and the request use the
        // edited text rather than any loaded value.
        this.weddingAddress = hotelNameView.getText().toString().trim();
        String feastAddress = banquetAddressView.getText().toString().trim();

        if (TextUtils.isEmpty(groomName)) {
            ToastUtil.show(V2CreateCardActivity.this, "新郎姓名不能为空");
        } else if (TextUtils.isEmpty(brideName)) {
            ToastUtil.show(V2CreateCardActivity.this, "新娘姓名不能为空");
        } else if ("请选择婚礼时间".equals(weddingTime)) {
            ToastUtil.show(V2CreateCardActivity.this, "婚礼时间不能为空");
        } else {
            long currentTime = new Date().getTime(); // 返回毫秒数
            Logger.e("weddingTime", "\nweddingTime:" + DateUtils.parseDate(weddingTime, DateUtils.FORMAT_DATE_TIME) + "\ncurrentTime:" + currentTime);
            // Parses the displayed text back into milliseconds with the same format the picker
            // used to write it.
            if (DateUtils.parseDate(weddingTime, DateUtils.FORMAT_DATE_TIME) < currentTime) {
                ToastUtil.show(V2CreateCardActivity.this, "婚礼时间不能早于当前时间");
            } else if (TextUtils.isEmpty(weddingAddress)) {
                ToastUtil.show(V2CreateCardActivity.this, "婚礼场地不能为空");
            } else {
                if (TextUtils.isEmpty(feastAddress)) feastAddress = "";
                // Submission stops here only when none of the four location values has been set,
                // either from loaded data or from the map screen.
                if (TextUtils.isEmpty(this.addressDetail) && TextUtils.isEmpty(this.latitude)
                        && TextUtils.isEmpty(this.longitude) && TextUtils.isEmpty(this.poiId)) {
                    ToastUtil.show(V2CreateCardActivity.this, "您还没有选取酒店位置");
                } else {
                    cardUserInfo.setInvite_id(invitationId);
                    cardUserInfo.setGroom_name(groomName);
                    cardUserInfo.setBride_name(brideName);
                    cardUserInfo.setWedding_time(weddingTime);
                    cardUserInfo.setWedding_address(weddingAddress);
                    cardUserInfo.setLng(longitude);
                    cardUserInfo.setLat(latitude);
                    cardUserInfo.setAddress_detail(addressDetail);
                    cardUserInfo.setFeast_address(feastAddress);
                    cardUserInfo.setPoiid(poiId);
                    // The home wedding time is the first ten characters of the time text.
                    cardUserInfo.setHome_wedding_time(weddingTime.substring(0, 10));
                    Logger.e("home_weddingTime", "" + weddingTime.substring(0, 10));
                    // The form is cached locally before the network save, so the cache holds these
                    // values whatever the save outcome.
                    CardInfoCache.getInstance().save(this, "card_info", cardUserInfo);
                    showProgressDialog("正在保存...");
                    // Arguments are read back from cardUserInfo, which was just filled above, so
                    // they match the cached copy.
                    saveCardUserInfo(cardUserInfo.getInvite_id(), cardUserInfo.getGroom_name(),
                            cardUserInfo.getBride_name(), cardUserInfo.getWedding_time(), cardUserInfo.getWedding_address(),
                            cardUserInfo.getLng(), cardUserInfo.getLat(), cardUserInfo.getAddress_detail(),
                            cardUserInfo.getFeast_address(), cardUserInfo.getPoiid());
                }
            }
        }
    }

    /**
     * Posts every form field under the server's parameter names; the response arrives in
     * onRequestSuccess under the save tag.
     */
    private void saveCardUserInfo(String inviteId, String groomName, String brideName, String weddingTime,
                                  String weddingAddress, String lng, String lat, String addressDetail,
                                  String feastAddress, String poiid) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("invite_id", inviteId)
                .add("groom_name", groomName)
                .add("bride_name", brideName)
                .add("wedding_time", weddingTime)
                .add("wedding_address", weddingAddress)
                .add("lng", lng)
                .add("lat", lat)
                .add("address_detail", addressDetail)
                .add("feast_address", feastAddress)
                .add("poiid", poiid)
                .build();
        // Load and save post to the same URL and differ in the first numeric argument, the tag and
        // the response class.
        HttpRequest.from(this)
                .post(2004, 4001, REQUEST_SAVE_CARD_USER_INFO,
                        entity, ApiUrls.BASE_URL + "/v2/InviteUser", CreateCardBean.class, this);
    }

    /**
     * Asks the server for the stored card details of one invitation; the reply is handled under
     * the load tag.
     */
    private void requestCardUserInfo(String invitationId) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("invite_id", invitationId)
                .build();
        HttpRequest.from(this)
                .post(2001, 4001, REQUEST_CARD_USER_INFO,
                        entity, ApiUrls.BASE_URL + "/v2/InviteUser", CardUserBean.class, this);
    }

    /**
     * Location state shared by fillCardUserInfo, onActivityResult and submitCardInfo; it stays
     * null until one of the first two sets it.
     */
    private String latitude;
    private String longitude;
    private String addressDetail;
    private String poiId;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result with request code 8232 and result code 8231 is taken as a map selection.
        if (requestCode == 8232 && resultCode == 8231) {
            String lng = data.getStringExtra("lng");
            String lat = data.getStringExtra("lat");
            String address = data.getStringExtra("address");
            String poiid = data.getStringExtra("poiid");
            // A partial map result is not stored; the label reverts to the unmarked prompt, while
            // the previously held location values stay as they were.
            if (!TextUtils.isEmpty(lng) && !TextUtils.isEmpty(lat) && !TextUtils.isEmpty(address)
                    && !TextUtils.isEmpty(poiid)) {
                cardUserInfo.setLng(lng);
                cardUserInfo.setLat(lat);
                cardUserInfo.setAddress_detail(address);
                cardUserInfo.setPoiid(poiid);
                this.addressDetail = address;
                this.longitude = lng;
                this.latitude = lat;
                this.poiId = poiid;
                locationView.setText("已标注");
            } else {
                locationView.setText("在地图上标注");
            }
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.topBarRightTitle:
                submitCardInfo();
                break;
            case R.id.ll_choose_time:
                // Tapping the time row while the picker is already showing does nothing.
                if (!timePicker.isShowing()) {
                    // Hides the soft keyboard so it does not cover the picker.
                    KeyboardUtils.hideKeyboard(timePicker);
                    String weddingTime = weddingTimeView.getText().toString().trim();
                    // When a real time is displayed, the picker opens positioned at that time
                    // instead of at its initial value.
                    if (!TextUtils.isEmpty(weddingTime) && !"请选择婚礼时间".equals(weddingTime)) {
                        long timeMillis = DateUtils.parseDate(weddingTime, DateUtils.FORMAT_DATE_TIME);
                        timePicker.setTime(DateUtils.toDate(timeMillis));
                    }
                    timePicker.show();
                }
                break;
            case R.id.llChooseAddress:
                // Reads the hotel name afresh, because the map screen is started with it and
                // refuses to open without one.
                this.weddingAddress = hotelNameView.getText().toString().trim();
                if (!TextUtils.isEmpty(weddingAddress)) {
                    InvitationCardMapActivity.start(this, this.weddingAddress);
                } else {
                    ToastUtil.show(V2CreateCardActivity.this, "请输入酒店名称");
                }
                break;
        }
    }
}
