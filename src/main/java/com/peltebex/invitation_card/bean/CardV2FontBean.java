/*
 * Wraps the list of system fonts in a single field.
 */
package com.peltebex.invitation_card.bean;

import java.io.Serializable;
import java.util.List;

public class CardV2FontBean implements Serializable {
    public List<CardV2FontItem> system;
}
