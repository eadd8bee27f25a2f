/*
 * Serializable record of one quoted price with dates, status, sales and miniapp fields and an
 * h5_url; every scalar, including budget_price and person_num, is a string.
 */
package com.peltebex.wedqq.usercenter.bean;

import java.io.Serializable;
import java.util.List;

public class QuotedPriceItem implements Serializable {

    public String id;
    /**
     * Both lists share one element type, and either may be null when unset.
     */
    public List<QuotedPriceChildItem> hotel;
    public List<QuotedPriceChildItem> service;

    public String budget_price;

    public String wedding_date;

    public String sale_name;

    public String miniapp_user_name;

    public String miniapp_path;

    public String title;
    public String status;
    public String status_title;
    public String user_uuid;
    public String created_at;
    public String person_num;
    public String expire_datetime;

    public String h5_url;
}
