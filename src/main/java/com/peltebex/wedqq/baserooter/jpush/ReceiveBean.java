/*
 * Push payload that JPushReceiver parses from the extras JSON. Only type and value are read there.
 */
package com.peltebex.wedqq.baserooter.jpush;

import java.io.Serializable;

public class ReceiveBean implements Serializable {
    public String id;
    public String msg;
    public String type;
    public String message;
    public String record_id;
    public String craftsman_id;
    public String icon;
    public String value;
    public String page;

}
