/*
 * Response wrapper for card edit data: a nested serializable payload of address, lunar, date,
 * datetime, bride and groom strings plus a CardUserData object.
 */
package com.peltebex.invitation_card.activity.setting.bean;

import library.base.bean.BaseHaloBean;
import com.peltebex.invitation_card.bean.CardUserData;

import java.io.Serializable;

public class EditCardBean extends BaseHaloBean {
    public EditCardData data;

    public class EditCardData implements Serializable {
        public String address;
        public String lunar;
        public String date;
        public String bride;
        public String groom;
        public String datetime;
        public CardUserData cardUserData;
    }
}
