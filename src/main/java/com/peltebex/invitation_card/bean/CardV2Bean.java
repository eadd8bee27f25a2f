/*
 * Response wrapper that adds the card data, in data, to the BaseHaloBean fields.
 */
package com.peltebex.invitation_card.bean;

import library.base.bean.BaseHaloBean;

public class CardV2Bean extends BaseHaloBean {

    public CardV2Data data;

}
