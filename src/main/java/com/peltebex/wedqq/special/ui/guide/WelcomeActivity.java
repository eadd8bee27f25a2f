/*
 * Splash screen that starts the analytics and push SDKs, requests the "indexnav" category data,
 * stores it and then moves on. Both the network callback and a 3-second fallback thread end by
 * sending message 2 to WelcomeHandler, which may load chat conversations and then opens the main
 * screen or the guide. The requested flag keeps the request to one send and lets an early finish
 * in initView suppress it.
 */
package com.peltebex.wedqq.special.ui.guide;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.easemob.chat.EMChatManager;
import com.peltebex.awedqq.home.ui.common.bean.CateBean;
import com.peltebex.wedqq.MainActivity;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.data.db.dao.LuckyDayDao;
import util.PreferenceUtil;
import com.peltebex.wedqq.net.request.RequestManager;
import com.peltebex.wedqq.broadcast.util.LaunchGuard;
import com.peltebex.wedqq.common.AppConsts;
import com.peltebex.wedqq.common.ConfigData;
import com.peltebex.wedqq.common.bill.util.OutRoute;
import screen.ScreenUtils;
import com.peltebex.wedqq.special.ui.easemob.chatui.ChatHelper;
import com.peltebex.wedqq.common.LoginChecker;
import com.peltebex.wedqq.ui.base.BaseActivity;
import com.igexin.sdk.PushManager;
import com.loopj.android.http.RequestParams;
import com.tendcloud.tenddata.TCAgent;

import java.lang.ref.WeakReference;

/**
 * 开屏
 */
public class WelcomeActivity extends BaseActivity {

    /**
     * True once the request is sent or initView has finished early; requestIndexNav does nothing
     * while it is true.
     */
    private boolean requested = false;
    private boolean pendingFlag = false;
    /**
     * Built during activity construction on the main thread, so handleMessage runs there even when
     * the fallback thread sends the message.
     */
    private WelcomeHandler handler = new WelcomeHandler(this);

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_welcome);
    }

    @Override
    public void initView() {
        // When the screen closes here, the SDK setup and the nav request are skipped.
        if (LaunchGuard.shouldFinish()) {
            requested = true;
            finish();
            return;
        }

        TCAgent.LOG_ON = true;
        TCAgent.init(getApplicationContext());
        TCAgent.setReportUncaughtExceptions(true);

        PushManager.getInstance().initialize(this.getApplicationContext());

        // 画面宽度是否大于800
        AppConsts.IS_IMAGE_M = ScreenUtils.getScreenWidth(this) > 800;

        OutRoute.getInstance(getApplicationContext());
    }

    @Override
    public void initData() {
        requestIndexNav();
    }

    private void requestIndexNav() {
        if (!requested) {
            RequestParams params = new RequestParams();
            params.put("act", "indexnav");
            RequestManager.getInstance(this).request("indexnav", params, ConfigData.url, CateBean.class, this);
            // Set after the call, so any later requestIndexNav call sends nothing.
            requested = true;
        }
    }

    private static void launchNextScreen(Activity activity) {
        // Until GuideActivity's start button has stored this flag as true, the user goes to the
        // guide; finishing removes the splash from the back stack.
        if (PreferenceUtil.getBoolean(activity, "first_no_start")) {
            MainActivity.startActivity(activity);
        } else {
            GuideActivity.startActivity(activity);
        }
        activity.finish();
    }

    @Override
    public void onRequestResult(String apiName, int totalNum, String message, Object obj) {
        // A zero count or null object takes the delayed path; a success for another apiName sends
        // no message at all.
        if (totalNum != 0 && obj != null) {
            if (apiName.equals("indexnav")) {
                CateBean cateBean = (CateBean) obj;
                if (cateBean.ret) {
                    // Each non-empty list is saved with its own fixed type number; with ret false
                    // nothing is saved, but the screen still advances.
                    if (cateBean.hotel != null && cateBean.hotel.size() > 0)
                        LuckyDayDao.getInstance(this).saveCategories(cateBean.hotel, 5);
                    if (cateBean.company != null && cateBean.company.size() > 0)
                        LuckyDayDao.getInstance(this).saveCategories(cateBean.company, 2);
                    if (cateBean.team != null && cateBean.team.size() > 0)
                        LuckyDayDao.getInstance(this).saveCategories(cateBean.team, 3);
                    if (cateBean.lgsc != null && cateBean.lgsc.size() > 0)
                        LuckyDayDao.getInstance(this).saveCategories(cateBean.lgsc, 4);
                }
                Message msg = Message.obtain();
                msg.what = 2;
                handler.sendMessage(msg);
            }
        } else {
            //没网络或者数据有问题，设开屏时间为3秒
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(3000);
                        Message message = Message.obtain();
                        message.what = 2;
                        handler.sendMessage(message);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Drops a queued message 2 so the next screen is not launched for a destroyed splash.
            handler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static class WelcomeHandler extends Handler {

        /**
         * Weak so a queued message does not keep a finished activity alive; handleMessage returns
         * if it is gone.
         */
        private WeakReference<WelcomeActivity> activityRef;

        public WelcomeHandler(WelcomeActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            WelcomeActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 2:
                    // Conversations load only when both the app and chat logins hold; the next
                    // screen opens either way.
                    if (LoginChecker.isLoggedIn(activity)) {
                        // 环信登录
                        if (ChatHelper.getInstance().isLoggedIn()) {
                            EMChatManager.getInstance().loadAllConversations();
                        }
                    }
                    launchNextScreen(activity);
                    break;
            }
        }
    }
}
