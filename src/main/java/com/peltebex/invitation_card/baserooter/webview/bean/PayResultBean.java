/*
 * Pairs a payment result code string, iRet, with its info text; both are set only through the
 * constructor.
 */
package com.peltebex.invitation_card.baserooter.webview.bean;

import java.io.Serializable;

public class PayResultBean implements Serializable {

    public String iRet;
    public String info;

    public PayResultBean(String iRet, String info) {
        this.iRet = iRet;
        this.info = info;
    }
}
