/*
 * Reply with msg, ret and five lists of Count id and val string pairs. Unlike CateBean, it has no
 * jxsp list.
 */
package com.peltebex.awedqq.home.ui.common.bean;

import java.io.Serializable;
import java.util.List;

public class GoodCountBean implements Serializable {
    public String msg;
    public boolean ret;
    public List<Count> company;
    public List<Count> team;
    public List<Count> jxhl;
    public List<Count> hotel;
    public List<Count> lgsc;

    public class Count implements Serializable{
        public String id;
        public String val;
    }
}
