/*
 * Serializable record of an image path together with its width and height.
 */
package com.peltebex.wedqq.detail.bean;

import java.io.Serializable;

public class UploadImageItem implements Serializable {
    public int width;
    public int height;
    public String path;
}
