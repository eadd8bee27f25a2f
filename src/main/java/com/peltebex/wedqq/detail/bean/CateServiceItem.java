/*
 * A CateItem extended with a cover and its list of ServiceItem.
 */
package com.peltebex.wedqq.detail.bean;

import java.util.List;

public class CateServiceItem extends CateItem {

    public String cover;
    public List<ServiceItem> service;
}
