/*
 * Serializable conversation record: the current and earlier conversation ids, the agent's name,
 * avatar, phone and ids, and a status string.
 */
package com.peltebex.wedqq.baserooter.manager.module.bean;

import java.io.Serializable;
import java.util.List;

public class IMConversationData implements Serializable {
    public List<String> history_conversation_id;
    public String conversation_id;
    public String agent_name;
    public String avatar;
    public String phone;
    public String agent_id;
    public String agent_im_id;
    public String status;

}
