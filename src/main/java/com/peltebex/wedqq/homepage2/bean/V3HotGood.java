/*
 * Serializable block with a title, a subtitle, an id and its V3Good list.
 */
package com.peltebex.wedqq.homepage2.bean;

import java.io.Serializable;
import java.util.List;

public class V3HotGood implements Serializable {

    public String title;
    public String subtitle;
    public String id;
    public List<V3Good> goods;

}
