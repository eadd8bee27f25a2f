/*
 * Plan list payload: titled sections of plan cases plus the bottom banner items.
 */
package com.peltebex.wedqq.homepage.bean.plan;

import java.io.Serializable;
import java.util.List;

import library.bean.BannerItem;

public class PlanListData implements Serializable {
    public List<PlanListItem> goods;
    public List<BannerItem> bottom;
}
