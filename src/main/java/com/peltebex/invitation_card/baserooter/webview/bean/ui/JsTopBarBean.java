/*
 * Adds nothing to JsViewBean; it gives top bar requests their own type with the same visible
 * field.
 */
package com.peltebex.invitation_card.baserooter.webview.bean.ui;

public class JsTopBarBean extends JsViewBean {
}
