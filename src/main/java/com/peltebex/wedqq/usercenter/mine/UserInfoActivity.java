/*
 * Shows and edits the signed-in user's profile: avatar, name, phone, role and marry date. Each
 * edit ends in submitChange, which posts only the changed field. The reply arrives in
 * onRequestSuccess under REQUEST_CHANGE_USER_INFO_TAG, where the returned user replaces the field,
 * is saved to UserInfoStore and is redrawn. The avatar goes through a chain: a permission request,
 * a picker started with request code 1001, CropImageActivity, a 4101 result, an upload, and then
 * submitChange with the uploaded URL. onResume reloads the user from UserInfoStore every time, so
 * the screen reflects the store after any other screen returns.
 */
package com.peltebex.wedqq.usercenter.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.view.BasePickerView;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.peltebex.app.listener.OnSingleClickListener;
import screen.ScreenUtils;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.wedqq.baserooter.bean.CommonData;
import com.peltebex.wedqq.baserooter.dialog.PickerDialog;
import com.peltebex.wedqq.baserooter.login.bean.UserBean;
import com.peltebex.wedqq.baserooter.manager.ActivityLauncher;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import app.core.UserInfoStore;
import com.peltebex.wedqq.baserooter.permission.PermissionRationale;
import com.peltebex.wedqq.baserooter.permission.PermissionSettingsHelper;
import com.peltebex.wedqq.homepage.bean.UserInfoBean;
import com.peltebex.wedqq.usercenter.CropImageActivity;
import com.peltebex.wedqq.usercenter.upload.ImageUploader;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.yanzhenjie.permission.runtime.Permission;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import imageloader.ImageLoader;
import library.util.common.ClickUtil;
import library.app.base.util.KeyboardUtils;
import util.ListUtils;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;

/**
 * description：我的个人资料
 */

@NBSInstrumented
public class UserInfoActivity extends HaloBaseHttpAppActivity {


    /**
     * Tag sent with every profile request and matched in onRequestSuccess to route the reply.
     */
    private static final String REQUEST_CHANGE_USER_INFO_TAG = "request_change_user_info";

    public NBSTraceUnit nbsTraceUnit;

    private LinearLayout avatarLayout;
    private CircleImageView avatarView;
    private LinearLayout nicknameLayout;
    private TextView nameView;
    private TextView phoneView;
    private LinearLayout roleLayout;
    private TextView roleView;
    private LinearLayout dateLayout;
    private TextView dateView;
    /**
     * Current profile. It is set from UserInfoStore in onResume and replaced by the server's copy
     * after each successful change; it can be null, which showUserInfo tolerates.
     */
    private UserBean user;
    /**
     * avatarPath holds the file path from the 4101 result and avatarUrl the URL returned by the
     * upload; both serve only the avatar change in progress.
     */
    private String avatarPath;
    private String avatarUrl;
    /**
     * The selected role value, not its label. It is copied from user in showUserInfo and
     * overwritten on picker selection before the server confirms.
     */
    private String role;
    /**
     * Built lazily on the first role click and reused after that.
     */
    protected OptionsPickerView rolePicker;
    private TimePickerView timePicker;
    /**
     * Filled in initData; each entry pairs a display label with the value posted to the server.
     */
    protected ArrayList<CommonData> roles = new ArrayList<CommonData>();

    /**
     * 将字符串按指定格式转为日期
     *
     * @param dateString 日期字符串
     * @param type       日期格式
     */
    public static Date parseDate(String dateString, String type) throws ParseException {
        SimpleDateFormat format;
        format = new SimpleDateFormat(type);
        return format.parse(dateString);
    }

    private void pickAvatar() {
        // Clicks within 1000 ms of the previous one are dropped. The avatar row also uses
        // OnSingleClickListener, so this is a second guard on the same entry.
        if (ClickUtil.isFastClick(1000)) {
            return;
        }
        // Camera and storage groups are requested in one call. onGranted starts the picker, and
        // onDenied handles any refusal.
        com.yanzhenjie.permission.AndPermission.with(this)
                .runtime()
                .permission(Permission.Group.CAMERA, Permission.Group.STORAGE)
                .rationale(new PermissionRationale())
                .onGranted(new com.yanzhenjie.permission.Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        log.Logger.e("permission", "camera:授权拍照权限");
                        // Request code 1001 is the value onActivityResult checks to pick up the
                        // chosen image.
                        com.lzy.imagepicker.b.d.a(UserInfoActivity.this, 1001, true);
                    }
                })
                .onDenied(new com.yanzhenjie.permission.Action<List<String>>() {
                    @Override
                    public void onAction(@NonNull List<String> permissions) {
                        log.Logger.e("permission", "camera:拒绝拍照权限");
                        // The settings dialog is offered only when a permission is permanently
                        // denied, because asking again would not bring up the system prompt. An
                        // ordinary denial is only logged.
                        if (com.yanzhenjie.permission.AndPermission.hasAlwaysDeniedPermission(UserInfoActivity.this, permissions))
                            PermissionSettingsHelper.showSettingDialog(UserInfoActivity.this, permissions);
                    }
                })
                .start();
    }

    /**
     * No extras are needed, because the screen loads its data from UserInfoStore in onResume.
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, UserInfoActivity.class);
        ActivityLauncher.start(activity, intent, true);
    }

    private void showRolePicker(final View mSender) {
        // The picker is built once, and the starting index is computed only then. Later opens show
        // the picker's own last position and do not re-read role.
        if (rolePicker == null) {
            KeyboardUtils.hideKeyboard(mSender);
            int index = 0;
            // Linear scan for the entry whose value equals role. With role "bride" the index
            // becomes 1, and an unknown or null role leaves it at 0, the first entry.
            for (int i = 0; i < roles.size(); i++) {
                if (roles.get(i).getValue().equals(role)) {
                    index = i;
                }
            }
            rolePicker = PickerDialog.showOptionsPicker(this, "", index, roles, new com.bigkoo.pickerview.listener.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int i, int i1, int i2, View v) {
                    // role changes locally at selection and only that field is posted. The label
                    // changes once the server reply reaches showUserInfo.
                    role = roles.get(i).getValue();
                    HLRequestParamsEntity params = new HLRequestParamsEntity()
                            .add("role", role).build();
                    submitChange(params);
                }
            }, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                }
            });
        } else {
            PickerDialog.showPicker(UserInfoActivity.this, rolePicker, null);
        }
    }

    private void submitChange(HLRequestParamsEntity params) {
        // Passing this as the callback routes replies to onRequestSuccess, where they are told
        // apart by the tag.
        HttpRequest.with(this).request(2002, 4001, REQUEST_CHANGE_USER_INFO_TAG,
                params, ApiUrls.CHANGE_USER_INFO, UserInfoBean.class, this);
    }

    private void showUserInfo() {
        // Nothing is drawn while no user is loaded, and the views keep their previous text.
        if (user == null) return;
        ImageLoader.load(this, user.avatar, R.drawable.kf_head_default_local, avatarView);
        nameView.setText(user.username);
        phoneView.setText(user.phone);

        role = user.role;
        // A null role is mapped to "" because switching on a null String throws
        // NullPointerException. Values other than the two known ones leave roleView with its
        // previous text.
        switch (user.role == null ? "" : user.role) {
            case "bride":
                roleView.setText("新娘");
                break;
            case "bridegroom":
                roleView.setText("新郎");
                break;
        }

        dateView.setText(user.marry_date);
    }

    @Override
    public void initData() {
        super.initData();
        // This order fixes the picker indexes: 0 is bridegroom and 1 is bride.
        roles.add(new CommonData(0L, "新郎", "bridegroom"));
        roles.add(new CommonData(1L, "新娘", "bride"));
    }

    @Override
    public void initView() {
        super.initView();
        mTopBarCenterTitle.setText("个人资料");
        avatarLayout = (LinearLayout) findViewById(R.id.tv_avatar);
        avatarView = (CircleImageView) findViewById(R.id.iv_avatar);
        nicknameLayout = (LinearLayout) findViewById(R.id.ll_nickname);
        nameView = (TextView) findViewById(R.id.tv_name);
        phoneView = (TextView) findViewById(R.id.tv_phone);
        roleLayout = (LinearLayout) findViewById(R.id.ll_role);
        roleView = (TextView) findViewById(R.id.tv_role);
        dateLayout = (LinearLayout) findViewById(R.id.ll_date);
        dateView = (TextView) findViewById(R.id.tv_date);
        // The time picker is built here, before any click, because the date row's handler calls
        // timePicker.isShowing without a null check.
        initTimePicker();
    }

    @Override
    public void registerListener() {
        super.registerListener();
        avatarLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                pickAvatar();
            }
        });
        nicknameLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                EditNickNameActivity.start(UserInfoActivity.this);
            }
        });
        dateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Skips the whole setup while the picker is already visible.
                if (!timePicker.isShowing()) {
                    KeyboardUtils.hideKeyboard(v);
                    Calendar c = Calendar.getInstance();
                    try {
                        // A stored date is parsed with the same yyyy-MM-dd pattern that
                        // onTimeSelect writes, so the wheels open on the saved value. An empty
                        // date or a parse failure leaves the picker where it was.
                        if (!TextUtils.isEmpty(user.marry_date)) {
                            Date parse = parseDate(user.marry_date, "yyyy-MM-dd");
                            c.setTime(parse);
                            timePicker.setDate(c);
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // adjustPickerWindow resizes and positions the dialog, then shows the picker.
                    adjustPickerWindow(timePicker);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        roleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                showRolePicker(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void initTimePicker() {
        Calendar c_1 = Calendar.getInstance();
        Calendar c_2 = Calendar.getInstance();
        Calendar c_3 = Calendar.getInstance();
        // Setting year, month and day to their current values leaves c_2 at today, with the time
        // fields unchanged.
        c_2.set(c_2.get(Calendar.YEAR), c_2.get(Calendar.MONTH), c_2.get(Calendar.DAY_OF_MONTH));
        // Calendar months start at 0, so 11 is December. For a current year Y, c_3 is December 31
        // of Y+5.
        c_3.set(c_2.get(Calendar.YEAR) + 5, 11, 31);
        timePicker = new com.bigkoo.pickerview.builder.TimePickerBuilder(UserInfoActivity.this, new com.bigkoo.pickerview.listener.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Uses the same yyyy-MM-dd pattern the date row uses to parse marry_date, so a
                // picked value round-trips back into the picker.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String timeString = sdf.format(date);
                HLRequestParamsEntity params = new HLRequestParamsEntity()
                        .add("marry_date", timeString).build();
                submitChange(params);
            }
        }).a(new boolean[]{true, true, true, false, false, false}).c("").a(
                R.layout.pickerview_custom_time, new com.bigkoo.pickerview.listener.CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        // The custom layout supplies its own finish and cancel views. They must be
                        // wired here, or the picker has no way to submit or close.
                        final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                        final TextView ivCancel = (TextView) v.findViewById(R.id.iv_cancel);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                NBSActionInstrumentation.onClickEventEnter(v, this);
                                // returnData is called before dismiss so the current wheel
                                // selection reaches onTimeSelect while the picker is still open.
                                // Cancel only dismisses and submits nothing.
                                timePicker.returnData();
                                timePicker.dismiss();
                                NBSActionInstrumentation.onClickEventExit();
                            }
                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                NBSActionInstrumentation.onClickEventEnter(v, this);
                                timePicker.dismiss();
                                NBSActionInstrumentation.onClickEventExit();
                            }
                        });
                    }
                }).b(true).a(c_1).a(c_2, c_3).i(ScreenUtils.pxToDp(getActivity(), getResources().getDimension(R.dimen.dp_18))).a("年", "月", "日", "时",
                "分", "秒").e(false).a(true).j(ContextCompat.getColor(UserInfoActivity.this, R.color.eeeeee)).a();

        // This runs after the builder call, once the container layout exists, and blanks the title
        // view inside it.
        View contentView = timePicker.getDialogContainerLayout();
        TextView title = (TextView) contentView.findViewById(R.id.tv_title);
        title.setText("");
    }

    protected void adjustPickerWindow(BasePickerView picker) {
        // getDialog may return null; then the layout is left unchanged, but show is still called.
        Dialog dialog = picker.getDialog();
        if (dialog != null) {
            // The container spans the full screen width with zero side margins and sits at the
            // bottom.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ScreenUtils.getScreenWidth(UserInfoActivity.this),
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            picker.getDialogContainerLayout().setLayoutParams(params);
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);// 修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);// 改成Bottom,底部显示
            }
        }
        picker.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 is the code pickAvatar starts the picker with. Only result code 1004 is accepted,
        // and only the first returned path goes on to CropImageActivity.
        if (requestCode == 1001) {
            if (resultCode == 1004) {
                ArrayList<String> images = com.lzy.imagepicker.b.d.g(data);
                if (ListUtils.getSize(images) < 0) return;
                String path = images.get(0);
                log.Logger.e("path", "" + path);
                CropImageActivity.start(UserInfoActivity.this, path);
            }
        } else if (requestCode == 4101 && resultCode == RESULT_OK) {
            // This branch reads the file path from the "path" extra; an empty path does nothing.
            avatarPath = data.getStringExtra("path");
            if (!TextUtils.isEmpty(avatarPath)) {
                // The loading dialog shown here is hidden either by onFailure or by
                // onRequestSuccess after the avatar URL is submitted.
                showTranLoadingDialog();
                ArrayList<String> filePaths = new ArrayList<>();
                filePaths.add(avatarPath);
                // The file is uploaded first, and only the returned URL is sent to the profile
                // endpoint.
                ImageUploader.upload(this, "avatar", avatarPath, new ImageUploader.Callback() {
                    @Override
                    public void onSuccess(String url) {
                        avatarUrl = url;
                        HLRequestParamsEntity params = new HLRequestParamsEntity()
                                .add("avatar", avatarUrl).build();
                        submitChange(params);
                    }

                    @Override
                    public void onFailure() {
                        hideTranLoadingDialog();
                    }
                });

            }
        }
    }

    @Override
    public void onRequestSuccess(String tag, int disPlay, String notice, BaseHaloBean returnBaseHaloBean) {
        super.onRequestSuccess(tag, disPlay, notice, returnBaseHaloBean);
        switch (tag) {
            case REQUEST_CHANGE_USER_INFO_TAG:
                hideTranLoadingDialog();
                // "1".equals keeps a null iRet in the else branch instead of throwing; that branch
                // shows the server's info text.
                if ("1".equals(returnBaseHaloBean.iRet)) {
                    UserInfoBean bean = (UserInfoBean) returnBaseHaloBean;
                    // The server's user replaces the local one and is saved before redrawing, so
                    // the next onResume reloads the same data.
                    user = bean.data;
                    UserInfoStore.saveUser(getActivity(), user);
                    showUserInfo();
                } else {
                    ToastUtil.show(this, returnBaseHaloBean.info);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_userinfo);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Same instrumentation pattern as the other lifecycle overrides: notify, call super, then
        // report the end.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        // If the store returns null, user becomes null and showUserInfo returns early, so the
        // views keep their last text.
        user = UserInfoStore.getUser(this);
        showUserInfo();
        NBSAppInstrumentation.activityResumeEndIns();
    }
}
