/*
 * Serializable visitor record holding a visitor id and a nested pair of IM signature and
 * identifier strings.
 */
package com.peltebex.wedqq.baserooter.manager.module.bean;

import java.io.Serializable;

public class VisitorData implements Serializable {
    public String visitor_id;
    public ImBean im;

    public static class ImBean implements Serializable {
        public String userSig;
        public String identifier;
    }
}
