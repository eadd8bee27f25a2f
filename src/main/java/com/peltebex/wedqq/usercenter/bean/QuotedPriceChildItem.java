/*
 * Serializable entry type used for both the hotel and the service lists in QuotedPriceItem.
 */
package com.peltebex.wedqq.usercenter.bean;

import java.io.Serializable;

public class QuotedPriceChildItem implements Serializable {
    public String id;
    public String name;
    public String cover;
    public String hotel_id;
}
