package com.peltebex.wedqq.invitationcard.v2.bean;

import java.io.Serializable;

import library.base.recycler.f;

/**
 * Template item for lists; holds only display fields, no page images.
 */
public class ChooseMuBanItem implements Serializable,f{

    public String id;
    public String cate;
    public String title;
    public String cover;
    public String code;
    public String preview_url;
}
