/*
 * Starts this activity with the url and title as intent extras. When the context is not an
 * Activity, FLAG_ACTIVITY_NEW_TASK is added, because Android requires a new task to start an
 * activity from a non-activity context such as an application or service.
 */
package library.special.webview.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.peltebex.wedqq.special.ui.webview.activity.WebViewWeiboActivity;

/**
 * 网站页面：顶部返回和标题，下面的网页打开传入的网址（官网、商家网站），与微博主页页面相同。
 */
public class WebViewWebsiteActivity extends WebViewWeiboActivity {

    public static void openWebsite(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewWebsiteActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
