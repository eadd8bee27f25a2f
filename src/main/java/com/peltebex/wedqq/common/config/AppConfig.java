package com.peltebex.wedqq.common.config;

/**
 * 网页进度条的开关：请柬页打开时关闭，ProgressWebView 创建时读取
 */
public class AppConfig {

    private static AppConfig instance;

    private boolean webProgressEnabled = true;

    private AppConfig() {
    }

    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    public boolean isWebProgressEnabled() {
        return webProgressEnabled;
    }

    public void setEnabled(boolean enabled) {
        webProgressEnabled = enabled;
    }

    public void setMusicEnabled(boolean enabled) {
        setEnabled(enabled);
    }

    public void setActive(boolean active) {
        setEnabled(active);
    }
}
