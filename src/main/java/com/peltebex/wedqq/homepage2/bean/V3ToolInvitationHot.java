/*
 * Extends BaseCardBean with a parent id and a total, both kept as strings.
 */
package com.peltebex.wedqq.homepage2.bean;

import com.peltebex.wedqq.invitationcard.v2.bean.BaseCardBean;

/**
 * 热销风格
 */
public class V3ToolInvitationHot extends BaseCardBean {

    public String parent_id;
    //总条数
    public String total;
}
