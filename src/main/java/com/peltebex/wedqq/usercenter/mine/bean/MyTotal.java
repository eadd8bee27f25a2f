/*
 * Serializable holder for a single total_desc string.
 */
package com.peltebex.wedqq.usercenter.mine.bean;

import java.io.Serializable;

public class MyTotal implements Serializable{

    public String total_desc;
}
