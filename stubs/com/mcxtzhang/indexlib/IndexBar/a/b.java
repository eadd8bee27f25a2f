// Stand-in for IndexBar's BaseIndexBean (com.mcxtzhang.indexlib, not served by any registry), under the short names
// its callers use (b, and b_2 of the other build): an entry of the index bar and of the section-title decoration, with its index letter.
package com.mcxtzhang.indexlib.IndexBar.a;

public abstract class b {
    private String baseIndexTag;

    public String getBaseIndexTag() {
        return baseIndexTag;
    }

    public b setBaseIndexTag(String baseIndexTag) {
        this.baseIndexTag = baseIndexTag;
        return this;
    }

    public String getSuspensionTag() {
        return baseIndexTag;
    }

    public boolean isShowSuspension() {
        return true;
    }
}
