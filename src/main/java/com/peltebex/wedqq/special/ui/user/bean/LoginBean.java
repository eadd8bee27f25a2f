/*
 * Response envelope whose Variables carry the shared UserVariable data, plus version, charset and
 * message status.
 */
package com.peltebex.wedqq.special.ui.user.bean;

import com.peltebex.wedqq.amain.bean.MessageStatusData;

import java.io.Serializable;

public class LoginBean implements Serializable {


    public UserVariable Variables;
    public String Version;
    public String Charset;
    public MessageStatusData Message;

}
