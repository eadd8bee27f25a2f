/*
 * Hall list entry that adds panorama source and URL to the shared hall fields.
 */
package com.peltebex.wedqq.homepage.bean.home;

public class HallListItem extends BaseHallData {
    public String pano_src;
    public String pano_url;
    /**
     * Starts as true for each new instance unless it is overwritten.
     */
    public boolean has_line = true;
}
