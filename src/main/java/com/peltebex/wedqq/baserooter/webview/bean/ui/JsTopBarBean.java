/*
 * Adds nothing to JsViewBean; it only gives top-bar requests their own type.
 */
package com.peltebex.wedqq.baserooter.webview.bean.ui;

public class JsTopBarBean extends JsViewBean {

}
