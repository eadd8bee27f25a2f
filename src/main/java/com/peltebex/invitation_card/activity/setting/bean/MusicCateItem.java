/*
 * One music category entry: a value string paired with a label string.
 */
package com.peltebex.invitation_card.activity.setting.bean;

import java.io.Serializable;

public class MusicCateItem implements Serializable {
    public String value;
    public String label;
}
