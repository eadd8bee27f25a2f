/*
 * Serializable group with a label, an icon and its PrepareMarriageListItem entries.
 */
package com.peltebex.wedqq.homepage2.bean;

import java.io.Serializable;
import java.util.List;

public class PrepareListItem implements Serializable {
    public String label;
    public String icon;
    public List<PrepareMarriageListItem> item;
}
