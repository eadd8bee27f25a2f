/*
 * Serializable payload with a code, a list of items, a separate unset_guest item, and share and
 * preview text.
 */
package com.peltebex.wedqq.seat.bean;

import java.io.Serializable;
import java.util.List;

public class SeatHomeData implements Serializable {
    public String code;
    public List<SeatHomeItem> list;
    public SeatHomeItem unset_guest;
    public String share_title;
    public String share_content;
    public String preview_url;
}
