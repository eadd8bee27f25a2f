/*
 * Response wrapper whose data payload holds the music category list.
 */
package com.peltebex.invitation_card.activity.setting.bean;

import library.base.bean.BaseHaloBean;

public class MusicCateBean extends BaseHaloBean {
    public  MusicCateData data;
}
