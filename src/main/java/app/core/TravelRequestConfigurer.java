/*
 * Sends a prepared request Builder through one of two HTTP clients by copying its fields into an
 * enqueue call, so the Builder must already hold method, url, response class and callback. Only
 * the V2 variant forwards the Builder's load and cache codes; the other two use the client's
 * default enqueue.
 */
package app.core;

import android.content.Context;

import app.network.BaseHttpClient;
import app.network.BearClient;
import request.BrandListRequest;

/**
 * 把 BrandListRequest.Builder 交给对应的客户端发出：
 * configureAppTravelRequest 用默认的加载与缓存方式，V2 带上 Builder 里的加载码与缓存码，
 * configureZhugeRequest 走 BearClient（crm 的 token）。
 */
public class TravelRequestConfigurer {

    public static void configureAppTravelRequest(Context context, BrandListRequest.Builder builder) {
        BaseHttpClient.getInstance(context).enqueueRequestDefault(builder.method, builder.checkLog, builder.tag,
                builder.getParams(), builder.url, builder.responseClass, builder.callback);
    }

    public static void configureAppTravelRequestV2(Context context, BrandListRequest.Builder builder) {
        BaseHttpClient.getInstance(context).enqueueRequest(builder.method, builder.checkLog, builder.loadCode,
                builder.cacheCode, builder.tag, builder.getParams(), builder.url, builder.responseClass,
                builder.callback);
    }

    /**
     * Same call as the default variant, but issued through the BearClient instance instead of
     * BaseHttpClient.
     */
    public static void configureZhugeRequest(Context context, BrandListRequest.Builder builder) {
        BearClient.getBearInstance(context).enqueueRequestDefault(builder.method, builder.checkLog, builder.tag,
                builder.getParams(), builder.url, builder.responseClass, builder.callback);
    }
}
