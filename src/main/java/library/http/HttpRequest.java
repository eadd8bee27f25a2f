/*
 * Funnels every page request through two paths. Methods that take load and cache codes reach
 * enqueueRequest on BaseHttpClient; all others reach enqueueRequestDefault. Before either call, a
 * null parameter object is swapped for an empty one. Most public names are plain aliases, while
 * the legacy String-first overloads fix the method and login codes themselves, for example 2001
 * and 4002 for GET without login. The path and key-value helpers add URL parts to the parameter
 * object before sending, and cancelling, the visitor id and the region code go straight to
 * RequestFacade with the stored context.
 */
package library.http;

import android.content.Context;

import app.network.BaseHttpClient;
import app.network.RequestFacade;
import callback.RequestCallback;

/**
 * 页面发请求的入口：with(context) 取得后按方法名发出，交给 BaseHttpClient
 */
public class HttpRequest {

    private final Context context;

    private HttpRequest(Context context) {
        // Prefers the application context, so an instance created from an Activity does not keep
        // that Activity alive; if getApplicationContext returns null, the given context is kept.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Creates a new instance on every call; it holds only the context. getInstance, from and get
     * below are the same call.
     */
    public static HttpRequest with(Context context) {
        return new HttpRequest(context);
    }

    public static HttpRequest getInstance(Context context) {
        return with(context);
    }

    public static HttpRequest from(Context context) {
        return with(context);
    }

    public static HttpRequest get(Context context) {
        return with(context);
    }

    /**
     * BaseHttpClient is looked up on every request rather than cached in this object.
     */
    private BaseHttpClient client() {
        return BaseHttpClient.getInstance(context);
    }

    /**
     * A non-null object is passed through unchanged, so withPath and requestWithParam add URL
     * parts to the caller's own object, and reusing one object across calls carries over the parts
     * from earlier calls. Null becomes a fresh empty entity, so BaseHttpClient never receives
     * null.
     */
    private static HLRequestParamsEntity params(HLRequestParamsEntity params) {
        return params != null ? params : new HLRequestParamsEntity();
    }

    /**
     * 默认的加载与缓存方式发出请求。
     * requestMethod：2001 GET，2002 POST，2003 PATCH，2004 PUT，2005 DELETE；checkLog：4001 需要登录，4002 不需要
     */
    public void request(int requestMethod, int checkLog, String requestTag, HLRequestParamsEntity params,
                        String url, Class<?> responseClass, RequestCallback callback) {
        // Parameters are normalised here, so every alias may pass null params.
        client().enqueueRequestDefault(requestMethod, checkLog, requestTag, params(params), url, responseClass, callback);
    }

    /**
     * send, postRequest, getRequest, get, post, load, submit and requestWithDefaults all forward
     * their seven arguments unchanged to the request above.
     */
    public void send(int requestMethod, int checkLog, String requestTag, HLRequestParamsEntity params,
                     String url, Class<?> responseClass, RequestCallback callback) {
        request(requestMethod, checkLog, requestTag, params, url, responseClass, callback);
    }

    /**
     * The name sets nothing; requestMethod still decides, so postRequest called with 2001 sends a
     * GET.
     */
    public void postRequest(int requestMethod, int checkLog, String requestTag, HLRequestParamsEntity params,
                     String url, Class<?> responseClass, RequestCallback callback) {
        request(requestMethod, checkLog, requestTag, params, url, responseClass, callback);
    }

    /**
     * Likewise, getRequest called with 2002 sends a POST, because only requestMethod decides.
     */
    public void getRequest(int requestMethod, int checkLog, String requestTag, HLRequestParamsEntity params,
                     String url, Class<?> responseClass, RequestCallback callback) {
        request(requestMethod, checkLog, requestTag, params, url, responseClass, callback);
    }

    public void get(int requestMethod, int checkLog, String requestTag, HLRequestParamsEntity params,
                     String url, Class<?> responseClass, RequestCallback callback) {
        request(requestMethod, checkLog, requestTag, params, url, responseClass, callback);
    }

    public void post(int requestMethod, int checkLog, String requestTag, HLRequestParamsEntity params,
                     String url, Class<?> responseClass, RequestCallback callback) {
        request(requestMethod, checkLog, requestTag, params, url, responseClass, callback);
    }

    public void load(int requestMethod, int checkLog, String requestTag, HLRequestParamsEntity params,
                     String url, Class<?> responseClass, RequestCallback callback) {
        request(requestMethod, checkLog, requestTag, params, url, responseClass, callback);
    }

    public void submit(int requestMethod, int checkLog, String requestTag, HLRequestParamsEntity params,
                     String url, Class<?> responseClass, RequestCallback callback) {
        request(requestMethod, checkLog, requestTag, params, url, responseClass, callback);
    }

    public void requestWithDefaults(int requestMethod, int checkLog, String requestTag, HLRequestParamsEntity params,
                     String url, Class<?> responseClass, RequestCallback callback) {
        request(requestMethod, checkLog, requestTag, params, url, responseClass, callback);
    }

    /**
     * 带加载码（3001 刷新，3002 不检查网络，3003 默认）与缓存码（5001 至 5004）发出请求
     */
    public void request(int requestMethod, int checkLog, int loadCode, int cacheCode, String requestTag,
                        HLRequestParamsEntity params, String url, Class<?> responseClass, RequestCallback callback) {
        // Also normalises null params before handing over all four codes.
        client().enqueueRequest(requestMethod, checkLog, loadCode, cacheCode, requestTag, params(params), url,
                responseClass, callback);
    }

    /**
     * Every nine-argument method from here to requestWithStatus forwards its arguments unchanged
     * to the four-code request; the name selects no mode.
     */
    public void send(int requestMethod, int checkLog, int loadCode, int cacheCode, String requestTag,
                     HLRequestParamsEntity params, String url, Class<?> responseClass, RequestCallback callback) {
        request(requestMethod, checkLog, loadCode, cacheCode, requestTag, params, url, responseClass, callback);
    }

    public void requestWithState(int requestMethod, int checkLog, int loadCode, int cacheCode, String requestTag,
                     HLRequestParamsEntity params, String url, Class<?> responseClass, RequestCallback callback) {
        request(requestMethod, checkLog, loadCode, cacheCode, requestTag, params, url, responseClass, callback);
    }

    /**
     * 默认加载码（3003），只带缓存码发出请求
     */
    public void requestWithState(int requestMethod, int checkLog, int cacheCode, String requestTag,
                     HLRequestParamsEntity params, String url, Class<?> responseClass, RequestCallback callback) {
        // The overload is chosen by argument count: eight arguments reach this one, nine reach the
        // one above. Example: requestWithState(2002, 4001, 5001, tag, …) becomes request(2002,
        // 4001, 3003, 5001, tag, …).
        request(requestMethod, checkLog, 3003, cacheCode, requestTag, params, url, responseClass, callback);
    }

    public void requestList(int requestMethod, int checkLog, int loadCode, int cacheCode, String requestTag,
                     HLRequestParamsEntity params, String url, Class<?> responseClass, RequestCallback callback) {
        request(requestMethod, checkLog, loadCode, cacheCode, requestTag, params, url, responseClass, callback);
    }

    public void requestWithMode(int requestMethod, int checkLog, int loadCode, int cacheCode, String requestTag,
                     HLRequestParamsEntity params, String url, Class<?> responseClass, RequestCallback callback) {
        request(requestMethod, checkLog, loadCode, cacheCode, requestTag, params, url, responseClass, callback);
    }

    public void execute(int requestMethod, int checkLog, int loadCode, int cacheCode, String requestTag,
                     HLRequestParamsEntity params, String url, Class<?> responseClass, RequestCallback callback) {
        request(requestMethod, checkLog, loadCode, cacheCode, requestTag, params, url, responseClass, callback);
    }

    public void requestWithCache(int requestMethod, int checkLog, int loadCode, int cacheCode, String requestTag,
                     HLRequestParamsEntity params, String url, Class<?> responseClass, RequestCallback callback) {
        request(requestMethod, checkLog, loadCode, cacheCode, requestTag, params, url, responseClass, callback);
    }

    public void requestWithCodes(int requestMethod, int checkLog, int loadCode, int cacheCode, String requestTag,
                     HLRequestParamsEntity params, String url, Class<?> responseClass, RequestCallback callback) {
        request(requestMethod, checkLog, loadCode, cacheCode, requestTag, params, url, responseClass, callback);
    }

    public void requestWithPage(int requestMethod, int checkLog, int loadCode, int cacheCode, String requestTag,
                     HLRequestParamsEntity params, String url, Class<?> responseClass, RequestCallback callback) {
        request(requestMethod, checkLog, loadCode, cacheCode, requestTag, params, url, responseClass, callback);
    }

    /**
     * This int-first requestWithOptions is unrelated to the String-first one below, which always
     * sends a POST.
     */
    public void requestWithOptions(int requestMethod, int checkLog, int loadCode, int cacheCode, String requestTag,
                     HLRequestParamsEntity params, String url, Class<?> responseClass, RequestCallback callback) {
        request(requestMethod, checkLog, loadCode, cacheCode, requestTag, params, url, responseClass, callback);
    }

    public void requestWithStates(int requestMethod, int checkLog, int loadCode, int cacheCode, String requestTag,
                     HLRequestParamsEntity params, String url, Class<?> responseClass, RequestCallback callback) {
        request(requestMethod, checkLog, loadCode, cacheCode, requestTag, params, url, responseClass, callback);
    }

    public void requestWithModes(int requestMethod, int checkLog, int loadCode, int cacheCode, String requestTag,
                     HLRequestParamsEntity params, String url, Class<?> responseClass, RequestCallback callback) {
        request(requestMethod, checkLog, loadCode, cacheCode, requestTag, params, url, responseClass, callback);
    }

    public void to(int requestMethod, int checkLog, int loadCode, int cacheCode, String requestTag,
                     HLRequestParamsEntity params, String url, Class<?> responseClass, RequestCallback callback) {
        request(requestMethod, checkLog, loadCode, cacheCode, requestTag, params, url, responseClass, callback);
    }

    public void requestWithStatus(int requestMethod, int checkLog, int loadCode, int cacheCode, String requestTag,
                     HLRequestParamsEntity params, String url, Class<?> responseClass, RequestCallback callback) {
        request(requestMethod, checkLog, loadCode, cacheCode, requestTag, params, url, responseClass, callback);
    }

    /**
     * 旧写法：requestTag、参数、地址、返回类、回调；request 与 get 用 GET，post 用 POST
     */
    public void request(String requestTag, HLRequestParamsEntity params, String url, Class<?> responseClass,
                        RequestCallback callback) {
        // Under the codes above, 2001 with 4002 means GET with no login check.
        request(2001, 4002, requestTag, params, url, responseClass, callback);
    }

    public void get(String requestTag, HLRequestParamsEntity params, String url, Class<?> responseClass,
                    RequestCallback callback) {
        // Same request as the legacy request: GET without a login check.
        request(2001, 4002, requestTag, params, url, responseClass, callback);
    }

    public void post(String requestTag, HLRequestParamsEntity params, String url, Class<?> responseClass,
                     RequestCallback callback) {
        // 2002 with 4002: POST without a login check.
        request(2002, 4002, requestTag, params, url, responseClass, callback);
    }

    public void requestGet(String requestTag, HLRequestParamsEntity params, String url, Class<?> responseClass,
                           RequestCallback callback) {
        // Identical to the legacy request and get.
        request(2001, 4002, requestTag, params, url, responseClass, callback);
    }

    /**
     * value 接在地址后面，并以 key 参与签名
     */
    public void request(String requestTag, HLRequestParamsEntity params, String url, Class<?> responseClass,
                        RequestCallback callback, String key, String value) {
        // Delegates to requestWithParam, so this always sends GET without a login check.
        requestWithParam(requestTag, params, url, responseClass, callback, key, value);
    }

    public void requestPost(String requestTag, HLRequestParamsEntity params, String url, Class<?> responseClass,
                            RequestCallback callback) {
        // Identical to the legacy post: POST without a login check.
        request(2002, 4002, requestTag, params, url, responseClass, callback);
    }

    /**
     * 需要登录的 POST
     */
    public void requestPostWithToken(String requestTag, HLRequestParamsEntity params, String url,
                                     Class<?> responseClass, RequestCallback callback) {
        request(2002, 4001, requestTag, params, url, responseClass, callback);
    }

    /**
     * 非空的 pathParts 依次接在地址后面
     */
    public void requestWithPath(String requestTag, HLRequestParamsEntity params, String url, Class<?> responseClass,
                                RequestCallback callback, String... pathParts) {
        // Example: pathParts "12", null, "", "detail" add the parts "12" and then "detail"; the
        // request is sent as GET without a login check.
        request(2001, 4002, requestTag, withPath(params, pathParts), url, responseClass, callback);
    }

    /**
     * 地址后接 pathParts，最后一段为操作名，用 POST
     */
    public void requestWithPathAction(String requestTag, HLRequestParamsEntity params, String url,
                                      Class<?> responseClass, RequestCallback callback, String... pathParts) {
        // Filters pathParts the same way as requestWithPath, but sends POST.
        request(2002, 4002, requestTag, withPath(params, pathParts), url, responseClass, callback);
    }

    /**
     * value 接在地址后面，并以 key 参与签名
     */
    public void requestWithParam(String requestTag, HLRequestParamsEntity params, String url, Class<?> responseClass,
                                 RequestCallback callback, String key, String value) {
        // With null params the part goes into a fresh entity; otherwise the caller's own entity
        // gains the part, and keeps it afterwards.
        HLRequestParamsEntity entity = params(params);
        entity.addUrlPart(key, value);
        request(2001, 4002, requestTag, entity, url, responseClass, callback);
    }

    /**
     * needLogin 为 true 时按需要登录的接口发出；后面的参数不再使用
     */
    public void post(String requestTag, HLRequestParamsEntity params, String url, boolean needLogin,
                     Class<?> responseClass, RequestCallback callback, Object requestContext, Object arg1,
                     Object arg2, Object arg3) {
        // true maps to 4001 and false to 4002; the method is always POST.
        request(2002, needLogin ? 4001 : 4002, requestTag, params, url, responseClass, callback);
    }

    public void requestWithOptions(String requestTag, HLRequestParamsEntity params, String url, boolean needLogin,
                                   Class<?> responseClass, RequestCallback callback, Object headers, Object arg1,
                                   Object arg2, Object arg3) {
        // Forwards every argument to the needLogin post, so this always sends POST.
        post(requestTag, params, url, needLogin, responseClass, callback, headers, arg1, arg2, arg3);
    }

    /**
     * A null array adds nothing. Null or empty entries are skipped, and the rest are added in the
     * order given.
     */
    private static HLRequestParamsEntity withPath(HLRequestParamsEntity params, String... pathParts) {
        HLRequestParamsEntity entity = params(params);
        if (pathParts != null) {
            for (String part : pathParts) {
                if (part != null && part.length() > 0) {
                    entity.addUrlPart(part);
                }
            }
        }
        return entity;
    }

    /**
     * 取消以 tag 发出的请求
     */
    public void cancel(Object tag) {
        // The tag must equal the requestTag used when sending for those requests to match.
        RequestFacade.cancelRequests(context, tag);
    }

    public void cancelRequests(Object tag) {
        cancel(tag);
    }

    /**
     * Despite the name, this cancels only the requests carrying this tag.
     */
    public void cancelAll(Object tag) {
        cancel(tag);
    }

    public void setVisitorId(String visitorId) {
        RequestFacade.setVisitorId(context, visitorId);
    }

    /**
     * 地区码随请求头发出
     */
    public void setRegion(String regionCode) {
        RequestFacade.setLocationCode(context, regionCode);
    }

    public void setCityCode(String cityCode) {
        // The city code is passed on as the location code, exactly as setRegion does.
        setRegion(cityCode);
    }
}
