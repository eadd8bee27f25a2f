// Stand-in for Bugly's upgrade module (com.tencent.bugly.beta, not in the served crashreport library): what a new
// version is. No upgrade server is reachable in this build, so there is never one.
package com.tencent.bugly.beta;

public class UpgradeInfo {
    public String versionName;
    public String newFeature;
    public int upgradeType;
}
