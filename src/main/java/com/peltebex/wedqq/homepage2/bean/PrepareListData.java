/*
 * Serializable payload that wraps only a list of PrepareListItem groups.
 */
package com.peltebex.wedqq.homepage2.bean;

import java.io.Serializable;
import java.util.List;

public class PrepareListData implements Serializable {
    public List<PrepareListItem> list;
}
