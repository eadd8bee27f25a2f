/*
 * Reply carrying a token and a region_code, both set by the constructor.
 */
package com.peltebex.wedqq.baserooter.webview.bean.result;

import java.io.Serializable;

public class JsPageFunResult implements Serializable {
    public String token;
    public String region_code;

    public JsPageFunResult(String token, String region_code) {
        this.token = token;
        this.region_code = region_code;
    }
}
