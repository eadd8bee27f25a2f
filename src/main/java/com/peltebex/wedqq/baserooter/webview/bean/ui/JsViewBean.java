/*
 * GONE, VISIBLE and INVISIBLE name the codes "0", "1" and "2"; visible holds such a code as text,
 * not an int.
 */
package com.peltebex.wedqq.baserooter.webview.bean.ui;

import java.io.Serializable;

public class JsViewBean implements Serializable {
    public static final String GONE = "0";
    public static final String VISIBLE = "1";
    public static final String INVISIBLE = "2";

    public String visible;
}
