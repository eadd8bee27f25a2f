/*
 * Serializable container holding the category items returned for new pages.
 */
package com.peltebex.invitation_card.activity.edit.bean.add;

import java.io.Serializable;
import java.util.List;

public class CardPageCateData implements Serializable {
    public List<CardPageCateItem> list;
}
