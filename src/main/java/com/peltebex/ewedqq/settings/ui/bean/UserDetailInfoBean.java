/*
 * Deserialized user detail response nested as Variables, then space, then two string fields; every
 * class is Serializable, so an instance can go in an Intent extra.
 */
package com.peltebex.ewedqq.settings.ui.bean;

import java.io.Serializable;

/**
 * 旧版接口返回的用户详细资料，space 中 field1 为婚期、field2 为婚礼地点
 */
public class UserDetailInfoBean implements Serializable {

    public Variable Variables;

    public static class Variable implements Serializable {
        public Space space;

        public static class Space implements Serializable {
            public String field1;
            public String field2;
        }
    }
}
