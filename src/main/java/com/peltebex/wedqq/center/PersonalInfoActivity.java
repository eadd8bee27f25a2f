/*
 * Loads the signed-in user's profile from the server, shows it (avatar, nickname, sex, age step
 * with constellation, phone) and saves edits when the user leaves. initViews calls initData, which
 * sends the GET. onRequestSuccess tells the GET and POST replies apart by their action tag.
 * fillUserInfo fills both the "original" fields and the current ones, so later edits can be
 * compared against what the server sent. The back button and back key both compare the two sets
 * and call commitInfo when something changed; the activity then closes only after a successful
 * POST reply. The avatar follows a separate chain: pickAvatar, image selection, CropImageActivity,
 * then uploadAvatar, which uploads to Qiniu and marks the screen as modified.
 */
package com.peltebex.wedqq.center;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.peltebex.wedqq.baserooter.manager.ApiConfig;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.BaseActivity2;
import com.peltebex.wedqq.center.bean.PersonalInfoBean;
import com.peltebex.wedqq.center.picker.BirthdayPicker;
import com.peltebex.wedqq.center.picker.SexPicker;
import com.peltebex.wedqq.login.bean.UserLoginBean;
import com.makeramen.roundedimageview.RoundedImageView;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import library.base.bean.BaseHaloBean;
import library.http.HttpRequest;
import library.http.RequestParams;
import com.peltebex.app.util.ToastUtil;
import network.NetworkUtil;
import library.app.base.util.KeyboardUtils;
import library.util.ui.TipUtils;

import me.nereo.multi_image_selector.MultiImageSelector;

import org.json.JSONException;
import org.json.JSONObject;

// 个人信息
public class PersonalInfoActivity extends BaseActivity2 {
    /**
     * Request code that pickAvatar passes through requestPermission when reading external storage
     * is not yet granted.
     */
    protected static final int requestCodeStoragePermission = 101;
    /**
     * The two request tags come back as the action argument of onRequestSuccess, which is how a
     * GET reply is told apart from a POST reply.
     */
    private static final String REQUEST_TAG_GET_PERSONAL_INFO = "request_get_personal_info";
    private static final String REQUEST_TAG_COMMIT_INFO = "request_commit_info";
    /**
     * The selector result arrives in onActivityResult under this code, where the first chosen path
     * is handed to CropImageActivity.
     */
    private static final int requestCodeSelectImage = 1002;
    /**
     * The crop result arrives in onActivityResult under this code; its "path" extra is the file
     * that uploadAvatar sends.
     */
    public static final int requestCodeCrop = 2;
    /**
     * startForResult uses this code. The caller receives resultCodeUpdated when the profile or
     * avatar changed during this visit.
     */
    public static final int requestCodePersonalInfo = 1219;
    public static final int resultCodeUpdated = 1129;

    /**
     * Opens the screen without asking for a result, with the same slide transition as
     * startForResult.
     */
    public static void start(Activity a) {
        Intent it = new Intent(a, PersonalInfoActivity.class);
        a.startActivity(it);
        a.overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
    }

    /**
     * Use this variant when the caller must refresh after edits: it will see resultCodeUpdated
     * only if modified was true when the screen finished.
     */
    public static void startForResult(Activity a) {
        Intent it = new Intent(a, PersonalInfoActivity.class);
        a.startActivityForResult(it, requestCodePersonalInfo);
        a.overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
    }

    private EditText nickNameEdit;
    /**
     * Set at the start of commitInfo, before its field checks, and after a successful avatar
     * upload. Before any finish, it decides whether resultCodeUpdated is set.
     */
    private boolean modified = false;

    @Override
    public void initLayout(Bundle savedInstanceState) {
        super.initLayout(savedInstanceState);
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
        nickNameEdit = (EditText) findViewById(R.id.et_nick_name);
        //判断存放截取的图片的文件夹是否存在，不存在则新建
        String path = getExternalFilesDir(null).getAbsolutePath() +File.separator +"/ClipHeadPhoto/cache/";
        File file = new File(path);
        if (!file.exists()) {
            // Makes sure the cache folder under the app's external files directory exists before
            // any cropping happens.
            file.mkdirs();
        }
        // The profile GET is started from here, after nickNameEdit has been looked up, because
        // fillUserInfo writes into it.
        initData();
    }

    @Override
    public void initData() {
        super.initData();
        loadPersonalInfo();
    }

    @Override
    public void initEvents() {
        super.initEvents();
        // Handles the keyboard's Done action; only edits local state, and the server is updated
        // when the screen is left.
        nickNameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 6 is EditorInfo.IME_ACTION_DONE. Offline, the field is reset to originalNickName
                // and false is returned. Online, a non-empty trimmed name is stored, written back
                // without surrounding spaces, and the cursor is moved to the end.
                if (actionId == 6) {
                    if (!NetworkUtil.isConnected(PersonalInfoActivity.this)) {
                        nickNameEdit.setText(originalNickName);
                        ToastUtil.show(PersonalInfoActivity.this, "");
                        KeyboardUtils.hide(v);
                        return false;
                    }
                    KeyboardUtils.hide(v);
                    String nickName = nickNameEdit.getText().toString().trim();
                    if (!TextUtils.isEmpty(nickName)) {
                        PersonalInfoActivity.this.nickName = nickName;
                        nickNameEdit.setText(PersonalInfoActivity.this.nickName);
                        setNickName(PersonalInfoActivity.this.nickName);
                    } else {
                        ToastUtil.show(PersonalInfoActivity.this, "");
                    }
                    return true;
                }
                return false;
            }
        });
        nickNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps nickName in step with typing, but only for non-empty trimmed text.
                // Clearing the field leaves the last non-empty name in nickName, which is why the
                // leave checks read the EditText itself for emptiness.
                String name = s.toString().trim();
                if (!TextUtils.isEmpty(name)) {
                    nickName = s.toString().trim();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Offline, the screen closes with nothing saved. Online, an empty nickname, sex or
            // birthday label shows a toast and keeps the screen open. For example, if originalSex
            // is "1" and the picker set sex to "2", the values differ and commitInfo runs; finish
            // then waits for the POST reply.
            case R.id.info_bar_back:
                if (NetworkUtil.isConnected(PersonalInfoActivity.this)) {
                    if (TextUtils.isEmpty(nickNameEdit.getText().toString().trim())) {
                        dismissLoading();
                        ToastUtil.show(PersonalInfoActivity.this, "");
                        return;
                    }
                    if (TextUtils.isEmpty(((TextView) findViewById(R.id.tv_sex)).getText().toString().trim())) {
                        dismissLoading();
                        ToastUtil.show(PersonalInfoActivity.this, "");
                        return;
                    }
                    if (TextUtils.isEmpty(((TextView) findViewById(R.id.tv_birthday)).getText().toString().trim())) {
                        dismissLoading();
                        ToastUtil.show(PersonalInfoActivity.this, "");
                        return;
                    }
                    if (!TextUtils.isEmpty(nickNameEdit.getText().toString().trim()) && !TextUtils.isEmpty(((TextView) findViewById(R.id.tv_sex)).getText().toString().trim()) &&
                            !TextUtils.isEmpty(((TextView) findViewById(R.id.tv_birthday)).getText().toString().trim())) {
                        // Commits when at least one current value differs from its original and
                        // the four are not all empty. Otherwise it just finishes, passing
                        // resultCodeUpdated along if the avatar or an earlier commit set modified.
                        if ((!nickName.equals(originalNickName) || !sex.equals(originalSex) || !ageStep.equals(originalAgeStep) || !constellation.equals(originalConstellation)) && !(TextUtils.isEmpty(nickName)
                                && TextUtils.isEmpty(sex) && TextUtils.isEmpty(ageStep) && TextUtils.isEmpty(constellation))) {
                            commitInfo(nickName, sex, ageStep, constellation);
                        } else {
                            if (modified) {
                                setResult(resultCodeUpdated);
                            }
                            finish();
                        }
                    }

                } else {
                    finish();
                }
                break;
            case R.id.rl_personal_info:
                pickAvatar();
                break;
            case R.id.rl_sex:
                if (!NetworkUtil.isConnected(PersonalInfoActivity.this)) {
                    ToastUtil.show(this, "");
                    return;
                }
                // The picked label is shown in tv_sex, while sex holds the numeric code that
                // fillUserInfo maps back to a label ("1" or "2").
                new SexPicker(PersonalInfoActivity.this, findViewById(R.id.rl_sex)).setOnSexSelectedListener(new SexPicker.OnSexSelectedListener() {
                    @Override
                    public void onSexSelected(String selected) {
                        if (selected.equals(""))
                            PersonalInfoActivity.this.sex = "1";
                        else if (selected.equals(""))
                            PersonalInfoActivity.this.sex = "2";
                        ((TextView) findViewById(R.id.tv_sex)).setText(selected);
                    }
                }).show();
                break;
            case R.id.rl_birthday:
                if (!NetworkUtil.isConnected(PersonalInfoActivity.this)) {
                    ToastUtil.show(this, "");
                    return;
                }
                // Both strings are stored even when empty, but the label is only rewritten when
                // both are present. It uses the same two-space format that fillUserInfo uses.
                new BirthdayPicker(PersonalInfoActivity.this, findViewById(R.id.rl_birthday)).setOnBirthdaySelectedListener(new BirthdayPicker.OnBirthdaySelectedListener() {
                    @Override
                    public void onBirthdaySelected(String ageStepStr, String constellationStr) {
                        PersonalInfoActivity.this.ageStep = ageStepStr;
                        PersonalInfoActivity.this.constellation = constellationStr;
                        if (!TextUtils.isEmpty(PersonalInfoActivity.this.ageStep) && !TextUtils.isEmpty(PersonalInfoActivity.this.constellation)) {
                            ((TextView) findViewById(R.id.tv_birthday)).setText(PersonalInfoActivity.this.ageStep + "  " + PersonalInfoActivity.this.constellation);
                        }
                    }
                }).show();
                break;
            case R.id.rl_phone_number:
                if (!NetworkUtil.isConnected(PersonalInfoActivity.this)) {
                    ToastUtil.show(this, "");
                    return;
                }
                // 进入修改手机号界面
                ChangePhoneActivity.start(PersonalInfoActivity.this);
                break;
        }
    }

    /**
     * GET on the user endpoint with no parameters; the reply is parsed as PersonalInfoBean and
     * arrives in onRequestSuccess tagged REQUEST_TAG_GET_PERSONAL_INFO.
     */
    private void loadPersonalInfo() {
        HttpRequest.with(this).get(REQUEST_TAG_GET_PERSONAL_INFO, null, ApiConfig.BASE_URL + "/v1/user", PersonalInfoBean.class, PersonalInfoActivity.this);
    }

    /**
     * Validates the name, sex, and age step with constellation in that order. The first missing
     * value shows a toast, hides the loading indicator and returns without any request. Only when
     * all pass is a POST sent to the same endpoint as the GET.
     */
    private void commitInfo(String name,  String sex, String ageStep, String constellation) {
        showLoading();
        modified = true;
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(name)) {
            params.put("username", name);
        } else {
            ToastUtil.show(this, "");
            dismissLoading();
            return;
        }
        if (!TextUtils.isEmpty(sex)) {
            params.put("", sex);
        } else {
            ToastUtil.show(this, "");
            dismissLoading();
            return;
        }
        if (!TextUtils.isEmpty(ageStep) && !TextUtils.isEmpty(constellation)) {
            params.put("age_step", ageStep);
            params.put("constellation", constellation);
        } else {
            ToastUtil.show(this, "");
            dismissLoading();
            return;
        }

        // build is called once after all values are put, and before the params are handed to the
        // POST.
        params.build();
        HttpRequest.with(this).post(REQUEST_TAG_COMMIT_INFO, params, ApiConfig.BASE_URL + "/v1/user", true, PersonalInfoBean.class, this, getRequestContext(), null, null, null);
    }

    @Override
    public void onRequestSuccess(String action, int what, String tag, BaseHaloBean data) {
        super.onRequestSuccess(action, what, tag, data);
        if (action.equals(REQUEST_TAG_GET_PERSONAL_INFO)) {
            // 个人信息
            PersonalInfoBean bean = (PersonalInfoBean) data;
            if (bean.iRet.equals("1")) {
                fillUserInfo(bean);
            } else if (bean.iRet.equals("0")) {
                ToastUtil.show(this, bean.info);
            }
        } else if (action.equals(REQUEST_TAG_COMMIT_INFO)) {
            PersonalInfoBean bean = (PersonalInfoBean) data;
            dismissLoading();
            ToastUtil.show(this, bean.info);
            if (bean.iRet.equals("1")) {
                // 更新本地个人信息
                UserLoginBean.saveUserPersonalInfo(this, bean.data);
                if (modified) {
                    setResult(resultCodeUpdated);
                }
                finish();
            }
        }
    }

    @Override
    public void onRequestFailed(String action, int what, String tag, BaseHaloBean data) {
        super.onRequestFailed(action, what, tag, data);
        dismissLoading();
    }

    /**
     * Current values, changed by the pickers and the nickname field and compared against the
     * originals when leaving. All start as "", so until the GET reply arrives nothing counts as
     * changed unless the user edits.
     */
    private String nickName = "";
    private String sex = "";
    private String ageStep = "";
    private String constellation = "";

    /**
     * Snapshot of what the server returned, set only by fillUserInfo.
     */
    private String originalNickName = "";
    private String originalSex = "";
    private String originalAgeStep = "";
    private String originalConstellation = "";

    private void fillUserInfo(PersonalInfoBean bean) {
        // Nothing is filled when the reply has no user, leaving the originals at "".
        if (bean.data != null && bean.data.user != null) {
            // 头像
            String avatarUrl = bean.data.user.avatar;
            if (!TextUtils.isEmpty(avatarUrl)) {
                Glide.with(getApplicationContext()).load(avatarUrl).diskCacheStrategy(DiskCacheStrategy.ALL).d().f().j(R.drawable.small_img_default_avatar).
                        into((RoundedImageView) findViewById(R.id.iv_user_icon));
            } else {
                // 默认头像
                ((RoundedImageView) findViewById(R.id.iv_user_icon)).setImageResource(R.drawable.small_img_default_avatar);
            }
            // 昵称
            originalNickName = bean.data.user.username;
            // Original and current values are set together, so leaving without edits sends no
            // POST.
            nickName = originalNickName;
            if (!TextUtils.isEmpty(originalNickName)) {
                setNickName(originalNickName);
            } else {
                nickNameEdit.setHint(getResources().getString(R.string.no_write));
            }
            // 性别
            originalSex = bean.data.user.sex;
            sex = originalSex;
            String sexDesc = null;
            // "0" shows the no_choose text. A code outside "0", "1" or "2" leaves sexDesc null,
            // which TextView shows as empty; the leave checks then refuse to close while online.
            if (originalSex.equals("0")) {
                sexDesc = getResources().getString(R.string.no_choose);
            } else if (originalSex.equals("1")) {
                sexDesc = "";
            } else if (originalSex.equals("2")) {
                sexDesc = "";
            }
            ((TextView) findViewById(R.id.tv_sex)).setText(sexDesc);
            // 年龄段
            originalAgeStep = bean.data.user.age_step;
            ageStep = originalAgeStep;
            // 星座
            originalConstellation = bean.data.user.constellation;
            constellation = originalConstellation;
            // Both parts are needed for the combined label; otherwise no_choose is shown.
            if (!TextUtils.isEmpty(originalAgeStep) && !TextUtils.isEmpty(originalConstellation)) {
                ((TextView) findViewById(R.id.tv_birthday)).setText(originalAgeStep + "  " + originalConstellation);
            } else {
                ((TextView) findViewById(R.id.tv_birthday)).setText(getResources().getString(R.string.no_choose));
            }
            // 手机号码
            String userPhone = bean.data.user.phone;
            // An empty phone leaves whatever text the layout already has.
            if (!TextUtils.isEmpty(userPhone)) {
                ((TextView) findViewById(R.id.tv_telephone)).setText(userPhone);
            }
        }
    }

    private void pickAvatar() {
        // Runtime checks only apply from API 16 on. Without the permission, only the request is
        // made and the selector is not opened in this call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN &&
                android.support.v4.app.ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, getString(R.string.mis_permission_rationale), requestCodeStoragePermission);
        } else {
            MultiImageSelector selector = MultiImageSelector.create();
            // Camera capture is offered alongside the gallery; the result comes back under
            // requestCodeSelectImage.
            selector.showCamera(true);
            selector.b();
            selector.start(this, requestCodeSelectImage);
        }
    }

    private void requestPermission(final String permission, String rationale, final int requestCode) {
        // When Android says a rationale should be shown, a dialog explains why; its OK button
        // makes the request and cancel drops it. Otherwise the request is made directly.
        if (android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            new android.support.v7.app.AlertDialog.Builder(this).a(R.string.mis_permission_dialog_title).b(rationale).a(R.string.mis_permission_dialog_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    android.support.v4.app.ActivityCompat.requestPermissions(PersonalInfoActivity.this, new String[]{permission}, requestCode);
                }
            }).b(R.string.mis_permission_dialog_cancel, null).b().show();
        } else {
            android.support.v4.app.ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Crop results are only used with RESULT_OK, and their "path" extra goes to uploadAvatar.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // 选择图片裁剪之后，会跳转这里
                case requestCodeCrop:
                    String resultPath = data.getStringExtra("path");
                    uploadAvatar(resultPath);
                    break;
            }
        }
        // A selection result starts cropping with the first chosen path. For example, a result of
        // ["/sdcard/a.jpg"] starts CropImageActivity with path "/sdcard/a.jpg", and its OK result
        // then reaches uploadAvatar above.
        switch (requestCode) {
            case requestCodeSelectImage:
                if (resultCode == RESULT_OK) {
                    List<String> paths = data.getStringArrayListExtra("select_result");
                    if (paths.size() > 0) {
                        String path = paths.get(0);
                        //返回对于位图进行裁剪
                        Intent it = new Intent(this, CropImageActivity.class);
                        it.putExtra("path", path);
                        startActivityForResult(it, requestCodeCrop);
                    }
                }
                break;
        }
        // 换绑手机号返回
        if (requestCode == 2012 && resultCode == 1220) {
            String phoneNumber = UserLoginBean.getValue(this, "phone");
            if (!TextUtils.isEmpty(phoneNumber)) {
                ((TextView) findViewById(R.id.tv_telephone)).setText(phoneNumber);
            }
        }
    }

    private void uploadAvatar(String path) {
        // An upload needs both a network connection and an "up_token" stored with the user values.
        // A missing token hides the loading indicator and shows a toast.
        if (NetworkUtil.isNetworkAvailable(getApplication())) {
            showLoading("\u6b63\u5728\u4e0a\u4f20\u5934\u50cf...");
            Map<String, String> params = new HashMap<String, String>();
            // Qiniu passes custom variables whose keys start with "x:" through to the upload
            // callback; this one tags the file as an avatar.
            params.put("x:module", "avatar");
            // Arguments are the custom params, no MIME type, no CRC check, and no progress or
            // cancel handlers.
            UploadOptions options = new UploadOptions(params, null, false, null, null);
            UploadManager uploadManager = new UploadManager();
            new UserLoginBean();
            if (!TextUtils.isEmpty(UserLoginBean.getValue(PersonalInfoActivity.this, "up_token"))) {
                new UserLoginBean();
                // A null key leaves the stored file name to the upload service. The completion
                // handler hides the loading indicator before reading the response.
                uploadManager.put(path, null, UserLoginBean.getValue(PersonalInfoActivity.this, "up_token"), new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        dismissLoading();
                        try {
                            if (res != null) {
                                // The public address is the response's base_url followed by its
                                // path. It is saved locally under "avatar" and shown at once; it
                                // is not part of the commitInfo POST.
                                String avatarUrl = res.getString("base_url") + res.getString("path") + "";
                                UserLoginBean.saveValue(PersonalInfoActivity.this, "avatar", avatarUrl);
                                Glide.with(getApplicationContext()).load(avatarUrl).diskCacheStrategy(DiskCacheStrategy.ALL).d().f().
                                        j(R.drawable.img_default_avatar).into((RoundedImageView) findViewById(R.id.iv_user_icon));
                                ToastUtil.show(PersonalInfoActivity.this, "");
                                // Makes the caller receive resultCodeUpdated even when no text
                                // field changed.
                                modified = true;
                            } else {
                                ToastUtil.show(PersonalInfoActivity.this, "");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, options);

            } else {
                dismissLoading();
                ToastUtil.show(PersonalInfoActivity.this, "");
            }


        } else {
            TipUtils.show(PersonalInfoActivity.this, "");
        }
    }

    /**
     * Setting the text and then placing the cursor at strNickName's length puts it at the end of
     * the field.
     */
    private void setNickName(String strNickName) {
        nickNameEdit.setText(strNickName);
        Selection.setSelection(nickNameEdit.getText(), strNickName.length());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same rules as the on-screen back button. Offline, it finishes and then falls through to
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!NetworkUtil.isConnected(PersonalInfoActivity.this)) {
                finish();
            } else {
                if (TextUtils.isEmpty(nickNameEdit.getText().toString().trim())) {
                    ToastUtil.show(PersonalInfoActivity.this, "");
                    // Returning without calling super keeps the default back handling from closing
                    // the screen while a required field is empty.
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
                if ((!nickName.equals(originalNickName) || !sex.equals(originalSex) || !ageStep.equals(originalAgeStep) || !constellation.equals(originalConstellation)) && !(TextUtils.isEmpty(nickName)
                        && TextUtils.isEmpty(sex) && TextUtils.isEmpty(ageStep) && TextUtils.isEmpty(constellation))) {
                    commitInfo(nickName, sex, ageStep, constellation);
                    // Consumed here so the screen stays open until onRequestSuccess finishes it
                    // after a successful save.
                    return true;
                } else {
                    if (modified) {
                        setResult(resultCodeUpdated);
                    }
                    finish();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
