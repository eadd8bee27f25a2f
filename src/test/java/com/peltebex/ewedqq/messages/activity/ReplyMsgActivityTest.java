package com.peltebex.ewedqq.messages.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.net.request.RequestManager;
import com.peltebex.wedqq.testing.Finger;
import com.peltebex.wedqq.testing.LocalServer;
import com.peltebex.wedqq.testing.ServerReplies;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;


import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The thread that a reply notice names, with its posts. */
@RunWith(RobolectricTestRunner.class)
public class ReplyMsgActivityTest {

    // Job: a finger on a reply notice opens its thread (tid and floor, as the reply tab sends them); on the example's
    // routes, with records of this test's own, the page shows the thread's subject and its posts with their floors,
    // not another thread's.
    @Test
    public void theNoticesThreadShowsItsPosts() throws Exception {
        ApiServer server = LocalServer.startOnExample("{'thread': [{'id': '5', 'tauthorid': '1', 'tpid': '51'}, {'id': '6', 'tauthorid': '2', 'tpid': '61'}],"
                + " 'viewthread_post': [{'id': '51', 'pid': '51', 'tid': '5', 'position': '1', 'author': '林', 'subject': '草坪婚礼', 'message': '分享照片'},"
                + "  {'id': '61', 'pid': '61', 'tid': '6', 'position': '1', 'author': '陈', 'subject': '酒店', 'message': '求推荐'},"
                + "  {'id': '52', 'pid': '52', 'tid': '5', 'position': '2', 'author': '周', 'message': '真好看'}]}");
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReplyMsgActivity.class);
            intent.putExtra("tid", "5");
            intent.putExtra("position", "2");
            ActivityController<ReplyMsgActivity> opened = Robolectric.buildActivity(ReplyMsgActivity.class, intent).setup();
            ListView posts = (ListView) opened.get().findViewById(R.id.list_view);
            ServerReplies.until(() -> posts.getAdapter().getCount() == 3);
            assertEquals("草坪婚礼;林;分享照片;1楼;周;真好看;2楼;", Finger.shownTexts(posts));
            opened.pause().stop().destroy();
        } finally {
            server.stop();
        }
    }

    // Job: on the example's routes, with records of this test's own, 只看楼主 chosen by a finger shows the thread
    // starter's posts only, and 新回复 all posts, the newest first.
    @Test
    public void theStartersPostsAndTheNewestFirst() throws Exception {
        ApiServer server = LocalServer.startOnExample("{'thread': [{'id': '5', 'tauthorid': '1', 'tpid': '51'}],"
                + " 'viewthread_post': [{'id': '51', 'pid': '51', 'tid': '5', 'authorid': '1', 'position': '1', 'author': '林', 'subject': '草坪婚礼', 'message': '分享照片'},"
                + "  {'id': '52', 'pid': '52', 'tid': '5', 'authorid': '2', 'position': '2', 'author': '周', 'message': '真好看'},"
                + "  {'id': '53', 'pid': '53', 'tid': '5', 'authorid': '1', 'position': '3', 'author': '林', 'message': '谢谢'}]}");
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReplyMsgActivity.class);
            intent.putExtra("tid", "5");
            intent.putExtra("position", "1");
            ReplyMsgActivity page = Robolectric.buildActivity(ReplyMsgActivity.class, intent).setup().get();
            ListView posts = (ListView) page.findViewById(R.id.list_view);
            ServerReplies.until(() -> posts.getAdapter().getCount() == 4);
            String[] expected = {"草坪婚礼;林;分享照片;1楼;林;谢谢;3楼;", "草坪婚礼;林;谢谢;3楼;周;真好看;2楼;林;分享照片;1楼;"};
            int[] choices = {R.id.rbtnRight, R.id.rbtnCenter};
            for (int i = 0; i < 2; i++) {
                final int choice = i;
                Finger.tap(page.findViewById(R.id.llChoice));
                ServerReplies.until(() -> page.findViewById(choices[choice]).isShown());
                Finger.tap(page.findViewById(choices[i]));
                ServerReplies.until(() -> expected[choice].equals(Finger.shownTexts(posts)));
                assertEquals(expected[i], Finger.shownTexts(posts));
            }
        } finally {
            server.stop();
        }
    }

    // Job: logged in by the auth cookie, a reply typed on the page and sent with 发送 is kept on the example's routes
    // as the thread's next floor, under its writer's name: the page opened again shows it.
    @Test
    public void aSentReplyShowsAsTheNextFloor() throws Exception {
        ApiServer server = LocalServer.startOnExample("{'thread': [{'id': '5', 'tauthorid': '1', 'tpid': '51'}],"
                + " 'viewthread_post': [{'id': '51', 'pid': '51', 'tid': '5', 'position': '1', 'author': '林', 'subject': '草坪婚礼', 'message': '分享照片'}],"
                + " 'users': [{'id': '5', 'member_uid': '5', 'member_username': '禾', 'token': 't-5'}]}");
        RequestManager.getInstance(RuntimeEnvironment.getApplication()).setHttpCookie("auth=t-5; saltkey=");
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReplyMsgActivity.class).putExtra("tid", "5").putExtra("position", "1");
            ActivityController<ReplyMsgActivity> opened = Robolectric.buildActivity(ReplyMsgActivity.class, intent).setup();
            ListView posts = (ListView) opened.get().findViewById(R.id.list_view);
            ServerReplies.until(() -> posts.getAdapter().getCount() == 2);
            EditText input = (EditText) opened.get().findViewById(R.id.etInput);
            Finger.tap(input);
            input.setText("恭喜");
            Finger.tap(opened.get().findViewById(R.id.tvSend));
            ServerReplies.until(() -> input.getText().length() == 0);
            opened.pause().stop().destroy();

            ActivityController<ReplyMsgActivity> again = Robolectric.buildActivity(ReplyMsgActivity.class, intent).setup();
            ListView floors = (ListView) again.get().findViewById(R.id.list_view);
            ServerReplies.until(() -> floors.getAdapter().getCount() == 3);
            String shown = Finger.shownTexts(floors);
            assertTrue(shown, shown.matches("草坪婚礼;林;分享照片;1楼;禾;恭喜;[-0-9: ]*;2楼;"));
            again.pause().stop().destroy();
        } finally {
            server.stop();
            RequestManager.getInstance(RuntimeEnvironment.getApplication()).setHttpCookie(null);
        }
    }
}
