/*
 * Serializable wrapper that holds the list of BannerItem entries.
 */
package com.peltebex.wedqq.homepage.fragment.strict.bean;

import java.io.Serializable;
import java.util.List;

public class BannerData implements Serializable{
    public List<BannerItem> list;
}
