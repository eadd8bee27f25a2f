/*
 * Edits the basic information of one invitation card: groom and bride names, wedding time, venue,
 * banquet address and a map location. On start it loads the saved values for the invitation id
 * passed through start and fills the form. The time comes from a picker anchored to the bottom of
 * the screen that only accepts future times, and the location comes back from a map screen through
 * onActivityResult. The save button in the top bar validates the form, copies the values into one
 * reused NeedSubmitCardUserInfo, stores it locally and posts it to the same endpoint used for
 * loading. Location state (addressDetail, lng, lat, poiId) is shared by loading, the map result
 * and submission, and a successful save broadcasts a change and closes the screen.
 */
package com.peltebex.invitationcard;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.BasePickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.peltebex.app.R;
import com.peltebex.app.listener.ViewClickListener;
import screen.ScreenUtils;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.invitationcard.bean.CardUserBean;
import com.peltebex.invitationcard.bean.CreateCardBean;
import com.peltebex.invitationcard.bean.NeedSubmitCardUserInfo;
import com.peltebex.wedqq.common.BroadcastManager;
import com.peltebex.invitationcard.store.CardDataManager;
import com.peltebex.wedqq.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.wedqq.baserooter.manager.ApiConfig;

import java.util.Calendar;
import java.util.Date;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;
import library.app.base.util.DateUtils;
import library.app.base.util.KeyboardUtils;

/**
 * 《请柬》——基本信息
 */
public class V3CreateCardActivity extends HaloBaseHttpAppActivity {
    /**
     * Tags passed with each request and matched in onRequestSuccess to tell the load reply from
     * the save reply, since both go to the same endpoint.
     */
    private static final String REQUEST_CARD_USER_INFO = "request_card_user_info";
    private static final String REQUEST_SAVE_CARD_USER_INFO = "request_save_card_user_info";

    /**
     * Intent extra key written by start and read back in initData.
     */
    private static final String INVITATION_ID_KEY = "invitation_id";

    private EditText groomNameEdit;
    private EditText brideNameEdit;
    private TextView weddingTimeText;
    private EditText hotelAddressEdit;
    private EditText banquetAddressEdit;
    private TextView locationText;

    // 时间选择器
    private TimePickerView timePickerView;
    private String addressDetail; // 地址详情，如果是定位获取的位置则会有该值，否则为空
    /**
     * Map coordinates and place id of the venue, filled from the loaded card or from the map
     * result and submitted as text.
     */
    private String lng;
    private String lat;
    private String poiId;
    /**
     * One object created in initView and reused for every save attempt; submitCardInfo overwrites
     * all of its fields before each request.
     */
    private NeedSubmitCardUserInfo submitInfo;
    private String invitationId;
    private long weddingTimeMillis;
    /**
     * Venue name, refreshed from the hotel input whenever the map is opened or the form is
     * submitted, so typed text replaces the loaded value.
     */
    private String weddingAddress;

    // 初始化时间选择器
    private void initTimePicker() {
        // 这是点击前的当前时间
        Calendar selectedDate = Calendar.getInstance();

        // 时间下限为今天，时间上限为五年后的12月31日
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        // Only year, month and day are reset, so the lower bound keeps the current time of day and
        // the picker cannot go earlier than this moment today.
        startDate.set(startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH),
                startDate.get(Calendar.DAY_OF_MONTH));
        // Month index 11 is December because Calendar months start at zero; if the current year is
        // Y, the upper bound is 31 December of Y+5.
        endDate.set(startDate.get(Calendar.YEAR) + 5, 11, 31);

        // 初始化时间选择器
        timePickerView = new com.bigkoo.pickerview.builder.TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                if (date == null) {
                    ToastUtil.show(V3CreateCardActivity.this, "请选择婚礼时间");
                } else {
                    String dateTime = DateUtils.format(date, DateUtils.FORMAT_DATE_TIME);
                    log.Logger.e("dateTime", "\n" + "currentTime:" + new Date().getTime() + "\n" + "selectedTime：" + date.getTime());
                    long currentTime = new Date().getTime();
                    weddingTimeMillis = date.getTime();
                    // Only a strictly later moment is shown. An earlier one leaves the previous
                    // text and colour unchanged and only shows a toast, so submitCardInfo still
                    // sees the old value.
                    if (weddingTimeMillis > currentTime) {
                        if (!TextUtils.isEmpty(dateTime)) {
                            // Applies the same colour that fillCardUserInfo uses for a loaded
                            // time.
                            weddingTimeText.setTextColor(V3CreateCardActivity.this.getResources().getColor(R.color.a222222));
                            weddingTimeText.setText(dateTime);
                        }
                    } else {
                        ToastUtil.show(V3CreateCardActivity.this, "婚礼时间不能早于当前时间");
                    }
                }
            }
        }).a(new boolean[]{true, true, true, true, true, false})
                .c("")
                .a(com.peltebex.wedqq.R.layout.pickerview_custom_time, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        // Buttons from the custom layout stand in for the picker's own controls:
                        // finish passes the selection to onTimeSelect through returnData and then
                        // closes the picker, while cancel closes it without reporting anything.
                        TextView tvFinish = (TextView) v.findViewById(com.peltebex.wedqq.R.id.tv_finish);
                        TextView ivCancel = (TextView) v.findViewById(com.peltebex.wedqq.R.id.iv_cancel);
                        tvFinish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                timePickerView.returnData();
                                timePickerView.dismiss();
                            }
                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                timePickerView.dismiss();
                            }
                        });
                    }
                })
                .b(true)
                .a(selectedDate)
                .a(startDate, endDate)
                .i(ScreenUtils.getDimensionPx(getActivity(), getResources().getDimension(R.dimen.dp_18)))
                .a("年", "月", "日", "时", "分", "秒")
                .e(false)
                .a(true)
                .j(ContextCompat.getColor(this, R.color.eeeeee))
                .a();

        // Clears the title inside the custom layout, so the picker shows no heading.
        TextView tvTitle = (TextView) timePickerView.getDialogContainerLayout().findViewById(com.peltebex.wedqq.R.id.tv_title);
        tvTitle.setText("");
    }

    /**
     * Opens this screen for the given invitation id with request code 9, so the caller gets the
     * result in its own onActivityResult, and plays a slide-in from the right.
     */
    public static void start(Activity activity, String invitationId) {
        Intent intent = new Intent(activity, V3CreateCardActivity.class);
        intent.putExtra(INVITATION_ID_KEY, invitationId);
        activity.startActivityForResult(intent, 9);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    /**
     * Fills only the fields the server returned non-empty and leaves the others as they are;
     * nothing happens when the bean or its data is null.
     */
    private void fillCardUserInfo(CardUserBean bean) {
        if (bean != null && bean.data != null) {
            String groomName = bean.data.groom_name;
            String brideName = bean.data.bride_name;
            String weddingTime = bean.data.wedding_time;
            String weddingAddress = bean.data.wedding_address;
            String feastAddress = bean.data.feast_address;
            String addressDetail = bean.data.address_detail;
            String lng = bean.data.lng;
            String lat = bean.data.lat;
            String poiid = bean.data.poiid;
            if (!TextUtils.isEmpty(groomName)) {
                groomNameEdit.setText(groomName);
                // Puts the cursor after the groom name so typing continues at the end.
                groomNameEdit.setSelection(groomName.length());
            }
            if (!TextUtils.isEmpty(brideName)) {
                brideNameEdit.setText(brideName);
            }
            if (!TextUtils.isEmpty(weddingTime)) {
                weddingTimeText.setTextColor(this.getResources().getColor(R.color.a222222));
                weddingTimeText.setText(weddingTime);
            }
            if (!TextUtils.isEmpty(weddingAddress)) {
                // Also kept in the field, so the venue is known before the user touches the hotel
                // input.
                this.weddingAddress = weddingAddress;
                hotelAddressEdit.setText(weddingAddress);
            }
            if (!TextUtils.isEmpty(feastAddress)) {
                banquetAddressEdit.setText(feastAddress);
            }
            // Location is accepted only as a complete set of four values. If any one is empty,
            // none are copied and the label asks the user to mark the map.
            if (!TextUtils.isEmpty(addressDetail) && !TextUtils.isEmpty(lng) && !TextUtils.isEmpty(lat) && !TextUtils.isEmpty(poiid)) {
                this.addressDetail = addressDetail;
                this.lng = lng;
                this.lat = lat;
                this.poiId = poiid;
                locationText.setText("已标注");
            } else {
                locationText.setText("在地图上标注");
            }
        }
    }

    /**
     * Loads the saved card for this invitation; the reply arrives in onRequestSuccess under
     * REQUEST_CARD_USER_INFO.
     */
    private void requestCardUserInfo(String invitationId) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity().add("invite_id", invitationId).build();
        HttpRequest.with(this).request(2001, 4001, REQUEST_CARD_USER_INFO, entity, ApiConfig.CARD_USER_INFO, CardUserBean.class, this);
    }

    private void requestSaveCardUserInfo(String invitationId, String groomName, String brideName, String weddingTime, String weddingAddress,
                                         String lng, String lat, String addressDetail, String feastAddress, String poiId) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("invite_id", invitationId)
                .add("groom_name", groomName)
                .add("bride_name", brideName)
                .add("wedding_time", weddingTime)
                .add("wedding_address", weddingAddress)
                .add("lng", lng)
                .add("lat", lat)
                .add("address_detail", addressDetail)
                .add("feast_address", feastAddress)
                .add("poiid", poiId)
                .build();
        // Posts to the same endpoint as the load request, with a different first argument and tag;
        // the reply is parsed as CreateCardBean.
        HttpRequest.with(this).request(2004, 4001, REQUEST_SAVE_CARD_USER_INFO, entity, ApiConfig.CARD_USER_INFO, CreateCardBean.class, this);
    }

    /**
     * Validates groom, bride, time, venue and location in that order and stops at the first
     * failure with a toast; only a form that passes every check is stored locally and sent.
     */
    private void submitCardInfo() {
        String groomName = groomNameEdit.getText().toString().trim();
        String brideName = brideNameEdit.getText().toString().trim();
        String weddingTime = weddingTimeText.getText().toString().trim();
        String hotelAddress = hotelAddressEdit.getText().toString().trim();
        // Overwrites the field with the typed text, so a venue loaded earlier is not used once the
        // input has been cleared.
        weddingAddress = hotelAddress;
        String banquetAddress = banquetAddressEdit.getText().toString().trim();
        if (TextUtils.isEmpty(groomName)) {
            ToastUtil.show(this, "新郎姓名不能为空");
            return;
        }
        if (TextUtils.isEmpty(brideName)) {
            ToastUtil.show(this, "新娘姓名不能为空");
            return;
        }
        // An unchosen time is recognised by the prompt text itself, the same text onClick checks
        // before it sets the picker's date.
        if ("请选择婚礼时间".equals(weddingTime)) {
            ToastUtil.show(this, "婚礼时间不能为空");
            return;
        } else {
            long currentTime = new Date().getTime();
            log.Logger.e("weddingTime", "\n" + "weddingTime:" + DateUtils.parseToMillis(weddingTime, DateUtils.FORMAT_DATE_TIME) + "\n" + "currentTime:" + currentTime);
            // Checked again here because time passes between picking and saving, so a time that
            // was in the future when picked can be past by now.
            if (DateUtils.parseToMillis(weddingTime, DateUtils.FORMAT_DATE_TIME) < currentTime) {
                ToastUtil.show(this, "婚礼时间不能早于当前时间");
                return;
            }
        }
        if (TextUtils.isEmpty(weddingAddress)) {
            ToastUtil.show(this, "婚礼场地不能为空");
            return;
        } else {
            // The banquet address is optional; an empty value is sent as an empty string.
            if (TextUtils.isEmpty(banquetAddress)) {
                banquetAddress = "";
            }
        }
        // Submission stops only when all four location values are empty; if any one of them is
        // set, the form goes through.
        if (TextUtils.isEmpty(addressDetail) && TextUtils.isEmpty(lat) && TextUtils.isEmpty(lng) && TextUtils.isEmpty(poiId)) {
            ToastUtil.show(this, "您还没有选取酒店位置");
            return;
        }
        submitInfo.setInvite_id(invitationId);
        submitInfo.setGroom_name(groomName);
        submitInfo.setBride_name(brideName);
        submitInfo.setWedding_time(weddingTime);
        submitInfo.setWedding_address(weddingAddress);
        submitInfo.setLng(lng);
        submitInfo.setLat(lat);
        submitInfo.setAddress_detail(addressDetail);
        submitInfo.setFeast_address(banquetAddress);
        submitInfo.setPoiid(poiId);
        // The first ten characters of the time text are stored as a separate home wedding time.
        submitInfo.setHome_wedding_time(weddingTime.substring(0, 10));
        log.Logger.e("home_weddingTime", "" + weddingTime.substring(0, 10));
        // The local copy is written before the request, so it is stored even if the server later
        // rejects the save.
        CardDataManager.getInstance().save(this, "card_info", submitInfo);
        showProgressDialog("正在保存...");
        requestSaveCardUserInfo(submitInfo.getInvite_id(),
                submitInfo.getGroom_name(),
                submitInfo.getBride_name(),
                submitInfo.getWedding_time(),
                submitInfo.getWedding_address(),
                submitInfo.getLng(),
                submitInfo.getLat(),
                submitInfo.getAddress_detail(),
                submitInfo.getFeast_address(),
                submitInfo.getPoiid());
    }


    /**
     * Anchors the picker dialog to the bottom at full screen width with no side margins and a
     * slide animation, then shows it; when there is no dialog, the picker is shown with its
     * default layout.
     */
    protected void configPickerDialog(BasePickerView pickerView) {
        Dialog mDialog = pickerView.getDialog();
        if (mDialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ScreenUtils.getScreenWidth(this), FrameLayout.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            pickerView.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(com.peltebex.wedqq.R.style.picker_view_slide_anim);
                dialogWindow.setGravity(Gravity.BOTTOM);
            }
        }
        pickerView.show();
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(com.peltebex.wedqq.R.layout.activity_create_card_info);
    }

    @Override
    public void initData() {
        super.initData();
        mTopBarCenterTitle.setText(getResources().getString(com.peltebex.wedqq.R.string.card_info));
        mTopBarRightTitle.setText(getResources().getString(R.string.save));
        // Null or empty when the screen was started without an id; requestNetData then skips
        // loading.
        invitationId = getIntent().getStringExtra(INVITATION_ID_KEY);
    }

    @Override
    public void initView() {
        super.initView();
        groomNameEdit = (EditText) findViewById(com.peltebex.wedqq.R.id.mEtBoy);
        brideNameEdit = (EditText) findViewById(com.peltebex.wedqq.R.id.mEtGirl);
        hotelAddressEdit = (EditText) findViewById(com.peltebex.wedqq.R.id.mEtHotel);
        banquetAddressEdit = (EditText) findViewById(com.peltebex.wedqq.R.id.mEtBanquet);
        weddingTimeText = (TextView) findViewById(com.peltebex.wedqq.R.id.mTvChooseTime);
        locationText = (TextView) findViewById(com.peltebex.wedqq.R.id.mTvLocation);
        // The time row and the save button share onClick below; the map row has its own listener.
        findViewById(com.peltebex.wedqq.R.id.ll_choose_time).setOnClickListener(this);
        findViewById(com.peltebex.wedqq.R.id.llChooseAddress).setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                // A hotel name is required before the map opens, and it is passed to the map
                // screen.
                weddingAddress = hotelAddressEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(weddingAddress)) {
                    V3InvitationCardMapActivity.start(V3CreateCardActivity.this, weddingAddress);
                } else {
                    ToastUtil.show(V3CreateCardActivity.this, "请输入酒店名称");
                }
            }
        });
        findViewById(R.id.topBarRightTitle).setOnClickListener(this);
        // The picker is built after the views its callback writes to have been found.
        initTimePicker();
        // Created here; onActivityResult and submitCardInfo both write into it.
        submitInfo = new NeedSubmitCardUserInfo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the pair 4103 and 8193 is handled; any other result leaves the location state as it
        // was.
        if (requestCode == 4103 && resultCode == 8193) {
            String lng = data.getStringExtra("lng");
            String lat = data.getStringExtra("lat");
            String address = data.getStringExtra("address");
            String poiid = data.getStringExtra("poiid");
            // A usable result needs all four values; otherwise the stored location is cleared and
            // the label returns to the prompt.
            if (!TextUtils.isEmpty(lng) && !TextUtils.isEmpty(lat) && !TextUtils.isEmpty(address) && !TextUtils.isEmpty(poiid)) {
                this.addressDetail = address;
                this.lng = lng;
                this.lat = lat;
                this.poiId = poiid;
                submitInfo.setPoiid(poiid);
                locationText.setText("已标注");
            } else {
                this.poiId = "";
                this.lng = "";
                this.lat = "";
                this.addressDetail = "";
                locationText.setText("在地图上标注");
            }
            // These copy the raw extras in both branches, so after an incomplete result submitInfo
            // can differ from the cleared fields; submitCardInfo rewrites all four from the fields
            // before sending.
            submitInfo.setPoiid(poiid);
            submitInfo.setLng(lng);
            submitInfo.setLat(lat);
            submitInfo.setAddress_detail(address);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case com.peltebex.wedqq.R.id.ll_choose_time:
                // 日期选择
                if (timePickerView.isShowing()) {
                    return;
                }
                // Hides the keyboard so it does not cover the picker at the bottom of the screen.
                KeyboardUtils.hideKeyboard(v);
                String weddingTime = weddingTimeText.getText().toString().trim();
                // When a time is already shown, the picker reopens on it, and if that text cannot
                // be turned into a date the calendar stays at now; with only the prompt shown,
                // setDate is not called.
                if (!TextUtils.isEmpty(weddingTime) && !"请选择婚礼时间".equals(weddingTime)) {
                    Date date = DateUtils.toDate(DateUtils.parseToMillis(weddingTime, DateUtils.FORMAT_DATE_TIME));
                    Calendar calendar = Calendar.getInstance();
                    if (date != null) {
                        calendar.setTime(date);
                    }
                    timePickerView.setDate(calendar);
                }
                configPickerDialog(timePickerView);
                break;
            case R.id.topBarRightTitle:
                submitCardInfo();
                break;
        }
    }

    @Override
    public void onRequestSuccess(String tag, int code, String iRet, BaseHaloBean data) {
        super.onRequestSuccess(tag, code, iRet, data);
        // An iRet of "1" marks success for both requests; any other value shows the server's info
        // text.
        if (REQUEST_CARD_USER_INFO.equals(tag)) {
            if ("1".equals(data.iRet)) {
                fillCardUserInfo((CardUserBean) data);
            } else {
                ToastUtil.show(this, data.info);
            }
        } else if (REQUEST_SAVE_CARD_USER_INFO.equals(tag)) {
            // The progress dialog opened by submitCardInfo is closed whatever the result.
            hideProgressDialog();
            if ("1".equals(data.iRet)) {
                // Tells other screens that the card user info changed, then closes this one.
                BroadcastManager.getInstance().send(this, "halo_bearinvitation_user_info_is_changed");
                finish();
            } else {
                ToastUtil.show(this, data.info);
            }
        }
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        // A card without an id starts with an empty form and loads nothing.
        if (!TextUtils.isEmpty(invitationId)) {
            requestCardUserInfo(invitationId);
        }
    }
}
