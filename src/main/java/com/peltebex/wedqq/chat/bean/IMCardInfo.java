/*
 * Serializable card payload (cover, title, subtitle, price) that CustomMessage writes with Gson
 * and reads back with JsonUtil.
 */
package com.peltebex.wedqq.chat.bean;

import java.io.Serializable;

public class IMCardInfo implements Serializable {
    public String id;
    public String type;
    public String cover;
    public String title;
    public String subtitle;
    public String price;
}
