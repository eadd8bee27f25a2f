/*
 * Checks that 全部已读 persists on the server. open() builds MyMessageActivity and waits until 互动消息
 * shows, which means the notices have loaded. The test taps the top-bar right title, waits for it
 * to hide, snapshots all shown texts, destroys the page, opens a fresh one and expects identical
 * texts. There is no @After here, so the finally block resets the splash flag, the login and the
 * server.
 */
package com.peltebex.wedqq.usercenter;

import com.peltebex.wedqq.splash.SplashActivity;
import com.peltebex.wedqq.testing.Finger;
import com.peltebex.wedqq.testing.LocalServer;
import com.peltebex.wedqq.testing.ServerReplies;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.ApiServer;

import static org.junit.Assert.assertEquals;

/** 我的消息: the notices with their unread counts. */
@RunWith(RobolectricTestRunner.class)
public class MyMessageActivityTest {

    private static ActivityController<MyMessageActivity> open() {
        ActivityController<MyMessageActivity> page = Robolectric.buildActivity(MyMessageActivity.class).setup();
        ServerReplies.until(() -> Finger.shownTexts(page.get().getWindow().getDecorView()).contains("互动消息"));
        return page;
    }

    // Job: 全部已读 marks the notices read: the page opened again shows no unread count and no 全部已读.
    @Test
    public void readNoticesStayReadWhenThePageOpensAgain() throws Exception {
        SplashActivity.splashState = "isSplashInit";
        ServerReplies.logIn();
        // Seeds user 1 with 3 unread notices, 2 system and 1 interact, and all_read 0.
        ApiServer server = LocalServer.startOnExample("{'users': [{'id': '1', 'token': 't-1'}], 'my_message': [{'id': '1', 'user_id': '1', 'total_unread': 3, 'all_read': 0,"
                + " 'list': [{'type': 'system', 'title': '系统通知', 'sub_title': '方案已更新', 'unread': 2, 'send_time': '12-08'},"
                + "  {'type': 'interact', 'title': '互动消息', 'sub_title': '周 回答了您的问题', 'unread': 1, 'send_time': '12-06'}], 'chat_list': []}]}");
        try {
            ActivityController<MyMessageActivity> page = open();
            Finger.tap(page.get().mTopBarRightTitle);
            // The right title hiding marks that the read call has finished.
            ServerReplies.until(() -> !page.get().mTopBarRightTitle.isShown());
            String read = Finger.shownTexts(page.get().getWindow().getDecorView());
            page.destroy();
            ActivityController<MyMessageActivity> again = open();
            // Equal texts mean the reopened page also shows no unread count and no 全部已读.
            assertEquals(read, Finger.shownTexts(again.get().getWindow().getDecorView()));
            again.destroy();
        } finally {
            SplashActivity.splashState = null;
            ServerReplies.logOut();
            server.stop();
        }
    }
}
