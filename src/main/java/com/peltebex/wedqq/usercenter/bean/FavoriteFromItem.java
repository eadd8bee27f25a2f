/*
 * Serializable record of one user entry: avatar, ids, username and date, all kept as strings.
 */
package com.peltebex.wedqq.usercenter.bean;

import java.io.Serializable;

public class FavoriteFromItem implements Serializable {
    public String avatar;
    public String id;
    public String user_id;
    public String username;
    public String date;

}
