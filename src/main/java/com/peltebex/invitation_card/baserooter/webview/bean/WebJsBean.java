/*
 * Carries only the action name string of a message.
 */
package com.peltebex.invitation_card.baserooter.webview.bean;

import java.io.Serializable;

public class WebJsBean implements Serializable {
    public String action;
}
