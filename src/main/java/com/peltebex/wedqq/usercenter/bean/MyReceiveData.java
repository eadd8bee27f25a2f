/*
 * One page of received items with the server-reported total count.
 */
package com.peltebex.wedqq.usercenter.bean;

import java.io.Serializable;
import java.util.List;

public class MyReceiveData implements Serializable {
    public List<MyReceiveItem> list;
    public int total;
}
