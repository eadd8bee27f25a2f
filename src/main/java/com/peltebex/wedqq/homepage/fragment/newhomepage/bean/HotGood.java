/*
 * A titled goods section with an id, shaped the same as NewGood.
 */
package com.peltebex.wedqq.homepage.fragment.newhomepage.bean;

import java.io.Serializable;
import java.util.List;

public class HotGood implements Serializable {
    public String title;
    public String subtitle;
    public String id;
    public List<Good> goods;
}
