/*
 * Serializable titled list of V3ToolInvitation entries.
 */
package com.peltebex.wedqq.homepage2.bean;

import java.io.Serializable;
import java.util.List;

public class V3ToolInvitationThemeData implements Serializable {

    public String title;
    public List<V3ToolInvitation> data;
}
