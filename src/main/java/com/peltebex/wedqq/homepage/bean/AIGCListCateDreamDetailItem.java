/*
 * Serializable leaf item holding an id, its owning cate_id, a cover, two names, and a sort value
 * kept as a String.
 */
package com.peltebex.wedqq.homepage.bean;

import java.io.Serializable;

public class AIGCListCateDreamDetailItem implements Serializable{
    public String id;
    public String cate_id;
    public String cover;
    public String dream_name;
    public String dream_en_name;
    public String sort;
}
