/*
 * Reply with msg, ret and a plain list of strings.
 */
package com.peltebex.awedqq.home.ui.common.bean;

import java.io.Serializable;
import java.util.List;

public class InputBean implements Serializable {//输入历史
    public String msg;
    public boolean ret;
    public List<String> list;
}
