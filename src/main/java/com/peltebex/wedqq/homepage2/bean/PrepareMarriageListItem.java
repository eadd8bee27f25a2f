/*
 * Serializable entry made only of string fields, holding both a record_id and a separate id.
 */
package com.peltebex.wedqq.homepage2.bean;

import java.io.Serializable;

public class PrepareMarriageListItem implements Serializable{
    public String title;
    public String subtitle;
    public String type;
    public String record_id;
    public String cover;
    public String id;
}
