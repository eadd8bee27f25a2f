/*
 * Serializable reply holder that carries only an action string.
 */
package com.peltebex.baseroot.webview.bean;

import java.io.Serializable;

public class WebJsResponseBean implements Serializable {
    public String action;
}
