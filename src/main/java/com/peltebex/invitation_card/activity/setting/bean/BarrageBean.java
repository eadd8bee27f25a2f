/*
 * Response wrapper whose data payload carries the barrage status flag.
 */
package com.peltebex.invitation_card.activity.setting.bean;

import library.base.bean.BaseHaloBean;

public class BarrageBean extends BaseHaloBean {
    public BarrageData data;
}
