/*
 * Order detail payload with one CustomerOrderInfoBean, a list of CustomerOrderDetailItem sections,
 * and host, chance_id, role and time strings.
 */
package com.peltebex.wedqq.homepage.bean;

import java.io.Serializable;
import java.util.List;

public class CustomerOrderDetailData implements Serializable {
    public CustomerOrderInfoBean order;
    public List<CustomerOrderDetailItem> list;
    public String host;
    public String chance_id;
    public String customer_role;
    public String time;

}
