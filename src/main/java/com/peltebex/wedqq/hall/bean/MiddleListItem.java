/*
 * One line of the middle price list, with its price kept as text, as in the sample.
 */
package com.peltebex.wedqq.hall.bean;

import java.io.Serializable;

public class MiddleListItem implements Serializable {


    /**
     * title : 迎宾
     * subtitle : 主题，在此输入描述，参考最
     * price : 48.0
     */

    public String title;
    public String subtitle;
    public String price;

}
