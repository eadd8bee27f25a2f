/*
 * Serializable wrapper around a list of RegionItem.
 */
package com.peltebex.wedqq.detail.bean;

import java.io.Serializable;
import java.util.List;

public class RegionData implements Serializable{
    public List<RegionItem> list;
}
