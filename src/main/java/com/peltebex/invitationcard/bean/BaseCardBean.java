/*
 * Serializable card fields shared by CardBean and MyCardBeanDataList; the activity reads id and
 * title for tracking.
 */
package com.peltebex.invitationcard.bean;

import java.io.Serializable;

public class BaseCardBean implements Serializable {

    public String id;//主键ID
    public String title;//标题
    public String cover;//封面图片
    public String cate;//分类
    public String preview_url;//预览网页
    public String code;
    public String subtitle;
}
