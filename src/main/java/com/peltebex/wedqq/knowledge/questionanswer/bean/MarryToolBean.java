/*
 * Serializable entry of six string fields, including title, subtitle, image source and module.
 */
package com.peltebex.wedqq.knowledge.questionanswer.bean;

import java.io.Serializable;

public class MarryToolBean implements Serializable {

    public String id;
    public String value;
    public String src;
    public String title;
    public String subtitle;
    public String module;
}
