/*
 * Single-field holder for an image source string named src.
 */
package com.peltebex.wedqq.hotel.bean;

import java.io.Serializable;

public class PhotoData implements Serializable {
    public String src;
}
