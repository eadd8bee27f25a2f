/*
 * Payload pairing an integer total with a list of BrandListItem entries.
 */
package com.peltebex.wedqq.homepage.bean;

import java.io.Serializable;
import java.util.List;

public class BrandListData implements Serializable {
    public int total;
    public List<BrandListItem> list;
}
