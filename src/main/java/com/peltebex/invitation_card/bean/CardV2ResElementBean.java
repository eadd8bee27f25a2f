/*
 * Groups image address strings and font items as resources used by a card.
 */
package com.peltebex.invitation_card.bean;

import java.io.Serializable;
import java.util.List;

public class CardV2ResElementBean implements Serializable {

    public List<String> images;
    public List<CardV2FontItem> fonts;

}
