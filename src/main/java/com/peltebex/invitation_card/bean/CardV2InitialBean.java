/*
 * Original data of an element: its text kind and image source strings.
 */
package com.peltebex.invitation_card.bean;

import java.io.Serializable;

public class CardV2InitialBean implements Serializable {
    public String text_type;
    public String src;
}
