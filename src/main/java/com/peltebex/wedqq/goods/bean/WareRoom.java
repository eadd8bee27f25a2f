/*
 * A warehouse reference with an id and a name.
 */
package com.peltebex.wedqq.goods.bean;

import java.io.Serializable;

public class WareRoom implements Serializable {

    public String id ;

    public String name;

}
