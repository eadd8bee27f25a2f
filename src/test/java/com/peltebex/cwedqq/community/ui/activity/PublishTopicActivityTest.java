package com.peltebex.cwedqq.community.ui.activity;

import android.content.Intent;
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

/** A new thread's page: a thread published with 发布 shows in its forum's list. */
@RunWith(RobolectricTestRunner.class)
public class PublishTopicActivityTest {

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

            TopicsActivity forum = Robolectric.buildActivity(TopicsActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), TopicsActivity.class).putExtra("fid", "1")).setup().get();
            ListView list = forum.findViewById(R.id.list_view);
            ServerReplies.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
            String shown = Finger.shownTexts(list);
            assertTrue(shown, shown.matches(".*草坪仪式;.*禾;.*海边场地;.*") && !shown.contains("别的版块"));
        } finally {
            server.stop();
            RequestManager.getInstance(RuntimeEnvironment.getApplication()).setHttpCookie(null);
        }
    }
}
