/*
 * Serializable message that pairs an action string with a WebJsBeanData payload.
 */
package com.peltebex.baseroot.webview.bean;

import java.io.Serializable;

public class WebJsBean implements Serializable {
    public String action;
    public WebJsBeanData data;

}
