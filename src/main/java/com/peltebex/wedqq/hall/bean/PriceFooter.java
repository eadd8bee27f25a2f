/*
 * Footer block of the price breakdown; the package screen adds it as a row only when it exists and
 * first_tips is non-empty.
 */
package com.peltebex.wedqq.hall.bean;

import java.io.Serializable;
import java.util.List;

public class PriceFooter implements Serializable {

    /**
     * first_tips : 赠送项目：
     * list : [{"title":"特供红酒","subtitle":"长城干红/2支","price":"360"},{"title":"特供红酒","subtitle":"长城干红/2支","price":"360"},{"title":"特供红酒","subtitle":"长城干红/2支","price":"360"}]
     */

    public String first_tips;

    public List<FooterListItem> list;

}
