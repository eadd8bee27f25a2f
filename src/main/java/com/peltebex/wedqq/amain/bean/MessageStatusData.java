/*
 * Carries a status reply as three strings: iRet, messageval and messagestr.
 */
package com.peltebex.wedqq.amain.bean;

import java.io.Serializable;

public class MessageStatusData implements Serializable {
    public String iRet;
    public String messageval;
    public String messagestr;

}
