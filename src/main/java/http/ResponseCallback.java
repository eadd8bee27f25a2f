/*
 * Turns an OkHttp result into a BaseHaloBean of responseClass and hands it to RequestCallback on
 * the main thread. onResponse reads the body once and parses it. When iRet is "1" it stores the
 * body under a per-cacheUrl key, then reports success. onFailure tries that stored body before
 * reporting an error code. Both paths share parse, which also attaches the request parameters, and
 * the two deliver methods, which post through one main-looper Handler. A cancelled call produces
 * no callback at all.
 */
package http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.SocketTimeoutException;

import cache.CacheManager;
import callback.RequestCallback;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.util.JsonUtil;
import log.Logger;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 把 OkHttp 的结果解析成 responseClass，并回到主线程交给 RequestCallback。
 * 成功的 GET 结果按 cacheUrl 存起来；没有网络或超时时，有缓存就把缓存交出去（data_from 为 5006）。
 * -1001 表示网络错误，-1002 表示超时，-1004 表示返回的数据无法解析。
 */
public class ResponseCallback implements Callback {

    private static final String CACHE_PREFIX = "http_cache_";
    /**
     * Static, so every instance posts through the same main-thread Handler, and callbacks run on
     * the UI thread in posting order.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final Context context;
    private final String requestTag;
    private final Class<?> responseClass;
    private final RequestCallback requestCallback;
    /**
     * Passed straight back in onRequestSuccess; the value 3003 turns cache reads and writes off.
     */
    private final int checkNetwork;
    private final String cacheUrl;
    private final HLRequestParamsEntity requestParamsEntity;

    public ResponseCallback(Context context, String requestTag, Class<?> responseClass,
                            RequestCallback requestCallback, int checkNetwork, String cacheUrl,
                            HLRequestParamsEntity requestParamsEntity) {
        this.context = context;
        this.requestTag = requestTag;
        this.responseClass = responseClass;
        this.requestCallback = requestCallback;
        this.checkNetwork = checkNetwork;
        this.cacheUrl = cacheUrl;
        this.requestParamsEntity = requestParamsEntity;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // A call the caller cancelled never gets a late callback.
        if (call.isCanceled()) {
            return;
        }
        Logger.e("http", requestTag + " | " + e);
        // For example, a SocketTimeoutException yields -1002, while an UnknownHostException or any
        // other IOException yields -1001.
        final int code = e instanceof SocketTimeoutException ? -1002 : -1001;
        // 3003 以外的 GET 请求才读缓存
        if (checkNetwork != 3003) {
            final BaseHaloBean cached = parse(readCache());
            if (cached != null) {
                // Lets the caller tell stored data from a fresh reply.
                cached.data_from = 5006;
                deliverSuccess(cached);
                return;
            }
        }
        deliverFailed(code, e.getMessage(), null);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (call.isCanceled()) {
            // Closed even when the result is dropped, so the connection is released.
            response.close();
            return;
        }
        String body = null;
        ResponseBody responseBody = response.body();
        if (responseBody != null) {
            // string() consumes the body, so it is read once here and the same text is reused for
            // logging, parsing and caching.
            body = responseBody.string();
        }
        response.close();
        // A non-2xx status such as 404 is reported with that status code, and the body is neither
        // parsed nor cached.
        if (!response.isSuccessful()) {
            deliverFailed(response.code(), response.message(), null);
            return;
        }
        Logger.d("http", requestTag + " | " + body);
        final BaseHaloBean bean = parse(body);
        if (bean == null) {
            deliverFailed(-1004, "数据解析错误", null);
            return;
        }
        // An error reply never overwrites the last good body in the cache.
        if ("1".equals(bean.iRet) && checkNetwork != 3003) {
            writeCache(body);
        }
        deliverSuccess(bean);
    }

    private BaseHaloBean parse(String json) {
        if (json == null || responseClass == null) {
            return null;
        }
        Object object;
        try {
            // A RuntimeException from parsing becomes null, which onResponse turns into -1004 and
            // onFailure treats as no cache.
            object = JsonUtil.fromJson(json, responseClass);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        }
        // A responseClass that is not a BaseHaloBean type also yields null.
        if (!(object instanceof BaseHaloBean)) {
            return null;
        }
        BaseHaloBean bean = (BaseHaloBean) object;
        bean.requestParamsEntity = requestParamsEntity;
        return bean;
    }

    private String readCache() {
        try {
            // An IllegalStateException from CacheManager counts as no cache, so onFailure falls
            // through to the error code.
            return CacheManager.getInstance().getString(CACHE_PREFIX + cacheUrl, null);
        } catch (IllegalStateException e) {
            return null;
        }
    }

    private void writeCache(String body) {
        try {
            CacheManager.getInstance().putString(CACHE_PREFIX + cacheUrl, body);
        } catch (IllegalStateException e) {
            Logger.e("http", e.getMessage());
        }
    }

    private void deliverSuccess(final BaseHaloBean bean) {
        if (requestCallback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                requestCallback.onRequestSuccess(requestTag, checkNetwork, bean.info, bean);
            }
        });
    }

    private void deliverFailed(final int code, final String message, final BaseHaloBean bean) {
        if (requestCallback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                requestCallback.onRequestFailed(requestTag, code, message, bean);
            }
        });
    }
}
