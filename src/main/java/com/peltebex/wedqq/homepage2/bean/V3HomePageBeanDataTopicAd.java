/*
 * Serializable ad entry of four strings: title, type, value and src.
 */
package com.peltebex.wedqq.homepage2.bean;

import java.io.Serializable;

public class V3HomePageBeanDataTopicAd implements Serializable {
    public String title;
    public String type;
    public String value;
    public String src;
}
