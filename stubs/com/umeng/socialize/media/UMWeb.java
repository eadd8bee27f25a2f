// Stand-in for the share SDK's (com.umeng.socialize, not served) web page to share.
package com.umeng.socialize.media;

public class UMWeb extends BaseMediaObject {

    public UMWeb(String url) {
        super(url);
    }
}
