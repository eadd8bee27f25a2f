/*
 * Serializable title and src pair; the constructor takes title first, then src, the reverse of
 * field order.
 */
package com.peltebex.wedqq.weddingdetail.bean;

import java.io.Serializable;

public class WeddingDetailDataAttr implements Serializable {
    public String src;

    public String title;

    public WeddingDetailDataAttr(String title, String src) {
        this.title = title;
        this.src = src;
    }

}
