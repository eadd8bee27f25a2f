/*
 * Hotel list entry adding panorama and price-title strings; has_line defaults to true.
 */
package com.peltebex.wedqq.homepage.bean.hotel;

public class HotelListItem extends BaseHotelData {
    public String pano_url;
    public String pano_src;
    public String price_title;
    public boolean has_line = true;
}
