/*
 * Response wrapper whose nested serializable payload returns a status string after a music update.
 */
package com.peltebex.invitation_card.activity.setting.bean;

import library.base.bean.BaseHaloBean;

import java.io.Serializable;

public class UpdateMusicBean extends BaseHaloBean {
    public UpdateMusicData data;

    public class UpdateMusicData implements Serializable{
        public String status;
    }
}
