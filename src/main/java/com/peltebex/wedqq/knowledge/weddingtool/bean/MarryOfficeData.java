/*
 * Payload of office results: a list of offices plus an int total.
 */
package com.peltebex.wedqq.knowledge.weddingtool.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 结婚登记处
 */

@SuppressWarnings("unused")
public class MarryOfficeData implements Serializable {

    public List<MarryOfficeItem> list;
    public int total;
}
