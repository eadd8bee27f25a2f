/*
 * Payload with a banner_image string and two OfflineStoreItem lists, shops and list.
 */
package com.peltebex.wedqq.homepage.bean;

import java.io.Serializable;
import java.util.List;

public class OfflineStoreData implements Serializable {
    public String banner_image;

    public List<OfflineStoreItem> shops;
    public List<OfflineStoreItem> list;
}
