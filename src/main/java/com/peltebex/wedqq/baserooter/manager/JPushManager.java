/*
 * Configures JPush for the current session. setTagAlias gathers tags (debug markers, the user's
 * push_tag, caller extras) and binds the logged-in user's push_tag as the alias. The other three
 * methods pass straight through to JPushInterface. The one-argument overload runs only after the
 * privacy terms are accepted; the varargs overload has no such check, so a caller reaching it
 * directly must have that consent already.
 */
package com.peltebex.wedqq.baserooter.manager;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.peltebex.wedqq.baserooter.login.bean.UserBean;
import com.huawei.hms.framework.common.PackageUtils;

import app.core.AppConfig;

import app.core.LoginSession;

import app.share.PrivacyVersion;

import log.Logger;

import java.util.HashSet;
import java.util.Set;

import library.base.bean.BaseLoginBean;

public class JPushManager {

    public static boolean need_im = true;

    /**
     * Static counter passed to setAlias as the operation sequence. Each setTagAlias call raises it
     * by one, or by two when logged in: starting at 1, a logged-in call sends 2 and leaves 3.
     */
    public static int sequence = 1;

    public static void setTagAlias(Context context) {
        if (PrivacyVersion.hasAcceptedPrivacy()) {
            setTagAlias(context, "");
        }
    }

    /**
     * 登录的时候进行推送组件的设置
     *
     * @param context 上下文
     */
    public static void setTagAlias(Context context, String... tags) {
        Set<String> push_tags = new HashSet<>();

        // Debug builds add a fixed test tag and the installed version name.
        if (AppConfig.isDebugEnabled()) {
            push_tags.add("peltebex_testpush");
            String versionname = PackageUtils.getVersionName(context);
            push_tags.add(versionname);
        }
        if (LoginSession.isLoggedIn()) {//说明登陆了
            // Assumes getUserLoginData() and its user are non-null whenever isLoggedIn() is true.
            // The HashSet drops duplicates, so a push_tag equal to an extra tag is kept once.
            UserBean user = BaseLoginBean.getUserLoginData().user;
            push_tags.add(user.push_tag);
            sequence++;
            Logger.log("push_sequence", "sequence=（" + sequence + "）");
            JPushInterface.setAlias(context, sequence, user.push_tag);
            Logger.log("push_alias", "setAlias=（" + user.push_tag + "）");
        }
        // Guards against an explicit null array; single null elements inside it are still added.
        if (tags != null) {
            for (int i = 0; i < tags.length; i++) {
                push_tags.add(tags[i]);
            }
        }
        sequence++;
        // the collected tags are only logged, not sent to JPush
        Logger.log("push_tag", "setTags=" + push_tags);
    }


    public static void resumePush(Context context) {
        JPushInterface.resumePush(context);
    }

    public static void stopPush(Context context) {
        JPushInterface.stopPush(context);
    }

    public static boolean isPushStopped(Context context) {
        return JPushInterface.isPushStopped(context);
    }
}
