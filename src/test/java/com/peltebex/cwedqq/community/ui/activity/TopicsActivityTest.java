/*
 * Robolectric tests build the forum's thread list page and check three things: its + button opens
 * the publishing page under either kind of login, a thread's writer shows under their current
 * nickname, and a reply sent from a thread changes the counts shown when the forum is opened
 * again. Every test sets SplashActivity.splashState before building a page. Each test's finally
 * block undoes the login, cookie or server it set up, so later tests start without it. The two
 * helpers build a fresh page for a fixed forum id and hand back what the caller asserts on or
 * destroys.
 */
package com.peltebex.cwedqq.community.ui.activity;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.data.local.prefs.PrefsHelper;
import com.peltebex.wedqq.net.request.RequestManager;
import com.peltebex.wedqq.special.ui.user.bean.UserVariable;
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

import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The forum page's +: a logged-in user goes on to 发布. */
@RunWith(RobolectricTestRunner.class)
public class TopicsActivityTest {

    /**
     * Builds forum 2's page, taps + and reads the class of the activity that tap started; if the
     * tap started nothing, the next started intent is null and the chain throws instead of
     * returning a name.
     */
    private static String screenThePlusOpens(Application context) {
        TopicsActivity page = Robolectric.buildActivity(TopicsActivity.class, new Intent(context, TopicsActivity.class).putExtra("fid", "2")).setup().get();
        Finger.tap(page.findViewById(R.id.ivAdd));
        // Runs work the click posted to the main looper, so a start made from posted work is
        // recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(page).getNextStartedActivity().getComponent().getClassName();
    }

    // Job: after the phone-code login (LoginSession) and after the account login (PrefsHelper's user variable), + opens 发布.
    @Test
    public void thePlusOpensPublishAfterEitherLogin() {
        SplashActivity.splashState = "isSplashInit";
        Application context = RuntimeEnvironment.getApplication();
        try {
            // First path: the session login from ServerReplies, with nothing saved in PrefsHelper.
            ServerReplies.logIn();
            assertEquals(PublishTopicActivity.class.getName(), screenThePlusOpens(context));
            // Logged out between the two paths, so the second check rests only on the saved user
            // variable.
            ServerReplies.logOut();

            // Second path: a user variable with uid 5 and auth t-5, saved the way the account
            // login keeps it.
            UserVariable variable = new UserVariable();
            variable.member_uid = "5";
            variable.auth = "t-5";
            PrefsHelper.saveUserVariable(context, variable);
            assertEquals(PublishTopicActivity.class.getName(), screenThePlusOpens(context));
        } finally {
            // Logged out here as well, so a failed first assertion does not leave a session behind
            // for later tests.
            ServerReplies.logOut();
        }
    }

    // Job: a thread's writer shows under the name she has now: on the example, after 林 changes her
    // 昵称, the forum's list shows her thread under the new one.
    @Test
    public void aWritersNewNameShows() throws Exception {
        SplashActivity.splashState = "isSplashInit";
        ApiServer server = ExampleUsers.start();
        try {
            // Renamed before the page is built, so the list's first load already sees 小满 as user
            // 1's nickname.
            ExampleUsers.rename("1", "小满");
            ActivityController<TopicsActivity> forum = Robolectric.buildActivity(TopicsActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), TopicsActivity.class).putExtra("fid", "1")).setup();
            ListView threads = forum.get().findViewById(R.id.list_view);
            ServerReplies.until(() -> Finger.shownTexts(threads).contains("三亚海边的婚礼场地求推荐"));
            // Shown texts end in ';' and keep screen order, so this passes only when the new name
            // directly follows the thread's title.
            assertTrue(Finger.shownTexts(threads), Finger.shownTexts(threads).contains("三亚海边的婚礼场地求推荐;小满;"));
            forum.pause().stop().destroy();
        } finally {
            server.stop();
            ExampleUsers.actAs(null);
        }
    }

    /**
     * Opens forum 1 and waits until the thread 草坪婚礼 is listed, so callers get a loaded list and
     * the controller to destroy it with.
     */
    private static ActivityController<TopicsActivity> forum(Application context) {
        ActivityController<TopicsActivity> page = Robolectric.buildActivity(TopicsActivity.class, new Intent(context, TopicsActivity.class).putExtra("fid", "1")).setup();
        ServerReplies.until(() -> Finger.shownTexts(page.get().findViewById(R.id.list_view)).contains("草坪婚礼"));
        return page;
    }

    // Job: a reply sent on a thread opened from the forum counts on the forum opened again: the forum's posts and the thread's replies.
    @Test
    public void aReplyCountsWhenTheForumOpensAgain() throws Exception {
        SplashActivity.splashState = "isSplashInit";
        Application context = RuntimeEnvironment.getApplication();
        // One forum holding one thread, whose two floors are 林's first post and 周's reply; user 5
        // (禾) is whose token the cookie carries.
        ApiServer server = LocalServer.startOnExample("{'users': [{'id': '5', 'member_uid': '5', 'member_username': '禾', 'token': 't-5'}],"
                + " 'forumdisplay': [{'id': '1', 'forum': {'fid': '1', 'name': '婚礼交流'}}], 'thread': [{'id': '5', 'tid': '5', 'fid': '1', 'subject': '草坪婚礼', 'author': '林'}],"
                + " 'viewthread_post': [{'id': '51', 'pid': '51', 'tid': '5', 'fid': '1', 'first': '1', 'position': '1', 'author': '林', 'message': '分享照片'},"
                + "  {'id': '52', 'pid': '52', 'tid': '5', 'fid': '1', 'first': '0', 'position': '2', 'author': '周', 'message': '真好看'}]}");
        ServerReplies.logIn();
        RequestManager.getInstance(context).setHttpCookie("auth=t-5; saltkey=");
        try {
            ActivityController<TopicsActivity> page = forum(context);
            ListView list = page.get().findViewById(R.id.list_view);
            String before = Finger.shownTexts(list);
            // The first row after any header views is the only thread, 草坪婚礼.
            Finger.tap(list.getChildAt(list.getHeaderViewsCount()));
            shadowOf(Looper.getMainLooper()).idle();
            // Built from the intent the tap started, so the thread page gets the ids the list
            // passed it.
            ActivityController<TopicReplyActivity> thread = Robolectric.buildActivity(TopicReplyActivity.class, shadowOf(page.get()).getNextStartedActivity()).setup();
            EditText input = thread.get().findViewById(R.id.etInput);
            Finger.tap(input);
            input.setText("恭喜");
            Finger.tap(thread.get().findViewById(R.id.tvSend));
            // The input empties once the reply is sent, which marks the send as done.
            ServerReplies.until(() -> input.getText().length() == 0);
            thread.destroy();
            page.destroy();
            ActivityController<TopicsActivity> again = forum(context);
            // The title is listed before the counts change, so the test waits for the text to
            // differ from the first visit.
            ServerReplies.until(() -> !Finger.shownTexts(again.get().findViewById(R.id.list_view)).equals(before));
            // Per the test's job, 3 and 2 are the forum's posts and the thread's replies after the
            // reply: floors 51, 52 and the new one, two of which follow the first floor.
            assertEquals("婚礼交流;1;3;草坪婚礼;林;2;", Finger.shownTexts(again.get().findViewById(R.id.list_view)));
            again.destroy();
        } finally {
            SplashActivity.splashState = null;
            ServerReplies.logOut();
            RequestManager.getInstance(context).setHttpCookie(null);
            server.stop();
        }
    }
}
