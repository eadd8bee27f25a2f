// Stand-in for ImagePicker's ImageItem (com.lzy.imagepicker.bean, not served by any registry; the first commit
// holds the app's screens built on it): one image on the device. Two items are the same image when their paths
// are equal. isSetFirst marks the cover, isFromNet an image that is not a local file.
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {
    public String name;
    public String path;
    public long size;
    public int width;
    public int height;
    public String mimeType;
    public long addTime;
    public boolean isSetFirst;
    public boolean isFromNet;

    @Override
    public boolean equals(Object o) {
        if (o instanceof ImageItem) {
            ImageItem item = (ImageItem) o;
            return path != null && path.equalsIgnoreCase(item.path);
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.toLowerCase().hashCode();
    }
}
