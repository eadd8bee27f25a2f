/*
 * One line of the gift list in a price footer, with its price kept as a string.
 */
package com.peltebex.wedqq.hall.bean;

import java.io.Serializable;

public class FooterListItem implements Serializable {


    /**
     * title : 特供红酒
     * subtitle : 长城干红/2支
     * price : 360
     */

    public String title;
    public String subtitle;
    public String price;

}
