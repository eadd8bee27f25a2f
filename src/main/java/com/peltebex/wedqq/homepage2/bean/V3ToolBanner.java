/*
 * Serializable banner with the same four string fields as V3HomePageBeanDataTopicAd.
 */
package com.peltebex.wedqq.homepage2.bean;

import java.io.Serializable;

public class V3ToolBanner implements Serializable {

    public String title;
    public String type;
    public String value;
    public String src;
}
