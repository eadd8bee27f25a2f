/*
 * Groups a ret flag, a msg string and a list of TeamData entries alongside BaseBean's fields.
 */
package com.peltebex.awedqq.home.ui.shop.bean;

import com.peltebex.awedqq.home.ui.base.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class TeamListBean extends BaseBean implements Serializable {

    public boolean ret;
    public String msg;
    public List<TeamData> list;
}
