/*
 * Serializable wrapper holding one public list of WeddingCateItem entries.
 */
package com.peltebex.wedqq.homepage.bean;

import java.io.Serializable;
import java.util.List;

public class WeddingCateData implements Serializable {
    public List<WeddingCateItem> list;
}
