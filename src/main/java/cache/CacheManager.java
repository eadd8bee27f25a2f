/*
 * Wraps two named SharedPreferences files behind lazily created singletons: the default store,
 * reached through several alias getters, and a separate global store that clearAll on the default
 * instance leaves untouched. init must run first, because every read or write goes through
 * prefs(), which throws until the application context is stored. Writes use apply(), so they are
 * queued asynchronously rather than committed before the call returns. Static helpers separately
 * measure and delete the internal and external cache directories and format byte counts for
 * display.
 */
package cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * 本地键值缓存，存在 SharedPreferences 里，重启后依然有效；
 * 另外负责统计和清除应用的缓存目录
 */
public class CacheManager {

    private static final String DEFAULT_NAME = "peltebex_cache";
    private static final String GLOBAL_NAME = "peltebex_global";

    /**
     * Held statically and shared by both instances; it stays null until init runs.
     */
    private static Context appContext;
    private static CacheManager defaultCache;
    private static CacheManager globalCache;

    /**
     * SharedPreferences file name, the only per-instance state, so the two instances differ only
     * in which file they open.
     */
    private final String name;

    private CacheManager(String name) {
        this.name = name;
    }

    /**
     * 在 Application 中调用一次
     */
    public static void init(Context context) {
        // Prefers the application context so this static field does not hold a short-lived
        // Activity; falls back to the given context when getApplicationContext returns null.
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Synchronized so concurrent first calls create a single default instance; creating it needs
     * no context, so only later reads and writes depend on init.
     */
    public static synchronized CacheManager getInstance() {
        if (defaultCache == null) {
            defaultCache = new CacheManager(DEFAULT_NAME);
        }
        return defaultCache;
    }

    public static CacheManager getDefault() {
        return getInstance();
    }

    public static CacheManager getCache() {
        return getInstance();
    }

    public static CacheManager getPrefs() {
        return getInstance();
    }

    public static CacheManager getKv() {
        return getInstance();
    }

    /**
     * 不随 clearAll 清除的全局存储（引导页标记等）
     */
    public static synchronized CacheManager getGlobal() {
        if (globalCache == null) {
            globalCache = new CacheManager(GLOBAL_NAME);
        }
        return globalCache;
    }

    /**
     * Looks up the preferences on every call instead of caching them, and throws
     * IllegalStateException when init has not been called, so misuse fails on first access.
     */
    private SharedPreferences prefs() {
        if (appContext == null) {
            throw new IllegalStateException("CacheManager.init(context) was not called");
        }
        return appContext.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    /**
     * Returns null, not an empty string, when the key is absent.
     */
    public String decodeString(String key) {
        return getString(key, null);
    }

    public void encode(String key, String value) {
        putString(key, value);
    }

    public void encode(String key, boolean value) {
        putBoolean(key, value);
    }

    public void encode(String key, int value) {
        putInt(key, value);
    }

    public void encode(String key, long value) {
        putLong(key, value);
    }

    public void removeValueForKey(String key) {
        prefs().edit().remove(key).apply();
    }

    /**
     * Removes every key in this instance's file only; the other named file keeps its values.
     */
    public void clearAll() {
        prefs().edit().clear().apply();
    }

    /**
     * 缓存目录（内部与外部）的总大小，格式化后的文字
     */
    public static String getTotalCacheSize(Context context) {
        long cacheSize = getFolderSize(context.getCacheDir());
        // The external cache directory is counted only while external storage reports mounted.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(cacheSize);
    }

    /**
     * 清除内部与外部的缓存目录
     */
    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    /**
     * Deletes depth first and returns false at the first entry that cannot be deleted, leaving the
     * remaining entries and the directory itself in place.
     */
    private static boolean deleteDir(File dir) {
        if (dir == null) {
            return false;
        }
        if (dir.isDirectory()) {
            // list() can return null on an I/O error; the loop is then skipped and delete() is
            // tried directly.
            String[] children = dir.list();
            if (children != null) {
                for (String child : children) {
                    if (!deleteDir(new File(dir, child))) {
                        return false;
                    }
                }
            }
        }
        return dir.delete();
    }

    /**
     * Sums file lengths recursively; a null or missing path counts as 0 bytes.
     */
    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getFolderSize(f);
            }
        }
        return size;
    }

    /**
     * Divides by 1024 per unit and rounds half-up to two decimals; anything under 1024 bytes shows
     * as 0K. Example: 1536000 bytes is 1500 KB, so 1.46484375 MB, printed as 1.46MB.
     */
    public static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0K";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            // Double.toString gives BigDecimal the shortest decimal form, so rounding works on the
            // printed value rather than the binary fraction.
            return new BigDecimal(Double.toString(kiloByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return new BigDecimal(Double.toString(megaByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        return new BigDecimal(Double.toString(gigaByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
    }
}
