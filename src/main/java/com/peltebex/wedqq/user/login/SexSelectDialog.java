/*
 * Builds, in code, a dialog where a newly logged-in user sets an avatar, a nickname and a sex.
 * Tapping the avatar opens the gallery through the host activity, which must pass its
 * onActivityResult on to this class. The chosen image is uploaded with the up_token from the login
 * response, and the returned URL is kept in avatarUrl. commitInfo checks the fields, refuses to
 * submit while an upload is running, and sends the data with the login token through the caller's
 * RequestCallback.
 */
package com.peltebex.wedqq.user.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import com.peltebex.wedqq.user.login.bean.UserLoginBean;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import app.core.AppConfig;
import callback.RequestCallback;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;

/**
 * 新用户登录后完善资料：头像、昵称、性别。提交结果以 "request_commit_personal_info" 回调给登录页，
 * 登录页在成功后保存登录信息并关闭本对话框。
 */
public class SexSelectDialog {
    /**
     * Passed to HttpRequest as the key of the submit request, so the callback can tell this
     * response apart from others.
     */
    public static final String REQUEST_COMMIT_PERSONAL_INFO = "request_commit_personal_info";
    /** 从相册选择头像 */
    public static final int REQUEST_CODE_PICK_AVATAR = 9162;

    private final Activity activity;
    private final RequestCallback callback;
    private final UserLoginBean loginBean;
    private final Dialog dialog;
    private ImageView avatarView;
    private EditText nameEdit;
    private RadioGroup sexGroup;
    private String avatarUrl;
    /**
     * True from the start of an upload until its completion handler runs; commitInfo will not
     * submit while it is set, so the new avatar URL is not left out.
     */
    private boolean avatarUploading;

    public SexSelectDialog(Activity activity, RequestCallback callback, UserLoginBean loginBean) {
        this.activity = activity;
        this.callback = callback;
        this.loginBean = loginBean;
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // createContentView must run before the prefill below, because it creates nameEdit.
        dialog.setContentView(createContentView());
        // 资料未提交前不能点外部关闭
        dialog.setCanceledOnTouchOutside(false);
        // Only the existing avatar URL is kept, so it is submitted again if no new image is
        // chosen; the avatar image view is not loaded from it.
        if (loginBean != null && loginBean.data != null && loginBean.data.user != null) {
            avatarUrl = loginBean.data.user.avatar;
            nameEdit.setText(loginBean.data.user.username);
        }
    }

    private View createContentView() {
        int padding = dp(20);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(padding, padding, padding, padding);
        root.setBackgroundColor(Color.WHITE);

        TextView title = new TextView(activity);
        title.setText("完善个人资料");
        title.setTextSize(17);
        title.setTextColor(Color.BLACK);
        root.addView(title);

        avatarView = new ImageView(activity);
        avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        avatarView.setBackgroundColor(Color.LTGRAY);
        LinearLayout.LayoutParams avatarParams = new LinearLayout.LayoutParams(dp(64), dp(64));
        avatarParams.topMargin = dp(16);
        root.addView(avatarView, avatarParams);
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickAvatar();
            }
        });

        nameEdit = new EditText(activity);
        nameEdit.setHint("请输入昵称");
        nameEdit.setSingleLine(true);
        root.addView(nameEdit, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        sexGroup = new RadioGroup(activity);
        sexGroup.setOrientation(RadioGroup.HORIZONTAL);
        RadioButton male = new RadioButton(activity);
        // Generated ids let the RadioGroup track which button is checked and let commitInfo find
        // it with findViewById.
        male.setId(View.generateViewId());
        male.setText("男");
        // The tags hold the sex value sent to the server, "1" for 男 and "2" for 女; commitInfo
        // reads the tag of the checked button.
        male.setTag("1");
        RadioButton female = new RadioButton(activity);
        female.setId(View.generateViewId());
        female.setText("女");
        female.setTag("2");
        sexGroup.addView(male);
        sexGroup.addView(female);
        root.addView(sexGroup);

        Button commit = new Button(activity);
        commit.setText("确定");
        root.addView(commit, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commitInfo();
            }
        });
        return root;
    }

    private int dp(int value) {
        // Rounds to the nearest pixel; for example, 20 dp at density 2.625 gives 52.5 + 0.5 = 53.
        return (int) (value * activity.getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setGravity(int gravity) {
        dialog.getWindow().setGravity(gravity);
    }

    public void show() {
        // Skips showing when the host activity is finishing, so no window is opened over an
        // activity that is going away.
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void pickAvatar() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // The result goes to the host activity rather than the dialog, which is why the host has
        // to call onActivityResult below.
        activity.startActivityForResult(intent, REQUEST_CODE_PICK_AVATAR);
    }

    /**
     * 由宿主页面的 onActivityResult 转交：选好的头像显示出来并上传到七牛
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_PICK_AVATAR && resultCode == Activity.RESULT_OK
                && data != null && data.getData() != null) {
            Uri uri = data.getData();
            // The preview is set from the URI right away, but the upload needs a file path, so a
            // URI that resolves to no path is shown and not uploaded.
            avatarView.setImageURI(uri);
            String path = getPath(uri);
            if (!TextUtils.isEmpty(path)) {
                uploadAvatar(path);
            }
        }
    }

    private String getPath(Uri uri) {
        // A file URI already carries the path. A content URI is looked up through the media
        // store's DATA column, and null is returned when there is no cursor or no row.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        android.database.Cursor cursor = activity.getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * 上传图片到七牛，成功后记下头像地址，随资料一起提交
     */
    private void uploadAvatar(String filePath) {
        String uptoken = loginBean != null && loginBean.data != null ? loginBean.data.up_token : null;
        // Without an upload token the method returns, and avatarUrl keeps its previous value.
        if (TextUtils.isEmpty(uptoken)) {
            return;
        }
        avatarUploading = true;
        Map<String, String> params = new HashMap<String, String>();
        params.put("x:module", "avatar");
        UploadOptions opts = new UploadOptions(params, null, false, null, null);
        // The completion handler clears avatarUploading whatever the outcome, so a failed upload
        // never blocks submitting.
        new UploadManager(new Configuration.Builder().zone(AppConfig.getUploadZone()).build()).put(filePath, null, uptoken, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                avatarUploading = false;
                try {
                    if (response != null) {
                        // The avatar URL is the response's base_url followed by its path; if
                        // either key is missing, getString throws and avatarUrl keeps its old
                        // value.
                        avatarUrl = response.getString("base_url") + response.getString("path");
                    } else {
                        ToastUtil.show(activity, "头像上传失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, opts);
    }

    private void commitInfo() {
        // Checks run in order (upload, then nickname, then sex), and each one shows a toast and
        // stops at the first failure.
        if (avatarUploading) {
            ToastUtil.show(activity, "头像上传中，请稍候");
            return;
        }
        String username = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(username)) {
            ToastUtil.show(activity, "请输入昵称");
            return;
        }
        // getCheckedRadioButtonId returns -1 when nothing is selected, and findViewById(-1) finds
        // no view, which leaves checked null.
        View checked = sexGroup.findViewById(sexGroup.getCheckedRadioButtonId());
        if (checked == null) {
            ToastUtil.show(activity, "请选择性别");
            return;
        }
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("username", username)
                .add("sex", (String) checked.getTag());
        // The avatar field is left out when there is no URL.
        if (!TextUtils.isEmpty(avatarUrl)) {
            entity.add("avatar", avatarUrl);
        }
        // 登录信息要等资料提交成功后才保存，这里直接带上本次登录的 token
        if (loginBean != null && loginBean.data != null) {
            entity.setToken(loginBean.data.token);
        }
        entity.build();
        // UserLoginBean is passed as the response type and the caller's callback as the receiver,
        // keyed by REQUEST_COMMIT_PERSONAL_INFO.
        HttpRequest.getInstance(activity).request(2003, 4002, REQUEST_COMMIT_PERSONAL_INFO, entity,
                ApiUrls.BASE_URL + "/v1/user", UserLoginBean.class, callback);
    }
}
