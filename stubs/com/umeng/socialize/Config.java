// Stand-in for the share SDK's (com.umeng.socialize, not served) global settings.
package com.umeng.socialize;

public class Config {
    public static boolean isJumptoAppStore = false;
}
