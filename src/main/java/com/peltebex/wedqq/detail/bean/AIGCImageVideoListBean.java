/*
 * Carries a plain list of AIGCListItem in data, with no total or paging fields.
 */
package com.peltebex.wedqq.detail.bean;

import library.base.bean.BaseHaloBean;
import com.peltebex.wedqq.homepage.bean.AIGCListItem;

import java.util.List;

public class AIGCImageVideoListBean extends BaseHaloBean{
    public List<AIGCListItem> data;
}
