/*
 * Reply value pairing a token with a region code string; both are fixed at construction and kept
 * as public fields.
 */
package com.peltebex.invitation_card.baserooter.webview.bean.result;

import java.io.Serializable;

public class JsPageFunResult implements Serializable {

    public String token;
    public String region_code;

    public JsPageFunResult(String token, String region_code) {
        this.token = token;
        this.region_code = region_code;
    }
}
