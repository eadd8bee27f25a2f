/*
 * Robolectric tests open the comments page of a single post, passed as a topPost extra parsed from
 * JSON, against a local API server. One test checks that a comment sent with the input and the
 * send button joins the list under the sender's name. The other checks that an existing comment
 * shows its writer's current nickname. Each test waits on the list's row count through
 * ServerReplies.until, and stops the server and clears the cookie or acting user in its finally
 * block.
 */
package com.peltebex.cwedqq.community.ui.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.peltebex.cwedqq.community.ui.bean.TopicWeddingReplyBean;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.net.request.RequestManager;
import com.peltebex.wedqq.splash.SplashActivity;
import com.peltebex.wedqq.testing.ExampleUsers;
import com.peltebex.wedqq.testing.Finger;
import com.peltebex.wedqq.testing.LocalServer;
import com.peltebex.wedqq.testing.ServerReplies;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import library.util.JsonUtil;
import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A post's comments page: a comment sent by 发送 shows in the list under its writer's name. */
@RunWith(RobolectricTestRunner.class)
public class WeddingProcessCommentsActivityTest {

    // Job: on the example's routes, threadcmtreply stores the comment that threadcmt then lists (logged in by the auth cookie).
    @Test
    public void aSentCommentShowsInTheList() throws Exception {
        SplashActivity.splashState = "isSplashInit";
        // Posts 7 and 8 of thread 3 each have one comment; only post 7's comment should list, so
        // the later wait for one row is met only when post 8's comment is left out.
        String records = "{'viewthread_post': [{'id': '7', 'pid': '7', 'tid': '3'}, {'id': '8', 'pid': '8', 'tid': '3'}],"
                + " 'threadcmtreply': [{'id': '1', 'pid': '7', 'author': '周', 'comment': '先来一条'}, {'id': '2', 'pid': '8', 'author': '陈', 'comment': '别的帖子'}],"
                + " 'users': [{'id': '5', 'member_uid': '5', 'member_username': '禾', 'token': 't-5'}]}";
        ApiServer server = LocalServer.startOnExample(records);
        // The cookie's auth matches user 5's token, so the comment sent below is stored under 禾.
        RequestManager.getInstance(RuntimeEnvironment.getApplication()).setHttpCookie("auth=t-5; saltkey=");
        try {
            // The topPost extra names pid 7 and tid 3, which select whose comments the page lists
            // and where 发送 posts.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeddingProcessCommentsActivity.class)
                    .putExtra("topPost", JsonUtil.fromJson("{\"pid\": \"7\", \"tid\": \"3\"}", TopicWeddingReplyBean.Variable.Post.class));
            WeddingProcessCommentsActivity page = Robolectric.buildActivity(WeddingProcessCommentsActivity.class, intent).setup().get();
            ListView list = page.findViewById(R.id.list_view);
            ServerReplies.until(() -> list.getCount() == 1);
            EditText input = page.findViewById(R.id.etInput);
            Finger.tap(input);
            input.setText("我也来");
            Finger.tap(page.findViewById(R.id.tvSend));
            // Two laid-out rows: 周's first comment and the one just sent.
            ServerReplies.until(() -> list.getChildCount() == 2);

            // Each row's second child holds the texts, with the writer's name at index 0 and the
            // comment at index 1; the test depends on this layout shape.
            ViewGroup texts = (ViewGroup) ((ViewGroup) list.getChildAt(1)).getChildAt(1);
            TextView comment = (TextView) texts.getChildAt(1);
            assertEquals("禾", ((TextView) texts.getChildAt(0)).getText().toString());
            assertEquals("我也来", comment.getText().toString());
            // The new comment must lie inside the window, not only exist in the list.
            assertTrue(comment.getGlobalVisibleRect(new Rect()));
        } finally {
            server.stop();
            RequestManager.getInstance(RuntimeEnvironment.getApplication()).setHttpCookie(null);
        }
    }

    // Job: a comment's writer shows under the name he has now: on the example, after 周 changes his
    // 昵称, his comment under the first post shows the new one.
    @Test
    public void aWritersNewNameShows() throws Exception {
        SplashActivity.splashState = "isSplashInit";
        ApiServer server = ExampleUsers.start();
        try {
            // User 2 is renamed before the page opens, so the first load already reads 阿周.
            ExampleUsers.rename("2", "阿周");
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeddingProcessCommentsActivity.class)
                    .putExtra("topPost", JsonUtil.fromJson("{\"pid\": \"101\", \"tid\": \"1\"}", TopicWeddingReplyBean.Variable.Post.class));
            ActivityController<WeddingProcessCommentsActivity> page = Robolectric.buildActivity(WeddingProcessCommentsActivity.class, intent).setup();
            ListView list = page.get().findViewById(R.id.list_view);
            ServerReplies.until(() -> list.getChildCount() == 2);
            // startsWith requires the first row to be that comment, with the new name before its
            // words.
            assertTrue(Finger.shownTexts(list), Finger.shownTexts(list).startsWith("阿周;亚龙湾的草坪很适合。;"));
            page.pause().stop().destroy();
        } finally {
            server.stop();
            ExampleUsers.actAs(null);
        }
    }
}
