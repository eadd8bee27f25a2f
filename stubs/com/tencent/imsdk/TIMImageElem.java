// Stand-in for the Tencent IM SDK's (com.tencent.imsdk, not served) TIMImageElem: an image element, its sizes in a
// list; one sent from here holds the local file's path and whether the original (level 0) or a compressed copy
// (level 1) is meant.
package com.tencent.imsdk;

import java.util.ArrayList;

public class TIMImageElem extends TIMElem {
    private final ArrayList<TIMImage> imageList = new ArrayList<>();
    private String path;
    private int level;

    public ArrayList<TIMImage> getImageList() {
        return imageList;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
