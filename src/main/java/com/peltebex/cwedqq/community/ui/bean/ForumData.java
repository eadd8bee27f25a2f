/*
 * One forum board: id, name, description and today's post count, all held as strings.
 */
package com.peltebex.cwedqq.community.ui.bean;

import java.io.Serializable;

public class ForumData implements Serializable {

    public String fid;
    public String name;
    public String description;
    public String todayposts;

}
