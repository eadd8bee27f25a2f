/*
 * Loads the logged-in user's profile from the server, shows the avatar, nickname, sex, age step
 * with constellation and phone, and lets the user edit them. initData calls requestPersonalInfo,
 * and its response reaches onSuccess, which calls showPersonalInfo. That call fills each saved*
 * field and its pending* twin with the same value. The text watcher, IME action and pickers change
 * only the pending* values. When the user leaves through the back button or back key, pending is
 * compared with saved: the screen either finishes or calls commitInfo, whose response is handled
 * again in onSuccess. The avatar has its own path: the permission request, then onActivityResult
 * into startCrop and onCropResult, then uploadAvatar, which sets avatarChanged so that
 * RESULT_INFO_CHANGED can be returned.
 */
package com.peltebex.wedqq.user.center;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.peltebex.base.BaseActivity;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.common.BroadcastManager;
import com.peltebex.wedqq.common.LoginChecker;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import com.peltebex.wedqq.user.center.bean.PersonalInfoBean;
import com.peltebex.wedqq.user.center.picker.BirthdayPicker;
import com.peltebex.wedqq.user.center.picker.SexPicker;
import com.peltebex.wedqq.user.login.bean.UserLoginBean;
import com.makeramen.roundedimageview.RoundedImageView;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.soundcloud.android.crop.Crop;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import library.app.base.util.KeyboardUtils;
import network.NetworkUtil;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalInfoActivity extends BaseActivity {
    /**
     * Set after a successful avatar upload and at the start of commitInfo. It is read only when
     * leaving with no field changes, to decide whether setResult(RESULT_INFO_CHANGED) is called
     * before finish.
     */
    private boolean avatarChanged = false;
    /**
     * Result code seen only by callers that opened this screen with startForResult.
     */
    public static final int RESULT_INFO_CHANGED = 1129;

    // 记录用户操作后，临时读写的信息
    private String pendingUsername = "";
    /**
     * Empty-string defaults mean the back-handling checks can call equals() before any profile has
     * loaded, and the all-empty test then treats the screen as unchanged.
     */
    private String pendingSex = "";
    private String pendingAgeStep = "";
    private String pendingConstellation = "";

    // 上次保存的原始信息
    private String savedUsername = "";
    private String savedSex = "";
    private String savedAgeStep = "";
    private String savedConstellation = "";
    /**
     * Tags passed to HttpRequest and matched in onSuccess to tell the profile fetch apart from the
     * commit response.
     */
    private static final String TAG_GET_PERSONAL_INFO = "request_get_personal_info";
    private static final String TAG_COMMIT_INFO = "request_commit_info";
    /**
     * Request code passed by startForResult, for the calling activity to match in its own
     * onActivityResult.
     */
    public static final int REQUEST_CODE_PERSONAL_INFO = 1219;    //个人信息

    @Override
    public void onSuccess(String tag, int code, String msg, BaseHaloBean bean) {
        super.onSuccess(tag, code, msg, bean);
        // For the fetch, iRet "1" fills the screen and "0" toasts the server's info text; any
        // other iRet is ignored.
        if (tag.equals(TAG_GET_PERSONAL_INFO)) {
            // This cast holds because requestPersonalInfo asks for PersonalInfoBean.class.
            PersonalInfoBean personalInfoBean = (PersonalInfoBean) bean;
            if (personalInfoBean.iRet.equals("1")) {
                showPersonalInfo(personalInfoBean);
            } else {
                if (personalInfoBean.iRet.equals("0")) {
                    ToastUtil.show(PersonalInfoActivity.this, personalInfoBean.info);
                }

            }
        } else if (tag.equals(TAG_COMMIT_INFO)) {
            // Closes the dialog that commitInfo opened before the request was sent.
            hideLoadingDialog();
            if (bean.iRet.equals("1")) {
                // The cast matches the UserLoginBean.class given in commitInfo. The returned user
                // data is stored and broadcast as "icon_change_success", and then the screen
                // closes without calling setResult.
                UserLoginBean userLoginBean = (UserLoginBean) bean;
                UserLoginBean.updateUserInfo(PersonalInfoActivity.this, userLoginBean.data);
                BroadcastManager.getInstance().sendBroadcast(PersonalInfoActivity.this, "icon_change_success");
                ToastUtil.show(PersonalInfoActivity.this, userLoginBean.info);
                finish();
            } else {
                ToastUtil.show(PersonalInfoActivity.this, bean.info);
            }
        }
    }

    @Override
    public void setLayout(Bundle savedInstanceState) {
        super.setLayout(savedInstanceState);
        setContentView(R.layout.activity_personal_info);
    }

    @Override
    public void initViews() {
        super.initViews();
        findViewById(R.id.info_bar_back).setOnClickListener(this);
        findViewById(R.id.rl_personal_info).setOnClickListener(this);
        findViewById(R.id.rl_sex).setOnClickListener(this);
        findViewById(R.id.rl_birthday).setOnClickListener(this);
        findViewById(R.id.rl_phone_number).setOnClickListener(this);
        // nickNameInput must be assigned here before initListeners or showPersonalInfo use it.
        nickNameInput = (EditText) findViewById(R.id.et_nick_name);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        nickNameInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME "done" action is handled; every other action returns false.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Online with non-blank text: the trimmed value becomes pendingUsername and is
                    // written back, so "  Tom " becomes "Tom" with the cursor after "m". Blank
                    // text only toasts, and the event is consumed.
                    if (NetworkUtil.isNetworkConnected(PersonalInfoActivity.this)) {
                        KeyboardUtils.hideKeyboard(v);
                        String nickname = nickNameInput.getText().toString().trim();
                        if (!TextUtils.isEmpty(nickname)) {
                            pendingUsername = nickname;
                            nickNameInput.setText(pendingUsername);
                            setNickName(pendingUsername);
                            return true;
                        } else {
                            ToastUtil.show(PersonalInfoActivity.this, "");
                            return true;
                        }
                    } else {
                        // Offline: the field reverts to the last saved nickname and the method
                        // falls through to return false.
                        nickNameInput.setText(savedUsername);
                        ToastUtil.show(PersonalInfoActivity.this, "");
                        KeyboardUtils.hideKeyboard(v);
                    }

                }
                return false;
            }
        });
        nickNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Blank text is skipped, so clearing the field keeps the previous pendingUsername.
                // The back handlers catch an empty field by reading nickNameInput directly.
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    pendingUsername = s.toString().trim();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private EditText nickNameInput;

    @Override
    public void initData() {
        super.initData();
        // The request is sent here. Until its response arrives, all saved and pending values stay
        // empty.
        requestPersonalInfo();
    }

    private void showPersonalInfo(final PersonalInfoBean personalInfoBean) {
        // Missing data or user leaves the screen untouched, with every field still empty.
        if (personalInfoBean.data != null && personalInfoBean.data.user != null) {

            final String avatarUrl = personalInfoBean.data.user.avatar;
            // 加载头像
            if (!TextUtils.isEmpty(avatarUrl)) {
                // Caches the avatar URL in LoginChecker and broadcasts "icon_change_success" so
                // other listeners can refresh.
                LoginChecker.putValue("avatar", avatarUrl);
                Glide.c(getApplicationContext()).a(avatarUrl).a(DiskCacheStrategy.ALL).c().e().e(R.drawable.small_img_default_avatar).
                        a((RoundedImageView) findViewById(R.id.iv_user_icon));
                BroadcastManager.getInstance().sendBroadcast(PersonalInfoActivity.this, "icon_change_success");
            } else {
                ((RoundedImageView) findViewById(R.id.iv_user_icon)).setImageResource(R.drawable.small_img_default_avatar);
            }

            // 用户名
            savedUsername = personalInfoBean.data.user.username;
            // Starting pending equal to saved lets a back press with no edits finish without a
            // request.
            pendingUsername = savedUsername;
            if (!TextUtils.isEmpty(savedUsername)) {
                setNickName(savedUsername);
            } else {
                nickNameInput.setHint(PelteBexApplication.getInstance().getString(R.string.no_write));
            }

            // 性别
            savedSex = personalInfoBean.data.user.sex;
            pendingSex = savedSex;
            String gender = null;
            // Sex codes are "0", "1" and "2"; "0" shows the not-chosen string. Any other code
            // leaves gender null, so tv_sex shows empty text and the back handlers then refuse to
            // leave.
            if (savedSex.equals("0")) {
                gender = PelteBexApplication.getInstance().getString(R.string.no_choose);
            } else if (savedSex.equals("1")) {
                gender = "";
            } else if (savedSex.equals("2")) {
                gender = "";
            }

            ((TextView) findViewById(R.id.tv_sex)).setText(gender);

            // 生日
            savedAgeStep = personalInfoBean.data.user.age_step;
            pendingAgeStep = savedAgeStep;
            savedConstellation = personalInfoBean.data.user.constellation;
            pendingConstellation = savedConstellation;

            // The birthday label needs both parts; if either is empty, the not-chosen string is
            // shown instead.
            if (!TextUtils.isEmpty(savedAgeStep) && !TextUtils.isEmpty(savedConstellation)) {
                ((TextView) findViewById(R.id.tv_birthday)).setText(savedAgeStep + "  " + savedConstellation);
            } else {
                ((TextView) findViewById(R.id.tv_birthday)).setText(PelteBexApplication.getInstance().getString(R.string.no_choose));
            }

            // 电话号码，如果为空，则不显示
            String phone = personalInfoBean.data.user.phone;
            // An empty phone leaves tv_telephone with whatever text the layout gives it.
            if (!TextUtils.isEmpty(phone)) {
                ((TextView) findViewById(R.id.tv_telephone)).setText(phone);
            }

        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.info_bar_back:
                // Offline, the back button finishes at once and discards edits. Online, three
                // displayed fields are checked in order, and the first empty one toasts and keeps
                // the screen open.
                if (NetworkUtil.isNetworkConnected(PersonalInfoActivity.this)) {
                    if (TextUtils.isEmpty(nickNameInput.getText().toString().trim())) {
                        hideLoadingDialog();
                        ToastUtil.show(PersonalInfoActivity.this, "");
                        return;
                    }

                    if (TextUtils.isEmpty(((TextView) findViewById(R.id.tv_sex)).getText().toString().trim())) {
                        hideLoadingDialog();
                        ToastUtil.show(PersonalInfoActivity.this, "");
                        return;
                    }
                    if (TextUtils.isEmpty(((TextView) findViewById(R.id.tv_birthday)).getText().toString().trim())) {
                        hideLoadingDialog();
                        ToastUtil.show(PersonalInfoActivity.this, "");
                        return;
                    }

                    if (!TextUtils.isEmpty(nickNameInput.getText().toString().trim()) && !TextUtils.isEmpty(((TextView) findViewById(R.id.tv_sex)).getText().toString().trim())
                            && !TextUtils.isEmpty(((TextView) findViewById(R.id.tv_birthday)).getText().toString().trim())) {
                        // 如果没有变更，则直接返回
                        if ((pendingUsername.equals(savedUsername) && pendingSex.equals(savedSex)
                                && pendingAgeStep.equals(savedAgeStep) && pendingConstellation.equals(savedConstellation))
                                || (TextUtils.isEmpty(pendingUsername) && TextUtils.isEmpty(pendingSex) && TextUtils.isEmpty(pendingAgeStep) && TextUtils.isEmpty(pendingConstellation))) {
                            // 检测到头像是否变更
                            if (avatarChanged) {
                                setResult(RESULT_INFO_CHANGED);
                            }
                            finish();
                        } else {
                            // 如果前端信息有变更，则发起提交到后台的请求
                            commitInfo(pendingUsername, pendingSex, pendingAgeStep, pendingConstellation);
                        }

                    }
                } else {
                    finish();
                }
                break;
            case R.id.rl_personal_info:
                // Starts the storage and camera permission request that begins the avatar flow.
                requestAvatarPermission(this);
                break;
            case R.id.rl_sex:// 选择性别
                if (NetworkUtil.isNetworkConnected(PersonalInfoActivity.this)) {
                    // The picker updates pendingSex from the selected label and shows that label
                    // in tv_sex. It runs only while online.
                    new SexPicker(PersonalInfoActivity.this, findViewById(R.id.rl_sex)).setOnSexSelectedListener(new SexPicker.OnSexSelectedListener() {
                        @Override
                        public void onSexSelected(String sexStr) {
                            if (sexStr.equals("")) {
                                pendingSex = "1";
                            } else if (sexStr.equals("")) {
                                pendingSex = "2";
                            }
                            ((TextView) findViewById(R.id.tv_sex)).setText(sexStr);
                        }
                    }).show();
                } else {
                    ToastUtil.show(PersonalInfoActivity.this, "");
                }

                break;
            case R.id.rl_birthday:// 选择生日
                if (NetworkUtil.isNetworkConnected(this)) {
                    new BirthdayPicker(this, findViewById(R.id.rl_birthday)).setOnBirthdayPickedListener(new BirthdayPicker.OnBirthdayPickedListener() {
                        @Override
                        public void onBirthdayPicked(String ageStep, String mConstellation) {
                            // Pending values are stored even when empty, but the label changes
                            // only when both are non-empty. If either is empty, commitInfo later
                            // rejects the submission.
                            pendingAgeStep = ageStep;
                            pendingConstellation = mConstellation;

                            if (!TextUtils.isEmpty(pendingAgeStep) && !TextUtils.isEmpty(pendingConstellation)) {
                                ((TextView) findViewById(R.id.tv_birthday)).setText(pendingAgeStep + "  " + pendingConstellation);
                            }
                        }
                    }).show();
                } else {
                    ToastUtil.show(PersonalInfoActivity.this, "");
                }

                break;
            case R.id.rl_phone_number://更换手机号码
                if (NetworkUtil.isNetworkConnected(this)) {
                    // The new phone is read back from LoginChecker in onActivityResult, not
                    // returned through a field here.
                    ChangePhoneActivity.start(this);
                } else {
                    ToastUtil.show(PersonalInfoActivity.this, "");
                }
                break;
            default:
                break;
        }
    }

    private void setNickName(String nickName) {
        nickNameInput.setText(nickName);
        // Moves the cursor to the end; for "Tom" the selection is set to index 3.
        Selection.setSelection(nickNameInput.getText(), nickName.length());
    }

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, PersonalInfoActivity.class));
        // Both launchers use the same slide transition. Only startForResult lets
        // RESULT_INFO_CHANGED reach the caller.
        activity.overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
    }

    public static void startForResult(Activity activity) {
        activity.startActivityForResult(new Intent(activity, PersonalInfoActivity.class), REQUEST_CODE_PERSONAL_INFO);
        activity.overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
    }

    /**
     * 提交变更到后台
     *
     * @param replace_username     替换的昵称
     * @param replace_sex          替换性别
     * @param replace_age_step     替换的年龄段
     * @param replace_constellatio 替换的生日所属星座
     */
    private void commitInfo(String replace_username, String replace_sex, String replace_age_step,
                            String replace_constellatio) {
        // The dialog opens before validation, so each rejection path below must hide it again
        // before returning.
        showLoadingDialog("\u6b63\u5728\u63d0\u4ea4\uff0c\u8bf7\u7a0d\u540e");
        avatarChanged = true;
        HLRequestParamsEntity paramsEntity = new HLRequestParamsEntity();
        // Each required value is checked in turn. The first empty one toasts, closes the dialog
        // and returns, and nothing is sent.
        if (!TextUtils.isEmpty(replace_username)) {
            paramsEntity.add("username", replace_username);
        } else {
            ToastUtil.show(PersonalInfoActivity.this, "");
            hideLoadingDialog();
            return;
        }

        if (!TextUtils.isEmpty(replace_sex)) {
            paramsEntity.add("", replace_sex);
        } else {
            ToastUtil.show(PersonalInfoActivity.this, "");
            hideLoadingDialog();
            return;
        }
        if (!TextUtils.isEmpty(replace_age_step) && !TextUtils.isEmpty(replace_constellatio)) {
            paramsEntity.add("age_step", replace_age_step);
            paramsEntity.add("constellation", replace_constellatio);
        } else {
            ToastUtil.show(PersonalInfoActivity.this, "");
            hideLoadingDialog();
            return;
        }
        // build() runs only after every parameter is added. The request goes to the same URL as
        // requestPersonalInfo, but with a different leading code, tag and response class.
        paramsEntity.build();
        HttpRequest.getInstance(this).request(2003, 4001, TAG_COMMIT_INFO, paramsEntity, ApiUrls.BASE_URL + "/v1/user", UserLoginBean.class, this);
    }

    /**
     * 获取个人信息
     */
    private void requestPersonalInfo() {
        // The profile fetch sends no parameters of its own; its result arrives in onSuccess under
        // TAG_GET_PERSONAL_INFO.
        HLRequestParamsEntity entity = new HLRequestParamsEntity().build();
        HttpRequest.getInstance(this).request(2001, 4001, TAG_GET_PERSONAL_INFO, entity, ApiUrls.BASE_URL + "/v1/user", PersonalInfoBean.class, this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Mirrors the back-button handling. Offline, it finishes without saving.
            if (NetworkUtil.isNetworkConnected(PersonalInfoActivity.this)) {
                if (TextUtils.isEmpty(nickNameInput.getText().toString().trim())) {
                    ToastUtil.show(PersonalInfoActivity.this, "");
                    // Returning false without calling super skips the default back handling, so
                    // the screen stays open after the toast.
                    return false;
                }

                if (TextUtils.isEmpty(((TextView) findViewById(R.id.tv_sex)).getText().toString().trim())) {
                    ToastUtil.show(PersonalInfoActivity.this, "");
                    return false;
                }

                if (TextUtils.isEmpty(((TextView) findViewById(R.id.tv_birthday)).getText().toString().trim())) {
                    ToastUtil.show(PersonalInfoActivity.this, "");
                    return false;
                }

                // 如果没有变更，则直接返回
                if ((pendingUsername.equals(savedUsername) && pendingSex.equals(savedSex)
                        && pendingAgeStep.equals(savedAgeStep) && pendingConstellation.equals(savedConstellation))
                        || (TextUtils.isEmpty(pendingUsername) && TextUtils.isEmpty(pendingSex) && TextUtils.isEmpty(pendingAgeStep) && TextUtils.isEmpty(pendingConstellation))) {
                    // 检测到头像是否变更
                    if (avatarChanged) {
                        setResult(RESULT_INFO_CHANGED);
                    }
                    finish();
                } else {
                    // 如果前端信息有变更，则发起提交到后台的请求
                    commitInfo(pendingUsername, pendingSex, pendingAgeStep, pendingConstellation);
                    // Consuming the key keeps the screen open while the commit runs; onSuccess
                    // finishes it after a successful response.
                    return true;
                }
            } else {
                finish();// 退出页面，返回上一个页面
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 处理更换手机号、选择照片与裁剪的返回结果
     *
     * @param requestCode 请求码
     * @param resultCode  响应码
     * @param data        返回数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request 2012 with result 1220, the phone label is refreshed from the value stored in
        // LoginChecker.
        if (requestCode == 2012 && resultCode == 1220) {
            String phone = LoginChecker.getValue("phone");
            if (!TextUtils.isEmpty(phone)) {
                ((TextView) findViewById(R.id.tv_telephone)).setText(phone);
            }
        }

        // 来自选择照片
        if (requestCode == 9162 && resultCode == RESULT_OK) {
            // The picked image's Uri becomes the crop source.
            startCrop(data.getData());
        } else if (requestCode == 6709) {
            // Every result for 6709 goes to onCropResult, which decides by resultCode.
            onCropResult(resultCode, data);
        }
    }

    private void startCrop(Uri uri) {
        // 裁剪结果保存到缓存目录
        Uri dest = Uri.fromFile(new File(getCacheDir(), "cropped"));
        Crop.a(uri, dest).a().a(PersonalInfoActivity.this);
    }

    private void onCropResult(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // The cropped file's path is handed to uploadAvatar.
            uploadAvatar(Crop.a(data).getPath().toString().trim());
        } else if (resultCode == 404) {
            // Result 404 toasts the error message carried in data; other non-OK codes are ignored.
            ToastUtil.show(this, Crop.b(data).getMessage());
        }
    }

    /**
     * 上传图片到七牛
     *
     * @param filePath 文件路径
     */
    private void uploadAvatar(String filePath) {
        // An upload needs both a network and the "up_token" config value; otherwise it only
        // toasts. In the token-missing case, the dialog is hidden again.
        if (NetworkUtil.isNetworkAvailable(getApplication())) {
            showLoadingDialog("\u6b63\u5728\u4e0a\u4f20\u5934\u50cf...");
            Map<String, String> params = new HashMap<String, String>();
            // "x:module" is sent as an extra upload parameter set to "avatar".
            params.put("x:module", "avatar");
            UploadOptions opts = new UploadOptions(params, null, false, null, null);
            UploadManager uploadManager = new UploadManager();
            String uptoken = LoginChecker.getConfigValue("up_token");
            if (!TextUtils.isEmpty(uptoken)) {
                uploadManager.put(filePath, null, uptoken, new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        // The dialog is hidden before parsing, so a JSONException leaves no dialog
                        // open and is only logged.
                        hideLoadingDialog();
                        try {
                            if (response != null) {
                                // The avatar URL is base_url followed by path; for example,
                                // "base/" and "a.jpg" give "base/a.jpg".
                                String url = response.getString("base_url") + response.getString("path") + "";
                                LoginChecker.putValue("avatar", url);
                                Glide.c(getApplicationContext()).a(url).a(DiskCacheStrategy.ALL).c().
                                        e().e(R.drawable.img_default_avatar).a((RoundedImageView) findViewById(R.id.iv_user_icon));
                                // 发送广播，通知他人更新用户头像
                                BroadcastManager.getInstance().sendBroadcast(PersonalInfoActivity.this, "icon_change_success");
                                // Marks the avatar as changed so a later back press with no field
                                // edits still returns RESULT_INFO_CHANGED.
                                avatarChanged = true;
                            } else {
                                ToastUtil.show(PersonalInfoActivity.this, "");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, opts);
            } else {
                hideLoadingDialog();
                ToastUtil.show(PersonalInfoActivity.this, "");
            }
        } else {
            ToastUtil.show(this, "");
        }
    }

    // 申请头像的权限
    private void requestAvatarPermission(final Activity activity) {
        PermissionListener permissionListener = new PermissionListener() {
            @Override
            public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
                Crop.b(activity);
            }

            @Override
            public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                // 用户否勾选了不再提示并且拒绝了权限，那么提示用户到设置中授权。
                if (AndPermission.hasAlwaysDeniedPermission(activity, deniedPermissions)) {
                    AndPermission.defaultSettingDialog(activity, 1538).show();
                }
            }
        };
        // Requests storage and camera together. A grant calls onSucceed, and a rationale callback
        // shows an explanation dialog before the system prompt.
        AndPermission.with(activity).requestCode(1537).permission(Permission.STORAGE, Permission.CAMERA).callback(permissionListener).rationale(new RationaleListener() {
            @Override
            public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                // 显示权限说明对话框
                AndPermission.rationaleDialog(activity, rationale).show();
            }
        }).start();
    }
}
