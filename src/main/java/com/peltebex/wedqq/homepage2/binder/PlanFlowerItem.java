/*
 * Plain serializable data for one grid cell; the list screen fills need_top and need_right by the
 * cell's position.
 */
package com.peltebex.wedqq.homepage2.binder;

import java.io.Serializable;

/**
 * 两列网格中的一项：封面和名称；need_top、need_right 由列表页按位置设置，决定这一格上边和右边的间距
 */
public class PlanFlowerItem implements Serializable {
    public String id;
    public String cover;
    public String name;
    /**
     * 第一行的格子为 true，上边留出间距
     */
    public boolean need_top;
    /**
     * 左列的格子为 true，右边留出间距
     */
    public boolean need_right;
}
