/*
 * Pairs an iRet code string with an info message; the constructor sets both.
 */
package com.peltebex.wedqq.baserooter.webview.bean;

import java.io.Serializable;

public class PayResultBean implements Serializable{
    public String iRet;
    public String info;

    public PayResultBean(String iRet, String info) {
        this.iRet = iRet;
        this.info = info;
    }
}
