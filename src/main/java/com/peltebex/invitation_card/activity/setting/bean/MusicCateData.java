/*
 * Serializable payload holding the list of music category items, each a value and label.
 */
package com.peltebex.invitation_card.activity.setting.bean;

import java.io.Serializable;
import java.util.List;

public class MusicCateData implements Serializable {
    public List<MusicCateItem> list;
}
