/*
 * Serializable wrapper around a list of Strings.
 */
package com.peltebex.wedqq.detail.bean;

import java.io.Serializable;
import java.util.List;

public class HotSearchData implements Serializable{
    public List<String> list;
}
