package com.peltebex.wedqq;

import com.umeng.socialize.media.WBCallbackActivity;

/**
 * 微博第三方分享，act类注册
 */
public class WBShareActivity extends WBCallbackActivity {

}
