/*
 * Single-method callback through which a JsBridgeHandler sends its result back.
 */
package jsbridge;

/**
 * 把结果（JSON 字符串）回传给网页。
 */
public interface JsCallback {

    void onCallBack(String data);
}
