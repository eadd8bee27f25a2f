/*
 * Serializable holder of a title string and an id string, both public.
 */
package com.peltebex.wedqq.detail.bean;

import java.io.Serializable;

public class HotSearchItem implements Serializable{
    public String title;
    public String id;
}
