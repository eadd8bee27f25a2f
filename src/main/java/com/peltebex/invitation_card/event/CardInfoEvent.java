/*
 * Event object pairing the server's reply to a card-details edit with the user data that was
 * submitted.
 */
package com.peltebex.invitation_card.event;

import com.peltebex.invitation_card.activity.setting.bean.EditCardBean;
import com.peltebex.invitation_card.bean.CardUserData;

/**
 * 请柬资料变更：接口返回的数据和提交的用户资料
 */
public class CardInfoEvent {
    public EditCardBean response;
    public CardUserData userData;

    public CardInfoEvent(EditCardBean response, CardUserData userData) {
        this.response = response;
        this.userData = userData;
    }
}
