/*
 * Payload with a title, which the request modules toast, and a favorite state.
 */
package com.peltebex.wedqq.manager.bean;

import java.io.Serializable;

/**
 * 收藏data
 */
public class CollectionData implements Serializable {
    public String title;
    public String is_favorite;
}
