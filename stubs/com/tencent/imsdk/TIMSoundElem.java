// Stand-in for the Tencent IM SDK's (com.tencent.imsdk, not served) TIMSoundElem: a voice element (local file, length
// in seconds). The callers write uuid, dataSize and duration by reflection, so they are fields declared here.
package com.tencent.imsdk;

public class TIMSoundElem extends TIMElem {
    private String uuid;
    private int dataSize;
    private int duration;
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = (int) duration;
    }
}
