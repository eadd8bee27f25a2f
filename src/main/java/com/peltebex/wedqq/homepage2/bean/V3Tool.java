/*
 * Serializable tool payload with hot styles, banners, and general and theme lists that share the
 * V3ToolInvitation type.
 */
package com.peltebex.wedqq.homepage2.bean;

import java.io.Serializable;
import java.util.List;

public class V3Tool implements Serializable {

    public List<V3ToolInvitationHot> hot;
    public List<V3ToolInvitation> general;
    public List<V3ToolInvitation> theme;
    public List<V3ToolBanner> banner;
}
