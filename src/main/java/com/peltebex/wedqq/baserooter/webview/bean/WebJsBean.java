/*
 * Pairs an action string with a WebJsBeanData payload.
 */
package com.peltebex.wedqq.baserooter.webview.bean;

import java.io.Serializable;

public class WebJsBean implements Serializable{
    public String action;
    public WebJsBeanData data;
}
