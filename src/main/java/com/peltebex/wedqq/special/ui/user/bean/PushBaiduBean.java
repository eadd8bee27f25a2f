/*
 * Response envelope of the same shape as LoginBean, carrying UserVariable data and message status.
 */
package com.peltebex.wedqq.special.ui.user.bean;

import com.peltebex.wedqq.amain.bean.MessageStatusData;

import java.io.Serializable;

public class PushBaiduBean implements Serializable {
    public UserVariable Variables;
    public String Version;
    public String Charset;
    public MessageStatusData Message;
}
