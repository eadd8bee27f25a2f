/*
 * Builds a BaseItem from a given image resource id and tip.
 */
package com.peltebex.invitation_card.baserooter.layoutview.bean;

public class ErrorItem extends BaseItem {
    public ErrorItem(int resId, String tip) {
        setResId(resId);
        setTip(tip);
    }

}
