/*
 * KFChatActivity shows a chat page in a WebView that lives in AppState, not in this screen: it
 * moves that WebView into its own container, installs a chrome client that sends file-chooser
 * requests back here, and keeps the screen title in line with what the page reports. Intent extras
 * are joined into message 80 on MessageHub.handler, and page titles are cached in
 * SharedPreferences keyed by the chat argument. A file request from the page is held in
 * filePathCallback while it goes through permission checks (request codes 257–259) and then a
 * picker or camera launch (result codes 1–3). The request ends with onReceiveValue carrying either
 * the chosen Uri or null through cancelFileChooser.
 */
package com.example.weblibrary.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;

import java.io.File;
import java.util.Arrays;

import base.BaseActivity;
import base.PhotoSourceClickListener;

import core.AppState;

import listener.TitleCallback;

import messaging.AppHandlers;
import messaging.MessageHub;

import log.Logger;
import com.peltebex.wedqq.common.bill.util.FileUtils;
import util.IntentUtils;
import util.PermissionUtils;

import web.WebClient;

import webchat.ChatChromeClient;

/**
 * Implements ChatChromeClient.ChromeHost so that the chrome client installed in initWebView can
 * call openFileChooser on this screen.
 */
public class KFChatActivity extends BaseActivity implements ChatChromeClient.ChromeHost {

    /**
     * webView的容器
     */
    public LinearLayout webContainer;

    /**
     * H5聊天界面传进来的Title，如果不为空则用传进来的，否则用H5发送过来的
     */
    public String title;

    /**
     * getCustomTitleId returns this value.
     */
    public static final int NO_VALUE = 0;

    /**
     * 聊天参数，同时作为标题的存储键
     */
    public String chatArg;

    /**
     * SharedPreferences对象，用于存储H5发送过来的标题
     */
    public SharedPreferences preferences;

    /**
     * 相机照片文件的Uri
     */
    public Uri cameraImageUri;

    /**
     * 用于传递选择的文件的callback给H5
     */
    public ValueCallback<Uri[]> filePathCallback;

    /**
     * 跳转到系统相册的Intent，用于获取不到data时的备用方案
     */
    public Intent pickerIntent;

    /**
     * 本界面安装的标题监听
     */
    private TitleCallback chatTitleListener;

    /**
     * 初始化视图
     */
    @Override
    public final void initViews() {


    }

    /**
     * 获取参数
     */
    @Override
    public final void initIntent() {
        // Sets chatArg and title, which getChatTitle and the title listener both read later.
        Logger.debug("KFChatActivity initIntent");
        // 获取参数
        Intent intent = getIntent();
        chatArg = intent.getStringExtra("arg");
        title = intent.getStringExtra("title");
        String style = intent.getStringExtra("style");
        String chatMessagesStr = intent.getStringExtra("chatMessagesStr");

        // 封装聊天窗参数并发送
        if (chatMessagesStr != null && !chatMessagesStr.isEmpty()) {
            // chatMessagesStr不为空
            Handler handler = MessageHub.handler;
            // Both branches post message 80 with obj in the form "arg,style,messages". When
            // chatMessagesStr is null or empty, the third field is the literal two-quote text ''.
            // For example, arg "a1", style "dark" and no messages give "a1,dark,''". A null arg or
            // style becomes the text "null" through string concatenation.
            Message message = handler.obtainMessage();
            message.what = 80;
            message.obj = chatArg + "," + style + "," + chatMessagesStr;
            handler.sendMessage(message);
        } else {
            // chatMessagesStr为空
            Handler handler = MessageHub.handler;
            Message message = handler.obtainMessage();
            message.what = 80;
            message.obj = chatArg + "," + style + "," + "''";
            handler.sendMessage(message);
        }

        // getChatTitle and onTitle both dereference preferences, so this line has to run before
        // either of them.
        preferences = getSharedPreferences("KF_WebLibrary", MODE_PRIVATE);
    }

    /**
     * 获取白色布局资源ID
     */
    @Override
    public final int getWhiteLayout() {
        // Looks up the layout by name at runtime. getIdentifier returns 0 when no resource has
        // that name.
        return getResources().getIdentifier("activity_kf_chat_white", "layout", getPackageName());
    }

    /**
     * 获取黑色布局资源ID
     */
    @Override
    public final int getBlackLayout() {
        return getResources().getIdentifier("activity_kf_chat_black", "layout", getPackageName());
    }

    /**
     * 获取标题栏资源ID
     */
    @Override
    public final int getCustomTitleId() {
        return NO_VALUE;
    }

    /**
     * 初始化聊天界面的标题
     */
    @Override
    public final String getChatTitle() {
        // Precedence example: a title extra of "Support" returns "Support". With an empty extra
        // and "Shop" cached under chatArg, the method returns "Shop". With nothing cached, it
        // returns the default "客服".
        if (title != null && !title.isEmpty()) {
            // H5聊天界面传进来的Title不为空，则用H5聊天界面传进来的Title
            return title;
        } else {
            // H5聊天界面传进来的Title为空，则用H5发送过来的
            return preferences.getString(chatArg, "客服");
        }
    }

    /**
     * 监听H5发送过来的标题
     */
    @Override
    public final void initChatListener() {
        // Only one listener is held globally; a later KFChatActivity replaces it, and onDestroy
        // clears it to null while it is still this screen's listener.
        chatTitleListener = new TitleCallback() {
            @Override
            public final void onTitle(String s) {
                // 存储消息标题
                SharedPreferences.Editor editor = preferences.edit();
                // Stores the title the page sent even when an explicit title overrides it on
                // screen, so a later opening without a title extra can show the cached value.
                editor.putString(chatArg, s);
                editor.apply();
                // A non-empty title extra always wins over the title the page sends.
                if (title != null && !title.isEmpty()) {
                    s = title;
                }
                String chatTitle = s;
                // Nothing is shown without an action bar. When one exists, titleView is preferred
                // over the action bar's own title.
                if (chatTitle != null && getSupportActionBar() != null) {
                    if (titleView != null) {
                        titleView.setText(chatTitle);
                    } else {
                        getSupportActionBar().setTitle(chatTitle);
                    }
                }
            }
        };
        // Registers this listener in the single global slot, replacing any earlier one.
        AppHandlers.Holder.INSTANCE.titleListener = chatTitleListener;
    }

    /**
     * 初始化webView
     */
    @Override
    public final void initWebView() {
        // 初始化webView
        if (AppState.webView != null) {
            // The container is found by the id name "ll_wv" in whichever layout was inflated.
            webContainer = findViewById(getResources().getIdentifier("ll_wv", "id", getPackageName()));
            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
            // Hands this screen to the chrome client as its host, which routes file-chooser
            // requests to openFileChooser.
            AppState.webView.setWebChromeClient(new ChatChromeClient(this));
            // Installs a listener that consumes every long press on the WebView.
            AppState.webView.setOnLongClickListener(new WebViewLongClickListener());

            AppState.webView.setVisibility(View.VISIBLE);
            // A View can have only one parent, and addView throws IllegalStateException if the
            // WebView is still attached elsewhere. The cast assumes that parent is a LinearLayout.
            if (AppState.webView.getParent() != null) {
                ((LinearLayout) AppState.webView.getParent()).removeView(AppState.webView);
            }
            webContainer.addView(AppState.webView, layoutParams);
        } else {
            // With no WebView, the container stays empty, so the cleanup in onDestroy is skipped.
            Toast.makeText(this, "请先登录服务", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Each resume while AppState.loggedIn is false starts the login action again with the
        // stored parameters.
        if (!AppState.loggedIn) {
            Logger.debug("未登录服务");
            WebClient.getInstance().startAction(AppState.loginParams, null);
        }
    }

    /**
     * 回调资源选择
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any non-OK result, such as the user backing out of a picker, resolves the page's pending
        // request with null.
        Logger.debug("onActivityResult: " + requestCode + "x" + resultCode);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Result of the ACTION_GET_CONTENT document picker started in openDocumentPicker
                // or under permission code 259.
                case 3:
                    // 文件选择
                    if (data != null) {
                        Uri uri = data.getData();
                        if (uri != null) {
                            Logger.debug("Uri path: " + uri.getPath());
                            if (filePathCallback != null) {
                                Logger.debug("mUploadMsgForAndroid5.onReceiveValue");
                                filePathCallback.onReceiveValue(new Uri[]{uri});
                                filePathCallback = null;
                            }
                        } else {
                            Toast.makeText(this, "获取文件失败", Toast.LENGTH_SHORT).show();
                            cancelFileChooser();
                        }
                    } else {
                        // 什么都没有
                        Toast.makeText(this, "获取文件失败", Toast.LENGTH_SHORT).show();
                        cancelFileChooser();
                    }
                    break;
                // Result of the album picker. If the returned Intent has no Uri, it falls back to
                // the data of the Intent that was launched.
                case 1:
                    // 相册
                    Uri uri = null;
                    if (data != null) {
                        uri = data.getData();
                        if (uri != null) {
                            Logger.debug("dataIntent Uri: " + uri.getPath());
                        }
                    }
                    if (uri == null && pickerIntent != null) {
                        uri = pickerIntent.getData();
                        // This fallback runs only when the result Intent carries no Uri;
                        // pickerIntent.getData() may itself be null, which the null check
                        // below handles.
                        Logger.debug("sourceIntent Uri: " + (uri != null ? uri.getPath() : null));
                    }
                    if (uri != null) {
                        if (filePathCallback != null) {
                            Logger.debug("mUploadMsgForAndroid5.onReceiveValue");
                            filePathCallback.onReceiveValue(new Uri[]{uri});
                            filePathCallback = null;
                        }
                    } else {
                        Toast.makeText(this, "获取图片失败", Toast.LENGTH_SHORT).show();
                        cancelFileChooser();
                    }
                    break;
                // The camera writes into cameraImageUri, which was prepared before launch, so the
                // result Intent is not read here.
                case 2:
                    // 拍照
                    if (filePathCallback != null) {
                        Uri[] uris = {cameraImageUri};
                        Logger.debug("mUploadMsgForAndroid5.onReceiveValue");
                        filePathCallback.onReceiveValue(uris);
                        filePathCallback = null;
                    }
                    break;
            }
        } else {
            cancelFileChooser();
        }
    }

    /**
     * 处理回退键
     */
    @Override
    public final void onBackPressed() {
        // Posts message 112 before the default back handling finishes the screen.
        MessageHub.handler.sendEmptyMessage(112);
        super.onBackPressed();
    }

    /**
     * 处理左上角返回键
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button does the same as back: it posts message 112 and then finishes.
        if (item.getItemId() == android.R.id.home) {
            MessageHub.handler.sendEmptyMessage(112);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onDestroy() {
        // The shared WebView is detached only if this screen actually holds it. Its chrome client
        // and long-click listener are then cleared so it no longer calls into this destroyed
        // screen.
        if (webContainer != null && webContainer.getChildCount() > 0) {
            webContainer.removeAllViews();
            if (AppState.webView != null) {
                AppState.webView.setWebChromeClient(null);
                AppState.webView.setOnLongClickListener(null);
            }
        }
        // Message 264 is posted on every destroy, whether or not a WebView was attached.
        AppHandlers.handler.sendEmptyMessage(264);
        if (AppHandlers.Holder.INSTANCE.titleListener == chatTitleListener) {
            AppHandlers.Holder.INSTANCE.titleListener = null;
        }
        super.onDestroy();
    }

    /**
     * 处理动态权限请求
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode,
                                                 @NonNull String[] permissions,
                                                 @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An interrupted request delivers no results; it counts as denied and cancels the chooser.
        if (grantResults.length == 0) {
            cancelFileChooser();
            return;
        }
        switch (requestCode) {
            // Album permission result. Any single denied entry cancels the request.
            case 257:
                Logger.debug("requestPermissions REQUEST_PERMISSIONS_ALBUM");
                for (int result : grantResults) {
                    Logger.debug("requestPermissions grantResults: " + result);
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(this, "请去\"设置\"中开启本应用的媒体文件读取权限", Toast.LENGTH_SHORT).show();
                        cancelFileChooser();
                        return;
                    }
                }
                // A null callback means the request was already resolved, so no picker is opened.
                if (filePathCallback == null) {
                    Logger.debug("requestPermissions null");
                    return;
                }
                try {
                    // 跳转到相册
                    pickerIntent = IntentUtils.albumIntent();
                    startActivityForResult(pickerIntent, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.error(e.getLocalizedMessage());
                    Toast.makeText(this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    cancelFileChooser();
                }
                break;
            // Camera permission result, followed by the same file preparation that openCamera
            // does.
            case 258:
                Logger.debug("requestPermissions REQUEST_PERMISSIONS_CAMERA");
                for (int result : grantResults) {
                    Logger.debug("requestPermissions grantResults: " + result);
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(this, "请去\"设置\"中开启本应用的相机权限", Toast.LENGTH_SHORT).show();
                        cancelFileChooser();
                        return;
                    }
                }
                if (filePathCallback == null) {
                    Logger.debug("requestPermissions null");
                    return;
                }
                try {
                    String rootDir = FileUtils.getCaptureDir(this);
                    File root = new File(rootDir);
                    if (!root.exists()) {
                        if (!root.mkdirs()) {
                            Toast.makeText(this, "拍照失败，无法创建根目录", Toast.LENGTH_SHORT).show();
                            cancelFileChooser();
                            return;
                        }
                    }
                    // The file name is the current time in milliseconds, for example
                    // 1234567890123.jpg.
                    File captureImageFile = new File(rootDir, System.currentTimeMillis() + ".jpg");
                    Logger.debug("captureImageFile path: " + captureImageFile.getAbsolutePath());
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        cameraImageUri = FileProvider.getUriForFile(this, AppState.fileProviderAuthority,
                                captureImageFile);
                    } else {
                        cameraImageUri = Uri.fromFile(captureImageFile);
                    }
                    // 跳转到照相
                    IntentUtils.takePhoto(this, cameraImageUri);
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.error(e.getLocalizedMessage());
                    Toast.makeText(this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    cancelFileChooser();
                }
                break;
            // Document-picker permission result. Once permission is granted it opens any openable
            // file type.
            case 259:
                Logger.debug("requestPermissions REQUEST_PERMISSIONS_FILE");
                for (int result : grantResults) {
                    Logger.debug("requestPermissions grantResults: " + result);
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(this, "请去\"设置\"中开启本应用的媒体文件读取权限", Toast.LENGTH_SHORT).show();
                        cancelFileChooser();
                        return;
                    }
                }
                if (filePathCallback == null) {
                    Logger.debug("requestPermissions null");
                    return;
                }
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.setType("*/*");
                i.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(i, 3);
                break;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public final void openFileChooser(ValueCallback valueCallback,
                                      WebChromeClient.FileChooserParams params) {
        // Android 5.0以上回调进这里
        Logger.debug("openFileChooserCallBackAndroid5");
        // Keeps the WebView's callback until onActivityResult or cancelFileChooser delivers a
        // value to it.
        filePathCallback = valueCallback;
        String[] acceptTypes = params.getAcceptTypes();
        if (acceptTypes.length > 0) {
            Logger.debug("acceptTypes: " + Arrays.toString(acceptTypes));
            if (acceptTypes[0].equals("image/*")) {
                // 选择照片
                // 弹窗选择相册/拍照
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // Dismissing the dialog without picking an item resolves the request with null.
                builder.setOnCancelListener(new FileChooserCancelListener());
                builder.setTitle("请选择操作");
                // Items are indexed 0 for "相册" and 1 for "拍照". Both are handled by
                // PhotoSourceClickListener with this screen.
                builder.setItems(new String[]{"相册", "拍照"}, new PhotoSourceClickListener(this)).show();
                return;
            }
        }
        // 选择文件
        openDocumentPicker();
    }

    /**
     * Inner class so that it can reach cancelFileChooser on the enclosing screen.
     */
    public final class FileChooserCancelListener implements DialogInterface.OnCancelListener {

        @Override
        public final void onCancel(DialogInterface dialog) {
            cancelFileChooser();
        }
    }

    /**
     * 打开相册
     *
     * @param activity 上下文
     */
    public static void openGallery(final KFChatActivity activity) {
        // From Android 13 on, READ_MEDIA_IMAGES is checked instead of READ_EXTERNAL_STORAGE. With
        // permission, the album opens straight away with result code 1. Without it, request code
        // 257 is sent, and onRequestPermissionsResult opens the album if permission is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Android 13以上使用READ_MEDIA_IMAGES权限
            if (PermissionUtils.hasPermission(activity, "android.permission.READ_MEDIA_IMAGES")) {
                try {
                    activity.pickerIntent = IntentUtils.albumIntent();
                    activity.startActivityForResult(activity.pickerIntent, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.error(e.getLocalizedMessage());
                    Toast.makeText(activity, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    activity.cancelFileChooser();
                }
            } else {
                PermissionUtils.request(activity, 257,
                        "android.permission.READ_MEDIA_IMAGES");
            }
        } else {
            if (PermissionUtils.hasPermission(activity, "android.permission.READ_EXTERNAL_STORAGE")) {
                try {
                    activity.pickerIntent = IntentUtils.albumIntent();
                    activity.startActivityForResult(activity.pickerIntent, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.error(e.getLocalizedMessage());
                    Toast.makeText(activity, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    activity.cancelFileChooser();
                }
            } else {
                PermissionUtils.request(activity, 257,
                        "android.permission.READ_EXTERNAL_STORAGE");
            }
        }
    }

    /**
     * 打开相机
     *
     * @param activity 上下文
     */
    public static void openCamera(KFChatActivity activity) {
        // With permission, the capture file and its Uri are prepared before launch. Without it,
        // request code 258 is sent, and onRequestPermissionsResult repeats the same steps.
        if (PermissionUtils.hasPermission(activity, "android.permission.CAMERA")) {
            try {
                String rootDir = FileUtils.getCaptureDir(activity);
                File root = new File(rootDir);
                if (!root.exists()) {
                    if (!root.mkdirs()) {
                        Toast.makeText(activity, "拍照失败，无法创建根目录",
                                Toast.LENGTH_SHORT).show();
                        activity.cancelFileChooser();
                        return;
                    }
                }
                File captureImageFile = new File(rootDir, System.currentTimeMillis() + ".jpg");
                Logger.debug("captureImageFile path: " + captureImageFile.getAbsolutePath());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    activity.cameraImageUri =
                            FileProvider.getUriForFile(activity, AppState.fileProviderAuthority, captureImageFile);
                } else {
                    activity.cameraImageUri = Uri.fromFile(captureImageFile);
                }
                // 跳转到照相
                IntentUtils.takePhoto(activity, activity.cameraImageUri);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error(e.getLocalizedMessage());
                Toast.makeText(activity, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                activity.cancelFileChooser();
            }
        } else {
            PermissionUtils.request(activity, 258,
                    "android.permission.CAMERA");
        }
    }

    /**
     * 文件选择器
     */
    public final void openDocumentPicker() {
        // From Android 13 on, READ_MEDIA_AUDIO is the permission checked. Below that it is
        // READ_EXTERNAL_STORAGE. A missing permission sends request code 259.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Android 13以上使用READ_MEDIA_AUDIO权限
            if (PermissionUtils.hasPermission(this, "android.permission.READ_MEDIA_AUDIO")) {
                try {
                    Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                    i.setType("*/*");
                    i.addCategory(Intent.CATEGORY_OPENABLE);
                    startActivityForResult(i, 3);
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.error(e.getLocalizedMessage());
                    Toast.makeText(this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    cancelFileChooser();
                }
            } else {
                PermissionUtils.request(this,
                        259,
                        "android.permission.READ_MEDIA_AUDIO");
            }
        } else {
            if (PermissionUtils.hasPermission(this,
                    "android.permission.READ_EXTERNAL_STORAGE")) {
                try {
                    Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                    i.setType("*/*");
                    i.addCategory(Intent.CATEGORY_OPENABLE);
                    startActivityForResult(i, 3);
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.error(e.getLocalizedMessage());
                    Toast.makeText(this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    cancelFileChooser();
                }
            } else {
                PermissionUtils.request(this,
                        259,
                        "android.permission.READ_EXTERNAL_STORAGE");
            }
        }
    }

    /**
     * 取消资源选择
     */
    public final void cancelFileChooser() {
        // 包括打开本地文件选择器时退出/点击取消
        if (filePathCallback != null) {
            // Passing null tells the WebView the chooser was cancelled. Clearing the field makes a
            // second call do nothing.
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }
    }

    /**
     * 长按webView事件
     */
    private static class WebViewLongClickListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View v) {
            // Returning true consumes the long press, so the WebView's own long-press handling
            // does not run.
            return true;
        }
    }


}
