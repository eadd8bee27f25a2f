/*
 * Serializable panel header with title, sub_title, four float margins and a custom flag.
 */
package com.peltebex.wedqq.homepage.bean;

import java.io.Serializable;

public class PanelTitleItem  implements Serializable {
    public String title;
    public String sub_title;
    public float margin_left;
    public float margin_right;
    public float margin_top;
    public float margin_bottom;
    public boolean custom;
}
