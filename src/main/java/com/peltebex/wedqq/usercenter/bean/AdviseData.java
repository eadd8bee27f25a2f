/*
 * Serializable holder for a list of BannerItem entries; the list is null until assigned.
 */
package com.peltebex.wedqq.usercenter.bean;

import java.io.Serializable;
import java.util.List;

import library.bean.BannerItem;

public class AdviseData implements Serializable {

    public List<BannerItem> list;
}
