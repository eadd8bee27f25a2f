/*
 * Serializable payload holding one boolean status flag, carried inside BarrageBean.
 */
package com.peltebex.invitation_card.activity.setting.bean;

import java.io.Serializable;

public class BarrageData implements Serializable {
    public boolean status;
}
