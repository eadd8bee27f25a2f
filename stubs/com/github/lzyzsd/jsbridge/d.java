// Stand-in for JsBridge (com.github.lzyzsd.jsbridge, not served by any registry): CallBackFunction under the short
// name the invitation-card screens use (a = onCallBack).
package com.github.lzyzsd.jsbridge;

public interface d extends CallBackFunction {

    void a(String data);

    @Override
    default void onCallBack(String data) {
        a(data);
    }
}
