/*
 * Builds a BaseItem from a given image resource id and tip.
 */
package com.peltebex.invitation_card.baserooter.layoutview.bean;

public class LoginItem extends BaseItem {
    public LoginItem(int resId, String tip) {
        setResId(resId);
        setTip(tip);
    }
}
