/*
 * Serializable event with an action string and an optional value; CLOSE and REFRESH are the
 * predefined action strings, and the one-argument constructor leaves value null.
 */
package com.peltebex.wedqq.eventbus;

import java.io.Serializable;

public class OnWebViewEvent implements Serializable {

    public static final String CLOSE = "close";
    public static final String REFRESH = "refresh";

    public String action;
    public String value;

    public OnWebViewEvent(String action) {
        this.action = action;
    }

    public OnWebViewEvent(String action, String value) {
        this.action = action;
        this.value = value;
    }
}
