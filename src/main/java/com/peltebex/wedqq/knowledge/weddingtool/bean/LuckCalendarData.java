/*
 * Payload of the almanac reply: a list of day entries.
 */
package com.peltebex.wedqq.knowledge.weddingtool.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 结婚黄历返回的数据
 */

public class LuckCalendarData implements Serializable {

    public List<LuckCalendarItem> list;
}
