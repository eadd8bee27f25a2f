/*
 * Floor plan image path with its width and height, all kept as strings.
 */
package com.peltebex.wedqq.hall.bean;

import java.io.Serializable;

public class HousePlan implements Serializable {

    public String height;

    public String path;

    public String width;
}
