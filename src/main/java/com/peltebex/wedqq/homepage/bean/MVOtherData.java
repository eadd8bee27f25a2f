/*
 * Serializable wrapper holding one public list of MVOtherItem entries.
 */
package com.peltebex.wedqq.homepage.bean;

import com.peltebex.wedqq.mv.bean.MVOtherItem;

import java.io.Serializable;
import java.util.List;

public class MVOtherData implements Serializable {
    public List<MVOtherItem> list;
}
