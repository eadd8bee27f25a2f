/*
 * Mutable row model for TestAdapter: display text plus a selection flag that the adapter toggles
 * in place.
 */
package com.peltebex.wedqq.other.bean;

/**
 * 列表中的一项：文字和是否选中
 */
public class TestItem {
    public String text;
    public boolean selected;

    public TestItem(String text, boolean selected) {
        this.text = text;
        this.selected = selected;
    }
}
