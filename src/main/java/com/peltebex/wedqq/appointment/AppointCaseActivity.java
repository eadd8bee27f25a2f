/*
 * Appointment form screen. It reads item or shop details from intent extras, shows them once the
 * quit-reason list has loaded, and submits name, phone, an optional SMS code, a shop id and the
 * stored location to the reservation endpoint for the current type. It overrides the lifecycle
 * hooks of BaseHaloActivity. Every response is routed through onRequestSuccess and
 * onRequestFailed, keyed by the REQUEST_* tag that was sent with the request and comes back as the
 * url argument. A 60-second CountDownTimer gates the verification-code button. When any quit
 * reasons are loaded, pressing back opens a dialog that can post the chosen reason before closing.
 */
package com.peltebex.wedqq.appointment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.app.listener.ViewClickListener;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.baseroot.BaseHaloActivity;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.appointment.adapter.QuitReasonAdapter;
import com.peltebex.wedqq.appointment.bean.AppointmentBean;
import com.peltebex.wedqq.appointment.bean.QuitReasonBean;
import com.peltebex.wedqq.appointment.bean.VerCodeBean;
import com.peltebex.wedqq.appointment.dialog.AppointSuccessDialog;
import com.peltebex.wedqq.homepage.bean.ShopInfoData;
import com.peltebex.wedqq.homepage.bean.StoreInfoBean;
import imageloader.ImageLoader;
import com.peltebex.wedqq.location.data.LocationStore;
import com.peltebex.wedqq.manager.CurrentCityManager;
import com.peltebex.wedqq.common.LoginChecker;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import com.peltebex.wedqq.view.LoadingImageView;

import java.util.ArrayList;
import java.util.List;

import library.base.bean.BaseHaloBean;
import screen.ScreenUtils;
import com.peltebex.app.util.ViewUtil;
import util.PhoneUtils;
import library.http.HttpRequest;
import library.http.HLRequestParamsEntity;

/**
 * 预约案例页面
 */
public class AppointCaseActivity extends BaseHaloActivity {
    /**
     * Type values decide how shop_id is filled and whether the current shop block is shown. The
     * type is also appended to the appointment URL and sent with quit-reason requests.
     */
    public static final String TYPE_GOODS = "goods";
    public static final String TYPE_SHOP = "shop";
    public static final String TYPE_HOTEL = "hotel";
    public static final String TYPE_INVITE = "invite";

    /**
     * Tags passed with each request and compared against the url argument in the callbacks to tell
     * the responses apart.
     */
    private static final String REQUEST_VER_CODE = "request_ver_code";
    private static final String REQUEST_APPOINTMENT = "request_appointment";
    private static final String REQUEST_STORE_DATA = "request_store_data";
    private static final String REQUEST_QUIT_REASON = "request_quit_reason";
    private static final String REQUEST_POST_QUIT_REASON = "request_post_quit_reason";
    private static final String WEDDING_DATA = "wedding_data";

    private String title;
    private String subtitle;
    private String cover;
    private String sellPrice;
    private String type;
    private String appointId;
    private TextView titleView, subtitleView, priceView;
    private LoadingImageView coverImage;
    private TextView verCodeButton, confirmButton;
    private EditText nameEdit, phoneEdit, verCodeEdit;
    private LinearLayout verCodeLayout;
    private ImageView statusImage;
    private TextView hotelNameView, hotelAddressView;
    private LinearLayout shopLayout, infoLayout;
    /**
     * Filled on a successful REQUEST_QUIT_REASON response. While it is empty, back closes the
     * screen directly without the dialog.
     */
    private List<String> quitReasons = new ArrayList<>();
    private QuitReasonDialog quitDialog;

    /**
     * Passes every display field as an extra, and loadIntentExtras reads them back under the same
     * keys.
     */
    public static void start(Activity context, String type, String appointId, String cover,
                             String title, String subtitle, String sellPrice) {
        Intent i = new Intent(context, AppointCaseActivity.class);
        i.putExtra("appointId", appointId);
        i.putExtra("type", type);
        i.putExtra("cover", cover);
        i.putExtra("title", title);
        i.putExtra("subtitle", subtitle);
        i.putExtra("sell_price", sellPrice);
        context.startActivity(i);
        context.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    /**
     * The cover, title, subtitle and sell_price extras are absent here, so those fields read null
     * and showDetails hides the price row.
     */
    public static void startForShop(Activity context, String type, String appointId, String shopId) {
        Intent i = new Intent(context, AppointCaseActivity.class);
        i.putExtra("type", type);
        i.putExtra("appointId", appointId);
        i.putExtra("shopId", shopId);
        context.startActivity(i);
        context.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_appoint_case);
    }

    /**
     * If there is no intent, every field stays null. This is called from initView before any view
     * is bound.
     */
    public void loadIntentExtras() {
        Intent i = getIntent();
        if (i != null) {
            type = i.getStringExtra("type");
            appointId = i.getStringExtra("appointId");
            cover = i.getStringExtra("cover");
            title = i.getStringExtra("title");
            subtitle = i.getStringExtra("subtitle");
            sellPrice = i.getStringExtra("sell_price");
        }
    }

    @Override
    public void initView() {
        super.initView();
        loadIntentExtras();

        coverImage = (LoadingImageView) findViewById(R.id.imageView);
        titleView = (TextView) findViewById(R.id.tvTitle);
        subtitleView = (TextView) findViewById(R.id.tvSubtitle);
        priceView = (TextView) findViewById(R.id.tvPrice);
        verCodeButton = (TextView) findViewById(R.id.tvBtnVersionCode);
        confirmButton = (TextView) findViewById(R.id.tvConfirmAppoint);
        nameEdit = (EditText) findViewById(R.id.etName);
        phoneEdit = (EditText) findViewById(R.id.etPhone);
        statusImage = (ImageView) findViewById(R.id.imageStatus);
        verCodeEdit = (EditText) findViewById(R.id.etVerCode);
        hotelNameView = (TextView) findViewById(R.id.tvHotelName);
        hotelAddressView = (TextView) findViewById(R.id.tvHotelAddress);
        verCodeLayout = (LinearLayout) findViewById(R.id.ll_ver_code);
        shopLayout = (LinearLayout) findViewById(R.id.llShop);
        infoLayout = (LinearLayout) findViewById(R.id.ll_info);

        // Counts 60000 ms down in 1000 ms ticks, and the label shows the whole seconds left (for
        // example 59000 ms shows 59s).
        mCountDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                verCodeButton.setText("重新获取（" + millisUntilFinished / 1000 + "s）");
            }

            @Override
            public void onFinish() {
                verCodeButton.setTextColor(ContextCompat.getColor(AppointCaseActivity.this, R.color.app_theme_main_color));
                verCodeButton.setText("重新获取");
                verCodeButton.setClickable(true);
                verCodeButton.setEnabled(true);
                verCodeButton.setBackgroundResource(R.drawable.btn_vercode_on);
                phoneEdit.setEnabled(true);
                mCountDownTimer.cancel();
            }
        };

        // Once TYPE_SHOP.equals(type) holds, the three negated checks are also true, so only the
        // shop type hides the shop block.
        if (!TYPE_GOODS.equals(type) && !TYPE_HOTEL.equals(type) && !TYPE_INVITE.equals(type) && TYPE_SHOP.equals(type)) {
            shopLayout.setVisibility(View.GONE);
        }

        // The top-bar back arrow goes through the same quit-reason flow as the system back key.
        mTopBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });
    }

    @Override
    public void registerListener() {
        super.registerListener();

        // A logged-in phone is prefilled before the watcher is attached, so prefilling does not
        // fire it. Without a stored phone, the code field is always shown.
        String phone = LoginChecker.getValue("phone");
        if (!TextUtils.isEmpty(phone)) {
            phoneEdit.setText(phone);
            phoneEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The code field appears only for a valid number that differs from the stored
                    // one. For example, typing a different valid number shows it, while going back
                    // to the stored number or typing a partial number hides it.
                    if (!phone.equals(phoneEdit.getText().toString().trim()) && PhoneUtils.isPhoneNumber(phoneEdit.getText().toString().trim())) {
                        showVerCodeButton();
                    } else {
                        hideVerCodeButton();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        } else {
            showVerCodeButton();
        }

        verCodeButton.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                requestVerCode();
            }
        });

        confirmButton.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                submitAppointment();
            }
        });
    }

    private void showVerCodeButton() {
        verCodeButton.setVisibility(View.VISIBLE);
        verCodeLayout.setVisibility(View.VISIBLE);
    }

    /**
     * INVISIBLE keeps the button's layout space while the row collapses. Clearing the code makes
     * the submit send "-1".
     */
    private void hideVerCodeButton() {
        verCodeButton.setVisibility(View.INVISIBLE);
        verCodeLayout.setVisibility(View.GONE);
        verCodeEdit.setText("");
    }

    @Override
    public void initData() {
        super.initData();
        mTopBarCenterTitle.setText("预约到店");

        // Prefills the name only when the login store has a non-empty username.
        String username = LoginChecker.getValue("username");
        if (!TextUtils.isEmpty(username)) {
            setEditText(nameEdit, username);
        }
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        // Only the quit-reason list is fetched at start, and its success handler is what fills in
        // the page.
        requestQuitReasons();
    }

    /**
     * Returns null after showing a toast when the phone is empty or invalid, so callers must check
     * for null before sending.
     */
    private HLRequestParamsEntity buildVerCodeParams() {
        HLRequestParamsEntity entity = new HLRequestParamsEntity();

        String phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(this, "请输入你的手机号");
            return null;
        } else if (!PhoneUtils.isPhoneNumber(phone)) {
            ToastUtil.show(this, "请输入正确的手机号");
            return null;
        } else {
            entity.add("phone", phone);
            entity.add("type", "reserve");
        }
        return entity;
    }

    /**
     * Validates in order: the name must be non-empty and at least 2 characters, then the phone
     * must be non-empty and valid. The first failure shows a toast and returns null.
     */
    private HLRequestParamsEntity buildAppointmentParams() {
        HLRequestParamsEntity entity = new HLRequestParamsEntity();
        String name = nameEdit.getText().toString().trim();

        if (TextUtils.isEmpty(name)) {
            ToastUtil.show(this, "请输入您的称呼");
            return null;
        } else if (name.length() < 2) {
            ToastUtil.show(this, "称呼长度要求2～32个字符");
            return null;
        }

        String phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(this, "请输入您的手机号");
            return null;
        } else if (!PhoneUtils.isPhoneNumber(phone)) {
            ToastUtil.show(this, "请输入正确的手机号");
            return null;
        } else {
            entity.add("name", name);
            entity.add("phone", phone);

            String code = verCodeEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(code)) {
                entity.add("code", code);
            } else {
                // An empty code field is sent as "-1" instead of being left out.
                entity.add("code", "-1");
            }

            // Goods, hotel and invite use the current city shop's id, and the shop type uses
            // appointId itself. Any other type sends no shop_id.
            if (TYPE_GOODS.equals(type) || TYPE_HOTEL.equals(type) || TYPE_INVITE.equals(type)) {
                entity.add("shop_id", CurrentCityManager.getShopInfo(PelteBexApplication.getInstance()).id);
            } else if (TYPE_SHOP.equals(type)) {
                entity.add("shop_id", appointId);
            }

            // A missing coordinate is sent as "0". The address is added only when one is stored.
            String latitude = TextUtils.isEmpty(LocationStore.getValue("latitude")) ? "0" : LocationStore.getValue("latitude");
            String longitude = TextUtils.isEmpty(LocationStore.getValue("longitude")) ? "0" : LocationStore.getValue("longitude");
            entity.add("lat", latitude);
            entity.add("lng", longitude);

            String address = LocationStore.getValue("address");
            if (!TextUtils.isEmpty(address)) {
                entity.add("address", address);
            }
        }
        return entity.build();
    }

    /**
     * The button is locked and the countdown started before the request goes out. A failure, or an
     * iRet other than "1", calls onFinish to unlock it early.
     */
    private void requestVerCode() {
        HLRequestParamsEntity entity = buildVerCodeParams();
        if (entity != null) {
            verCodeButton.setClickable(false);
            verCodeButton.setBackgroundResource(R.drawable.btn_vercode_off);
            verCodeButton.setText("重新获取（60s）");
            verCodeButton.setTextColor(ContextCompat.getColor(AppointCaseActivity.this, R.color.a999999));
            verCodeButton.setEnabled(false);
            mCountDownTimer.start();
            HttpRequest.getInstance(this).request(2001, 4002, REQUEST_VER_CODE, entity,
                    ApiUrls.getBaseUrl(0) + "/v1/phone/code", VerCodeBean.class, this);
        }
    }

    /**
     * Asks for a single store (page 0, one per page) near the given coordinates, sent with the
     * stored region code.
     */
    private void requestStoreData(String longitude, String latitude) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("lng", longitude)
                .add("lat", latitude)
                .add("page", "0")
                .add("per_pager", "1")
                .add("region_code", LocationStore.getValue("hladcode"))
                .build();
        HttpRequest.getInstance(this).request(2001, 4002, REQUEST_STORE_DATA, entity,
                ApiUrls.URL_STORE_INFO, StoreInfoBean.class, this);
    }

    private void requestQuitReasons() {
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("type", type)
                .build();
        HttpRequest.getInstance(this).request(2001, 4002, REQUEST_QUIT_REASON, entity,
                ApiUrls.URL_QUIT_REASON, QuitReasonBean.class, this);
    }

    private void submitAppointment() {
        HLRequestParamsEntity entity = buildAppointmentParams();
        if (entity != null) {
            // appointId and "reserve" are added as URL parts, and the progress dialog stays up
            // until either callback hides it.
            entity.addUrlPart("id", appointId).addUrlPart("reserve");
            showProgressDialog();
            HttpRequest.getInstance(this).request(2002, 4001, REQUEST_APPOINTMENT, entity,
                    ApiUrls.getBaseUrl(1) + "/api/wedding/v1/" + type, AppointmentBean.class, this);
        }
    }

    /**
     * Sends the chosen reason with the type and appointId as record_id. A success reply closes the
     * screen.
     */
    private void postQuitReason(String reason) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity();
        entity.add("reason", reason)
                .add("type", type)
                .add("record_id", appointId)
                .build();
        showTranLoadingDialog();
        HttpRequest.getInstance(this).request(2002, 4001, REQUEST_POST_QUIT_REASON, entity,
                ApiUrls.URL_POST_QUIT_REASON, BaseHaloBean.class, this);
    }

    @Override
    public void onRequestSuccess(String url, int tag, String json, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(url, tag, json, baseHaloBean);
        if (REQUEST_VER_CODE.equals(url)) {
            // An iRet other than "1" is treated as a failed send, so the countdown is reset the
            // same way as on a network failure.
            if (!baseHaloBean.iRet.equals("1")) {
                mCountDownTimer.onFinish();
            }
        } else if (REQUEST_POST_QUIT_REASON.equals(url)) {
            hideTranLoadingDialog();
            if (baseHaloBean.iRet.equals("1")) {
                finish();
            } else {
                ToastUtil.show(this, baseHaloBean.info);
            }
        } else if (REQUEST_APPOINTMENT.equals(url)) {
            hideProgressDialog();
            if (baseHaloBean.iRet.equals("1")) {
                AppointmentBean appointmentBean = (AppointmentBean) baseHaloBean;
                // Gives the dialog an 825:1125 height-to-width ratio of the screen width. For
                // example, 1080 px wide gives 792 px, which is then converted to dp.
                int height = (int) (ScreenUtils.getScreenWidth(this) * 825.0f / 1125.0f);
                AppointSuccessDialog appointSuccessDialog = new AppointSuccessDialog(AppointCaseActivity.this);
                appointSuccessDialog.showDialog(ScreenUtils.pxToDp(this, (float) height), true, false, R.style.dialog_fade_in, false, Gravity.CENTER, true);
            } else {
                ToastUtil.show(this, baseHaloBean.info);
            }
        } else if (REQUEST_QUIT_REASON.equals(url)) {
            // The whole page is filled only after the reasons load. If loading fails, an error
            // view is shown in its place.
            if (baseHaloBean.iRet.equals("1")) {
                QuitReasonBean quitReasonBean = (QuitReasonBean) baseHaloBean;
                quitReasons.clear();
                // The list is replaced rather than appended, so a repeated load does not duplicate
                // reasons.
                quitReasons.addAll(quitReasonBean.data);
                String latitude = LocationStore.getValue("latitude");
                if (!TextUtils.isEmpty(latitude)) {
                    latitude = LocationStore.getValue("latitude");
                }
                String longitude = LocationStore.getValue("longitude");
                if (!TextUtils.isEmpty(longitude)) {
                    longitude = LocationStore.getValue("longitude");
                }
                showDetails();
            } else {
                ToastUtil.show(this, baseHaloBean.info);
                showNetErrorView();
            }
        }
    }

    private void showDetails() {
        coverImage.loadImage(cover, LoadingImageView.Type.SMALL);
        ViewUtil.setText(titleView, title, false);
        ViewUtil.setText(subtitleView, subtitle, false);
        if (!TextUtils.isEmpty(sellPrice)) {
            ViewUtil.setText(priceView, "¥\t" + sellPrice, false);
        } else {
            priceView.setVisibility(View.GONE);
        }

        // Only these three types show the current city shop. The shop type leaves the block
        // unchanged here.
        if (TYPE_GOODS.equals(type) || TYPE_HOTEL.equals(type) || TYPE_INVITE.equals(type)) {
            showShopInfo(CurrentCityManager.getShopInfo(this));
        }
    }

    /**
     * Expects a non-null ShopInfoData, because its fields are read directly.
     */
    private void showShopInfo(ShopInfoData shopInfoData) {
        String shopName = shopInfoData.name;
        String address = shopInfoData.address;
        ImageLoader.load(this, shopInfoData.icon, statusImage);
        ViewUtil.setText(hotelNameView, shopName, false);
        ViewUtil.setText(hotelAddressView, address, false);
    }

    @Override
    public void onRequestFailed(String url, int tag, String json, BaseHaloBean baseHaloBean) {
        super.onRequestFailed(url, tag, json, baseHaloBean);
        if (REQUEST_VER_CODE.equals(url)) {
            mCountDownTimer.onFinish();
        } else if (REQUEST_APPOINTMENT.equals(url)) {
            hideProgressDialog();
        } else if (REQUEST_POST_QUIT_REASON.equals(url)) {
            hideTranLoadingDialog();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When these request and result codes match, the shop block is replaced with the
        // ShopInfoData from the "data" extra.
        if (requestCode == 8192 && resultCode == 8256) {
            showShopInfo((ShopInfoData) data.getSerializableExtra("data"));
        }
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any open quit dialog when the activity is destroyed.
        dismissQuitDialog();
    }

    private void dismissQuitDialog() {
        if (quitDialog != null) {
            quitDialog.dismissDialog();
        }
    }

    /**
     * With no reasons loaded, this simply finishes. Otherwise it opens a dialog: tv_neglect closes
     * both the dialog and the screen, tv_continue closes only the dialog, and tapping a reason
     * posts it, which finishes on success.
     */
    private void handleBack() {
        if (quitReasons.size() == 0) {
            finish();
        } else {
            quitDialog = new QuitReasonDialog(this, quitReasons, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.tv_neglect: {
                            dismissQuitDialog();
                            finish();
                            break;
                        }
                        case R.id.tv_continue: {
                            dismissQuitDialog();
                            break;
                        }
                    }
                }
            }, new QuitReasonAdapter.OnReasonClickListener() {
                @Override
                public void onReasonClick(int position) {
                    postQuitReason(quitReasons.get(position));
                }
            });
            quitDialog.showDialog(275, true, false, -1, false, Gravity.CENTER, true);
        }
    }
}
