/*
 * Carries only an action string.
 */
package com.peltebex.wedqq.baserooter.webview.bean;

import java.io.Serializable;

/**
 * 描述：对应h5的响应结构
 */
public class WebJsResponseBean implements Serializable {
    public String action;
}
