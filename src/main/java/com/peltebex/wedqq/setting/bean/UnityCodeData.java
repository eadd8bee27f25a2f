package com.peltebex.wedqq.setting.bean;

import java.io.Serializable;

/**
 * Serializable record of an id, a version and a unity value, all Strings.
 */
public class UnityCodeData implements Serializable {
    public String id;
    public String version;
    public String unity;
}
