/*
 * Reply carrying a height, kept as a string.
 */
package com.peltebex.wedqq.baserooter.webview.bean.result;

import java.io.Serializable;

public class JsStatusBarResult implements Serializable {
    public String height;

    public JsStatusBarResult(String height) {
        this.height = height;
    }
}
