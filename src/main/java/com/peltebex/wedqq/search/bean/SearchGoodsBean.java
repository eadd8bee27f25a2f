/*
 * Serializable goods search result holding id, thumbnail, title and subtitle strings.
 */
package com.peltebex.wedqq.search.bean;

import java.io.Serializable;

public class SearchGoodsBean implements Serializable {

    public String id;
    public String thumbnails;
    public String title;
    public String subtitle;

}
