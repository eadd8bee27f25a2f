/*
 * Response wrapper whose data holds a card id, its preview and edit links, and a music id.
 */
package com.peltebex.wedqq.invitationcard.v2.bean;

import java.io.Serializable;

import library.base.bean.BaseHaloBean;

public class CreateCardBean extends BaseHaloBean {

    public CreateCardBeanData data;

    public class CreateCardBeanData implements Serializable{
        public String id;
        public String preview_url;
        public String edit_url;
        public String music_id;
    }
}
