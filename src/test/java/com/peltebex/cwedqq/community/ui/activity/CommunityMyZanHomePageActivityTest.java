package com.peltebex.cwedqq.community.ui.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.widget.ListView;
import android.widget.TextView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.amain.bean.MyPublishBean;
import com.peltebex.wedqq.net.request.RequestManager;
import com.peltebex.wedqq.splash.SplashActivity;
import com.peltebex.wedqq.testing.Finger;
import com.peltebex.wedqq.testing.LocalServer;
import com.peltebex.wedqq.testing.ServerReplies;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import library.util.JsonUtil;
import server.ApiServer;

import static org.junit.Assert.assertEquals;

/** An author's page opened from a post: + 关注 follows the author, which the page shows when opened again, and a second tap unfollows. */
@RunWith(RobolectricTestRunner.class)
public class CommunityMyZanHomePageActivityTest {

    /** The page of author 2, opened as a post opens it; its header's follow button once the check has answered. */
    private static TextView open(ActivityController<CommunityMyZanHomePageActivity>[] opened, String shown) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommunityMyZanHomePageActivity.class);
        intent.putExtra("publish_data", JsonUtil.fromJson("{\"author_id\": \"2\", \"author\": \"周\", \"tid\": \"2\", \"pid\": \"201\"}",
                MyPublishBean.Variable.MyPublishData.class));
        opened[0] = Robolectric.buildActivity(CommunityMyZanHomePageActivity.class, intent).setup();
        ListView list = opened[0].get().findViewById(R.id.list_view);
        TextView status = list.getChildAt(0).findViewById(R.id.follower_status);
        ServerReplies.until(() -> shown.contentEquals(status.getText()));
        Rect listShown = new Rect();
        list.getGlobalVisibleRect(listShown);
        assertEquals(44, listShown.top); // the author's header stands right under the top bar, nothing between
        return status;
    }

    // Job: on the example's routes (logged in), the follow check, 关注 and 取消关注 answer in the shape the page reads.
    @SuppressWarnings("unchecked")
    @Test
    public void followingTheAuthorIsKeptAndUndone() throws Exception {
        SplashActivity.splashState = "isSplashInit";
        String records = "{'follow': [{'id': '3', 'uid': '3', 'user_id': '1', 'follow': true}], 'users': [{'id': '1', 'member_uid': '1', 'token': 't-1'}]}";
        ServerReplies.logIn();
        RequestManager.getInstance(RuntimeEnvironment.getApplication()).setHttpCookie("auth=t-1; saltkey=");
        ApiServer server = LocalServer.startOnExample(records);
        ActivityController<CommunityMyZanHomePageActivity>[] opened = new ActivityController[1];
        try {
            TextView status = open(opened, "+ 关注");
            assertEquals("+ 关注", status.getText().toString());
            Finger.tap(status);
            ServerReplies.until(() -> "已关注".contentEquals(status.getText()));
            assertEquals("已关注", status.getText().toString());
            opened[0].pause().stop().destroy();

            TextView again = open(opened, "已关注");
            assertEquals("已关注", again.getText().toString());
            Finger.tap(again);
            ServerReplies.until(() -> "+ 关注".contentEquals(again.getText()));
            assertEquals("+ 关注", again.getText().toString());
            opened[0].pause().stop().destroy();
        } finally {
            server.stop();
            ServerReplies.logOut();
            RequestManager.getInstance(RuntimeEnvironment.getApplication()).setHttpCookie(null);
        }
    }

    // Job: a follow is its follower's own: on the example's routes, with records of this test's own, the author whom
    // user 1 follows shows + 关注 to user 6 (logged in by his auth cookie).
    @SuppressWarnings("unchecked")
    @Test
    public void anotherUsersFollowIsNotMine() throws Exception {
        SplashActivity.splashState = "isSplashInit";
        String records = "{'follow': [{'id': '2', 'uid': '2', 'user_id': '1', 'follow': true}],"
                + " 'users': [{'id': '1', 'member_uid': '1', 'token': 't-1'}, {'id': '6', 'member_uid': '6', 'token': 't-6'}]}";
        ServerReplies.logIn();
        RequestManager.getInstance(RuntimeEnvironment.getApplication()).setHttpCookie("auth=t-6; saltkey=");
        ApiServer server = LocalServer.startOnExample(records);
        ActivityController<CommunityMyZanHomePageActivity>[] opened = new ActivityController[1];
        try {
            TextView status = open(opened, "+ 关注");
            assertEquals("+ 关注", status.getText().toString());
            opened[0].pause().stop().destroy();
        } finally {
            server.stop();
            ServerReplies.logOut();
            RequestManager.getInstance(RuntimeEnvironment.getApplication()).setHttpCookie(null);
        }
    }

    // Job: each user whom the example's records name has his users record: on the example as it ships, the page of 陈
    // (user 3, whose look is there) lists his look.
    @Test
    public void theExamplesAuthorsPageListsHisLook() throws Exception {
        SplashActivity.splashState = "isSplashInit";
        ApiServer server = LocalServer.start(new String(Files.readAllBytes(Paths.get("stubs/server/wedqq.json")), StandardCharsets.UTF_8));
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommunityMyZanHomePageActivity.class);
            intent.putExtra("publish_data", JsonUtil.fromJson("{\"author_id\": \"3\", \"author\": \"陈\", \"tid\": \"1\", \"pid\": \"101\"}",
                    MyPublishBean.Variable.MyPublishData.class));
            ActivityController<CommunityMyZanHomePageActivity> opened = Robolectric.buildActivity(CommunityMyZanHomePageActivity.class, intent).setup();
            ListView list = opened.get().findViewById(R.id.list_view);
            ServerReplies.until(() -> Finger.shownTexts(list).contains("森系草坪婚礼"));
            assertEquals("陈;+ 关注;陈;分享一下我们的森系草坪婚礼。;2026-12-01;", Finger.shownTexts(list));
            opened.pause().stop().destroy();
        } finally {
            server.stop();
        }
    }
}
