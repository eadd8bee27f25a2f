/*
 * Status bar request: get_height asks for the height, and text_color is expected to be COLOR_WHITE
 * or COLOR_BLACK.
 */
package com.peltebex.invitation_card.baserooter.webview.bean.ui;

import java.io.Serializable;

public class JsStatusBarBean implements Serializable {

    public static final String COLOR_WHITE = "white";
    public static final String COLOR_BLACK = "black";

    public String get_height;
    public String text_color;//white black
}
