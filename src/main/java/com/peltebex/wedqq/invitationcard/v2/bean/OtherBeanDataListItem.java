/*
 * Card page record with ids, image count, a sort value, timestamps, cover and user images; unlike
 * CardBean it has no title, code or preview link.
 */
package com.peltebex.wedqq.invitationcard.v2.bean;

import java.io.Serializable;
import java.util.List;

public class OtherBeanDataListItem implements Serializable{

    public String id;
    public String record_id;
    public String parent_id;
    public String img_number;
    public String sort;
    public String create_time;
    public String update_time;
    public String cover;
    public List<CardImage> user_image;
}
