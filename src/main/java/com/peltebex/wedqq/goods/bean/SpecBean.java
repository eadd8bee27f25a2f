/*
 * A named spec dimension with its list of values.
 */
package com.peltebex.wedqq.goods.bean;

import java.io.Serializable;
import java.util.List;

public class SpecBean implements Serializable {

    public String name;

    public List<SpecValue> item;

}
