/*
 * Names one font and its source address.
 */
package com.peltebex.invitation_card.bean;

import java.io.Serializable;

public class CardV2FontItem implements Serializable {

    public String font;
    public String src;
}
