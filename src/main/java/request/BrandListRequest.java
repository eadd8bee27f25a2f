/*
 * Holds a context for cancelling requests by tag, plus a Builder that gathers everything one
 * request needs: callback, method code, url, tag, response class, load, cache and login codes, and
 * parameters. Most Builder methods are alias setters that write one field and return the builder
 * for chaining. The code method instead routes an integer by its numeric range, so aliases built
 * on it can land in different fields depending on the value passed.
 */
package request;

import android.content.Context;

import app.network.RequestFacade;
import callback.RequestCallback;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;

/**
 * 一次网络请求的描述：Builder 收集地址、方式、参数与回调，由 TravelRequestConfigurer 发出。
 * with(context) 用来按 tag 取消请求。
 */
public class BrandListRequest {

    /**
     * In normal use this is the application context, kept only for cancellation.
     */
    private final Context context;

    private BrandListRequest(Context context) {
        this.context = context;
    }

    public static BrandListRequest with(Context context) {
        // Keeps the application context when there is one, so the object does not hold on to an
        // Activity.
        return new BrandListRequest(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    /**
     * 取消以 tag 发出的请求（tag 即回调的 getHttpTag()）
     */
    public void cancelTag(Object tag) {
        // Cancellation goes through RequestFacade with the stored context.
        RequestFacade.cancelRequests(context, tag);
    }

    public void unregister(Object tag) {
        cancelTag(tag);
    }

    /**
     * Every field is public, so it can also be set directly, which bypasses the range routing in
     * code.
     */
    public static class Builder {

        public RequestCallback callback;
        /**
         * Starts as 2001, the GET code.
         */
        public int method = 2001;
        public String url;
        public String tag;
        /**
         * Responses parse into BaseHaloBean unless another class is set.
         */
        public Class<?> responseClass = BaseHaloBean.class;
        /**
         * 3003 is the default load mode; code values 3001 and 3002 replace it.
         */
        public int loadCode = 3003;
        /**
         * Also starts at 3003, and only a code call with a value from 5000 to 5999 replaces it.
         */
        public int cacheCode = 3003;
        /**
         * 4001 需要登录，4002 不需要
         */
        public int checkLog = 4002;
        /**
         * Starts as an empty parameter object. params(...) may replace it with null, which
         * getParams repairs.
         */
        public HLRequestParamsEntity params = new HLRequestParamsEntity();

        public Builder() {
        }

        // 结果回调（页面自己）
        public Builder callback(RequestCallback callback) {
            // This setter and the seven other callback setters below (listener, setContext,
            // context, setOwner and so on) all write the same callback field, so the last one
            // called wins.
            this.callback = callback;
            return this;
        }

        public Builder setCallback(RequestCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder listener(RequestCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder setListener(RequestCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder setContext(RequestCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder context(RequestCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder setOwner(RequestCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder setResponseCallback(RequestCallback callback) {
            this.callback = callback;
            return this;
        }

        // 请求方式：2001 GET，2002 POST，2003 PATCH，2004 PUT，2005 DELETE
        public Builder setMethod(int method) {
            // Stores the value as given, with no range check.
            this.method = method;
            return this;
        }

        /**
         * requestCode, method, requestMethod, What and requestType store the value directly, so
         * requestCode(3001) puts 3001 into method; setRequestCode below does not.
         */
        public Builder requestCode(int method) {
            this.method = method;
            return this;
        }

        /**
         * Goes through code, so only values from 2000 to 2999 reach method: setRequestCode(2002)
         * sets POST, but setRequestCode(3001) sets loadCode and leaves method alone.
         */
        public Builder setRequestCode(int method) {
            return code(method);
        }

        public Builder method(int method) {
            this.method = method;
            return this;
        }

        public Builder requestMethod(int method) {
            this.method = method;
            return this;
        }

        public Builder What(int method) {
            this.method = method;
            return this;
        }

        public Builder requestType(int method) {
            this.method = method;
            return this;
        }

        /**
         * Routes through code like setRequestCode, so setRequestType(4001) sets checkLog instead
         * of method.
         */
        public Builder setRequestType(int method) {
            return code(method);
        }

        public Builder setRequestMethod(int method) {
            this.method = method;
            return this;
        }

        /**
         * From here to setModuleId, each setter writes method directly, whatever the value.
         */
        public Builder setType(int method) {
            this.method = method;
            return this;
        }

        public Builder setRequestFlag(int method) {
            this.method = method;
            return this;
        }

        public Builder setRequestId(int method) {
            this.method = method;
            return this;
        }

        public Builder setEventType(int method) {
            this.method = method;
            return this;
        }

        public Builder setMethodType(int method) {
            this.method = method;
            return this;
        }

        public Builder setModuleId(int method) {
            this.method = method;
            return this;
        }

        // 接口地址
        public Builder url(String url) {
            // Stored as given, with no check for null or empty.
            this.url = url;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        // 请求的tag，回调时原样带回
        public Builder tag(String tag) {
            // tag, setTag, setRequestTag and requestTag all write this one field.
            this.tag = tag;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setRequestTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder requestTag(String tag) {
            this.tag = tag;
            return this;
        }

        // 返回数据解析成的类
        public Builder responseClass(Class<?> responseClass) {
            // Seven aliases, down to setResultClass, all set responseClass.
            this.responseClass = responseClass;
            return this;
        }

        public Builder setResponseClass(Class<?> responseClass) {
            this.responseClass = responseClass;
            return this;
        }

        public Builder setBeanClass(Class<?> responseClass) {
            this.responseClass = responseClass;
            return this;
        }

        public Builder beanClass(Class<?> responseClass) {
            this.responseClass = responseClass;
            return this;
        }

        public Builder bean(Class<?> responseClass) {
            this.responseClass = responseClass;
            return this;
        }

        public Builder resultClass(Class<?> responseClass) {
            this.responseClass = responseClass;
            return this;
        }

        public Builder setResultClass(Class<?> responseClass) {
            this.responseClass = responseClass;
            return this;
        }






























        /**
         * 各码按取值区分：2001 至 2005 请求方式，4001/4002 是否需要登录；3001 刷新，3002 不检查网络（加载更多），3003 默认；
         * 5001 缓存地址附加地区码，5002 附加 token，5003 两者，5004 不附加
         */
        public Builder code(int code) {
            // Examples: code(2004) sets method to PUT, code(4001) sets checkLog, code(5003) sets
            // cacheCode, and code(3001) sets loadCode.
            if (code >= 2000 && code < 3000) {
                this.method = code;
            } else if (code >= 4000 && code < 5000) {
                this.checkLog = code;
            } else if (code >= 5000 && code < 6000) {
                this.cacheCode = code;
            } else {
                this.loadCode = code;
            }
            return this;
        }

        /**
         * Every alias from here to timeoutCode forwards to code, so the value decides the field,
         * not the method name: setCacheMode(3002) changes loadCode.
         */
        public Builder setLoadType(int code) {
            return code(code);
        }

        public Builder setSuccessCode(int code) {
            return code(code);
        }

        public Builder setLoadMode(int code) {
            return code(code);
        }

        public Builder successCode(int code) {
            return code(code);
        }

        public Builder loadingStyle(int code) {
            return code(code);
        }

        public Builder loadType(int code) {
            return code(code);
        }

        public Builder setLoadingType(int code) {
            return code(code);
        }

        public Builder setFinishCode(int code) {
            return code(code);
        }

        public Builder setPageCode(int code) {
            return code(code);
        }

        public Builder loadingType(int code) {
            return code(code);
        }

        public Builder WhatAfter(int code) {
            return code(code);
        }

        public Builder setLoadFlag(int code) {
            return code(code);
        }

        public Builder setCacheMode(int code) {
            return code(code);
        }

        public Builder setCacheType(int code) {
            return code(code);
        }

        public Builder setFailCode(int code) {
            return code(code);
        }

        public Builder setErrorCode(int code) {
            return code(code);
        }

        public Builder WhatFailed(int code) {
            return code(code);
        }

        public Builder setClearCode(int code) {
            return code(code);
        }

        public Builder setFailureCode(int code) {
            return code(code);
        }

        public Builder setDataType(int code) {
            return code(code);
        }

        public Builder errorType(int code) {
            return code(code);
        }

        public Builder setErrorType(int code) {
            return code(code);
        }

        public Builder errorCode(int code) {
            return code(code);
        }

        public Builder errorStyle(int code) {
            return code(code);
        }

        public Builder cacheType(int code) {
            return code(code);
        }

        public Builder setCacheFlag(int code) {
            return code(code);
        }

        public Builder setResponseMode(int code) {
            return code(code);
        }

        /**
         * Still routed by range, so setCacheTime(60) stores 60 in loadCode.
         */
        public Builder setCacheTime(int code) {
            return code(code);
        }

        public Builder setRequestTime(int code) {
            return code(code);
        }

        public Builder timeoutCode(int code) {
            return code(code);
        }

        // 请求参数
        public Builder params(HLRequestParamsEntity params) {
            // Replaces the whole parameter object rather than merging into it.
            this.params = params;
            return this;
        }

        public Builder setParams(HLRequestParamsEntity params) {
            this.params = params;
            return this;
        }

        public Builder requestEntity(HLRequestParamsEntity params) {
            this.params = params;
            return this;
        }

        /**
         * Boolean form of the login code: true stores 4001 and false stores 4002.
         */
        public Builder checkLogin(boolean needLogin) {
            this.checkLog = needLogin ? 4001 : 4002;
            return this;
        }

        public HLRequestParamsEntity getParams() {
            // Creates an empty parameter object when none is set, so callers always get a non-null
            // one.
            if (params == null) {
                params = new HLRequestParamsEntity();
            }
            return params;
        }
    }
}
