/*
 * Adds no fields to BaseHaloBean; it only gives the feedback response its own type.
 */
package com.peltebex.invitation_card.bean;

import library.base.bean.BaseHaloBean;

@SuppressWarnings("unused")
public class FeedBackBean extends BaseHaloBean {

}
