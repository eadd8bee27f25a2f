/*
 * Carries an action name with its data kept as one raw string.
 */
package com.peltebex.wedqq.baserooter.webview.bean.base;

import java.io.Serializable;

public class JsBaseBean implements Serializable {
    public String data;
    public String action;
}
