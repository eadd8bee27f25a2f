/*
 * Serializable city group with a head image, a city name and a WeddingCaseItem list.
 */
package com.peltebex.wedqq.homepage.bean;

import java.io.Serializable;
import java.util.List;

public class ServiceCityCateItem implements Serializable {

    public String head_img;
    public String city;
    public List<WeddingCaseItem> list;
}
