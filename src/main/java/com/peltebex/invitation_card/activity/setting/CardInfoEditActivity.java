/*
 * Lets the user enter the groom and bride names, a wedding time and a wedding address with a map
 * pin, then sends them to the card-info endpoint. Opened through startCreate, it creates a card
 * for a template. Opened through startWithCardUserData, it edits an existing invitation and fills
 * the form from the passed CardUserData. The title-bar button checks the fields in
 * buildRequestParams and sends a create or a save request, and the replies come back by tag to
 * onDataError and onResponseFailed. Coordinates come back in onActivityResult and are drawn by
 * showLocationOnMap, while each activity lifecycle call is passed on to the MapView.
 */
package com.peltebex.invitation_card.activity.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.peltebex.haloui.view.HLEditText;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.haloutil.listener.SafeClickListener;
import screen.ScreenUtils;
import com.peltebex.wedqq.common.bill.util.StringUtil;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import request.BrandListRequest;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import app.core.TravelRequestConfigurer;
import com.peltebex.invitation_card.R;
import com.peltebex.invitation_card.activity.edit.EditCardHomeWebViewActivity;
import com.peltebex.invitation_card.activity.setting.bean.CreateCardBean;
import com.peltebex.invitation_card.activity.setting.bean.EditCardBean;
import com.peltebex.invitation_card.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.invitation_card.baserooter.bean.AddressBean;
import app.core.ActivityNavigator;
import com.peltebex.invitation_card.baserooter.manager.AddressManager;
import com.peltebex.invitation_card.baserooter.utils.NumberUtils;
import com.peltebex.invitation_card.bean.CardUserData;
import com.peltebex.invitation_card.event.CardInfoEvent;
import com.peltebex.invitation_card.event.RefreshEvent;
import log.Logger;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import com.peltebex.invitation_card.activity.InvitationCardActivity;
import com.peltebex.wedqq.common.BroadcastManager;

@NBSInstrumented
public class CardInfoEditActivity extends HaloBaseHttpAppActivity {

    /**
     * Tags attached to the two requests. The response callbacks switch on them to tell a create
     * reply from a save reply.
     */
    private static final String REQUEST_SAVE_CARD_USER_INFO = "request_save_card_user_info";
    private static final String REQUEST_CREATE_CARD = "request_create_card";
    /**
     * Used both for the card data coming in on the edit path and for the data handed back to the
     * caller after a save.
     */
    public static final String EXTRA_CARD_USER_DATA = "card_user_data";
    public static final String EXTRA_EDIT_CARD_DATA = "edit_card_data";
    private static final String EXTRA_IS_CREATE = "is_create";
    private static final String EXTRA_TEMPLATE_ID = "template_id";
    private static final String EXTRA_INVITATION_ID = "invitation_id";

    private MapView mapView;
    private AMap aMap;
    private HLEditText groomNameEdit;
    private HLEditText brideNameEdit;
    private LinearLayout selectTimeLayout;
    private HLTextView selectTimeView;
    private HLEditText weddingLocationEdit;
    /**
     * Display format for selectTimeView. The server value in weddingTime uses
     * StringUtil.DEFAULT_FORMAT instead, so the code converts between the two.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分");
    private TimePickerView timePicker;
    /**
     * Wedding time in StringUtil.DEFAULT_FORMAT, sent as-is. In create mode it stays null until a
     * future time is accepted, and until then buildRequestParams refuses to send.
     */
    private String weddingTime;
    /**
     * Address loaded from the card data. The location icon reuses the stored POI and coordinates
     * only while the edit box still matches this value.
     */
    private String weddingAddress;
    private String invitationId;
    private ImageView locationIcon;
    /**
     * Coordinates kept as strings, taken from the card data or from the map screen's result and
     * sent as lat and lng.
     */
    private String latitude;
    private String longitude;
    private String addressName;
    private String addressPoiId;
    private boolean isCreate;
    private FrameLayout mapLabelLayout;
    private FrameLayout mapHintLayout;
    private String templateId;

    /**
     * Opens the screen in edit mode. EXTRA_IS_CREATE is not put, so loadData reads it as false.
     */
    public static void startWithCardUserData(Activity activity, String invitationId, CardUserData data) {
        Intent intent = new Intent(activity, CardInfoEditActivity.class);
        intent.putExtra(EXTRA_INVITATION_ID, invitationId);
        intent.putExtra(EXTRA_CARD_USER_DATA, data);
        ActivityNavigator.startActivity(activity, intent, true);
    }

    /**
     * With isCreate false, loadData takes the edit path and reads EXTRA_CARD_USER_DATA, which this
     * starter does not put.
     */
    public static void startCreate(Activity activity, String templateId, boolean isCreate) {
        Intent intent = new Intent(activity, CardInfoEditActivity.class);
        intent.putExtra(EXTRA_TEMPLATE_ID, templateId);
        intent.putExtra(EXTRA_IS_CREATE, isCreate);
        ActivityNavigator.startActivity(activity, intent, true);
    }

    /**
     * The MapView gets onCreate with the saved state here, before initListener calls getMap on it.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_card_setting_info_edit);
        //初始化地图控制器对象
        mapView = (MapView) findViewById(R.id.map_view);
        mapView.onCreate(savedInstanceState);
    }

    @Override
    public void onDataError(String requestCode, int status, String message, BaseHaloBean result) {
        super.onDataError(requestCode, status, message, result);
        switch (requestCode) {
            // 保存婚礼信息
            case REQUEST_SAVE_CARD_USER_INFO:
                // 保存成功
                if ("1".equals(result.iRet)) {
                    // The caller gets the server's EditCardBean data plus a CardUserData rebuilt
                    // from what is now on screen, so it can update without reloading.
                    EditCardBean bean = (EditCardBean) result;
                    Intent intent = new Intent();
                    intent.putExtra(EXTRA_EDIT_CARD_DATA, bean.data);
                    CardUserData cardUserData = new CardUserData();
                    cardUserData.groom_name = groomNameEdit.getText().toString();
                    cardUserData.bride_name = brideNameEdit.getText().toString();
                    cardUserData.wedding_time = weddingTime;
                    cardUserData.wedding_address = weddingLocationEdit.getText().toString();
                    cardUserData.lng = longitude;
                    cardUserData.lat = latitude;

                    // Event-bus listeners and receivers of USER_INFO_CHANGED_ACTION are both told
                    // of the change before the screen closes with result code 8260.
                    EventBus.getDefault().post(new CardInfoEvent(bean, cardUserData));
                    BroadcastManager.getInstance().sendBroadcast(this, InvitationCardActivity.USER_INFO_CHANGED_ACTION);

                    intent.putExtra(EXTRA_CARD_USER_DATA, cardUserData);
                    setResult(8260, intent);
                    finish();
                } else {
                    ToastUtil.show(getContext(), result.info);
                }
                break;

            // 创建婚礼信息
            case REQUEST_CREATE_CARD:
                // Closes the wait dialog that createCard opened, whatever the outcome.
                dismissDialog();
                // 创建成功
                if ("1".equals(result.iRet)) {
                    CreateCardBean bean = (CreateCardBean) result;
                    String invitationId = bean.data.id;
                    // The editor opens for the id the server just created, then listeners are
                    // asked to refresh and this screen closes with result code 8262.
                    EditCardHomeWebViewActivity.start(CardInfoEditActivity.this, invitationId);
                    EventBus.getDefault().post(new RefreshEvent());
                    setResult(8262);
                    finish();
                } else {
                    ToastUtil.show(getContext(), result.info);
                }
                break;

        }
    }

    @Override
    public void initListener() {
        super.initListener();
        mapLabelLayout = (FrameLayout) findViewById(R.id.fl_map_label);
        mapHintLayout = (FrameLayout) findViewById(R.id.fl_map_hint);
        //初始化AMap对象
        aMap = mapView.getMap();
        aMap.getUiSettings().setZoomControlsEnabled(false);

        groomNameEdit = (HLEditText) findViewById(R.id.et_groom);
        brideNameEdit = (HLEditText) findViewById(R.id.et_bride);
        selectTimeLayout = (LinearLayout) findViewById(R.id.ll_select_time);
        selectTimeView = (HLTextView) findViewById(R.id.tv_select_time);
        weddingLocationEdit = (HLEditText) findViewById(R.id.et_wedding_location);

        locationIcon = (ImageView) findViewById(R.id.iv_local);
        initTimePicker();
    }

    @Override
    public void onResponseFailed(String requestCode, int status, String message, BaseHaloBean response) {
        switch (requestCode) {
            case REQUEST_CREATE_CARD:
                dismissDialog();
                showError(status, message);
                break;
        }
        super.onResponseFailed(requestCode, status, message, response);
    }

    @Override
    public void loadData() {
        super.loadData();
        setCenterTitle("请柬信息");
        setRightTitle("保存");
        isCreate = this.getIntent().getBooleanExtra(EXTRA_IS_CREATE, false);
        if (isCreate) {
            this.templateId = this.getIntent().getStringExtra(EXTRA_TEMPLATE_ID);
        } else {
            invitationId = this.getIntent().getStringExtra(EXTRA_INVITATION_ID);
            CardUserData cardUserData = (CardUserData) this.getIntent().getSerializableExtra(EXTRA_CARD_USER_DATA);
            // The card's own coordinates win. Without them, the hint shows and the map falls back
            // to the stored address from AddressManager, or is cleared if that has no coordinates
            // either.
            if (!TextUtils.isEmpty(cardUserData.lat) && !TextUtils.isEmpty(cardUserData.lng)) {
                latitude = cardUserData.lat;
                longitude = cardUserData.lng;
                mapHintLayout.setVisibility(View.GONE);
                showLocationOnMap(cardUserData.wedding_address, cardUserData.lat, cardUserData.lng);
            } else {
                mapHintLayout.setVisibility(View.VISIBLE);
                AddressBean addressBean = AddressManager.getAddress();
                if (!TextUtils.isEmpty(addressBean.lat) && !TextUtils.isEmpty(addressBean.lng)) {
                    showLocationOnMap(addressBean.address, addressBean.lat, addressBean.lng);
                } else {
                    aMap.clear();
                }
            }
            fillCardData(cardUserData);
        }
    }

    /**
     * wedding_time arrives in DEFAULT_FORMAT. It is parsed to milliseconds and formatted again
     * with dateFormat for display, while the raw string is kept in weddingTime so it is sent back
     * unchanged.
     */
    private void fillCardData(CardUserData cardUserData) {
        brideNameEdit.setText(cardUserData.bride_name);
        groomNameEdit.setText(cardUserData.groom_name);
        //转为毫秒
        long timeMils = StringUtil.parseTime(cardUserData.wedding_time, StringUtil.DEFAULT_FORMAT);
        String selectedTime = StringUtil.formatTime(new Date(timeMils), dateFormat);
        selectTimeView.setText(selectedTime);
        weddingTime = cardUserData.wedding_time;
        weddingAddress = cardUserData.wedding_address;
        weddingLocationEdit.setText(cardUserData.wedding_address);
        // Puts the cursor at the end of the address. wedding_address must be non-null here.
        weddingLocationEdit.setSelection(cardUserData.wedding_address.length());
    }

    /**
     * Parses the string coordinates, removes every earlier marker, centres the camera at zoom 16
     * with no tilt or bearing, and adds one pin titled with the place name.
     */
    private void showLocationOnMap(String locationname, String llat, String llng) {
        double lat = NumberUtils.parseDouble(llat);
        double lng = NumberUtils.parseDouble(llng);
        //清空上次的地址标记
        aMap.clear();
        //设置地图缩放级别
        aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(lat, lng), 16f, 0, 0)));
        LatLng latlng = new LatLng(lat, lng);
        // 绘制一个大头针
        aMap.addMarker(new MarkerOptions()
                .position(latlng)
                .title(locationname)
                .icon
                        (BitmapDescriptorFactory.fromBitmap(NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.hlcard_img_location))));
    }

    @Override
    public void onAfterInit() {
        super.onAfterInit();
        // Sends a create or a save request, depending on the mode loadData read from the intent.
        setRightClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (isCreate) {
                    createCard();
                } else {
                    saveCardUserInfo();
                }
            }
        });

        selectTimeLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // A tap while the picker is open is ignored, so it is not shown twice.
                if (!timePicker.isShowing()) {
                    //时间选择器
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    // The picker opens on the time shown on screen. For a loaded card it opens on
                    // that card's time; an empty view or the placeholder leaves it on the current
                    // time set in initTimePicker.
                    String weddingTime = selectTimeView.getText().toString().trim();

                    if (!TextUtils.isEmpty(weddingTime) && !"请选择婚礼时间".equals(weddingTime)) {
                        long selectedTime = StringUtil.parseTime(weddingTime, dateFormat);
                        Date date = new Date(selectedTime);
                        //设置选中的日期和时间

                        Calendar c = Calendar.getInstance();
                        c.setTime(date);

                        timePicker.setDate(c);

                    }
                    timePicker.show();
                }
            }
        });

        weddingLocationEdit.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
            }
        });

        weddingLocationEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The location icon and the map label show only while the address box has text,
                // and clearing the box hides both.
                if (!TextUtils.isEmpty(s)) {
                    locationIcon.setVisibility(View.VISIBLE);
                    mapLabelLayout.setVisibility(View.VISIBLE);
                } else {
                    locationIcon.setVisibility(View.GONE);
                    mapLabelLayout.setVisibility(View.GONE);
                }

            }
        });

        locationIcon.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                // The held POI and coordinates go to the map screen only while the typed text
                // still equals weddingAddress. After any edit, the map screen gets empty strings
                // and starts from the text alone.
                if (!TextUtils.isEmpty(weddingAddress) && weddingAddress.equals(weddingLocationEdit.getText().toString())) {
                    CardMapActivity.start(CardInfoEditActivity.this, weddingLocationEdit.getText().toString(), addressPoiId, latitude, longitude);
                } else {
                    CardMapActivity.start(CardInfoEditActivity.this, weddingLocationEdit.getText().toString(), "", "", "");
                }
            }
        });

        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // Passes whatever POI and coordinates are held now, which in create mode are null
                // until a place comes back.
                CardMapActivity.start(CardInfoEditActivity.this, weddingLocationEdit.getText().toString(), addressPoiId, latitude, longitude);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 9 with result code 8193 is handled. Its address_lat, address_lng,
        // address_name and address_poi_id extras replace the held location.
        if (requestCode == 9 && resultCode == 8193) {

            latitude = data.getStringExtra("address_lat");
            longitude = data.getStringExtra("address_lng");
            addressName = data.getStringExtra("address_name");
            addressPoiId = data.getStringExtra("address_poi_id");

            // address_name must be present, because its length places the cursor. Setting the text
            // also fires the watcher that shows the location icon.
            weddingLocationEdit.setText(addressName);
            weddingLocationEdit.setSelection(addressName.length());
            // Without coordinates, the fallback is the same as in loadData: the hint shows and the
            // stored address is drawn, or the map is cleared.
            if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
                showLocationOnMap(addressName, latitude, longitude);
                mapHintLayout.setVisibility(View.GONE);

            } else {
                mapHintLayout.setVisibility(View.VISIBLE);
                AddressBean addressBean = AddressManager.getAddress();
                if (!TextUtils.isEmpty(addressBean.lat) && !TextUtils.isEmpty(addressBean.lng)) {
                    showLocationOnMap(addressBean.address, addressBean.lat, addressBean.lng);
                } else {
                    aMap.clear();
                }
            }
        }
    }

    /**
     * Builds a dialog picker that starts on the current time. Its type array turns on the year,
     * month, day, hour and minute wheels and leaves seconds off.
     */
    private void initTimePicker() {
        //时间选择器
        Calendar calendar = Calendar.getInstance();
        timePicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // weddingTime is written only for a future date. A past date is refused, and both
                // the display and weddingTime keep their earlier values.
                if (date != null) {
                    String selectedTime = StringUtil.formatTime(date, dateFormat);
                    Logger.e("dateTime", "\ncurrentTime:" +
                            new Date().getTime() + "\nselectedTime：" + date.getTime());
                    long currentTimeMils = new Date().getTime();
                    long selectedTimeMils = date.getTime();
                    // Stored before the future check, so it holds the last confirmed pick even
                    // when that pick is refused.
                    CardInfoEditActivity.this.weddingTimeMillis = selectedTimeMils;
                    // The comparison is strict, so a pick equal to the current millisecond counts
                    // as past. The display changes only when the formatted text is non-empty.
                    if (selectedTimeMils > currentTimeMils) {
                        weddingTime = StringUtil.formatTime(date, StringUtil.DEFAULT_FORMAT);
                        if (!TextUtils.isEmpty(selectedTime)) {
                            selectTimeView.setText(selectedTime);
                        }
                    } else {
                        ToastUtil.show(CardInfoEditActivity.this, "婚礼时间不能早于当前时间");
                    }
                } else {
                    ToastUtil.show(CardInfoEditActivity.this, "请选择婚礼时间");
                }
            }
        })
                .setType(new boolean[]{true, true, true, true, true, false})
                .setTitleText("")
                .setLayoutRes(R.layout.pickerview_hlcard_custom_time, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        TextView ivFinish = (TextView) v.findViewById(R.id.tv_finish);
                        TextView iv_cancel = (TextView) v.findViewById(R.id.iv_cancel);
                        ivFinish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // returnData passes the wheel values to onTimeSelect above.
                                // dismiss follows, so the dialog closes whether or not the time is
                                // accepted.
                                timePicker.returnData();
                                timePicker.dismiss();
                            }
                        });
                        iv_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Cancel closes without calling returnData, so neither the display
                                // nor weddingTime changes.
                                timePicker.dismiss();
                            }
                        });
                    }
                })
                .setOutSideCancelable(true)
                .setDate(calendar)
                .setContentTextSize(ScreenUtils.pxToDp(getActivity(), getResources().getDimension(R.dimen.dp_20)))
                .setType(new boolean[]{true, true, true, true, true, false})
                .setLabel("", "", "", "", "", "")
                .isCyclic(false)
                .isDialog(true)
                .setDividerColor(ContextCompat.getColor(this, R.color.eeeeee))
                .build();
        // With isDialog(true) the picker lives in a Dialog. Its container is stretched to full
        // width at the bottom, and the window slides in from the bottom with a light 0.1 dim.
        Dialog mDialog = timePicker.getDialog();
        if (mDialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            timePicker.getDialogContainerLayout().setLayoutParams(params);
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                dialogWindow.setDimAmount(0.1f);
            }
        }
    }

    private long weddingTimeMillis;

    /**
     * Checks groom, bride, time and address in that order. It stops at the first empty one with a
     * toast and returns null, and both callers treat null as do not send.
     */
    private HLRequestParamsEntity buildRequestParams() {
        HLRequestParamsEntity data;
        String groomName = groomNameEdit.getText().toString();
        if (TextUtils.isEmpty(groomName)) {
            ToastUtil.show(this, "请输入新郎姓名");
            return null;
        }

        String brideName = brideNameEdit.getText().toString();
        if (TextUtils.isEmpty(brideName)) {
            ToastUtil.show(this, "请输入新娘姓名");
            return null;
        }

        // The time must have been accepted by the picker, or loaded, so that the field weddingTime
        // is set; text in the view alone does not pass.
        String weddingTime = selectTimeView.getText().toString();
        if (TextUtils.isEmpty(weddingTime) || TextUtils.isEmpty(this.weddingTime)) {
            ToastUtil.show(this, "请选择婚礼时间");
            return null;
        }

        String weddingAddress = weddingLocationEdit.getText().toString();
        if (TextUtils.isEmpty(weddingAddress)) {
            ToastUtil.show(this, "请填写婚礼地址");
            return null;
        }

        // The displayed time is not sent. The server gets this.weddingTime in DEFAULT_FORMAT, and
        // coordinates as held, which may be null when no place was chosen.
        data = new HLRequestParamsEntity()
                .add("groom_name", groomName)
                .add("bride_name", brideName)
                .add("wedding_time", this.weddingTime)
                .add("wedding_address", weddingAddress)
                .add("lng", longitude)
                .add("lat", latitude);
        return data;
    }


    /**
     * Adds template_id to the shared fields and sends with the create tag. The wait dialog shown
     * here is closed by whichever reply handler runs.
     */
    private void createCard() {
        HLRequestParamsEntity data = buildRequestParams();
        if (data == null) {
            return;
        }
        data.add("template_id", templateId).build();

        showWaitDialog();
        BrandListRequest.Builder builder = new BrandListRequest.Builder().setCallback(CardInfoEditActivity.this).setMethod(2002).setUrl(ApiUrls.CARD_INFO).setTag(REQUEST_CREATE_CARD).setBeanClass(CreateCardBean.class).setParams(data);
        TravelRequestConfigurer.configureAppTravelRequestV2(getContext(), builder);
    }

    private void saveCardUserInfo() {
        HLRequestParamsEntity data = buildRequestParams();
        if (data == null) {
            return;
        }

        // The invitation id goes into the URL rather than the body, and the save tag routes the
        // reply to onDataError.
        data.addUrlPart("invitation_id", invitationId).build();
        BrandListRequest.Builder builder = new BrandListRequest.Builder().setCallback(CardInfoEditActivity.this).setMethod(2004).setUrl(ApiUrls.CARD_INFO).setTag(REQUEST_SAVE_CARD_USER_INFO).setBeanClass(EditCardBean.class).setParams(data);
        TravelRequestConfigurer.configureAppTravelRequestV2(getContext(), builder);
    }

    public NBSTraceUnit _nbs_trace;

    /**
     * Tracing starts before super.onCreate, so everything the base class does during creation
     * falls inside the trace.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Like onPause, onResume and onSaveInstanceState, this passes the lifecycle call on to the
     * MapView, which the AMap MapView needs in order to manage its map.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        mapView.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);// 此方法必须重写，虚拟机需要在很多情况下保存地图绘制的当前状态。
    }

    @Override
    protected void onStart() {
        // Start and stop are reported to the NBS state monitor before the super calls run.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
