// Stand-in for ImagePicker's ImageFolder (com.lzy.imagepicker.bean, not served by any registry): a folder of
// images on the device, with its cover (first image).
package com.lzy.imagepicker.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ImageFolder implements Serializable {
    public String name;
    public String path;
    public ImageItem cover;
    public ArrayList<ImageItem> images;
}
