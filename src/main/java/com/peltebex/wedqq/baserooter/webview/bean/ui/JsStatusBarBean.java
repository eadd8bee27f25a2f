/*
 * get_height and text_color are raw strings; COLOR_BLACK and COLOR_WHITE are the two named color
 * values.
 */
package com.peltebex.wedqq.baserooter.webview.bean.ui;

import java.io.Serializable;

public class JsStatusBarBean implements Serializable{
    public static final String COLOR_BLACK = "black";
    public static final String COLOR_WHITE = "white";
    public String get_height;
    public String text_color;
}
