/*
 * Response wrapper whose data payload holds the music list and its total.
 */
package com.peltebex.invitation_card.activity.setting.bean;

import library.base.bean.BaseHaloBean;

public class MusicListBean extends BaseHaloBean {
    public  MusicListData data;
}
