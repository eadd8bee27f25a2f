package com.peltebex.ewedqq.messages.activity;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.peltebex.ewedqq.messages.fragment.ReplyMessageFragment;
import com.peltebex.ewedqq.messages.fragment.SystemMessageFragment;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.testing.ExampleUsers;
import com.peltebex.wedqq.testing.Finger;
import com.peltebex.wedqq.testing.LocalServer;
import com.peltebex.wedqq.testing.ServerReplies;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 我的消息: the edit control, on the reply tab only (not on 私信, where it opens), says 编辑 before a tap and 取消 after it, the reply and system tabs list their own notices,
 * and notices chosen in edit mode go with 删除.
 */
@RunWith(RobolectricTestRunner.class)
public class MyMessageListTabActivityTest {

    // the example's route: one view record per tab, its notices joined by their view, under Variables
    private static final String DATA = "{'envelopes': {'mobile': {'data': '', 'message': 'msg', 'success': {'ret': true}, 'failure': {'ret': false}}},"
            + " 'routes': {'group/api/mobile/index.php': {'action': 'add', 'collection': 'group_api_mobile_index.php', 'envelope': 'mobile'},"
            + "  'GET group/api/mobile/index.php?module=mynotelist': {'action': 'one', 'collection': 'mynotelist_view', 'id': 'view',"
            + "   'as': 'Variables', 'envelope': 'mobile', 'join': {'list': {'collection': 'mynotelist', 'on': 'view'}}}},"
            + " 'records': {'mynotelist_view': [{'id': 'mypost'}, {'id': 'system'}],"
            + "  'mynotelist': [{'id': '1', 'view': 'mypost', 'author': '周', 'note': '场地很美', 'dateline': '12-01'},"
            + "   {'id': '2', 'view': 'system', 'note': '已通过审核', 'dateline': '12-01'},"
            + "   {'id': '3', 'view': 'mypost', 'author': '林', 'note': '哪家酒店', 'dateline': '12-02'},"
            + "   {'id': '4', 'view': 'system', 'note': '活动开始了', 'dateline': '12-03'}]}}";

    private static ListView list(MyMessageListTabActivity screen, Class<? extends Fragment> tab) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) return (ListView) fragment.getView();
        }
        throw new AssertionError(tab);
    }

    /** Whether the view shows inside the window (a view that is gone keeps its last rectangle). */
    private static boolean shown(View view) {
        return view.isShown() && view.getGlobalVisibleRect(new Rect());
    }

    /** The notes that the list's rows show inside the window. */
    private static String shownNotes(ListView list) {
        StringBuilder notes = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView note = (TextView) list.getChildAt(i).findViewById(R.id.tv_content);
            assertTrue(shown(note));
            notes.append(note.getText()).append(';');
        }
        return notes.toString();
    }

    /** A finger on the tab; the pager's smooth scroll ends in the frame's draw, which Robolectric doesn't run. */
    private static void turn(MyMessageListTabActivity screen, View tab) {
        Finger.tap(tab);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen.findViewById(R.id.my_setting_my_message_viewpager).computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void editSaysItsWordAndEachTabListsItsView() throws Exception {
        ApiServer server = LocalServer.start(DATA);
        ActivityController<Activity> from = Robolectric.buildActivity(Activity.class).create();
        MyMessageListTabActivity.start(from.get(), 0);
        ActivityController<MyMessageListTabActivity> opened = Robolectric.buildActivity(MyMessageListTabActivity.class,
                shadowOf(from.get()).getNextStartedActivity()).setup();
        try {
            MyMessageListTabActivity screen = opened.get();
            TextView edit = (TextView) screen.findViewById(R.id.top_bar_right_edit);
            View deleteBar = screen.findViewById(R.id.bar_delete);
            assertFalse(shown(edit));
            assertFalse(shown(deleteBar));

            ViewGroup tabs = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.tab_indicator)).getChildAt(0);
            ListView replies = list(screen, ReplyMessageFragment.class);
            turn(screen, tabs.getChildAt(1));
            assertTrue(shown(edit));
            assertEquals("编辑", edit.getText().toString());
            ServerReplies.until(() -> replies.getChildCount() == 2);
            assertEquals("场地很美;哪家酒店;", shownNotes(replies));

            Finger.tap(edit);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("取消", edit.getText().toString());
            assertTrue(shown(deleteBar));
            assertTrue(shown(replies.getChildAt(0).findViewById(R.id.cb_check)));

            ListView notices = list(screen, SystemMessageFragment.class);
            turn(screen, tabs.getChildAt(2));
            ServerReplies.until(() -> notices.getChildCount() == 2);
            assertEquals("已通过审核;活动开始了;", shownNotes(notices));
        } finally {
            opened.pause().stop().destroy();
            from.destroy();
            server.stop();
        }
    }

    /** The screen opened on the reply tab (as 我的 opens it), once that tab lists its rows. */
    private static ActivityController<MyMessageListTabActivity> openOnReplies(Activity from, int rows) {
        MyMessageListTabActivity.start(from, 1);
        ActivityController<MyMessageListTabActivity> opened = Robolectric.buildActivity(MyMessageListTabActivity.class,
                shadowOf(from).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        opened.get().findViewById(R.id.my_setting_my_message_viewpager).computeScroll();
        ListView replies = list(opened.get(), ReplyMessageFragment.class);
        ServerReplies.until(() -> replies.getChildCount() == rows);
        return opened;
    }

    // Job: on the example's routes, with records of this test's own, two notices chosen by a finger in edit mode go
    // with one 删除 (a request naming both ids): the tab keeps the third, and so does the tab opened again.
    @Test
    public void chosenNoticesGoWithDelete() throws Exception {
        String records = "{'mynotelist_view': [{'id': 'mypost'}],"
                + " 'mynotelist': [{'id': '1', 'view': 'mypost', 'note': '场地很美'}, {'id': '2', 'view': 'mypost', 'note': '哪家酒店'},"
                + "  {'id': '3', 'view': 'mypost', 'note': '还有档期吗'}]}";
        ApiServer server = LocalServer.startOnExample(records);
        ActivityController<Activity> from = Robolectric.buildActivity(Activity.class).create();
        try {
            ActivityController<MyMessageListTabActivity> opened = openOnReplies(from.get(), 3);
            MyMessageListTabActivity screen = opened.get();
            ListView replies = list(screen, ReplyMessageFragment.class);
            Finger.tap(screen.findViewById(R.id.top_bar_right_edit));
            shadowOf(Looper.getMainLooper()).idle();
            // a list's row answers a finger once its pressed state ends
            Finger.tap(replies.getChildAt(0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Finger.tap(replies.getChildAt(1));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Finger.tap(screen.findViewById(R.id.delete));
            ServerReplies.until(() -> replies.getChildCount() == 1);
            assertEquals("还有档期吗;", shownNotes(replies));
            opened.pause().stop().destroy();

            opened = openOnReplies(from.get(), 1);
            assertEquals("还有档期吗;", shownNotes(list(opened.get(), ReplyMessageFragment.class)));
            opened.pause().stop().destroy();
        } finally {
            from.destroy();
            server.stop();
        }
    }

    // Job: a reply's writer shows under the name he has now: on the example, after 周 changes his
    // 昵称, both his replies in 回复我的 show the new one.
    @Test
    public void aWritersNewNameShows() throws Exception {
        ApiServer server = ExampleUsers.start();
        ActivityController<Activity> from = Robolectric.buildActivity(Activity.class).create();
        try {
            ExampleUsers.rename("2", "阿周");
            ActivityController<MyMessageListTabActivity> opened = openOnReplies(from.get(), 2);
            assertEquals("阿周;回复了你的帖子：海边的场地很美;2026-12-01 10:20;阿周;回复了你的帖子：请问是哪家酒店;2026-12-02 18:05;",
                    Finger.shownTexts(list(opened.get(), ReplyMessageFragment.class)));
            opened.pause().stop().destroy();
        } finally {
            from.destroy();
            server.stop();
            ExampleUsers.actAs(null);
        }
    }
}
