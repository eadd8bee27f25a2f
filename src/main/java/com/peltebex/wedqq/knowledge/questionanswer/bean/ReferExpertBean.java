/*
 * Serializable holder for one expert entry: avatar, username, id, tag, role and answer count, all
 * kept as strings.
 */
package com.peltebex.wedqq.knowledge.questionanswer.bean;

import java.io.Serializable;

public class ReferExpertBean implements Serializable {
    public String avatar;
    public String username;
    public String id;
    public String user_tag;
    public String role;
    public String answer_num;
}
