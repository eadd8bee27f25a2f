/*
 * Serializable list-end row with margins, a color and a visiable flag; each setter returns this so
 * calls can be chained.
 */
package com.peltebex.wedqq.homepage.bean;

import java.io.Serializable;

public class ListEndItem implements Serializable {
    /**
     * Margins and color start at -1; for example, new
     * ListEndItem().setMargin_top(8).setBackgroundColor(c) leaves margin_bottom at -1 and visiable
     * at 0.
     */
    public int margin_top = -1;
    public int margin_bottom = -1;
    public int color = -1;

    public int visiable = 0;

    public ListEndItem setMargin_bottom (int margin_bottom){
        this.margin_bottom = margin_bottom;
        return this;
    }

    public ListEndItem setMargin_top (int margin_top){
        this.margin_top = margin_top;
        return this;
    }

    public ListEndItem setBackgroundColor(int color){
        this.color = color;
        return this;
    }


    /**
     * Builds a new instance with all four fields copied from this one.
     */
    private ListEndItem getCopy() {
        ListEndItem listEndItem = new ListEndItem();
        listEndItem.margin_top = this.margin_top;
        listEndItem.margin_bottom = this.margin_bottom;
        listEndItem.color = this.color;
        listEndItem.visiable = this.visiable;
        return listEndItem;
    }
}
