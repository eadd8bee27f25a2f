// Stand-in for com.peltebex.hlcrash.CrashBody of the in-house crash-report library (hlcrash), which no
// registry serves. Its method names are the shortened ones the app calls; the builder only holds the
// settings, and no report is ever sent anywhere.
package com.peltebex.hlcrash;

import android.content.Context;

/**
 * 崩溃上报配置
 */
public class CrashBody {
    public Builder builder;

    public CrashBody(Builder builder) {
        this.builder = builder;
    }

    /**
     * 生成此配置的 Builder，可修改后重新生成配置
     */
    public Builder a() {
        return builder;
    }

    public static class Builder {
        public Context context;
        public boolean debug;
        public boolean production;
        public boolean urlReplace;
        public String channel;
        public String webhookUrl;
        public String consoleUrl;
        public String userId;
        public String userName;
        public String userPhone;
        public boolean catchMainThread;
        public boolean catchChildThread;
        public boolean showDeviceInfo;
        public boolean showAppInfo;
        public boolean showUserInfo;
        public boolean showStack;
        public boolean saveLocal;
        public boolean restart;

        public Builder(Context context) {
            this.context = context;
        }

        /** 调试开关 */
        public Builder t(boolean debug) {
            this.debug = debug;
            return this;
        }

        /** 是否正式环境 */
        public Builder u(boolean production) {
            this.production = production;
            return this;
        }

        /** 是否替换了接口地址 */
        public Builder v(boolean urlReplace) {
            this.urlReplace = urlReplace;
            return this;
        }

        public Builder w(boolean catchMainThread) {
            this.catchMainThread = catchMainThread;
            return this;
        }

        /** 崩溃平台的查看地址 */
        public Builder x(String consoleUrl) {
            this.consoleUrl = consoleUrl;
            return this;
        }

        /** 渠道 */
        public Builder y(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder z(boolean catchChildThread) {
            this.catchChildThread = catchChildThread;
            return this;
        }

        public Builder A(boolean showDeviceInfo) {
            this.showDeviceInfo = showDeviceInfo;
            return this;
        }

        public Builder B(boolean showAppInfo) {
            this.showAppInfo = showAppInfo;
            return this;
        }

        public Builder C(boolean showUserInfo) {
            this.showUserInfo = showUserInfo;
            return this;
        }

        public Builder D(boolean showStack) {
            this.showStack = showStack;
            return this;
        }

        public Builder E(boolean saveLocal) {
            this.saveLocal = saveLocal;
            return this;
        }

        public Builder F(boolean restart) {
            this.restart = restart;
            return this;
        }

        /** 用户 id */
        public Builder G(String userId) {
            this.userId = userId;
            return this;
        }

        /** 用户名 */
        public Builder H(String userName) {
            this.userName = userName;
            return this;
        }

        /** 用户手机号 */
        public Builder I(String userPhone) {
            this.userPhone = userPhone;
            return this;
        }

        /** 消息推送的机器人地址 */
        public Builder J(String webhookUrl) {
            this.webhookUrl = webhookUrl;
            return this;
        }

        /** 生成配置 */
        public CrashBody s() {
            return new CrashBody(this);
        }
    }
}
