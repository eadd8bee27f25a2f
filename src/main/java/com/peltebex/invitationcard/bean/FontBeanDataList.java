/*
 * One font entry: id, name, two URLs and a size held as a long.
 */
package com.peltebex.invitationcard.bean;

import java.io.Serializable;

public class FontBeanDataList implements Serializable{
    public String  id;
    public String  font_name;
    public String  url;
    public String  font_url;
    public long font_size;


}
