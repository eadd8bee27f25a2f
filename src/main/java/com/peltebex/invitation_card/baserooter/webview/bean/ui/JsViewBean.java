/*
 * Visibility request whose visible field holds one of three digit strings: 0 for gone, 1 for
 * visible, 2 for invisible.
 */
package com.peltebex.invitation_card.baserooter.webview.bean.ui;

import java.io.Serializable;

public class JsViewBean implements Serializable {

    public static final String GONE = "0";
    public static final String VISIBLE = "1";
    public static final String INVISIBLE = "2";

    public String visible;
}
