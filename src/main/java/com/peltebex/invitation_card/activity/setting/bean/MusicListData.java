/*
 * Serializable payload with a total count and the list of music items.
 */
package com.peltebex.invitation_card.activity.setting.bean;

import java.io.Serializable;
import java.util.List;

public class MusicListData implements Serializable {
    public int total;
    public List<MusicListItem> list;
}
