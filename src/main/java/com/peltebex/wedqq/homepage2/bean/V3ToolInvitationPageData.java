/*
 * Serializable page with an int total and a list named three that starts as an empty ArrayList
 * rather than null.
 */
package com.peltebex.wedqq.homepage2.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 主题风格数据内容页
 */
public class V3ToolInvitationPageData implements Serializable {

    //总条数
    public int total;
    public List<V3ToolInvitation> three = new ArrayList<>();
}
