package com.peltebex.cwedqq.community.ui.activity;

import android.content.Intent;
import android.widget.ListView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.splash.SplashActivity;
import com.peltebex.wedqq.testing.ExampleUsers;
import com.peltebex.wedqq.testing.Finger;
import com.peltebex.wedqq.testing.ServerReplies;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.ApiServer;

import static org.junit.Assert.assertTrue;

/** A forum thread's page: its posts under their writers' names. */
@RunWith(RobolectricTestRunner.class)
public class TopicReplyActivityTest {

    // Job (issue 64's kind): a post's writer shows under the name he has now: on the example, after 周 changes his
    // 昵称, his reply in the thread shows the new one.
    @Test
    public void aWritersNewNameShows() throws Exception {
        SplashActivity.splashState = "isSplashInit";
        ApiServer server = ExampleUsers.start();
        try {
            ExampleUsers.rename("2", "阿周");
            ActivityController<TopicReplyActivity> thread = Robolectric.buildActivity(TopicReplyActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), TopicReplyActivity.class).putExtra("tid", "1").putExtra("fid", "1")).setup();
            ListView posts = thread.get().findViewById(R.id.list_view);
            ServerReplies.until(() -> Finger.shownTexts(posts).contains("海边的场地很美"));
            assertTrue(Finger.shownTexts(posts), Finger.shownTexts(posts).contains("阿周;海边的场地很美;"));
            thread.pause().stop().destroy();
        } finally {
            server.stop();
            ExampleUsers.actAs(null);
        }
    }
}
