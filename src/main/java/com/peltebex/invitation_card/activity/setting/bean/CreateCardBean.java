/*
 * Response wrapper whose nested serializable payload returns the id string of a created card.
 */
package com.peltebex.invitation_card.activity.setting.bean;

import library.base.bean.BaseHaloBean;

import java.io.Serializable;

public class CreateCardBean extends BaseHaloBean {
    public CreateCardData data;

    public class CreateCardData implements Serializable{
        public String id;
    }
}
