/*
 * Five string notice fields, nested both in UserVariable and in ChangeAccountBean.Variable.
 */
package com.peltebex.wedqq.special.ui.user.bean;

import java.io.Serializable;

public class Notice implements Serializable {
    public String newmypost;
    public String newpm;
    public String newprompt;
    public String newpush;
    public String newsystem;
}
