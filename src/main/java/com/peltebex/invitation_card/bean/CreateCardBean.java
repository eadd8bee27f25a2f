/*
 * Response wrapper for a newly made card, giving its id, music id, and preview and edit addresses.
 */
package com.peltebex.invitation_card.bean;

import library.base.bean.BaseHaloBean;

import java.io.Serializable;

public class CreateCardBean extends BaseHaloBean {

    public CreateCardBeanData data;

    public class CreateCardBeanData implements Serializable {
        public String music_id;
        public String id;
        public String preview_url;
        public String edit_url;
    }
}
