/*
 * Holds one detail payload, passed in through the constructor, as a single item object.
 */
package com.peltebex.wedqq.mv.bean;

import java.io.Serializable;

public class MVDetailTopItem implements Serializable {

    public MVDetailData data;

    public MVDetailTopItem(MVDetailData data) {
        this.data = data;
    }
}
