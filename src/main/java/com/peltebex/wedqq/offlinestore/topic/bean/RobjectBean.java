/*
 * Serializable holder of two public strings, objectText and objectRule, with no behavior.
 */
package com.peltebex.wedqq.offlinestore.topic.bean;

import java.io.Serializable;

public class RobjectBean implements Serializable {
    public String objectText;
    public String objectRule;
}
