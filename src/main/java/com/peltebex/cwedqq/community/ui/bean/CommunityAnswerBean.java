/*
 * Serializable type with no fields, so its instances carry no state.
 */
package com.peltebex.cwedqq.community.ui.bean;

import java.io.Serializable;

public class CommunityAnswerBean implements Serializable {

}
