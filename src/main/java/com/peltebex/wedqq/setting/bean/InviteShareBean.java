/*
 * Response for the invite share request; ShareGiftActivity copies url into the link it shares.
 */
package com.peltebex.wedqq.setting.bean;

import java.io.Serializable;

import library.base.bean.BaseHaloBean;

/**
 * 邀请分享
 */

public class InviteShareBean extends BaseHaloBean{
    public InviteShareData data;
    public class InviteShareData implements Serializable {
        public String url;
    }
}
