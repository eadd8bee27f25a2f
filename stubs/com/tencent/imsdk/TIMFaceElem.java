// Stand-in for the Tencent IM SDK's (com.tencent.imsdk, not served) TIMFaceElem: an emoticon element.
package com.tencent.imsdk;

public class TIMFaceElem extends TIMElem {
    private byte[] data;
    private int index;

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
