/*
 * Serializable panel entry with a type, content and four float margins.
 */
package com.peltebex.wedqq.homepage.bean;

import java.io.Serializable;

public class PanelMoreItem implements Serializable {
    public String type;

    public String content;

    public  float margin_left;
    public  float margin_right;
    public  float margin_top;
    public  float margin_bottom;
}
