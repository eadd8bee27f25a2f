/*
 * Reply carrying the status bar height as a string, not a number, set once by the constructor.
 */
package com.peltebex.invitation_card.baserooter.webview.bean.result;

import java.io.Serializable;

public class JsStatusBarResult implements Serializable {

    public String height;

    public JsStatusBarResult(String height) {
        this.height = height;
    }
}
