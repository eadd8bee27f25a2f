package webchat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.weblibrary.Activity.KFWebViewActivity;

import core.AppState;
import handler.AppHandlers;
import util.ActivityTracker;
import log.Logger;

/**
 * 默认 WebView 处理类实现，其核心功能为识别 WebView 加载页面的准备状态，服务器页面跳转
 */
public final class ChatWebViewClient extends WebViewClient {
    public final ViewHost host;

    public ChatWebViewClient(ViewHost host) {
        this.host = host;
    }

    /**
     * 页面开始加载回调，不做处理
     * @param webView WebView 视图对象
     * @param url 加载的 URL
     */
    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {}

    /**
     * 页面加载完成回调，当加载的页面为本地 SDK 页面时，会将页面准备状态变量设为 true，
     * 并向消息分发线程发送页面准备就绪消息
     * @param webView WebView 视图对象
     * @param url 加载的 URL
     */
    @Override
    public void onPageFinished(WebView webView, String url) {
        // Only the local SDK page marks the page as loaded. Other pages that finish loading change
        // nothing.
        if (url.contains("m_sdk.html")) {
            AppState.pageLoaded = true;
            AppHandlers.messageHandler.sendEmptyMessage(258);
        }
    }

    /**
     * SSL 错误处理回调：记录错误并取消加载
     * @param webView WebView 视图对象
     * @param sslErrorHandler SSLError 操控对象
     * @param sslError SSLError 错误
     */
    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        // The default behaviour already cancels the load, and cancel() is then called again on
        // purpose, so pages with certificate errors never load.
        super.onReceivedSslError(webView, sslErrorHandler, sslError);
        Logger.debug("onReceivedSslError: " + sslError.toString());
        sslErrorHandler.cancel();
    }

    /**
     * 重写页面跳转的 URL 加载处理
     * @param webView WebView 视图对象
     * @param url 尝试跳转的 URL
     * @return 返回 true 表示拦截 WebView 对 URL 的加载
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        Logger.debug("ReWebViewClient shouldOverrideUrlLoading: " + url);
        // Only down_file.php links are left to the WebView, which then goes to
        // FileDownloadListener. Every other URL is handled here and blocked from loading in place.
        if (url.contains("down_file.php")) { // 尝试下载文件
            return super.shouldOverrideUrlLoading(webView, url);  // 下载文件
        }
        if (url.contains("up1.vendor.example")) { // 文档分享到手机
            // Anything from the first "*" onward is cut off before the URL is opened.
            if (url.contains("*"))
                url = url.substring(0, url.indexOf("*"));
            Activity activity = ActivityTracker.getCurrentActivity();
            if (activity != null) {
                Intent intent = new Intent(activity, KFWebViewActivity.class);
                intent.putExtra("url", url);
                activity.startActivity(intent);
            }
        } else if (url.startsWith("http")) { // 网站网址
            Activity activity = ActivityTracker.getCurrentActivity();
            if (activity != null) {
                Intent intent = new Intent(activity, KFWebViewActivity.class);
                intent.putExtra("url", url);
                activity.startActivity(intent);
            }
        } else {
            // Non-http schemes go to outside apps. Clearing the component and selector, and adding
            // BROWSABLE, keeps the page from naming a target Activity itself. An error such as no
            // app for the scheme is only logged.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                Activity activity = ActivityTracker.getCurrentActivity();
                if (activity != null)
                    activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * {@link WebViewClient} 视图处理回调
     */
    public interface ViewHost {

    }
}
