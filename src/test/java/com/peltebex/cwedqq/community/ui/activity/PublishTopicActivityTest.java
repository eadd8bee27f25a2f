package com.peltebex.cwedqq.community.ui.activity;

import android.content.Intent;
import android.os.Looper;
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

import server.ApiServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A new thread's page: a thread published with 发布 shows in its forum's list. */
@RunWith(RobolectricTestRunner.class)
public class PublishTopicActivityTest {

    /** Publishes 草坪仪式 (分享布置) in forum 1 with 发布, then opens forum 1's list. */
    private static TopicsActivity publish() {
        PublishTopicActivity publish = Robolectric.buildActivity(PublishTopicActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PublishTopicActivity.class).putExtra("fid", "1")).setup().get();
        EditText title = publish.findViewById(R.id.etTitle);
        EditText content = publish.findViewById(R.id.etContent);
        Finger.tap(title);
        title.setText("草坪仪式");
        Finger.tap(content);
        content.setText("分享布置");
        Finger.tap(publish.findViewById(R.id.tvPublish));
        ServerReplies.until(publish::isFinishing);
        assertTrue(publish.isFinishing());
        return Robolectric.buildActivity(TopicsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TopicsActivity.class).putExtra("fid", "1")).setup().get();
    }

    // Job: logged in by the auth cookie, on the example's routes with records of this test's own, a thread published
    // in forum 1 shows first in that forum's list under its writer's name, beside the thread that was there; a thread
    // of another forum does not.
    @Test
    public void aPublishedThreadShowsInItsForum() throws Exception {
        ApiServer server = LocalServer.startOnExample("{'forumdisplay': [{'id': '1', 'forum': {'fid': '1', 'name': '婚礼交流'}}, {'id': '2'}],"
                + " 'thread': [{'id': '1', 'tid': '1', 'fid': '1', 'subject': '海边场地', 'author': '林'}, {'id': '2', 'tid': '2', 'fid': '2', 'subject': '别的版块'}],"
                + " 'users': [{'id': '5', 'member_uid': '5', 'member_username': '禾', 'token': 't-5'}]}");
        RequestManager.getInstance(RuntimeEnvironment.getApplication()).setHttpCookie("auth=t-5; saltkey=");
        try {
            ListView list = publish().findViewById(R.id.list_view);
            ServerReplies.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
            String shown = Finger.shownTexts(list);
            assertTrue(shown, shown.matches(".*草坪仪式;.*禾;.*海边场地;.*") && !shown.contains("别的版块"));
        } finally {
            server.stop();
            RequestManager.getInstance(RuntimeEnvironment.getApplication()).setHttpCookie(null);
        }
    }

    // Job: a thread published with 发布, opened from its forum's list, shows its title and, as its first floor, its
    // words under its writer's name, and not another thread's floors.
    @Test
    public void aPublishedThreadOpensWithItsWords() throws Exception {
        ApiServer server = LocalServer.startOnExample("{'forumdisplay': [{'id': '1'}], 'thread': [{'id': '1', 'tid': '1', 'fid': '1', 'subject': '海边场地'}],"
                + " 'viewthread_post': [{'id': '11', 'pid': '11', 'tid': '1', 'message': '求推荐'}],"
                + " 'users': [{'id': '5', 'member_uid': '5', 'member_username': '禾', 'token': 't-5'}]}");
        RequestManager.getInstance(RuntimeEnvironment.getApplication()).setHttpCookie("auth=t-5; saltkey=");
        try {
            TopicsActivity forum = publish();
            ListView list = forum.findViewById(R.id.list_view);
            ServerReplies.until(() -> Finger.shownTexts(list).contains("草坪仪式"));
            int row = 0;
            while (!Finger.shownTexts(list.getChildAt(row)).contains("草坪仪式")) row++;
            Finger.tap(list.getChildAt(row));
            shadowOf(Looper.getMainLooper()).idle();
            ListView floors = Robolectric.buildActivity(TopicReplyActivity.class, shadowOf(forum).getNextStartedActivity()).setup().get().findViewById(R.id.list_view);
            ServerReplies.until(() -> Finger.shownTexts(floors).contains("分享布置"));
            String shown = Finger.shownTexts(floors);
            assertTrue(shown, shown.matches(".*草坪仪式;.*禾;.*分享布置;.*") && !shown.contains("求推荐"));
        } finally {
            server.stop();
            RequestManager.getInstance(RuntimeEnvironment.getApplication()).setHttpCookie(null);
        }
    }
}
