/*
 * A serializable key/value attribute pair that also carries two icon strings, ico2x and ico3x.
 */
package com.peltebex.wedqq.goods.bean;

import java.io.Serializable;

public class AttrBean implements Serializable {
    public String key;
    public String value;
    public String ico2x;
    public String ico3x;
}
