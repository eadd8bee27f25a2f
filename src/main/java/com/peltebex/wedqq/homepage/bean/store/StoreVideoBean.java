/*
 * Titled video section with its StoreVideoItem list, two position counters starting at zero, a
 * type string and an auto-play flag defaulting to false.
 */
package com.peltebex.wedqq.homepage.bean.store;

import java.io.Serializable;
import java.util.List;

public class StoreVideoBean implements Serializable {
    public String title;
    public String subtitle;
    public List<StoreVideoItem> item;
    public int position = 0;
    public int position_old = 0;
    public String type;
    public boolean need_auto_play = false;
}
