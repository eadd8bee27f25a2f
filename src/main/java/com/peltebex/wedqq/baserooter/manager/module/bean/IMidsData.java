/*
 * Serializable pair of a group id and an agent id.
 */
package com.peltebex.wedqq.baserooter.manager.module.bean;

import java.io.Serializable;

public class IMidsData implements Serializable {
    public String group_id;
    public String agent_id;
}
