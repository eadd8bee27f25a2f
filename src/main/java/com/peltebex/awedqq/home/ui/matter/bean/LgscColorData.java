/*
 * Serializable named group of colors; each nested ColorData entry holds count, cate, color,
 * color_name and a color_logo image URI.
 */
package com.peltebex.awedqq.home.ui.matter.bean;

import java.io.Serializable;
import java.util.List;

public class LgscColorData implements Serializable {
    public List<ColorData> list;
    public String name;

    public class ColorData implements Serializable {
        public String count;
        public String cate;
        public String color;
        public String color_name;
        public String color_logo;
    }
}
