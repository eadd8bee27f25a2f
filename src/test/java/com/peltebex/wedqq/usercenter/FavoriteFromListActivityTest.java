/*
 * Robolectric checks of the screen that lists who liked a case. Each test seeds a local server
 * with records, logs in, builds real activities and polls with ServerReplies.until, because their
 * data arrives asynchronously, then reads the joined on-screen texts from Finger.shownTexts. The
 * first test reaches the likers screen as a user would: it taps the favourite count in
 * MineCaseActivity and builds FavoriteFromListActivity from the intent that the tap starts. The
 * second opens the screen directly on the shared example data.
 */
package com.peltebex.wedqq.usercenter;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.splash.SplashActivity;
import com.peltebex.wedqq.testing.Finger;
import com.peltebex.wedqq.testing.LocalServer;
import com.peltebex.wedqq.testing.ServerReplies;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 这些用户赞了: the users who liked one of the user's cases, opened from 我的发布. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteFromListActivityTest {

    @After
    public void tearDown() {
        // Static state outlives a test in the same JVM, so the flag and the login are reset here
        // even when an assertion fails.
        SplashActivity.splashState = null;
        ServerReplies.logOut();
    }

    // Job: a case's favourite count in 我的发布 opens the users who liked that case, each with his name and when.
    @Test
    public void aCasesLikersAreListed() throws Exception {
        SplashActivity.splashState = "isSplashInit";
        ServerReplies.logIn();
        // User 7 holds token t-1. Case 1 has favorite_count 2 and two topic_favorite rows with id
        // '1', from users 8 and 9. The row with id '2' must stay off its list, which the last
        // assertion checks through that row's created_at.
        ApiServer server = LocalServer.startOnExample("{'users': [{'id': '7', 'token': 't-1', 'username': 'Lin'}, {'id': '8', 'username': 'Zhou'}, {'id': '9', 'username': 'Wang'}],"
                + " 'cases': [{'id': '1', 'user_id': '7', 'title': '城堡婚礼', 'favorite_count': '2'}, {'id': '2', 'user_id': '7', 'title': '海边婚礼', 'favorite_count': '1'}],"
                + " 'topic_favorite': [{'id': '1', 'user_id': '8', 'topic_user_id': '7', 'created_at': '2026-12-01 10:00'},"
                + " {'id': '2', 'user_id': '9', 'topic_user_id': '7', 'created_at': '2026-12-02 11:00'},"
                + " {'id': '1', 'user_id': '9', 'topic_user_id': '7', 'created_at': '2026-12-03 12:00'}]}");
        try {
            MineCaseActivity mine = Robolectric.buildActivity(MineCaseActivity.class).setup().get();
            // caseData stays null until the server replies.
            ServerReplies.until(() -> mine.caseData != null);
            View count = mine.findViewById(R.id.tv_favorite_count);
            // the list shows below the counters: scrolled as a finger would, to the first case's favourite count
            ((View) count.getParent().getParent()).scrollBy(0, count.getBottom());
            // Tap only once the count is really on screen after the scroll.
            ServerReplies.until(() -> count.getGlobalVisibleRect(new Rect()));
            Finger.tap(count);
            // peek does not consume the intent, so the get on the next line still returns it.
            ServerReplies.until(() -> shadowOf(mine).peekNextStartedActivity() != null);
            Intent opened = shadowOf(mine).getNextStartedActivity();
            assertEquals(FavoriteFromListActivity.class.getName(), opened.getComponent().getClassName());
            // Building from the captured intent hands the likers screen the extras that the tap
            // put in it.
            FavoriteFromListActivity likers = Robolectric.buildActivity(FavoriteFromListActivity.class, opened).setup().get();
            ServerReplies.until(() -> likers.favoriteBean != null);
            // favoriteBean may be set before the rows are drawn, so the test also waits for the
            // last liker's name.
            ServerReplies.until(() -> Finger.shownTexts(likers.getWindow().getDecorView()).contains("Wang"));
            String texts = Finger.shownTexts(likers.getWindow().getDecorView());
            // shownTexts ends each text with ';', so each check pins a name to the time right
            // after it.
            assertTrue(texts, texts.contains("Zhou;2026-12-01 10:00;") && texts.contains("Wang;2026-12-03 12:00;") && !texts.contains("2026-12-02"));
        } finally {
            server.stop();
        }
    }

    // Job: on the example, the users who liked its first user's case are listed, each with when (it held no topic_favorite).
    @Test
    public void theExamplesCaseLikersAreListed() throws Exception {
        SplashActivity.splashState = "isSplashInit";
        ServerReplies.logIn();
        ApiServer server = LocalServer.startOnExample(MineCaseActivityTest.exampleLoggedIn());
        try {
            // Skips MineCaseActivity and passes the case id under the "id" extra itself.
            FavoriteFromListActivity likers = Robolectric.buildActivity(FavoriteFromListActivity.class, new Intent().putExtra("id", "1")).setup().get();
            ServerReplies.until(() -> likers.favoriteBean != null);
            String texts = Finger.shownTexts(likers.getWindow().getDecorView());
            assertTrue(texts, texts.contains("周一鸣;2026-12-08 10:20;") && texts.contains("陈;2026-12-09 21:10;"));
        } finally {
            server.stop();
        }
    }
}
