/*
 * Base request shape: an action name plus its payload kept as one raw string in data.
 */
package com.peltebex.invitation_card.baserooter.webview.bean.base;

import java.io.Serializable;

public class JsBaseBean implements Serializable {

    public String action;
    public String data;

}
