/*
 * Serializable link entry; the constructor sets tag and remark, leaving link null until assigned
 * directly.
 */
package com.peltebex.wedqq.weddingdetail.bean;

import java.io.Serializable;

public class WeddingDetailDataLink implements Serializable {
    public String link;
    public String remark;  // 备注
    public String tag;

    public WeddingDetailDataLink(String tag, String remark) {
        this.tag = tag;
        this.remark = remark;
    }

}
