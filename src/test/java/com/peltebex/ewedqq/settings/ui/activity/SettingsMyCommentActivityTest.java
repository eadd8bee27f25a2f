/*
 * Two Robolectric tests of 我的评论, each run against a local server. The first loads the full stub
 * data from stubs/server/wedqq.json and logs in through the login screen as lin. The second seeds
 * one user, an empty comment list, and a hotel and a team that share id 7, then writes a team
 * comment through CommentsPublishActivity. Each test waits for the list to fill and checks its
 * shown texts in order, then stops the server and clears login state in finally so later tests
 * start logged out.
 */
package com.peltebex.ewedqq.settings.ui.activity;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.peltebex.awedqq.home.ui.common.activity.CommentsPublishActivity;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.data.local.prefs.PrefsHelper;
import com.peltebex.wedqq.data.local.prefs.UserInfoStore;
import com.peltebex.wedqq.net.request.RequestManager;
import com.peltebex.wedqq.special.ui.user.ui.UserActivity;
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

import server.ApiServer;

import static org.junit.Assert.assertTrue;

/** 我的评论 on the example: the comments that the logged-in user wrote, each under the shop it is on. */
@RunWith(RobolectricTestRunner.class)
public class SettingsMyCommentActivityTest {

    // Job: after the account login (lin/123456) on the example, the page lists lin's comments with their shops and
    // dates, not zhou's.
    @Test
    public void theExamplesCommentsOfTheUserShow() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        // The path is relative, so it resolves against the working directory, and the test must
        // run from the module root.
        ApiServer server = LocalServer.start(new String(Files.readAllBytes(Paths.get("stubs/server/wedqq.json")), StandardCharsets.UTF_8));
        // Stays null until built, so finally skips teardown when login fails first.
        ActivityController<SettingsMyCommentActivity> opened = null;
        try {
            UserActivity login = Robolectric.buildActivity(UserActivity.class).setup().get();
            // Each field is tapped, then filled: the account field gets "lin" and the other field
            // gets the password.
            for (int id : new int[] {R.id.user_login_account, R.id.user_login_password}) {
                Finger.tap(login.findViewById(id));
                ((EditText) login.findViewById(id)).setText(id == R.id.user_login_account ? "lin" : "123456");
            }
            Finger.tap(login.findViewById(R.id.user_btn_login));
            // The login screen finishing is taken as the login reply having arrived.
            ServerReplies.until(login::isFinishing);
            opened = Robolectric.buildActivity(SettingsMyCommentActivity.class).setup();
            View list = opened.get().findViewById(R.id.listview);
            // 亚龙湾酒店 is the second shop expected, so seeing it means both comments are shown.
            ServerReplies.until(() -> Finger.shownTexts(list).contains("亚龙湾酒店"));
            String shown = Finger.shownTexts(list);
            // startsWith fixes the order as shop, text and date per comment, with 2026-11-02
            // before 2026-10-15.
            assertTrue(shown, shown.startsWith("乌布森林酒店;雨林里的玻璃礼堂很美，管家服务周到。;2026-11-02;亚龙湾酒店;海边草坪看日落，宾客都说好。;2026-10-15;"));
            assertTrue(shown, !shown.contains("草坪仪式很顺利"));
        } finally {
            if (opened != null) opened.pause().stop().destroy();
            server.stop();
            // Login leaves state in three places: the stored user info, the saved cookie and the
            // request manager's cookie; all are cleared.
            UserInfoStore.deleteUserInfo(context);
            PrefsHelper.deleteCookie(context);
            RequestManager.getInstance(context).setHttpCookie(null);
        }
    }

    // Job: a comment written on a team's page (as the page opens 写评论) is listed under that team's name, not under
    // the hotel of the same id.
    @Test
    public void aWrittenCommentShowsUnderItsShopsName() throws Exception {
        ServerReplies.logIn();
        // Hotel and team share id 7, so only the comment's type can pick the right name.
        ApiServer server = LocalServer.startOnExample("{'users': [{'id': '7', 'token': 't-1', 'username': 'Lin'}], 'comment': [],"
                + " 'hotellist': [{'id': '7', 'hotel_name': '湖畔酒店'}], 'teamlist': [{'id': '7', 'team_name': '白纱团队'}]}");
        ActivityController<SettingsMyCommentActivity> opened = null;
        try {
            // extra_id 7 with type "team" is what a team's page sends on 写评论.
            Intent writing = new Intent(RuntimeEnvironment.getApplication(), CommentsPublishActivity.class).putExtra("extra_id", "7").putExtra("type", "team");
            CommentsPublishActivity publish = Robolectric.buildActivity(CommentsPublishActivity.class, writing).setup().get();
            ((EditText) publish.findViewById(R.id.comment_content)).setText("跟拍很用心");
            ((RatingBar) publish.findViewById(R.id.comment_rating_bar_point)).setRating(5);
            Finger.tap(publish.findViewById(R.id.top_bar_right_finish));
            // The publish screen finishing marks the comment as sent.
            ServerReplies.until(publish::isFinishing);

            opened = Robolectric.buildActivity(SettingsMyCommentActivity.class).setup();
            View list = opened.get().findViewById(R.id.listview);
            ServerReplies.until(() -> Finger.shownTexts(list).contains("跟拍很用心"));
            String shown = Finger.shownTexts(list);
            // The list must open with the team's name rather than 湖畔酒店.
            assertTrue(shown, shown.startsWith("白纱团队;跟拍很用心;"));
        } finally {
            if (opened != null) opened.pause().stop().destroy();
            server.stop();
            // Undoes the logIn made before the server started.
            ServerReplies.logOut();
        }
    }
}
