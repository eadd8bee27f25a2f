/*
 * Screen that submits a reservation for the item passed to start. It shows that item, loads nearby
 * stores into a store card, and sends the user's stored name, the typed phone, a verification code
 * and a shop id. Setup is split over the overridden base hooks: initView binds views and builds
 * the 60-second code countdown, initData reads the extras, registerListener wires the phone
 * watcher and buttons, and requestNetData fetches the store list. Every request passes this
 * activity as callback, and onRequestSuccess and onRequestFailed branch on the request tag. The
 * code row's visibility and the shown store, kept in selectedStore, decide what buildAppointParams
 * sends.
 */
package com.peltebex.wedqq.licheng.plan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.peltebex.app.listener.OnSingleClickListener;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.wedqq.baserooter.login.bean.VerCodeBean;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import com.peltebex.wedqq.baserooter.manager.LoginNavigator;
import app.core.UserInfoStore;
import com.peltebex.wedqq.hotel.bean.ReserveBean;
import com.peltebex.wedqq.licheng.store.dialog.SelectStoreDialog;
import com.peltebex.wedqq.licheng.store.manager.StoreManager;
import com.peltebex.wedqq.licheng.store.bean.StoreItem;
import com.peltebex.wedqq.licheng.store.bean.StoreListBean;
import com.peltebex.wedqq.location.data.LocationStore;
import com.peltebex.wedqq.plan.bean.BaseGoodData;
import com.peltebex.wedqq.plan.bean.PlanSpecItem;
import com.peltebex.wedqq.usercenter.HotelMapActivity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import library.util.JsonUtil;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.app.util.ToastUtil;
import util.PhoneUtils;
import library.base.bean.BaseHaloBean;
import library.base.bean.BaseLoginBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;
import library.view.LoadingRoundImageView;

/**
 * 预约看方案界面
 */
@NBSInstrumented
public class AppointCaseActivity extends HaloBaseHttpAppActivity {
    public NBSTraceUnit traceUnit;
    /**
     * Its visibility is the switch read by buildAppointParams: while visible a typed code is
     * required, otherwise the placeholder "-1" is sent.
     */
    private LinearLayout codeLayout;
    private EditText phoneEdit;// 手机号输入
    private EditText codeEdit;// 验证码输入
    private TextView sendCodeButton;//获取验证码
    private TextView confirmButton;//确定预约
    /**
     * Created in initView, started by requestVerCode, cancelled and cleared in onDestroy; its
     * onFinish is also called directly from failure paths to reset the send button early.
     */
    private CountDownTimer countDownTimer;

    private LinearLayout storeLayout; //店铺信息
    private HLTextView selectStoreView;//选择店铺查看更多

    // 店铺信息
    private LoadingRoundImageView storeCoverImage;
    private HLTextView storeTitleView;
    private HLTextView storeLocationView;
    private LinearLayout storeLocationLayout; //点击店铺位置跳转地图

    /**
     * Last successful store-list response; the select-store dialog reads its list at the moment it
     * is opened, so it shows the most recently loaded stores.
     */
    private StoreListBean storeListBean;

    /**
     * Store currently shown on screen; the booking is sent for this store (for the cached current
     * store while none is shown).
     */
    private StoreItem selectedStore;

    /**
     * Reveals both the send-code button and the code row; used when no phone is stored or a
     * different valid number is typed.
     */
    private void showCodeInput() {
        sendCodeButton.setVisibility(View.VISIBLE);
        codeLayout.setVisibility(View.VISIBLE);
    }

    /**
     * INVISIBLE keeps the send button's space in the layout while GONE collapses the code row; the
     * typed code is cleared so an old code is not still there when the row is shown again.
     */
    private void hideCodeInput() {
        sendCodeButton.setVisibility(View.INVISIBLE);
        codeLayout.setVisibility(View.GONE);
        codeEdit.setText("");
    }

    private LoadingRoundImageView coverImage;
    private TextView titleView;
    private TextView descView;
    private TextView priceView;

    /**
     * Values compared against the "type" extra: goods, hotel and invite bookings carry a shop id,
     * while shop carries none and also hides the store section.
     */
    public static final String goodsType = "goods";
    public static final String hotelType = "hotel";
    public static final String shopType = "shop";
    public static final String inviteType = "invite";

    /**
     * Item from the launch extras; showGoodInfo and submitAppointment read it without a null
     * check, so a launch has to supply it.
     */
    private BaseGoodData goodData;
    /**
     * Optional chosen spec; when present, its price is shown instead of the item's sell price.
     */
    private PlanSpecItem specItem;

    /**
     * Tags that identify each request in the shared success and failure callbacks;
     * onRequestSuccess switches on these constant values.
     */
    private static final String verCodeRequestTag = "request_ver_code";
    private static final String appointmentRequestTag = "request_appointment";
    private static final String storeListRequestTag = "request_store_list_data"; //获取店铺列表的网络请求
    private static final String storeDataRequestTag = "request_store_data";
    private static final String quitReasonRequestTag = "request_quit_reason";
    private static final String postQuitReasonRequestTag = "request_post_quit_reason";
    private static final String weddingDataKey = "wedding_data";

    /**
     * Null when the extra is missing; then no type branch matches, so no shop id is sent and the
     * store section stays visible.
     */
    private String appointType; //预约类型

    /**
     * @param appointType 预约的类型
     */
    public static void start(Activity activity, String appointType, BaseGoodData data, PlanSpecItem item) {
        // Packs the type, item and optional spec under the keys initData reads, then opens the
        // screen with a right-to-left slide.
        Intent intent = new Intent(activity, AppointCaseActivity.class);
        intent.putExtra("type", appointType);
        intent.putExtra("BaseGoodData", data);
        intent.putExtra("PlanSpecItem", item);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Deprecated
    public static void startByIds(Activity activity, String type, String appointId, String shopId) {
        Intent intent = new Intent(activity, AppointCaseActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("appointId", appointId);
        intent.putExtra("shopId", shopId);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    /**
     * Reads the type, item and spec from the launching intent and renders the item; without an
     * intent the fields stay null and nothing is rendered.
     */
    @Override
    public void initData() {
        super.initData();
        mTopBarCenterTitle.setText("预约看方案");
        Intent intent = getIntent();
        if (intent != null) {
            appointType = intent.getStringExtra("type");
            goodData = (BaseGoodData) intent.getSerializableExtra("BaseGoodData");
            specItem = (PlanSpecItem) intent.getSerializableExtra("PlanSpecItem");
            showGoodInfo();
        }
    }

    /**
     * Binds all views, gives both cover images rounded corners, and builds the countdown used by
     * the send-code button.
     */
    @Override
    public void initView() {
        super.initView();
        coverImage = (LoadingRoundImageView) findViewById(R.id.iv_cover);
        coverImage.setOval(false).setCornerRadius(getResources().getDimension(R.dimen.dp_5));
        titleView = (TextView) findViewById(R.id.tv_title);
        descView = (TextView) findViewById(R.id.tv_desc);
        priceView = (TextView) findViewById(R.id.tv_price);

        storeLayout = (LinearLayout) findViewById(R.id.ll_store);
        selectStoreView = (HLTextView) findViewById(R.id.tv_select_store);
        storeCoverImage = (LoadingRoundImageView) findViewById(R.id.iv_store_cover);
        storeCoverImage.setOval(false).setCornerRadius(getResources().getDimension(R.dimen.dp_4));
        storeTitleView = (HLTextView) findViewById(R.id.tv_store_title);
        storeLocationLayout = (LinearLayout) findViewById(R.id.ll_store_location);
        storeLocationView = (HLTextView) findViewById(R.id.tv_store_location);
        sendCodeButton = (TextView) findViewById(R.id.tv_send_code);
        confirmButton = (TextView) findViewById(R.id.tv_confirm_Appoint);
        phoneEdit = (EditText) findViewById(R.id.et_number);
        codeEdit = (EditText) findViewById(R.id.et_code);
        codeLayout = (LinearLayout) findViewById(R.id.ll_code);

        // 60000 ms in total with a tick every 1000 ms; onTick shows whole seconds left, e.g. 59500
        // ms left gives 59500 / 1000 = 59 and the label "59s".
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Null check keeps a tick from touching a missing view reference.
                if (sendCodeButton != null) {
                    sendCodeButton.setText(millisUntilFinished / 1000 + "s");
                    sendCodeButton.setTextColor(ContextCompat.getColor(AppointCaseActivity.this, R.color.a666666));
                }
            }

            // Restores the send button to its tappable theme-coloured state with a resend label;
            // the trailing cancel stops a countdown still running when this is called early from
            // the failure paths.
            @Override
            public void onFinish() {
                sendCodeButton.setTextColor(ContextCompat.getColor(AppointCaseActivity.this, R.color.app_theme_color));
                sendCodeButton.setText("重新获取（60s）");
                sendCodeButton.setEnabled(true);
                phoneEdit.setEnabled(true);
                countDownTimer.cancel();
            }
        };

        // The whole condition holds only when the type is shop, so only shop bookings hide the
        // store section; any other value, including null, leaves it shown.
        if (!"goods".equals(appointType) && !AppointCaseActivity.hotelType.equals(appointType) && !AppointCaseActivity.inviteType.equals(appointType) && AppointCaseActivity.shopType.equals(appointType)) {
            storeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Re-renders the item from the stored goodData and specItem on each network refresh.
     */
    private void refreshGoodInfo() {
        showGoodInfo();
    }

    /**
     * Fills cover, title and subtitle, then picks the price: the spec's price when a spec was
     * passed, otherwise the item's sell price. An empty chosen price hides the price view and
     * returns before any text is set. Example: spec price "3999" shows "¥3999" even when
     * sell_price is empty.
     */
    private void showGoodInfo() {
        coverImage.loadUrlWithPlaceholder(goodData.cover, LoadingRoundImageView.Type.SMALL);
        ViewUtil.setText(titleView, goodData.title, false);
        ViewUtil.setText(descView, goodData.sub_title, false);

        if (specItem == null) {
            if (!TextUtils.isEmpty(goodData.sell_price)) {
            } else {
                priceView.setVisibility(View.GONE);
                return;
            }
            ViewUtil.setText(priceView, "¥" + goodData.sell_price, false);
        } else {
            if (!TextUtils.isEmpty(specItem.price)) {
            } else {
                priceView.setVisibility(View.GONE);
                return;
            }
            ViewUtil.setText(priceView, "¥" + specItem.price, false);
        }
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_appoint_case);
    }

    /**
     * Decides when a verification code is needed and wires the send-code and confirm buttons.
     */
    @Override
    public void registerListener() {
        super.registerListener();

        // set listener
        final String phone = UserInfoStore.getUserInfo(this).phone;
        // A stored phone is prefilled and needs no code while it stays unchanged; the watcher is
        // attached after setText, so the prefill itself does not fire it.
        if (!TextUtils.isEmpty(phone)) {//如果登录了就检查手机号是否存在，存在不显示验证码
            phoneEdit.setText(phone);
            //判断手机号是否被修改
            phoneEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Compares the trimmed text to the stored number: equal hides and clears the
                    // code row, a different valid number shows it, and anything else hides it
                    // until the input is a valid number again.
                    if (s.toString().trim().equals(phone)) {
                        hideCodeInput();
                    } else {
                        if (PhoneUtils.isPhoneNumber(phoneEdit.getText().toString().trim())) {// match phone then show code input
                            showCodeInput();
                        } else {
                            hideCodeInput();
                        }
                    }
                }
            });
        } else {//没有手机号就显示验证码输入框
            // Without a stored phone every booking needs a code, so the row is shown from the
            // start and no watcher ever hides it.
            showCodeInput();
        }

        // request ver code
        sendCodeButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                requestVerCode();
            }
        });

        // request appoint
        confirmButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Logged-out users are sent to the login flow instead of submitting; only a
                // logged-in user reaches submitAppointment.
                if (!BaseLoginBean.isLogin()) {
                    LoginNavigator.getInstance().toLogin(AppointCaseActivity.this);
                } else {
                    submitAppointment();
                }
            }
        });

    }

    /**
     * Re-renders the item and fetches the store list; the list result can replace the store card
     * with the first returned store.
     */
    @Override
    public void requestNetData() {
        super.requestNetData();
        refreshGoodInfo();
        requestStoreList();
    }

    private void requestStoreList() {
        // Sends the current coordinates with page 1 and a page size of 1000, so one response
        // carries the whole list up to that size.
        double lng = LocationStore.getLocation().lng;
        double lat = LocationStore.getLocation().lat;
        HLRequestParamsEntity entity = new HLRequestParamsEntity().addUrlPart("list")
                .add("lng", "" + lng)
                .add("lat", "" + lat)
                .add("page", "1")
                .add("per_page", "1000").build();
        // Cached variant of the request; its result arrives in onRequestSuccess under
        // storeListRequestTag because this activity is passed as the callback.
        HttpRequest.getInstance(getActivity()).requestWithCache(2001, 4002, 3002, 5002, storeListRequestTag, entity, ApiUrls.STORE_LIST, StoreListBean.class, this);
    }

    private void loadStoreData() {
        if ("goods".equals(appointType)) {
            showStore(StoreManager.getCurrentStore(this));
            requestStoreList();
        } else if (AppointCaseActivity.hotelType.equals(appointType)) {
            showStore(StoreManager.getCurrentStore(this));
            requestStoreList();
        } else if (AppointCaseActivity.inviteType.equals(appointType)) {
            showStore(StoreManager.getCurrentStore(this));
            requestStoreList();
        } else if (AppointCaseActivity.shopType.equals(appointType)) {
        }
    }

    /**
     * A null store is ignored, leaving the previous card and selectedStore in place. Otherwise the
     * card is filled and selectedStore is updated, which changes the shop id sent with the
     * booking. The map click captures this store, so each call swaps in a listener for the newly
     * shown store.
     */
    private void showStore(final StoreItem storeItem) {
        if (storeItem == null) {
            return;
        }
        selectedStore = storeItem;
        String title = storeItem.name;
        String location = storeItem.address;
        String cover = storeItem.cover;
        storeCoverImage.loadUrlWithPlaceholder(cover, LoadingRoundImageView.Type.SMALL);
        ViewUtil.setText(storeTitleView, title, false);
        ViewUtil.setText(storeLocationView, location, false);
        storeLocationLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                //跳转到地图到达界面
                HotelMapActivity.start(view.getContext(), storeItem.lat, storeItem.lng, storeItem.name, storeItem.address);
            }
        });
    }

    /**
     * Validates the typed phone and returns the params for a code request, or null after a toast
     * when the number is empty or invalid; callers must stop on null.
     */
    private HLRequestParamsEntity buildPhoneParams() {
        HLRequestParamsEntity params = new HLRequestParamsEntity();
        String number = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(number)) {
            ToastUtil.show(this, "请输入你的手机号");
            return null;
        }
        if (!PhoneUtils.isPhoneNumber(number)) {
            ToastUtil.show(this, "请输入正确的手机号");
            return null;
        }
        params.add("phone", number);
        // The code request from this screen always uses type "reserve".
        params.add("type", "reserve");
        return params;
    }

    /**
     * Collects name, phone, code and shop id for the booking, returning null after a toast at the
     * first failed check, checked in the order name, phone, code.
     */
    private HLRequestParamsEntity buildAppointParams() {
        HLRequestParamsEntity params = new HLRequestParamsEntity();

        // The name comes from the stored user profile, not from an input here, so a profile whose
        // name is empty or a single character blocks booking with a toast.
        String name = UserInfoStore.getUserInfo(this).username;
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show(this, "请输入您的称呼");
            return null;
        }

        if (name.length() < 2) {
            ToastUtil.show(this, "称呼长度要求2～32个字符");
            return null;
        }

        // Same phone checks as buildPhoneParams, with their own messages.
        String number = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(number)) {
            ToastUtil.show(this, "请输入您的手机号");
            return null;
        }
        if (!PhoneUtils.isPhoneNumber(number)) {
            ToastUtil.show(this, "请输入正确的手机号");
            return null;
        }

        params.add("name", name);
        params.add("phone", number);

        // The code is required only while the code row is visible; when it is hidden, as after the
        // stored phone is restored, the placeholder "-1" is sent instead.
        if (codeLayout.getVisibility() == View.VISIBLE) {
            String code = codeEdit.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                ToastUtil.show(this, "请输入验证码");
                return null;
            }
            params.add("code", code);
        } else {
            params.add("code", "-1");
        }
        // 方案、酒店、邀请类型需要带上店铺id
        StoreItem store = selectedStore != null ? selectedStore : StoreManager.getCurrentStore(PelteBexApplication.getInstance());
        // Only goods, hotel and invite bookings carry shop_id; shop and unknown types leave it
        // out.
        if ("goods".equals(appointType)) {
            params.add("shop_id", store.id);
        } else if (AppointCaseActivity.hotelType.equals(appointType)) {
            params.add("shop_id", store.id);
        } else if (AppointCaseActivity.inviteType.equals(appointType)) {
            params.add("shop_id", store.id);
        } else if (AppointCaseActivity.shopType.equals(appointType)) {

        }
        return params.build();
    }

    /**
     * Validation runs first, so the countdown starts only for a valid number; the button is
     * disabled and shows "60s" at once, before the first tick updates it.
     */
    private void requestVerCode() {
        HLRequestParamsEntity params = buildPhoneParams();
        if (params == null) {
            return;
        }
        sendCodeButton.setText("60s");
        sendCodeButton.setTextColor(ContextCompat.getColor(this, R.color.app_theme_color));
        sendCodeButton.setEnabled(false);
        countDownTimer.start();
        // The reply comes back under verCodeRequestTag, and a rejection or failure resets the
        // countdown so the user can ask again.
        HttpRequest.getInstance(this).request(2002, 4002, verCodeRequestTag, params, ApiUrls.VER_CODE, VerCodeBean.class, this);
    }

    /**
     * Adds the item to the validated params: action "goods", its id as record_id, and the whole
     * item serialized to JSON as record. The progress dialog shown here is hidden in both the
     * success and failure callbacks for appointmentRequestTag.
     */
    private void submitAppointment() {

        HLRequestParamsEntity params = buildAppointParams();
        if (params == null) {
            return;
        }
        params.add("action", "goods").add("record_id", goodData.id).add("record", JsonUtil.toJson(goodData));
        showProgressDialog();
        HttpRequest.getInstance(this).request(2002, 4001, appointmentRequestTag, params, ApiUrls.RESERVE, ReserveBean.class, this);
    }

    private void postQuitReason(String quitReason) {
        HLRequestParamsEntity params = new HLRequestParamsEntity();
        params.add("reason", quitReason).add("type", appointType).add("record_id", goodData.id).build();
        showTranLoadingDialog();
        HttpRequest.getInstance(this).request(2002, 4001, postQuitReasonRequestTag, params, ApiUrls.QUIT_REASON, BaseHaloBean.class, this);
    }

    /**
     * Dispatches on the request tag; an iRet of "1" in the response body marks success, and
     * otherwise the server's info text is shown.
     */
    @Override
    public void onRequestSuccess(String requestTag, int statusCode, String infoMsg, BaseHaloBean bean) {
        super.onRequestSuccess(requestTag, statusCode, infoMsg, bean);
        switch (requestTag) {
            case verCodeRequestTag:
                // A rejected code request resets the send button at once, so the user need not
                // wait out the 60 seconds.
                if (!bean.iRet.equals("1")) {
                    ToastUtil.show(AppointCaseActivity.this, bean.info);
                    if (countDownTimer != null) {
                        countDownTimer.onFinish();
                    }
                }
                break;
            case appointmentRequestTag:
                hideProgressDialog();
                // On success, the popup's confirm button closes this screen.
                if (bean.iRet.equals("1")) {
                    showSuccessPopup(((ReserveBean) bean).data);
                } else {
                    ToastUtil.show(AppointCaseActivity.this, bean.info);
                }
                break;
            case postQuitReasonRequestTag:
                hideTranLoadingDialog();
                if (bean.iRet.equals("1")) {
                    finish();
                } else {
                    ToastUtil.show(AppointCaseActivity.this, bean.info);
                }
                break;
            case storeListRequestTag:  //店铺列表
                // Exactly one store hides the selector and shows that store; more than one shows
                // the selector and the first store; zero hides the selector and keeps whatever
                // card is already shown.
                if ("1".equals(bean.iRet)) {
                    storeListBean = (StoreListBean) bean;
                    if (storeListBean.data.total >= 1) {
                        if (storeListBean.data.total == 1) {
                            selectStoreView.setVisibility(View.GONE);
                            showStore(storeListBean.data.list.get(0));
                        } else {
                            selectStoreView.setVisibility(View.VISIBLE);
                            // The first returned store becomes selectedStore until the user picks
                            // another from the dialog.
                            showStore(storeListBean.data.list.get(0));
                            selectStoreView.setOnClickListener(new OnSingleClickListener() {
                                @Override
                                public void onSingleClick(View v) {
                                    // Bottom-anchored, full-width dialog whose height is -2, the
                                    // wrap-content value; a pick goes through showStore, updating
                                    // both the card and the shop id for the booking.
                                    new SelectStoreDialog(getActivity(),
                                            R.layout.dialog_select_store,
                                            storeListBean.data.list,
                                            new SelectStoreDialog.OnStoreSelectListener() {
                                                @Override
                                                public void onStoreSelect(StoreItem storeItem) {
                                                    showStore(storeItem);
                                                }
                                            }).setCancelable(true).setCanceledOnTouchOutside(true).setGravity(Gravity.BOTTOM).setAnimationEnabled(true).setHeight(-2).setWidth(WindowManager.LayoutParams.MATCH_PARENT).show();
                                }
                            });

                        }
                    } else {
                        selectStoreView.setVisibility(View.GONE);
                    }
                } else {
                    ToastUtil.show(PelteBexApplication.getInstance(), bean.info);
                }
                break;
            default:
                break;
        }
    }

    /**
     * A failed code request ends the countdown so the button is usable again, and a failed booking
     * removes the progress dialog; a failed store list leaves the screen as it is.
     */
    @Override
    public void onRequestFailed(String requestTag, int statusCode, String infoMsg, BaseHaloBean baseBean) {
        super.onRequestFailed(requestTag, statusCode, infoMsg, baseBean);
        if (verCodeRequestTag.equals(requestTag)) {
            countDownTimer.onFinish();
        } else if (appointmentRequestTag.equals(requestTag)) {
            hideProgressDialog();
        }
    }

    /**
     * Full-screen, focusable popup showing the server's title and remark with the tag view hidden.
     * The transparent background and disabled clipping let the window cover the whole area, even
     * past the screen edges, shown at 0,0 over the decor view. Confirm dismisses it and finishes
     * the activity.
     */
    private void showSuccessPopup(ReserveBean.ReserveData reserveData) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_appoint_success, null, false);
        TextView title = ((TextView) contentView.findViewById(R.id.tv_title));
        TextView content = ((TextView) contentView.findViewById(R.id.tv_pop_content));

        TextView tag = ((TextView) contentView.findViewById(R.id.tv_pop_tag));
        title.setText(reserveData.title);
        content.setText(reserveData.remark);
        tag.setVisibility(View.GONE);
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        ((TextView) contentView.findViewById(R.id.tv_confirm)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Enter and exit tracing calls bracket the click handling.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                popupWindow.dismiss();
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setClippingEnabled(false);
        popupWindow.showAtLocation(mDecorView, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * Reports the key event to the tracing agent before normal key handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Cancelling stops ticks from reaching views after teardown; nulling makes the null check in
     * the code-request success path skip the reset.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Lifecycle overrides wrap each super call with begin and end hooks of the tracing agent,
     * leaving the normal lifecycle order unchanged.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Restart is traced the same way, with a begin hook before the super call and an end hook
     * after it.
     */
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

    /**
     * Start and stop notify the agent's state monitor before delegating to the base class.
     */
    @Override
    protected void onStart() {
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
