/*
 * Builds a BaseItem from a tip only, so resId stays 0.
 */
package com.peltebex.invitation_card.baserooter.layoutview.bean;

public class LoadingTranItem extends BaseItem {
    public LoadingTranItem(String tip) {
        setTip(tip);
    }


}
