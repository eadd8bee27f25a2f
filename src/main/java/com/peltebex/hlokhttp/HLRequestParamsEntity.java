/*
 * Collects the parts of one HTTP request: form fields, headers, a token and extra path segments,
 * each added through setters that return this for chaining. transmitParams turns the form fields
 * into an OkHttp FormBody. Path segments added with a key are also stored in a separate map that
 * getParamsNeedSignMap returns.
 */
package com.peltebex.hlokhttp;

import android.text.TextUtils;

import log.Logger;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * 网络请求的参数实体，包括 url 字段与对应的map
 */
public class HLRequestParamsEntity implements Serializable {

    public Map<String, String> paramsMap = new HashMap<>();

    private Map<String, String> paramsNeedSign = new HashMap<>();

    /**
     * 请求头
     */
    private Map<String, String> paramsHead = new HashMap<>();

    private String token;

    public StringBuffer getUrlPart() {
        return url_part;
    }

    private StringBuffer url_part = new StringBuffer();

    /**
     * Null values are dropped and the rest are trimmed; adding a key again replaces its earlier
     * value.
     */
    public HLRequestParamsEntity add(String key, String value) {
        if (value != null) {
            paramsMap.put(key, value.trim());
        }
        return this;
    }

    public HLRequestParamsEntity addHead(String key, String value) {
        paramsHead.put(key, value);
        return this;
    }

    public HLRequestParamsEntity addUrlPart(String path) {
        // Each segment gets a leading slash, so addUrlPart("user") then addUrlPart("12") gives
        // "/user/12".
        url_part.append("/").append(path);
        return this;
    }

    public RequestBody transmitParams() {
        // An empty map returns null instead of an empty form body.
        if (paramsMap.keySet().size() == 0) {
            return null;
        }
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
            // Entries with an empty key or a null value are left out of the body, but every entry
            // is still logged.
            if (entry != null && !TextUtils.isEmpty(entry.getKey()) && entry.getValue() != null) {
                builder.add(entry.getKey(), entry.getValue());
            }
            Logger.v("http", entry.getKey() + " : " + entry.getValue());
        }
        return builder.build();
    }

    public HLRequestParamsEntity addUrlPart(String key, String value) {
        // Only the value goes into the path; the key and value pair is also recorded in the sign
        // map.
        url_part.append("/").append(value);
        paramsNeedSign.put(key, value);
        return this;
    }

    public HLRequestParamsEntity setToken(String token) {
        this.token = token;
        return this;
    }

    public String getToken() {
        return token;
    }

    public Map<String, String> getParamsHead() {
        return paramsHead;
    };

    public Map<String, String> getParamsNeedSignMap() {
        return paramsNeedSign;
    }

    /**
     * Returns the same instance, with nothing copied.
     */
    public HLRequestParamsEntity build() {
        return this;
    }
}
