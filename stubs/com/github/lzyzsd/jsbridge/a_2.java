// Stand-in for JsBridge (com.github.lzyzsd.jsbridge, not served by any registry): BridgeHandler under the short name
// the invitation-card screens use (a = handler, answering through a d).
package com.github.lzyzsd.jsbridge;

public interface a_2 extends BridgeHandler {

    void a(String data, d function);

    @Override
    default void handler(String data, final CallBackFunction function) {
        if (function instanceof d) {
            a(data, (d) function);
            return;
        }
        a(data, new d() {
            @Override
            public void a(String response) {
                function.onCallBack(response);
            }
        });
    }
}
