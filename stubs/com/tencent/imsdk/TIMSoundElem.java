// Stand-in for the Tencent IM SDK's (com.tencent.imsdk, not served) TIMSoundElem: a voice element. The callers
// write uuid, dataSize and duration by reflection, so they are fields declared here.
package com.tencent.imsdk;

public class TIMSoundElem extends TIMElem {
    private String uuid;
    private int dataSize;
    private int duration;
}
