/*
 * One detail image with its source, caption text, and integer width and height.
 */
package com.peltebex.wedqq.goods.bean;

import java.io.Serializable;

public class GoodDetailImageData implements Serializable {
    public String src;
    public String text;
    public int width;
    public int height;
}
