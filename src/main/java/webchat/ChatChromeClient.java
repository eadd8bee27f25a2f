/*
 * Routes JavaScript alerts and file-chooser requests from the chat WebView to the host activity:
 * alerts become short toasts, and file selection is handed to the activity. The host must be a
 * KFChatActivity, because both handlers cast it to that type.
 */
package webchat;

import android.net.Uri;
import android.os.Build;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import com.example.weblibrary.Activity.KFChatActivity;

/**
 * 默认 {@link WebChromeClient} 实现
 */
public final class ChatChromeClient extends WebChromeClient {
    public ChromeHost host;

    public ChatChromeClient(ChromeHost host) {
        this.host = host;
    }

    @Override // 拦截js弹窗
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // Cancelling the result lets the page's alert call return at once instead of waiting for a
        // dialog. Returning true then stops WebView from showing its own dialog.
        result.cancel();
        // 以 Toast 显示弹窗内容
        KFChatActivity activity = (KFChatActivity) host;
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return super.onJsConfirm(view, url, message, result);
    }

    // For Android 5.0+
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override // 处理文件选择
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        ((KFChatActivity) host).openFileChooser(filePathCallback, fileChooserParams);
        // Returning true means the activity now owns filePathCallback and must later deliver a
        // value to it.
        return true;
    }

    /**
     * {@link WebChromeClient} 视图处理回调
     */
    public interface ChromeHost {

    }
}
