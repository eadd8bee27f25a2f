/*
 * Payload with the list of CustomerOrderInfoListItem entries and an address_tip string.
 */
package com.peltebex.wedqq.homepage.bean;

import java.io.Serializable;
import java.util.List;

public class CustomerOrderInfoListData implements Serializable {

    public List<CustomerOrderInfoListItem> list;
    public String address_tip;
}
