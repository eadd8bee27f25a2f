// Stand-in for the share SDK's (com.umeng.socialize, not served by any registry) list of share platforms.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, WEIXIN_FAVORITE, QQ, QZONE, SINA, SMS, DINGTALK
}
