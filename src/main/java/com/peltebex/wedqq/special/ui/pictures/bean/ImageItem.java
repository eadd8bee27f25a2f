/*
 * Describes one image by its full path, thumbnail path and id, with selected and local flags that
 * both start false.
 */
package com.peltebex.wedqq.special.ui.pictures.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {
    private static final long serialVersionUID = 1L;
    public String imagePath;
    public String thumbnailPath;
    public boolean isSelected = false;
    public boolean isLocal = false;

    public String imageId;
}
