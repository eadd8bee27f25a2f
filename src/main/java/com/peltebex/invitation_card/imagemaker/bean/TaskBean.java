/*
 * Serializable pairing of a path with a URL, both set by the constructor and left public and
 * mutable.
 */
package com.peltebex.invitation_card.imagemaker.bean;

import java.io.Serializable;

public class TaskBean implements Serializable {
    public TaskBean(String path, String url) {
        this.path = path;
        this.url = url;
    }

    public String path;
    public String url;
}
