/*
 * Sends collect and cancel-collect requests to ApiUrls.COLLECT through HttpRequest. Both requests
 * use the same three parameters built by params. The BaseHaloBean result goes to the callback
 * given at construction, tagged with the caller's requestTag. The two public methods differ only
 * in the first numeric argument passed to request.
 */
package com.peltebex.wedqq.baserooter.manager.module;

import android.content.Context;

import com.peltebex.wedqq.baserooter.manager.ApiUrls;

import callback.RequestCallback;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;

/**
 * 收藏和取消收藏：向收藏接口发出请求（需要登录），结果按 requestTag 交给调用页的回调。
 * 收藏用 POST，取消收藏用 DELETE，参数相同：module 模块、type 类型、record_id 记录 id。
 */
public class CollectModule {

    private final Context context;
    private final RequestCallback callback;

    public CollectModule(Context context, RequestCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void addCollect(String module, String type, String recordId, String requestTag) {
        // The four leading codes are passed through unchanged; apart from the first one, they are
        // identical to those in cancelCollect.
        HttpRequest.with(context).request(2002, 4001, 3002, 5002, requestTag,
                params(module, type, recordId), ApiUrls.COLLECT, BaseHaloBean.class, callback);
    }

    public void cancelCollect(String module, String type, String recordId, String requestTag) {
        HttpRequest.with(context).request(2005, 4001, 3002, 5002, requestTag,
                params(module, type, recordId), ApiUrls.COLLECT, BaseHaloBean.class, callback);
    }

    /**
     * Shared parameter set with keys module, type and record_id, in that order; build() is called
     * only after all add calls.
     */
    private HLRequestParamsEntity params(String module, String type, String recordId) {
        return new HLRequestParamsEntity()
                .add("module", module)
                .add("type", type)
                .add("record_id", recordId)
                .build();
    }
}
