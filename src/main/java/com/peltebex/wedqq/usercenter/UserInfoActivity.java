/*
 * Shows and edits the signed-in user's profile: avatar, nickname, phone, bride/groom role and
 * wedding date. loadData either renders the cached UserBean or fetches it. Each edit sends one
 * field to the server, and the answers come back through onRequestSuccess or onRequestFailed,
 * routed by their string tag. A successful field change posts UserInfoChangedEvent, which this
 * screen also subscribes to, so it refetches and redraws; the nickname editor posts the same
 * event, and that is how its edit reaches this screen. Avatars go through the picture selector,
 * then a cloud upload, then an avatar field update, and customer mode locks the name row and shows
 * a passed-in name instead of the nickname.
 */
package com.peltebex.wedqq.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import com.peltebex.hlpickview.PickerDialogHelper;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.wedqq.baserooter.bean.ImageVideoItem;
import com.peltebex.wedqq.baserooter.login.bean.UserBean;
import com.peltebex.wedqq.usercenter.bean.UserInfoBean;
import com.peltebex.wedqq.utils.QiniuUploader;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnPermissionsInterceptListener;
import com.luck.picture.lib.interfaces.OnRequestPermissionListener;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import com.bigkoo.pickerview.view.TimePickerView;

import app.core.AppConfig;
import app.core.ActivityNavigator;
import app.core.TravelRequestConfigurer;
import app.core.UserInfoStore;

import app.share.AvatarLoader;

import app.click.NoDoubleClickListener;

import app.network.BaseHttpClient;

import de.hdodenhof.circleimageview.CircleImageView;

import engine.SelectorCompressEngine;
import engine.SelectorCropEngine;
import engine.SelectorImageEngine;

import interceptor.PermissionInterceptor;

import permission.PermissionCallback;
import permission.Permissions;

import event.UserInfoChangedEvent;

import bus.EventBusHelper;

import log.Logger;

import com.peltebex.app.util.ToastUtil;

import screen.ScreenUtils;

import request.BrandListRequest;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import com.peltebex.invitation_card.baserooter.utils.ClickThrottle;
import util.DateFormats;

public class UserInfoActivity extends HaloBaseHttpAppActivity {

    public LinearLayout avatarLayout;
    public CircleImageView avatarView;
    public LinearLayout nameLayout;
    public LinearLayout identityLayout;
    public TextView nameText;
    public TextView phoneText;
    public TextView identityText;
    public UserBean userBean;
    /**
     * Local file path of the last picked avatar; it is set before the empty-path check and reused
     * to redraw the avatar once the server accepts the change.
     */
    public String avatarPath;
    /**
     * Server-side path taken from the upload result and sent as the avatar field.
     */
    public String pendingAvatar;
    // 我与客户 业务标识
    public static final String CUSTOMER_TYPE = "type_user_customer";
    /**
     * Tags that route responses in onRequestSuccess and onRequestFailed; the fetch and the field
     * update hit the same user URL and differ in tag, first numeric argument and bean class.
     */
    public static final String USER_DATA_REQUEST = "REQUEST_USER_DATA";
    public static final String USER_DATA_CHANGE_REQUEST = "REQUEST_USER_DATA_CHANGE";
    public static final String WEDDING_DATE_REQUEST = "request_prepare_plan_wedding_date";
    public LinearLayout dateLayout;
    public TextView dateText;
    public TimePickerView timePicker;
    /**
     * Holds the wedding date currently shown; setMarryDateText writes it, and the date row reopens
     * the picker on it, so the picker starts at the last saved date rather than today.
     */
    public Calendar calendar = Calendar.getInstance();
    public String type;
    public String customerName;
    public ImageView nameEditIcon;
    /**
     * Last date chosen in the picker, formatted with DateFormats.DATE_PATTERN; it is kept so the
     * success handler can display exactly what was submitted.
     */
    public String weddingDate;

    /**
     * Builds the wedding-date picker once, from initView, with only year, month and day columns.
     * Confirming a date formats it into weddingDate and submits it at once, while the date row
     * text changes only after the server confirms.
     */
    private void initTimePicker() {
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        //自最小日期设定
        startDate.set(2020, startDate.get(Calendar.MONTH), startDate.get(Calendar.DAY_OF_MONTH));
        //自最大日期设定
        endDate.set(endDate.get(Calendar.YEAR) + 5, 11, 31);
        timePicker = new TimePickerBuilder(asActivity(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // selectedDate is only the picker's initial value; the date row resets the picker
                // to calendar before each showing.
                selectedDate.setTime(date);
                weddingDate = DateFormats.format(date, DateFormats.DATE_PATTERN);
                submitWeddingDate(weddingDate);
            }
        }).setType(new boolean[]{true, true, true, false, false, false}).setLayoutRes(R.layout.pickerview_my_time,
                new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        Button btnSubmit = v.findViewById(R.id.btnSubmit);
                        Button btnCancel = v.findViewById(R.id.btnCancel);
                        btnSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData fires onTimeSelect with the current wheel value,
                                // which submits it; the dialog is then closed by hand.
                                timePicker.returnData();
                                timePicker.dismiss();
                            }
                        });
                        btnCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                timePicker.dismiss();
                            }
                        });
                    }
                }).isCyclic(true)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .setContentTextSize(ScreenUtils.scaleDimension(asActivity(), getResources().getDimension(R.dimen.dp_18)))
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false).setOutSideCancelable(true)
                .setDividerColor(ContextCompat.getColor(asActivity(), R.color.eeeeee)).build();
        // The confirm button's text is set after build, replacing whatever the layout declares.
        Button btn = timePicker.getContentLayout().findViewById(R.id.btnSubmit);
        btn.setText("确定");
    }

    /**
     * Fetches the full profile; the response arrives in onRequestSuccess under USER_DATA_REQUEST
     * as a UserInfoBean and is rendered by setUserView.
     */
    private void requestUserData() {
        HLRequestParamsEntity requestParamsEntity = new HLRequestParamsEntity();
        BaseHttpClient.getInstance(this).enqueueRequestDefault(2001, 4002, USER_DATA_REQUEST, requestParamsEntity, AppConfig.travelUserUrl, UserInfoBean.class, this);
    }

    /**
     * Fills every row from userBean after passing it through UserInfoStore.updateUserInfo and
     * keeping the result, so a null from the store leaves the rows untouched.
     */
    private void setUserView() {
        showContent();
        userBean = UserInfoStore.updateUserInfo(this, userBean);
        if (userBean != null) {
            AvatarLoader.loadAvatar(this, userBean.avatar_url, avatarView);
            nameText.setText(userBean.username);
            // In customer mode the passed customer name replaces the user's nickname.
            if (!TextUtils.isEmpty(customerName)) {
                nameText.setText(customerName);
            }
            phoneText.setText(userBean.phone);
            setRoleText(userBean.role);
            // setRoleText and setMarryDateText each skip empty values and keep what the row
            // already shows.
            setMarryDateText(userBean.marry_date);
        }
    }

    /**
     * Opens the screen for the user's own profile; with no type extra, initView leaves the name
     * row editable.
     */
    public static void start(Activity context) {
        Intent intent = new Intent(context, UserInfoActivity.class);
        ActivityNavigator.start(context, intent, true);
    }

    // 我与客户详情的统一跳转逻辑: 携带标识区分，标识有不同显示
    public static void startWithCustomer(Activity activity, String type, String name) {
        // The extras are read back in initView: only a type equal to CUSTOMER_TYPE locks the name
        // row, and any non-empty name replaces the nickname in setUserView.
        Intent intent = new Intent(activity, UserInfoActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("customer_name", name);
        ActivityNavigator.start(activity, intent, true);
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        setCenterTitle("个人资料");
        // Preloads the cached user so loadData can render without a network call; a null here
        // makes loadData fetch instead.
        userBean = UserInfoStore.getUserInfo(asActivity());
    }

    @Override
    public void onViewsReady() {
        super.onViewsReady();
        avatarLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                openPictureSelector();
            }
        });
        nameLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // The current nickname becomes the editor's initial text; the editor's result is
                // not read here, and the refresh comes through UserInfoChangedEvent.
                UserInfoEditActivity.startForResult(asActivity(), "username", "昵称", userBean.username);
            }
        });
        identityLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Each choice sends the role field straight away; the label changes only in
                // onRequestSuccess once the server accepts it.
                new ActionSheetDialog(UserInfoActivity.this).builder().setCancelable(false).setCanceledOnTouchOutside(false).addSheetItem(
                        "新郎", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                updateUser("role", "bridegroom");
                            }
                        }
                ).addSheetItem(
                        "新娘", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                updateUser("role", "bride");
                            }
                        }
                ).show();
            }
        });
        dateLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Positions the wheels on the currently shown wedding date before the dialog
                // opens.
                timePicker.setDate(calendar);
                PickerDialogHelper.applyBottomStyleWithListener(v.getContext(), timePicker, null);
            }
        });
    }

    @Override
    public void readSavedState(Bundle savedInstanceState) {
        // Only sets the layout; the saved state is not read, and views are bound later in
        // initView.
        setContentView(R.layout.activity_user_info);
    }

    /**
     * Sends one key/value field to the user endpoint. The success handler learns what changed by
     * reading the sent parameters back from the response bean, checking role and avatar
     * separately.
     */
    public final void updateUser(String key, String value) {
        HLRequestParamsEntity txs = new HLRequestParamsEntity();
        txs.add(key, value);
        BaseHttpClient.getInstance(this).enqueueRequestDefault(2002, 4002, USER_DATA_CHANGE_REQUEST, txs, AppConfig.travelUserUrl, BaseHaloBean.class, this);
    }

    /**
     * Opens the gallery for images with crop and compression engines; the result comes back to
     * onActivityResult under request code 188.
     */
    public final void openPictureSelector() {
        // A second guard on top of NoDoubleClickListener: a call within 1000 ms of a previous
        // throttled call is dropped.
        if (ClickThrottle.isThrottled(1000)) {
            return;
        }
        Logger.log("permission", "camera:requestPicture");
        PictureSelectorStyle selectorStyle = new PictureSelectorStyle();
        selectorStyle.setWindowAnimationStyle(new PictureWindowAnimationStyle(R.anim.ps_anim_album_show, R.anim.ps_anim_album_dismiss));
        PictureSelector.create(this).openGallery(SelectMimeType.ofImage()).setPermissionsInterceptListener(new OnPermissionsInterceptListener() {
            @Override
            public void requestPermission(Fragment fragment, String[] permissionArray, OnRequestPermissionListener call) {
                for (String s : permissionArray) {
                    Logger.log("permission", "camera:requestPermission-" + s);
                }
                Permissions.with(fragment)
                        .permission(permissionArray)
                        .interceptor(new PermissionInterceptor())
                        .request(new PermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                Logger.log("permission", "camera:授权拍照权限");
                                for (String s : permissions) {
                                    Logger.log("permission", "camera:onGranted-" + s);
                                }
                                call.onCall(permissionArray, true);
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                Logger.log("permission", "camera:拒绝拍照权限");
                                for (String s : permissions) {
                                    Logger.log("permission", "camera:onDenied-" + s);
                                }
                            }
                        });
            }

            @Override
            public boolean hasPermissions(Fragment fragment, String[] permissionArray) {
                // Returning false makes the selector treat the permissions as not held, so it goes
                // through requestPermission each time.
                return false;
            }
        }).setImageEngine(SelectorImageEngine.getInstance())
                .setSelectionMode(1)
                .setSelectorUIStyle(selectorStyle)
                .setCropEngine(new SelectorCropEngine())
                .isCameraRotateImage(true)
                .setCompressEngine(new SelectorCompressEngine())
                .forResult(188);
    }

    /**
     * Sends the picked date as marry_date to the wedding date URL; the request is built here and
     * handed to TravelRequestConfigurer.configureAppTravelRequest, and its answer is handled under
     * WEDDING_DATE_REQUEST.
     */
    public final void submitWeddingDate(String weddingDate) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity().build();
        // An empty date shows a prompt and sends nothing.
        if (TextUtils.isEmpty(weddingDate)) {
            ToastUtil.show(asActivity(), "请选择婚期");
            return;
        }
        entity.add("marry_date", weddingDate);
        BrandListRequest.Builder builder = new BrandListRequest.Builder()
                .setCallback(this)
                .setRequestId(2004)
                .setUrl(AppConfig.weddingDateUrl)
                .setTag(WEDDING_DATE_REQUEST)
                .setBeanClass(BaseHaloBean.class)
                .setParams(entity);
        TravelRequestConfigurer.configureAppTravelRequest(getContext2(), builder);
    }

    /**
     * "bride" shows the bride label and any other non-empty code shows the groom label; an empty
     * role keeps the current text.
     */
    public final void setRoleText(String role) {
        if (TextUtils.isEmpty(role)) {
            return;
        }
        if ("bride".equals(role)) {
            identityText.setText("新娘");
        } else {
            identityText.setText("新郎");
        }
    }

    /**
     * Parses the date with DateFormats.DATE_PATTERN into calendar, so the picker reopens on it,
     * and shows it as year, month and day with Chinese unit characters; empty input and the
     * all-zero value leave both untouched.
     */
    public final void setMarryDateText(String marryDate) {
        if (TextUtils.isEmpty(marryDate) || "0000-00-00".equals(marryDate)) {
            return;
        }
        calendar.setTime(DateFormats.parse(marryDate, DateFormats.DATE_PATTERN));
        // Calendar.MONTH counts from 0, so 1 is added: month index 0 prints as 1月.
        dateText.setText(calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日");
    }

    @Override
    public void initView() {
        super.initView();
        // Needed for onChangeEvent to receive UserInfoChangedEvent.
        setEventBusEnabled(true);
        avatarLayout = (LinearLayout) findViewById(R.id.ll_avatar);
        avatarView = (CircleImageView) findViewById(R.id.civ_avatar);
        nameLayout = (LinearLayout) findViewById(R.id.ll_name);
        identityLayout = (LinearLayout) findViewById(R.id.ll_identity);
        nameText = (TextView) findViewById(R.id.tv_name);
        phoneText = (TextView) findViewById(R.id.tv_phone);
        identityText = (TextView) findViewById(R.id.tv_identity);
        dateLayout = (LinearLayout) findViewById(R.id.ll_date);
        dateText = (TextView) findViewById(R.id.tv_date);
        nameEditIcon = findViewById(R.id.iv_name);
        initTimePicker();
        // 我与客户选择
        type = getIntent().getStringExtra("type");
        customerName = getIntent().getStringExtra("customer_name");
        if (TextUtils.equals(CUSTOMER_TYPE, type)) {
            // 我与客户 客户是不允许点击和编辑的
            nameEditIcon.setVisibility(View.INVISIBLE);
            nameLayout.setEnabled(false);
        } else {
            // Any other type, including none, keeps the row tappable.
            nameLayout.setEnabled(true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picture selector's code 188 is handled; other codes, including the nickname
        // editor's 9, pass through.
        switch (requestCode) {
            case 188:
                if (resultCode == RESULT_OK) {
                    List<LocalMedia> selectList = PictureSelector.obtainSelectorList(data);
                    // Takes the first pick only; the path is the compressed file when compression
                    // ran, otherwise the cropped file.
                    LocalMedia localMedia = selectList.get(0);
                    String path = localMedia.isCompressed() ? localMedia.getCompressPath() : localMedia.getCutPath();
                    avatarPath = path;
                    // With no file path the flow stops before any upload or dialog.
                    if (TextUtils.isEmpty(path)) {
                        return;
                    }
                    List<ImageVideoItem> files = new ArrayList<>();
                    ImageVideoItem imageVideoItem = new ImageVideoItem();
                    imageVideoItem.isFromNet = false;
                    imageVideoItem.path = avatarPath;
                    imageVideoItem.localMedia = localMedia;
                    files.add(imageVideoItem);
                    // The dialog stays up through the upload and the avatar field update; it is
                    // released on upload failure or when the update answers in onRequestSuccess or
                    // onRequestFailed.
                    showDefaultLoadingDialog();
                    QiniuUploader.getInstance().uploadImages(this, "", files, new QiniuUploader.UploadListener() {
                        @Override
                        public void onSuccess(List<String> objects) {
                            // The first returned string is JSON whose path field holds the stored
                            // location; that path becomes the avatar value sent to the server.
                            pendingAvatar = objects.get(0);
                            try {
                                JSONObject object = new JSONObject(pendingAvatar);
                                pendingAvatar = object.optString("path");
                                updateUser("avatar", pendingAvatar);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onProgress(String percent) {

                        }

                        @Override
                        public void onFailed() {
                            releaseDialog();
                            ToastUtil.show(PelteBexApplication.getApplicationInstance(), "网络出现异常,头像上传失败");
                        }
                    });
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeEvent(UserInfoChangedEvent event) {
        // The event is posted by this screen's own field updates and by the nickname editor;
        // refetching makes every row reflect the server.
        requestUserData();
    }

    @Override
    public void onRequestFailed(String requestId, int status, String response, BaseHaloBean baseBean) {
        super.onRequestFailed(requestId, status, response, baseBean);
        // Fetch errors show the error view; field update errors also release the loading dialog;
        // wedding date failures get only the base handling.
        switch (requestId) {
            case USER_DATA_REQUEST:
                showRequestError(status, response);
                break;
            case USER_DATA_CHANGE_REQUEST:
                releaseDialog();
                showRequestError(status, response);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestSuccess(String requestId, int status, String response, BaseHaloBean baseBean) {
        super.onRequestSuccess(requestId, status, response, baseBean);
        switch (requestId) {
            case USER_DATA_REQUEST:
                showContent();
                // An iRet of "1" marks success; the cast holds because the fetch registered
                // UserInfoBean as its bean class.
                if (baseBean.iRet.equals("1")) {
                    UserInfoBean bean = (UserInfoBean) baseBean;
                    userBean = bean.data;
                    setUserView();
                } else {
                    ToastUtil.show(this, baseBean.info);
                }
                break;
            case WEDDING_DATE_REQUEST:
                if ("1".equals(baseBean.iRet)) {
                    // Shows the submitted value only after the server accepts it, which also moves
                    // calendar to it.
                    setMarryDateText(weddingDate);
                } else {
                    ToastUtil.show(PelteBexApplication.getApplicationInstance(), baseBean.info);
                }
                break;
            case USER_DATA_CHANGE_REQUEST:

                releaseDialog();
                if (baseBean.iRet.equals("1")) {
                    // updateUser sends a single key, so only the field that was sent is non-empty:
                    // a role update changes the label and an avatar update redraws the image.
                    String role = baseBean.requestParamsEntity.paramsMap.get("role");
                    if (!TextUtils.isEmpty(role)) {
                        setRoleText(role);
                    }
                    String avatar = baseBean.requestParamsEntity.paramsMap.get("avatar");
                    if (!TextUtils.isEmpty(avatar)) {
                        // Draws from the local avatarPath, not the uploaded path, so the picked
                        // file appears without another download.
                        AvatarLoader.loadAvatar(this, avatarPath, avatarView);
                    }
                    // Reaches onChangeEvent here and any other subscriber, which refetches the
                    // full profile.
                    EventBusHelper.getDefault().post(new UserInfoChangedEvent());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void loadData() {
        super.loadData();
        showLoadingLayout();
        if (userBean == null) {
            requestUserData();
        } else {
            setUserView();
        }
    }
}
