/*
 * Serializable holder mapping string keys to time record items.
 */
package com.peltebex.wedqq.manager.bean;

import java.io.Serializable;
import java.util.Map;

public class TimeRecordBean implements Serializable {

    public Map<String, TimeRecordItem> map;
}
