/*
 * Holds only the action string for a reply; it has the same shape as WebJsBean but is a separate
 * type.
 */
package com.peltebex.invitation_card.baserooter.webview.bean;

import java.io.Serializable;

public class WebJsResponseBean implements Serializable {
    public String action;
}
