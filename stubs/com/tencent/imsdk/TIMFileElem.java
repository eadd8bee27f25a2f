// Stand-in for the Tencent IM SDK's (com.tencent.imsdk, not served) TIMFileElem: a file element (local path, name).
package com.tencent.imsdk;

public class TIMFileElem extends TIMElem {
    private String path;
    private String fileName;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
