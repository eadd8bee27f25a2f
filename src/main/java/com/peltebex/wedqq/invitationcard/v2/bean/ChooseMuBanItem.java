/*
 * Small template entry for recycler lists, holding only the id, category, title, cover, code and
 * preview link.
 */
package com.peltebex.wedqq.invitationcard.v2.bean;

import java.io.Serializable;

import library.base.recycler.RecyclerItem;

public class ChooseMuBanItem implements Serializable,RecyclerItem{

    public String id;
    public String cate;
    public String title;
    public String cover;
    public String code;
    public String preview_url;
}
