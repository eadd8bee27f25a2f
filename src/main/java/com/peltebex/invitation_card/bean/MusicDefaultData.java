/*
 * A default music track: its id, name and play url.
 */
package com.peltebex.invitation_card.bean;

import java.io.Serializable;

public class MusicDefaultData implements Serializable {
    public String id;
    public String name;
    public String url;
}
