/*
 * Builds a BaseItem from a tip only, so resId stays 0.
 */
package com.peltebex.invitation_card.baserooter.layoutview.bean;

public class LoadingItem extends BaseItem {
    public LoadingItem(String tip) {
        setTip(tip);
    }

}
