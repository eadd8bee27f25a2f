/*
 * Serializable titled list of V3ToolInvitationHot entries.
 */
package com.peltebex.wedqq.homepage2.bean;

import java.io.Serializable;
import java.util.List;

public class V3ToolInvitationHotData implements Serializable {

    public String title;
    public List<V3ToolInvitationHot> data;
}
