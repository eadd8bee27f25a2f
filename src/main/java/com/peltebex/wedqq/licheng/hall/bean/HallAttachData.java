/*
 * Serializable wrapper around one public list of hall image items.
 */
package com.peltebex.wedqq.licheng.hall.bean;

import java.io.Serializable;
import java.util.List;

public class HallAttachData implements Serializable {

    public List<HallImageItem> list;
}
