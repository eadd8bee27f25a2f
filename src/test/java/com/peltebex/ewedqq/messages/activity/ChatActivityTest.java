package com.peltebex.ewedqq.messages.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.peltebex.awedqq.home.ui.common.bean.MsgBean;
import com.peltebex.ewedqq.messages.fragment.PrivateMessageFragment;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.data.local.prefs.PrefsHelper;
import com.peltebex.wedqq.net.request.RequestManager;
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A private conversation: a message typed and sent is kept in it, and a row's 删除 takes it out. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    /** The conversation with user 2, opened as the private tab opens it (its list, the row's position, the title). */
    private static ActivityController<ChatActivity> open(int rows) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
        intent.putExtra("msgBean", JsonUtil.fromJson("{\"Variables\": {\"list\": [{\"touid\": \"2\", \"pmnum\": \"1\", \"tousername\": \"周\"}]}}", MsgBean.class));
        intent.putExtra("position", 0);
        intent.putExtra("title", "周");
        ActivityController<ChatActivity> opened = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        ListView list = (ListView) opened.get().findViewById(R.id.list_view);
        ServerReplies.until(() -> list.getChildCount() == rows);
        return opened;
    }

    /** The messages that the rows show inside the window (a row's 删除 shows only in edit mode). */
    private static String shownMessages(ChatActivity screen) {
        ListView list = (ListView) screen.findViewById(R.id.list_view);
        StringBuilder messages = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) list.getChildAt(i);
            for (int j = 0; j < row.getChildCount(); j++) {
                View part = row.getChildAt(j);
                if (part instanceof TextView && part.isShown() && part.getGlobalVisibleRect(new Rect())
                        && !"删除".contentEquals(((TextView) part).getText())) {
                    messages.append(((TextView) part).getText()).append(';');
                }
            }
        }
        return messages.toString();
    }

    /** The text of the row's view, which shows inside the window. */
    /** 私信's list of conversations in the message box. */
    private static ListView privateList(MessageActivity box) {
        for (Fragment tab : box.getSupportFragmentManager().getFragments()) {
            if (tab instanceof PrivateMessageFragment) return (ListView) tab.getView();
        }
        return null;
    }

    private static String shown(View row, int id) {
        TextView view = (TextView) row.findViewById(id);
        assertTrue(view.isShown() && view.getGlobalVisibleRect(new Rect()));
        return view.getText().toString();
    }

    // Job: on the example's routes, with records of this test's own, a typed message sent with 发送 shows in the
    // conversation and is there when it is opened again; the message box's private list then shows it as the
    // conversation's last line, and the conversation's count with it; in edit mode (删除 above the list) a finger on that row's
    // 删除 takes it out, also from the conversation opened again.
    @Test
    public void aSentMessageIsKeptAndItsRowsDeleteTakesItOut() throws Exception {
        String records = "{'mypm_view': [{'id': '2'}], 'mypm_filter': [{'id': 'privatepm'}],"
                + " 'mypm': [{'id': '1', 'filter': 'privatepm', 'user_id': '6', 'plid': '1', 'touid': '2', 'tousername': '周', 'lastsummary': '五月还有档期'},"
                + "  {'id': '2', 'filter': 'privatepm', 'user_id': '6', 'plid': '2', 'touid': '3', 'tousername': '陈', 'lastsummary': '谢谢推荐'}],"
                + " 'mypm_message': [{'id': '11', 'pmid': '11', 'plid': '1', 'touid': '2', 'authorid': '2', 'message': '五月还有档期'},"
                + "  {'id': '21', 'pmid': '21', 'plid': '2', 'touid': '3', 'authorid': '3', 'message': '谢谢推荐'}],"
                + " 'users': [{'id': '6', 'member_uid': '6', 'member_username': '禾', 'token': 't-6'}]}";
        ApiServer server = LocalServer.startOnExample(records);
        RequestManager.getInstance(RuntimeEnvironment.getApplication()).setHttpCookie("auth=t-6; saltkey=");
        try {
            ActivityController<ChatActivity> opened = open(1);
            ChatActivity chat = opened.get();
            EditText input = (EditText) chat.findViewById(R.id.etInput);
            Finger.tap(input);
            input.setText("周末去看场地");
            Finger.tap(chat.findViewById(R.id.tvSend));
            ListView list = (ListView) chat.findViewById(R.id.list_view);
            ServerReplies.until(() -> list.getChildCount() == 2);
            assertEquals("五月还有档期;周末去看场地;", shownMessages(chat));
            opened.pause().stop().destroy();

            ActivityController<MessageActivity> box = Robolectric.buildActivity(MessageActivity.class).setup();
            ListView privateList = privateList(box.get());
            ServerReplies.until(() -> privateList.getChildCount() == 2);
            assertEquals("周末去看场地", shown(privateList.getChildAt(0), R.id.tv_content));
            assertEquals("2", shown(privateList.getChildAt(0), R.id.tv_count));
            box.pause().stop().destroy();

            opened = open(2);
            chat = opened.get();
            assertEquals("五月还有档期;周末去看场地;", shownMessages(chat));
            assertFalse("完成 shows in edit mode only", chat.findViewById(R.id.top_bar_right_finish).isShown());
            Finger.tap(chat.findViewById(R.id.llDel));
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(chat.findViewById(R.id.top_bar_right_finish).isShown());
            ListView reopened = (ListView) chat.findViewById(R.id.list_view);
            Finger.tap(((ViewGroup) reopened.getChildAt(1)).getChildAt(0));
            ServerReplies.until(() -> reopened.getChildCount() == 1);
            assertEquals("五月还有档期;", shownMessages(chat));
            opened.pause().stop().destroy();

            opened = open(1);
            assertEquals("五月还有档期;", shownMessages(opened.get()));
            opened.pause().stop().destroy();
        } finally {
            server.stop();
            RequestManager.getInstance(RuntimeEnvironment.getApplication()).setHttpCookie(null);
        }
    }

    // Job: on the example's routes, with records of this test's own, 删除 of a conversation's last message leaves the
    // message before it as the conversation's last line in the message box's private list.
    @Test
    public void deletingTheLastMessageShowsTheOneBeforeInTheList() throws Exception {
        ApiServer server = LocalServer.startOnExample("{'mypm_view': [{'id': '2'}], 'mypm_filter': [{'id': 'privatepm'}],"
                + " 'mypm': [{'id': '1', 'filter': 'privatepm', 'user_id': '6', 'plid': '1', 'touid': '2', 'tousername': '周', 'lastsummary': '周末见', 'lastdateline': '12-06'}],"
                + " 'mypm_message': [{'id': '11', 'pmid': '11', 'plid': '1', 'touid': '2', 'authorid': '2', 'message': '五月还有档期', 'lastdateline': '12-05'},"
                + "  {'id': '12', 'pmid': '12', 'plid': '1', 'touid': '2', 'authorid': '2', 'message': '周末见', 'lastdateline': '12-06'}],"
                + " 'users': [{'id': '6', 'member_uid': '6', 'member_username': '禾', 'token': 't-6'}]}");
        RequestManager.getInstance(RuntimeEnvironment.getApplication()).setHttpCookie("auth=t-6; saltkey=");
        try {
            ActivityController<ChatActivity> opened = open(2);
            ChatActivity chat = opened.get();
            Finger.tap(chat.findViewById(R.id.llDel));
            shadowOf(Looper.getMainLooper()).idle();
            ListView list = (ListView) chat.findViewById(R.id.list_view);
            Finger.tap(((ViewGroup) list.getChildAt(1)).getChildAt(0));
            ServerReplies.until(() -> list.getChildCount() == 1);
            opened.pause().stop().destroy();

            ActivityController<MessageActivity> box = Robolectric.buildActivity(MessageActivity.class).setup();
            ListView privateList = privateList(box.get());
            ServerReplies.until(() -> privateList.getChildCount() == 1);
            assertEquals("五月还有档期", shown(privateList.getChildAt(0), R.id.tv_content));
            box.pause().stop().destroy();
        } finally {
            server.stop();
            RequestManager.getInstance(RuntimeEnvironment.getApplication()).setHttpCookie(null);
        }
    }

    // Job: a message sent by the logged-in user (user 6, by his auth cookie) is his: on the example's routes, with
    // records of this test's own, it stands on his side of the conversation (its words before his avatar), also
    // when the conversation is opened again.
    @Test
    public void aSentMessageIsTheSendersOwn() throws Exception {
        ApiServer server = LocalServer.startOnExample("{'mypm_view': [{'id': '2'}], 'mypm': [{'id': '1', 'user_id': '6', 'plid': '1', 'touid': '2'}],"
                + " 'mypm_message': [{'id': '11', 'pmid': '11', 'plid': '1', 'touid': '2', 'authorid': '2', 'message': '五月还有档期'}],"
                + " 'users': [{'id': '6', 'member_uid': '6', 'member_username': '禾', 'token': 't-6'}]}");
        PrefsHelper.putString(RuntimeEnvironment.getApplication(), "member_uid", "6");
        RequestManager.getInstance(RuntimeEnvironment.getApplication()).setHttpCookie("auth=t-6; saltkey=");
        try {
            ActivityController<ChatActivity> opened = open(1);
            EditText input = (EditText) opened.get().findViewById(R.id.etInput);
            Finger.tap(input);
            input.setText("周末去看场地");
            Finger.tap(opened.get().findViewById(R.id.tvSend));
            ListView list = (ListView) opened.get().findViewById(R.id.list_view);
            ServerReplies.until(() -> list.getChildCount() == 2);
            opened.pause().stop().destroy();

            opened = open(2);
            ViewGroup mine = (ViewGroup) ((ListView) opened.get().findViewById(R.id.list_view)).getChildAt(1);
            assertEquals("周末去看场地", ((TextView) mine.getChildAt(1)).getText().toString());
            opened.pause().stop().destroy();
        } finally {
            server.stop();
            RequestManager.getInstance(RuntimeEnvironment.getApplication()).setHttpCookie(null);
        }
    }

    // Job: the message box's private list is the logged-in user's own: 周 (by the auth cookie of his account login)
    // sees his conversations, each with the other party's name from the users, not 林's.
    @Test
    public void theBoxListsTheLoggedInUsersOwnConversations() throws Exception {
        ApiServer server = LocalServer.startOnExample("{'mypm_filter': [{'id': 'privatepm'}],"
                + " 'mypm': [{'id': '1', 'filter': 'privatepm', 'user_id': '1', 'plid': '1', 'touid': '3', 'lastsummary': '谢谢推荐'},"
                + "  {'id': '2', 'filter': 'privatepm', 'user_id': '2', 'plid': '2', 'touid': '1', 'lastsummary': '周末见'},"
                + "  {'id': '3', 'filter': 'privatepm', 'user_id': '2', 'plid': '3', 'touid': '3', 'lastsummary': '婚宴厅还空着'}],"
                + " 'users': [{'id': '1', 'member_uid': '1', 'member_username': '林', 'token': 't-1'},"
                + "  {'id': '2', 'member_uid': '2', 'member_username': '周', 'token': 't-2'}, {'id': '3', 'member_uid': '3', 'member_username': '陈'}]}");
        RequestManager.getInstance(RuntimeEnvironment.getApplication()).setHttpCookie("auth=t-2; saltkey=");
        ActivityController<MessageActivity> box = Robolectric.buildActivity(MessageActivity.class).setup();
        try {
            ListView privateList = privateList(box.get());
            ServerReplies.until(() -> privateList.getChildCount() == 2);
            assertEquals(2, privateList.getChildCount());
            assertEquals("林:周末见", shown(privateList.getChildAt(0), R.id.tv_title) + ":" + shown(privateList.getChildAt(0), R.id.tv_content));
            assertEquals("陈:婚宴厅还空着", shown(privateList.getChildAt(1), R.id.tv_title) + ":" + shown(privateList.getChildAt(1), R.id.tv_content));
        } finally {
            box.pause().stop().destroy();
            server.stop();
            RequestManager.getInstance(RuntimeEnvironment.getApplication()).setHttpCookie(null);
        }
    }

    // Job: the other party shows under the name he has now: on the example, after 陈 changes his
    // 昵称, 林's private list shows her conversation with him under the new one.
    @Test
    public void theBoxShowsTheOtherPartysNewName() throws Exception {
        ApiServer server = ExampleUsers.start();
        try {
            ExampleUsers.rename("3", "老陈");
            ExampleUsers.actAs("1");
            ActivityController<MessageActivity> box = Robolectric.buildActivity(MessageActivity.class).setup();
            ListView privateList = privateList(box.get());
            ServerReplies.until(() -> privateList.getChildCount() == 2);
            assertEquals("老陈", shown(privateList.getChildAt(1), R.id.tv_title));
            box.pause().stop().destroy();
        } finally {
            server.stop();
            ExampleUsers.actAs(null);
        }
    }

    // Job: a message shows its writer's picture as he has it now: on the example, after 林 saves a
    // 头像 (picked, uploaded to the storage), her message in the conversation with 周 shows the uploaded picture (30 by 20).
    @Test
    public void aMessageShowsItsWritersNewPicture() throws Exception {
        ApiServer server = ExampleUsers.start();
        try {
            ExampleUsers.logIn("1");
            ExampleUsers.saveAvatar();

            ExampleUsers.actAs("1");
            ActivityController<ChatActivity> opened = open(2);
            ViewGroup hers = (ViewGroup) ((ListView) opened.get().findViewById(R.id.list_view)).getChildAt(0);
            ImageView avatar = (ImageView) hers.getChildAt(2); // her own: its words before her picture
            ServerReplies.until(() -> avatar.getDrawable() instanceof BitmapDrawable);
            assertTrue(avatar.getDrawable() instanceof BitmapDrawable && avatar.getGlobalVisibleRect(new Rect()));
            Bitmap shown = ((BitmapDrawable) avatar.getDrawable()).getBitmap();
            assertEquals(1.5f, shown.getWidth() / (float) shown.getHeight(), 0.01f);
            opened.pause().stop().destroy();
        } finally {
            server.stop();
            ExampleUsers.actAs(null);
            ServerReplies.logOut();
        }
    }
}
