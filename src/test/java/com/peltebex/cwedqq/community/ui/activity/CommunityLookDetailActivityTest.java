/*
 * Robolectric tests of a look's detail page and its like list against the local example server,
 * each seeded with records of its own. open() builds the detail page for look tid 3, pid 7 and
 * waits until the likers row holds the expected number of avatars. The tests then tap like, reply,
 * scroll or open the like list, and check what the user would see. Logged-in state comes from
 * ServerReplies.logIn, an auth cookie on the shared RequestManager, or ExampleUsers, and each test
 * undoes what it set in finally so later tests start logged out and cookie-free.
 */
package com.peltebex.cwedqq.community.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.amain.bean.MyPublishBean;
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
import org.robolectric.shadows.ShadowToast;

import library.util.JsonUtil;
import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A look opened from the user's posts: 赞 adds the user to its likers, who show when the look opens again and in its like list. */
@RunWith(RobolectricTestRunner.class)
public class CommunityLookDetailActivityTest {

    /**
     * Waits on the child count and on the first child's avatar view, so it returns only once the
     * likers row is filled; callers pass at least one, since the first child is read.
     */
    private static ActivityController<CommunityLookDetailActivity> open(int likers) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommunityLookDetailActivity.class).putExtra("look_publishdata_detail",
                JsonUtil.fromJson("{\"tid\": \"3\", \"pid\": \"7\", \"author\": \"周\"}", MyPublishBean.Variable.MyPublishData.class));
        ActivityController<CommunityLookDetailActivity> opened = Robolectric.buildActivity(CommunityLookDetailActivity.class, intent).setup();
        ViewGroup shown = opened.get().findViewById(R.id.love_avatar_ll);
        ServerReplies.until(() -> shown.getChildCount() == likers && shown.getChildAt(0).findViewById(R.id.zan_avatar) != null);
        return opened;
    }

    // Job: on the example's routes, threadrecommend stores the like that zhibodetail (GET or POST) answers among newusers,
    // and recommendlist among the like list's users.
    @Test
    public void aLikeShowsWhenTheLookOpensAgain() throws Exception {
        SplashActivity.splashState = "isSplashInit";
        // Look 3 has one earlier liker (uid 6), and look 4's like belongs to another look and must
        // not show. User 5's token matches the cookie set below, which makes him the one who
        // likes.
        String records = "{'viewthread_post': [{'id': '7'}], 'zhibo': [{'id': '3', 'tid': '3', 'pid': '7'}, {'id': '4', 'tid': '4', 'pid': '9'}],"
                + " 'threadrecommend': [{'id': '1', 'tid': '3', 'uid': '6'}, {'id': '2', 'tid': '4', 'uid': '7'}],"
                + " 'users': [{'id': '5', 'member_uid': '5', 'member_username': '林', 'token': 't-5'}]}";
        ApiServer server = LocalServer.startOnExample(records);
        RequestManager.getInstance(RuntimeEnvironment.getApplication()).setHttpCookie("auth=t-5; saltkey=");
        try {
            ActivityController<CommunityLookDetailActivity> first = open(1);
            // Scrolls the page so the like button is on screen before the tap.
            first.get().findViewById(R.id.scrollview).scrollBy(0, 120);
            Finger.tap(first.get().findViewById(R.id.love_avatar_zan));
            // The toast shows the server accepted the like; only then is the page closed.
            ServerReplies.until(() -> "点赞+1".equals(ShadowToast.getTextOfLatestToast()));
            first.pause().stop().destroy();

            // Reopened, the look must now show two likers: uid 6 and the new like by user 5.
            CommunityLookDetailActivity again = open(2).get();
            ViewGroup likers = again.findViewById(R.id.love_avatar_ll);
            assertEquals(2, likers.getChildCount());
            again.findViewById(R.id.scrollview).scrollBy(0, 120);
            assertTrue(likers.getChildAt(0).getGlobalVisibleRect(new Rect()));
            assertTrue(likers.getChildAt(1).getGlobalVisibleRect(new Rect()));

            // Tapping the row starts the like list. Robolectric does not launch started
            // activities, so its intent is taken from the shadow and the activity is built by
            // hand.
            Finger.tap(likers);
            shadowOf(Looper.getMainLooper()).idle();
            ListView list = Robolectric.buildActivity(CommunityLookZanListActivity.class, shadowOf(again).getNextStartedActivity())
                    .setup().get().findViewById(R.id.list_view);
            ServerReplies.until(() -> list.getChildCount() == 2);
            // In each list row, the second child holds the name as its first child; row 1 must be
            // user 5, 林.
            TextView name = (TextView) ((ViewGroup) ((ViewGroup) list.getChildAt(1)).getChildAt(1)).getChildAt(0);
            assertEquals("林", name.getText().toString());
            assertTrue(name.getGlobalVisibleRect(new Rect()));
        } finally {
            server.stop();
            // Clears the shared cookie so later tests do not act as user 5.
            RequestManager.getInstance(RuntimeEnvironment.getApplication()).setHttpCookie(null);
        }
    }

    // Job: a reply whose box was emptied (its writer's name taken out too) is not sent; 发送 says it is empty.
    @Test
    public void anEmptiedReplyIsNotSent() throws Exception {
        SplashActivity.splashState = "isSplashInit";
        ServerReplies.logIn();
        ApiServer server = LocalServer.startOnExample("{'viewthread_post': [{'id': '7'}], 'zhibo': [{'id': '3', 'tid': '3', 'pid': '7'}],"
                + " 'threadrecommend': [{'id': '1', 'tid': '3', 'uid': '6'}], 'threadcmtreply': [{'id': '1', 'pid': '7', 'author': '周', 'comment': '真好看'}]}");
        try {
            ActivityController<CommunityLookDetailActivity> look = open(1);
            ListView comments = look.get().findViewById(R.id.comment_list);
            ServerReplies.until(() -> comments.getChildCount() == 1);
            look.get().findViewById(R.id.scrollview).scrollTo(0, comments.getTop()); // as a finger scrolls down to it
            // Tapping a comment starts a reply to its writer and fills the box with his name,
            // which the test then erases.
            Finger.tap(comments.getChildAt(0));
            shadowOf(Looper.getMainLooper()).idle();
            EditText input = look.get().findViewById(R.id.etInput);
            assertEquals("周", input.getText().toString());
            input.setText("");
            Finger.tap(look.get().findViewById(R.id.tvSend));
            shadowOf(Looper.getMainLooper()).idle();
            // The emptied box must be refused with this toast.
            assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
            look.pause().stop().destroy();
        } finally {
            server.stop();
            ServerReplies.logOut();
        }
    }

    // Job: a look with more likers than its row holds shows eight of them and the "more" button.
    @Test
    public void aLookWithNineLikersShowsEightAndMore() throws Exception {
        SplashActivity.splashState = "isSplashInit";
        StringBuilder likes = new StringBuilder();
        // Builds nine like records, uid 1 to 9, all on look 3, joined by commas.
        for (int i = 1; i <= 9; i++) {
            likes.append(i > 1 ? ", " : "").append("{'id': '").append(i).append("', 'tid': '3', 'uid': '").append(i).append("'}");
        }
        ApiServer server = LocalServer.startOnExample("{'viewthread_post': [{'id': '7'}], 'zhibo': [{'id': '3', 'tid': '3', 'pid': '7'}],"
                + " 'threadrecommend': [" + likes + "], 'users': []}");
        try {
            // Eight avatars means the ninth liker is left out of the row.
            ActivityController<CommunityLookDetailActivity> look = open(8);
            ViewGroup likers = look.get().findViewById(R.id.love_avatar_ll);
            assertEquals(8, likers.getChildCount());
            View more = look.get().findViewById(R.id.love_avatar_zan_more);
            // Scrolls to the more button's bottom, so the visibility check reflects what a user
            // would reach.
            look.get().findViewById(R.id.scrollview).scrollTo(0, more.getBottom()); // as a finger scrolls down to it
            assertTrue(more.getGlobalVisibleRect(new Rect()));
            look.pause().stop().destroy();
        } finally {
            server.stop();
        }
    }

    // Job: a look's like list holds ten likers a page: scrolled to its end, it shows the other two of twelve, each once.
    @Test
    public void theLikeListsNextPageShowsTheOtherLikers() throws Exception {
        SplashActivity.splashState = "isSplashInit";
        StringBuilder likes = new StringBuilder();
        // Twelve likers named 宾客1 to 宾客12; a page of ten leaves two for the second request.
        for (int i = 1; i <= 12; i++) {
            likes.append(i > 1 ? ", " : "").append("{'id': '").append(i).append("', 'tid': '3', 'uid': '").append(i).append("', 'username': '宾客").append(i).append("'}");
        }
        ApiServer server = LocalServer.startOnExample("{'zhibo': [{'id': '3', 'tid': '3', 'pid': '7'}], 'threadrecommend': [" + likes + "], 'users': []}");
        try {
            Activity from = Robolectric.buildActivity(Activity.class).create().get();
            CommunityLookZanListActivity.start(from, "3");
            ActivityController<CommunityLookZanListActivity> likers = Robolectric.buildActivity(CommunityLookZanListActivity.class,
                    shadowOf(from).getNextStartedActivity()).setup();
            ListView list = likers.get().findViewById(R.id.list_view);
            ServerReplies.until(() -> list.getCount() == 10);
            // Selecting row 9, the last of the first page, is what makes the list ask for the next
            // page.
            list.setSelection(9); // as a finger scrolls to the list's end
            ServerReplies.until(() -> list.getCount() >= 12);
            shadowOf(Looper.getMainLooper()).idle();
            // Exactly twelve after idling: more would mean rows were appended twice.
            assertEquals(12, list.getCount());
            list.setSelection(11);
            shadowOf(Looper.getMainLooper()).idle();
            View last = list.getChildAt(list.getChildCount() - 1);
            // The assertion message is the shown texts, so a failure prints what the last row
            // held.
            assertTrue(Finger.shownTexts(last), Finger.shownTexts(last).contains("宾客12") && last.getGlobalVisibleRect(new Rect()));
            likers.pause().stop().destroy();
        } finally {
            server.stop();
        }
    }

    // Job: a liker shows under the name he has now: on the example, after 周 changes his 昵称, the
    // like list of the look he liked shows the new one.
    @Test
    public void aLikersNewNameShows() throws Exception {
        SplashActivity.splashState = "isSplashInit";
        ApiServer server = ExampleUsers.start();
        try {
            // Renames user 2 on the server before the list opens; the list must show the new name,
            // not the one held when the like was made.
            ExampleUsers.rename("2", "阿周");
            Activity from = Robolectric.buildActivity(Activity.class).create().get();
            CommunityLookZanListActivity.start(from, "1");
            ActivityController<CommunityLookZanListActivity> likers = Robolectric.buildActivity(CommunityLookZanListActivity.class,
                    shadowOf(from).getNextStartedActivity()).setup();
            ListView list = likers.get().findViewById(R.id.list_view);
            ServerReplies.until(() -> list.getChildCount() == 2);
            assertTrue(Finger.shownTexts(list), Finger.shownTexts(list).startsWith("阿周;"));
            likers.pause().stop().destroy();
        } finally {
            server.stop();
            // Resets the user ExampleUsers acts as, so later tests do not run as him.
            ExampleUsers.actAs(null);
        }
    }
}
