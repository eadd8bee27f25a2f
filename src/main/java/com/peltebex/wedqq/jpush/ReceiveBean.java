/*
 * Push extra payload parsed from JSON by JPushReceiver, which logs it whole and acts on its type
 * and value fields.
 */
package com.peltebex.wedqq.jpush;

import java.io.Serializable;

public class ReceiveBean implements Serializable {
    public String message;

    public String type;

    public String id;

    public String craftsman_id;

    public String record_id;

    public String msg;

    public String value;

    public String page;

    public String icon;

}
