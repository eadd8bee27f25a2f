/*
 * Serializable album record with a title, subtitle and id, plus its goods as
 * InvitationCardRecommendItem entries.
 */
package com.peltebex.wedqq.homepage2.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 推荐专辑
 */
public class InvitationCardRecommend implements Serializable {

    public String title;//专题标题
    public String subtitle;
    public String id;//专辑id
    public List<InvitationCardRecommendItem> goods;//单个商品
}
