/*
 * Shared card template fields (id, titles, category, code, cover and preview address), reused by
 * CardBean and MyCardBeanDataList.
 */
package com.peltebex.invitation_card.bean;

import java.io.Serializable;

public class BaseCardBean implements Serializable {

    public String id;
    public String title;
    public String subtitle;
    public String cate;//分类
    public String code;
    public String cover;//封面照片
    public String preview_url;//预览地址


}
