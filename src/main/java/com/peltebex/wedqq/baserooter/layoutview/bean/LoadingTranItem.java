/*
 * A BaseItem subtype with only a tip; no resource id is set, so getResId returns zero.
 */
package com.peltebex.wedqq.baserooter.layoutview.bean;

/**
 * 透明loading
 */
public class LoadingTranItem extends BaseItem {

    /**
     * 透明loading
     * @param tip
     */
    public LoadingTranItem(String tip) {
        setTip(tip);
    }
}
