/*
 * Serializable payload holding an integer total and a list of case entries.
 */
package com.peltebex.wedqq.homepage2.bean;

import java.io.Serializable;
import java.util.List;

public class WeddingCaseBeanData implements Serializable {
    public int total;
    public List<WeddingCaseBeanDataList> list;
}
