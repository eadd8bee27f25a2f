/*
 * Sends requests through one shared AsyncHttpClient with a 16-second timeout and a Cookie header
 * restored from PrefsHelper at creation. The many public methods are overload families that differ
 * only in name: each forwards to send with either ConfigData.url or a given url, and the
 * showDialog argument is not passed on. get, load, loadData, loadWithFlag and getWithCookie use
 * GET; every other family uses POST. send parses the response body into beanClass with JsonUtil
 * and hands tag, status, message and result to the RequestListener.
 */
package com.peltebex.wedqq.net.request;

import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.peltebex.wedqq.common.ConfigData;
import com.peltebex.wedqq.data.local.prefs.PrefsHelper;

import cz.msebera.android.httpclient.Header;
import library.util.JsonUtil;

/**
 * 旧版接口的请求：参数里带 act / module，地址默认为 ConfigData.url。
 * 结果解析成 beanClass 后交给 RequestListener；showDialog 由页面自己处理。
 * get、load 开头的方法用 GET，其余用 POST。
 */
public class RequestManager {

    private static RequestManager instance;

    /**
     * The application context when one exists, passed to each client call; it is fixed by the
     * first getInstance call.
     */
    private final Context context;
    /**
     * Shared by all callers, so headers set on it, such as the cookie, apply to every later
     * request.
     */
    private final AsyncHttpClient client;

    private RequestManager(Context context) {
        this.context = context;
        // The client must exist before setHttpCookie runs below, since that call sets the header
        // on it.
        client = new AsyncHttpClient();
        // 16 * 1000 milliseconds, that is 16 seconds.
        client.setTimeout(16 * 1000);
        // 登录重启后依然有效：保存的 cookie 随新的客户端发出
        setHttpCookie(PrefsHelper.getCookie(context));
    }

    public static synchronized RequestManager getInstance(Context context) {
        if (instance == null) {
            // Later calls ignore their context argument; storing the application context keeps an
            // Activity passed on first use from being held by the singleton.
            instance = new RequestManager(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    /**
     * 登录后保存的 cookie 随请求发出；传 null 清除
     */
    public void setHttpCookie(String cookie) {
        // Empty and null both remove the header; otherwise the value is set on the shared client
        // and sent with every later request.
        if (TextUtils.isEmpty(cookie)) {
            client.removeHeader("Cookie");
        } else {
            client.addHeader("Cookie", cookie);
        }
    }

    /**
     * request family: POST with ConfigData.url, or with the given url; results reach the caller
     * only through the listener.
     */
    public void request(String tag, RequestParams params, Class<?> beanClass, RequestListener listener) {
        send(true, tag, params, ConfigData.url, beanClass, listener);
    }

    /**
     * Any url string is passed to the client unchanged; a null url is not replaced by the default.
     */
    public void request(String tag, RequestParams params, String url, Class<?> beanClass, RequestListener listener) {
        send(true, tag, params, url, beanClass, listener);
    }

    /**
     * showDialog is not forwarded to send, so this behaves exactly like the five-argument
     * overload.
     */
    public void request(String tag, RequestParams params, String url, boolean showDialog, Class<?> beanClass,
                   RequestListener listener) {
        send(true, tag, params, url, beanClass, listener);
    }

    /**
     * requestWithUrl family: same POST as request; the url parameter, when present, replaces
     * ConfigData.url.
     */
    public void requestWithUrl(String tag, RequestParams params, Class<?> beanClass, RequestListener listener) {
        send(true, tag, params, ConfigData.url, beanClass, listener);
    }

    public void requestWithUrl(String tag, RequestParams params, String url, Class<?> beanClass, RequestListener listener) {
        send(true, tag, params, url, beanClass, listener);
    }

    public void requestWithUrl(String tag, RequestParams params, String url, boolean showDialog, Class<?> beanClass,
                   RequestListener listener) {
        send(true, tag, params, url, beanClass, listener);
    }

    /**
     * post family: POST; the three overloads differ only in whether a url and showDialog are
     * given.
     */
    public void post(String tag, RequestParams params, Class<?> beanClass, RequestListener listener) {
        send(true, tag, params, ConfigData.url, beanClass, listener);
    }

    public void post(String tag, RequestParams params, String url, Class<?> beanClass, RequestListener listener) {
        send(true, tag, params, url, beanClass, listener);
    }

    public void post(String tag, RequestParams params, String url, boolean showDialog, Class<?> beanClass,
                   RequestListener listener) {
        send(true, tag, params, url, beanClass, listener);
    }

    /**
     * submit family: POST, identical in effect to request with the same arguments.
     */
    public void submit(String tag, RequestParams params, Class<?> beanClass, RequestListener listener) {
        send(true, tag, params, ConfigData.url, beanClass, listener);
    }

    public void submit(String tag, RequestParams params, String url, Class<?> beanClass, RequestListener listener) {
        send(true, tag, params, url, beanClass, listener);
    }

    public void submit(String tag, RequestParams params, String url, boolean showDialog, Class<?> beanClass,
                   RequestListener listener) {
        send(true, tag, params, url, beanClass, listener);
    }

    /**
     * requestByUrl family: POST to ConfigData.url unless a url argument is supplied.
     */
    public void requestByUrl(String tag, RequestParams params, Class<?> beanClass, RequestListener listener) {
        send(true, tag, params, ConfigData.url, beanClass, listener);
    }

    public void requestByUrl(String tag, RequestParams params, String url, Class<?> beanClass, RequestListener listener) {
        send(true, tag, params, url, beanClass, listener);
    }

    public void requestByUrl(String tag, RequestParams params, String url, boolean showDialog, Class<?> beanClass,
                   RequestListener listener) {
        send(true, tag, params, url, beanClass, listener);
    }

    /**
     * sendRequest family: POST; params may be null, which send turns into empty parameters.
     */
    public void sendRequest(String tag, RequestParams params, Class<?> beanClass, RequestListener listener) {
        send(true, tag, params, ConfigData.url, beanClass, listener);
    }

    public void sendRequest(String tag, RequestParams params, String url, Class<?> beanClass, RequestListener listener) {
        send(true, tag, params, url, beanClass, listener);
    }

    public void sendRequest(String tag, RequestParams params, String url, boolean showDialog, Class<?> beanClass,
                   RequestListener listener) {
        send(true, tag, params, url, beanClass, listener);
    }

    /**
     * sendUrlRequest family: POST, with the same default-url rule as request.
     */
    public void sendUrlRequest(String tag, RequestParams params, Class<?> beanClass, RequestListener listener) {
        send(true, tag, params, ConfigData.url, beanClass, listener);
    }

    public void sendUrlRequest(String tag, RequestParams params, String url, Class<?> beanClass, RequestListener listener) {
        send(true, tag, params, url, beanClass, listener);
    }

    public void sendUrlRequest(String tag, RequestParams params, String url, boolean showDialog, Class<?> beanClass,
                   RequestListener listener) {
        send(true, tag, params, url, beanClass, listener);
    }

    /**
     * submitData family: POST; parsing and listener behaviour are those of send.
     */
    public void submitData(String tag, RequestParams params, Class<?> beanClass, RequestListener listener) {
        send(true, tag, params, ConfigData.url, beanClass, listener);
    }

    public void submitData(String tag, RequestParams params, String url, Class<?> beanClass, RequestListener listener) {
        send(true, tag, params, url, beanClass, listener);
    }

    public void submitData(String tag, RequestParams params, String url, boolean showDialog, Class<?> beanClass,
                   RequestListener listener) {
        send(true, tag, params, url, beanClass, listener);
    }

    /**
     * requestWithFlag family: POST; only what params holds is sent.
     */
    public void requestWithFlag(String tag, RequestParams params, Class<?> beanClass, RequestListener listener) {
        send(true, tag, params, ConfigData.url, beanClass, listener);
    }

    public void requestWithFlag(String tag, RequestParams params, String url, Class<?> beanClass, RequestListener listener) {
        send(true, tag, params, url, beanClass, listener);
    }

    public void requestWithFlag(String tag, RequestParams params, String url, boolean showDialog, Class<?> beanClass,
                   RequestListener listener) {
        send(true, tag, params, url, beanClass, listener);
    }

    /**
     * httpPost family: POST to the default or the given url.
     */
    public void httpPost(String tag, RequestParams params, Class<?> beanClass, RequestListener listener) {
        send(true, tag, params, ConfigData.url, beanClass, listener);
    }

    public void httpPost(String tag, RequestParams params, String url, Class<?> beanClass, RequestListener listener) {
        send(true, tag, params, url, beanClass, listener);
    }

    public void httpPost(String tag, RequestParams params, String url, boolean showDialog, Class<?> beanClass,
                   RequestListener listener) {
        send(true, tag, params, url, beanClass, listener);
    }

    /**
     * requestWithDialog family: POST; this class shows no dialog in any overload.
     */
    public void requestWithDialog(String tag, RequestParams params, Class<?> beanClass, RequestListener listener) {
        send(true, tag, params, ConfigData.url, beanClass, listener);
    }

    public void requestWithDialog(String tag, RequestParams params, String url, Class<?> beanClass, RequestListener listener) {
        send(true, tag, params, url, beanClass, listener);
    }

    public void requestWithDialog(String tag, RequestParams params, String url, boolean showDialog, Class<?> beanClass,
                   RequestListener listener) {
        send(true, tag, params, url, beanClass, listener);
    }

    /**
     * postForm family: POST; params go out as the form body, as for every POST here.
     */
    public void postForm(String tag, RequestParams params, Class<?> beanClass, RequestListener listener) {
        send(true, tag, params, ConfigData.url, beanClass, listener);
    }

    public void postForm(String tag, RequestParams params, String url, Class<?> beanClass, RequestListener listener) {
        send(true, tag, params, url, beanClass, listener);
    }

    public void postForm(String tag, RequestParams params, String url, boolean showDialog, Class<?> beanClass,
                   RequestListener listener) {
        send(true, tag, params, url, beanClass, listener);
    }

    /**
     * requestUrl family: POST, defaulting to ConfigData.url.
     */
    public void requestUrl(String tag, RequestParams params, Class<?> beanClass, RequestListener listener) {
        send(true, tag, params, ConfigData.url, beanClass, listener);
    }

    public void requestUrl(String tag, RequestParams params, String url, Class<?> beanClass, RequestListener listener) {
        send(true, tag, params, url, beanClass, listener);
    }

    public void requestUrl(String tag, RequestParams params, String url, boolean showDialog, Class<?> beanClass,
                   RequestListener listener) {
        send(true, tag, params, url, beanClass, listener);
    }

    /**
     * postWithCookie family: POST; the Cookie header comes from the shared client, as it does for
     * every method.
     */
    public void postWithCookie(String tag, RequestParams params, Class<?> beanClass, RequestListener listener) {
        send(true, tag, params, ConfigData.url, beanClass, listener);
    }

    public void postWithCookie(String tag, RequestParams params, String url, Class<?> beanClass, RequestListener listener) {
        send(true, tag, params, url, beanClass, listener);
    }

    public void postWithCookie(String tag, RequestParams params, String url, boolean showDialog, Class<?> beanClass,
                   RequestListener listener) {
        send(true, tag, params, url, beanClass, listener);
    }

    /**
     * postWithLogin family: POST; the login cookie sent is whatever setHttpCookie last set on the
     * client.
     */
    public void postWithLogin(String tag, RequestParams params, Class<?> beanClass, RequestListener listener) {
        send(true, tag, params, ConfigData.url, beanClass, listener);
    }

    public void postWithLogin(String tag, RequestParams params, String url, Class<?> beanClass, RequestListener listener) {
        send(true, tag, params, url, beanClass, listener);
    }

    public void postWithLogin(String tag, RequestParams params, String url, boolean showDialog, Class<?> beanClass,
                   RequestListener listener) {
        send(true, tag, params, url, beanClass, listener);
    }

    /**
     * loadDataFromDefaultUrl family: POST, unlike load and loadData, which use GET.
     */
    public void loadDataFromDefaultUrl(String tag, RequestParams params, Class<?> beanClass, RequestListener listener) {
        send(true, tag, params, ConfigData.url, beanClass, listener);
    }

    /**
     * The given url is used instead of ConfigData.url.
     */
    public void loadDataFromDefaultUrl(String tag, RequestParams params, String url, Class<?> beanClass, RequestListener listener) {
        send(true, tag, params, url, beanClass, listener);
    }

    public void loadDataFromDefaultUrl(String tag, RequestParams params, String url, boolean showDialog, Class<?> beanClass,
                   RequestListener listener) {
        send(true, tag, params, url, beanClass, listener);
    }

    /**
     * requestData family: POST with the default-url rule shared by the other POST families.
     */
    public void requestData(String tag, RequestParams params, Class<?> beanClass, RequestListener listener) {
        send(true, tag, params, ConfigData.url, beanClass, listener);
    }

    public void requestData(String tag, RequestParams params, String url, Class<?> beanClass, RequestListener listener) {
        send(true, tag, params, url, beanClass, listener);
    }

    public void requestData(String tag, RequestParams params, String url, boolean showDialog, Class<?> beanClass,
                   RequestListener listener) {
        send(true, tag, params, url, beanClass, listener);
    }

    /**
     * get family: GET, so params are appended to the url as a query string.
     */
    public void get(String tag, RequestParams params, Class<?> beanClass, RequestListener listener) {
        send(false, tag, params, ConfigData.url, beanClass, listener);
    }

    public void get(String tag, RequestParams params, String url, Class<?> beanClass, RequestListener listener) {
        send(false, tag, params, url, beanClass, listener);
    }

    /**
     * As with every overload taking showDialog, the flag is dropped here.
     */
    public void get(String tag, RequestParams params, String url, boolean showDialog, Class<?> beanClass,
                   RequestListener listener) {
        send(false, tag, params, url, beanClass, listener);
    }

    /**
     * load family: GET to ConfigData.url or the given url.
     */
    public void load(String tag, RequestParams params, Class<?> beanClass, RequestListener listener) {
        send(false, tag, params, ConfigData.url, beanClass, listener);
    }

    public void load(String tag, RequestParams params, String url, Class<?> beanClass, RequestListener listener) {
        send(false, tag, params, url, beanClass, listener);
    }

    public void load(String tag, RequestParams params, String url, boolean showDialog, Class<?> beanClass,
                   RequestListener listener) {
        send(false, tag, params, url, beanClass, listener);
    }

    /**
     * loadData family: GET; compare loadDataFromDefaultUrl, which posts.
     */
    public void loadData(String tag, RequestParams params, Class<?> beanClass, RequestListener listener) {
        send(false, tag, params, ConfigData.url, beanClass, listener);
    }

    public void loadData(String tag, RequestParams params, String url, Class<?> beanClass, RequestListener listener) {
        send(false, tag, params, url, beanClass, listener);
    }

    public void loadData(String tag, RequestParams params, String url, boolean showDialog, Class<?> beanClass,
                   RequestListener listener) {
        send(false, tag, params, url, beanClass, listener);
    }

    /**
     * loadWithFlag family: GET, the counterpart of requestWithFlag.
     */
    public void loadWithFlag(String tag, RequestParams params, Class<?> beanClass, RequestListener listener) {
        send(false, tag, params, ConfigData.url, beanClass, listener);
    }

    public void loadWithFlag(String tag, RequestParams params, String url, Class<?> beanClass, RequestListener listener) {
        send(false, tag, params, url, beanClass, listener);
    }

    public void loadWithFlag(String tag, RequestParams params, String url, boolean showDialog, Class<?> beanClass,
                   RequestListener listener) {
        send(false, tag, params, url, beanClass, listener);
    }

    /**
     * getWithCookie family: GET; the cookie header is shared client state, not set per call.
     */
    public void getWithCookie(String tag, RequestParams params, Class<?> beanClass, RequestListener listener) {
        send(false, tag, params, ConfigData.url, beanClass, listener);
    }

    public void getWithCookie(String tag, RequestParams params, String url, Class<?> beanClass, RequestListener listener) {
        send(false, tag, params, url, beanClass, listener);
    }

    public void getWithCookie(String tag, RequestParams params, String url, boolean showDialog, Class<?> beanClass,
                   RequestListener listener) {
        send(false, tag, params, url, beanClass, listener);
    }

    /**
     * Common path of every public method: post selects client.post or client.get, and the tag
     * travels unchanged to the listener so one listener can tell several requests apart.
     */
    private void send(boolean post, final String tag, RequestParams params, String url, final Class<?> beanClass,
                      final RequestListener listener) {
        // A missing params object becomes an empty one, so the request carries no parameters.
        if (params == null) {
            params = new RequestParams();
        }
        // A new handler per request captures tag, beanClass and listener, so concurrent requests
        // do not share result state.
        TextHttpResponseHandler handler = new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // With beanClass null the raw body string itself is the result; otherwise the body
                // is parsed into beanClass by JsonUtil.
                Object result = beanClass != null ? JsonUtil.fromJson(responseString, beanClass) : responseString;
                // A null listener means the response is received and discarded.
                if (listener != null) {
                    // message is null when a result exists and the raw body otherwise, so a 2xx
                    // whose body parses to null reaches the listener as result null with the body
                    // as message, the same shape as a failure.
                    listener.onRequestResult(tag, statusCode, result != null ? null : responseString, result);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (listener != null) {
                    // Failures always pass result null; the message is the throwable's message
                    // when there is one, else the response body, which may itself be null.
                    listener.onRequestResult(tag, statusCode,
                            throwable != null ? throwable.getMessage() : responseString, null);
                }
            }
        };
        // GET sends params in the query string; POST sends them as a form body.
        if (post) {
            // The stored context, not the caller's, is passed with every request.
            client.post(context, url, params, handler);
        } else {
            client.get(context, url, params, handler);
        }
    }
}
