/*
 * Configures the crash reporter and refreshes the user details attached to crash reports. init
 * builds a CrashBody from AppConfig flags, the channel id from VasDollyManager and two report
 * endpoints, adds the user's id, phone and username when logged in, and registers the result with
 * CrashReporter. setRemark reads the body already registered, passes the current user's details
 * through body.a() and registers the result of its s() call again, so it has an effect only after
 * init has run.
 */
package com.peltebex.wedqq.manager;

import android.content.Context;

import com.peltebex.hlcrash.CrashBody;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.baserooter.login.bean.UserBean;

import app.core.AppConfig;
import app.core.LoginSession;
import app.core.UserInfoStore;

import crash.CrashReporter;

public class CrashManager {

    public static void init(Context mContext) {

        CrashBody.Builder builder = new CrashBody.Builder(mContext)
                                    .t(AppConfig.isAnalyticsEnabled())
                                    .E(true)
                                    .B(true)
                                    .w(true)
                                    .y(VasDollyManager.getChannelId(mContext))
                                    .z(true)
                                    .A(true)
                                    .u(AppConfig.isProductionEnv())
                                    .v(AppConfig.isUrlReplaceEnabled())
                                    .F(true)
                                    .D(true)
                                    .C(true)
                                    .J("https://oapi.dingtalk.com/robot/send?access_token=YOUR_DINGTALK_ACCESS_TOKEN")
                                    .x("https://bugly.qq.com/v2/crash-reporting/crashes/YOUR_BUGLY_APP_ID?pid=1");

        // User fields are added only for a logged-in session; otherwise the body is built without
        // them.
        if (LoginSession.isLoggedIn()) {
            UserBean mUserBean = UserInfoStore.getUserInfo(PelteBexApplication.getApplicationInstance());
            if (builder != null)
                builder.G(mUserBean.id).I(mUserBean.phone).H(mUserBean.username);
        }
        CrashBody mCrashBody = builder.s();
        CrashReporter.getInstance().setup(mContext,mCrashBody);
    }

    /**
     * 崩溃日志备注更新
     */
    public static void setRemark(Context mContext) {
        // A null body, meaning nothing has been registered yet, skips both steps below.
        CrashBody body = CrashReporter.getInstance().getCrashBody();
        if (LoginSession.isLoggedIn()) {
            UserBean mUserBean = UserInfoStore.getUserInfo(PelteBexApplication.getApplicationInstance());
            if (body != null && body.a() != null)
                body.a().G(mUserBean.id).I(mUserBean.phone).H(mUserBean.username);
        }
        // Re-registration happens even when logged out, in which case no user fields are applied
        // first.
        if (body != null && body.a() != null)
            CrashReporter.getInstance().setup(mContext, body.a().s());
    }

}
