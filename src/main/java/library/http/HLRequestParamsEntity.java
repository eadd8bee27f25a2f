/*
 * Collects the pieces of one HTTP request through chainable setters: form fields, headers,
 * slash-joined path segments, a token, and the path values that must be signed. Callers fill it
 * with add, addHead and addUrlPart. They read the headers, signing values, path and token through
 * getters, and call transmitParams to turn the form fields into an OkHttp form body.
 */
package library.http;

import android.text.TextUtils;

import log.Logger;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class HLRequestParamsEntity implements Serializable{

    /**
     * Public and mutable, so entries put here directly bypass the null filtering and trimming that
     * add applies.
     */
    public  Map<String, String> paramsMap=new HashMap<>();
    private Map<String, String> paramsNeedSign=new HashMap<>();
    private Map<String, String> paramsHead=new HashMap<>();
    private StringBuffer url_part=new StringBuffer() ;
    private String token;


    /**
     * Null values are dropped and the rest are trimmed, so add("q", "  a ") stores "a". A repeated
     * key replaces the earlier value.
     */
    public HLRequestParamsEntity add(String key, String after) {
        if(after != null){
            paramsMap.put(key, after.trim());
        }
        return this;
    }

    public HLRequestParamsEntity addHead(String key, String after) {
        paramsHead.put(key, after);
        return this;
    }

    public HLRequestParamsEntity addUrlPart(String part) {
        url_part.append("/").append(part);
        return this;
    }

    /**
     * Only the value goes into the path, and the name is kept solely for the signing map. For
     * example, addUrlPart("user") followed by addUrlPart("id", "42") yields "/user/42", with id=42
     * to sign.
     */
    public HLRequestParamsEntity addUrlPart(String part_name, String paramPartValue) {
        url_part.append("/").append(paramPartValue);
        paramsNeedSign.put(part_name,paramPartValue);
        return this;
    }

    public HLRequestParamsEntity build() {
        return this;
    }


    public Map<String, String> getParamsHead() {
        return paramsHead;
    }

    public Map<String, String> getParamsNeedSignMap() {
        return paramsNeedSign;
    }

    public String getToken() {
        return token;
    }

    /**
     * Returns the live buffer, so anything a caller appends changes this request's path.
     */
    public StringBuffer getUrlPart() {
        return url_part;
    }

    public HLRequestParamsEntity setToken(String token) {
        this.token = token;
        return this;
    }

    /**
     * Returns null instead of an empty body when no fields were added. Entries with an empty key
     * or a null value are left out of the body but are still logged. Field order follows HashMap
     * iteration, so it is not fixed.
     */
    public RequestBody transmitParams(){
        if(paramsMap.keySet().size()==0){
            return null;
        }
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> k :
                paramsMap.entrySet()) {
            if(k!=null && !TextUtils.isEmpty(k.getKey()) && k.getValue()!=null){
                builder.add(k.getKey(), k.getValue());
            }
            Logger.log("http", new Object[]{k.getKey() + " : " + k.getValue()});

        }
        return builder.build();
    }
}
