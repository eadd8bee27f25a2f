package com.peltebex.wedqq.homepage2.bean;

import java.io.Serializable;
import java.util.List;

public class CaseRecoverBeanDataList implements Serializable{
    public String id;
    public String title;
    public String cover;
    public String sub_title;
    /**
     * Reuses PrepareMarriageListItem for the attribute rows, so changes to that class also change this
     * one.
     */
    public List<PrepareMarriageListItem> attr;
    /**
     * Not set from the response; defaults to false and is set on the final entry of a list so that
     * row can be drawn differently.
     */
    public boolean isLast = false;
}
