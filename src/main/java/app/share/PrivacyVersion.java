/*
 * Stores the accepted privacy version under one cache key; both checks read it with default 0, so
 * any stored value of 1 or more counts as accepted.
 */
package app.share;

import cache.CacheManager;

public class PrivacyVersion {
     public static boolean hasAcceptedPrivacy() {
        return CacheManager.getDefault().getInt("privacy_version", 0) > 0;
    }

    public static void setPrivacyVersion(int version) {
        CacheManager.getDefault().putInt("privacy_version", version);
    }

    public static boolean needsPrivacyPrompt() {
        return CacheManager.getDefault().getInt("privacy_version", 0) < 1;
    }
}
