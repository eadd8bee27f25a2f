/*
 * Holder pairing a type string with a list of CoverTopBean groups.
 */
package com.peltebex.wedqq.hotel.bean;

import java.io.Serializable;
import java.util.List;

public class TopCoverBean implements Serializable {
   public String type;
   public List<CoverTopBean> cover_list;
}
