// Stand-in for the Tencent IM SDK's (com.tencent.imsdk, not served) TIMImageElem: an image element, its sizes in a list.
package com.tencent.imsdk;

import java.util.ArrayList;

public class TIMImageElem extends TIMElem {
    private final ArrayList<TIMImage> imageList = new ArrayList<>();

    public ArrayList<TIMImage> getImageList() {
        return imageList;
    }
}
