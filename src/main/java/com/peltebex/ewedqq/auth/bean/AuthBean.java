/*
 * Serializable holder for an auth server reply: success flag ret, message msg, imageid and usedms.
 */
package com.peltebex.ewedqq.auth.bean;

import java.io.Serializable;

public class AuthBean implements Serializable {
    public boolean ret;
    public String msg;
    public String imageid;
    public String usedms;
}
