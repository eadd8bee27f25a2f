package com.peltebex.cwedqq.community.ui.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.peltebex.cwedqq.community.ui.bean.WeddingProcessBean;
import com.peltebex.ewedqq.settings.ui.activity.MySettingWeddingEditorActivity;
import com.peltebex.ewedqq.settings.ui.activity.MySettingWeddingEditorDetailsActivity;
import com.peltebex.ewedqq.settings.ui.activity.MySettingWeddingEditorItemActivity;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.net.request.RequestManager;
import com.peltebex.wedqq.testing.ExampleUsers;
import com.peltebex.wedqq.testing.Finger;
import com.peltebex.wedqq.testing.LocalServer;
import com.peltebex.wedqq.testing.ServerReplies;
import com.peltebex.wedqq.testing.WeddingEditor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import library.util.JsonUtil;
import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A wedding's thread page: 赞 adds one to the thread's likes, which the page shows when opened again; a published wedding shows its team; a floor, its picture. */
@RunWith(RobolectricTestRunner.class)
public class WeddingProcessDetailsActivityTest {

    private static final int PHOTO = 0xff3a6b5c; // the photo's colour, which no placeholder has

    /** The picture of the photo's colour loaded into the view or one within it, shown inside the window, else null. */
    private static View photo(View view) {
        if (view instanceof ImageView && view.isShown() && view.getGlobalVisibleRect(new Rect()) && ((ImageView) view).getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap().getPixel(0, 0) == PHOTO) return view;
        View found = null;
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) found = photo(((ViewGroup) view).getChildAt(i));
        return found;
    }

    private static TextView open(ActivityController<WeddingProcessDetailsActivity>[] opened, String likes) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeddingProcessDetailsActivity.class).putExtra("weddingprocessdatas",
                JsonUtil.fromJson("{\"tid\": \"3\", \"subject\": \"草坪婚礼\"}", WeddingProcessBean.Variable.ForumThreadlist.class));
        opened[0] = Robolectric.buildActivity(WeddingProcessDetailsActivity.class, intent).setup();
        TextView love = opened[0].get().findViewById(R.id.txt_love);
        ServerReplies.until(() -> likes.contentEquals(love.getText()));
        return love;
    }

    // Job: on the example's routes, with records of this test's own, the thread's like count shows, a finger on 赞
    // adds one, and the thread opened again shows the like kept.
    @SuppressWarnings("unchecked")
    @Test
    public void aLikeAddsOneAndIsKept() throws Exception {
        ApiServer server = LocalServer.startOnExample("{'thread': [{'id': '3', 'tauthorid': '1'}, {'id': '4'}],"
                + " 'viewthread_post': [{'id': '31', 'pid': '31', 'tid': '3', 'message': '仪式'}],"
                + " 'threadrecommend': [{'id': '1', 'tid': '3'}, {'id': '2', 'tid': '4'}]}");
        ActivityController<WeddingProcessDetailsActivity>[] opened = new ActivityController[1];
        try {
            TextView love = open(opened, "1");
            assertEquals("1", love.getText().toString());
            Finger.tap(opened[0].get().findViewById(R.id.ll_love));
            ServerReplies.until(() -> "2".contentEquals(love.getText()));
            assertEquals("2", love.getText().toString());
            assertTrue(love.getGlobalVisibleRect(new Rect()));
            opened[0].pause().stop().destroy();

            assertEquals("2", open(opened, "2").getText().toString());
            opened[0].pause().stop().destroy();
        } finally {
            server.stop();
        }
    }

    // Job: a comment written on the comments page that the thread's 消息 opens counts on the thread opened again.
    @SuppressWarnings("unchecked")
    @Test
    public void aCommentCountsWhenTheThreadOpensAgain() throws Exception {
        ApiServer server = LocalServer.startOnExample("{'thread': [{'id': '3'}], 'viewthread_post': [{'id': '31', 'pid': '31', 'tid': '3', 'message': '仪式'}],"
                + " 'threadcmtreply': [{'id': '1', 'pid': '31', 'author': '周', 'comment': '真美'}], 'users': [{'id': '5', 'member_uid': '5', 'token': 't-5'}]}");
        RequestManager.getInstance(RuntimeEnvironment.getApplication()).setHttpCookie("auth=t-5; saltkey=");
        ActivityController<WeddingProcessDetailsActivity>[] opened = new ActivityController[1];
        try {
            TextView comments = open(opened, "0").getRootView().findViewById(R.id.txt_msg);
            ServerReplies.until(() -> "1".contentEquals(comments.getText()));
            Finger.tap(opened[0].get().findViewById(R.id.ll_msg));
            shadowOf(Looper.getMainLooper()).idle();
            ActivityController<WeddingProcessCommentsActivity> page = Robolectric.buildActivity(WeddingProcessCommentsActivity.class, shadowOf(opened[0].get()).getNextStartedActivity()).setup();
            EditText input = page.get().findViewById(R.id.etInput);
            Finger.tap(input);
            input.setText("恭喜");
            Finger.tap(page.get().findViewById(R.id.tvSend));
            ServerReplies.until(() -> input.getText().length() == 0);
            page.pause().stop().destroy();
            opened[0].pause().stop().destroy();

            TextView again = open(opened, "0").getRootView().findViewById(R.id.txt_msg);
            ServerReplies.until(() -> "2".contentEquals(again.getText()));
            assertEquals("2", again.getText().toString());
            opened[0].pause().stop().destroy();
        } finally {
            server.stop();
            RequestManager.getInstance(RuntimeEnvironment.getApplication()).setHttpCookie(null);
        }
    }

    // Job: logged in, on the example's routes with records of this test's own, a wedding published by touch (its
    // hotel's and planner's rows, 主题, 婚期, 城市 and cover, 完成) shows that team on its page, a finger on the hotel
    // opening that hotel.
    @Test
    public void aPublishedWeddingShowsItsTeam() throws Exception {
        ApiServer server = LocalServer.startOnExample("{'thread': [{'id': '3', 'tid': '3', 'hotel': '别家酒店'}], 'users': [{'id': '1', 'member_uid': '1', 'token': 't-1'}]}");
        ServerReplies.logIn();
        RequestManager.getInstance(RuntimeEnvironment.getApplication()).setHttpCookie("auth=t-1; saltkey=");
        try {
            ActivityController<MySettingWeddingEditorActivity> published = WeddingEditor.publish("草坪婚礼", 0xff3a6b5c,
                    new String[] {"5", "海景酒店", "婚宴酒店", "hotel"}, new String[] {"1", "花间婚礼策划", "婚礼策划", "plan"});
            String tid = shadowOf(published.get()).getNextStartedActivity().getStringExtra("tid");
            published.pause().stop().destroy();

            Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeddingProcessDetailsActivity.class).putExtra("weddingprocessdatas",
                    JsonUtil.fromJson("{\"tid\": \"" + tid + "\", \"subject\": \"草坪婚礼\"}", WeddingProcessBean.Variable.ForumThreadlist.class));
            ActivityController<WeddingProcessDetailsActivity> opened = Robolectric.buildActivity(WeddingProcessDetailsActivity.class, intent).setup();
            TextView hotel = opened.get().findViewById(R.id.txt_team_hotel);
            ServerReplies.until(() -> hotel.getText().length() > 0);
            String shown = Finger.shownTexts(hotel.getRootView());
            assertTrue(shown, shown.contains("海景酒店;花间婚礼策划;"));
            Finger.tap(hotel);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("5", shadowOf(opened.get()).getNextStartedActivity().getStringExtra("extra_id"));
            opened.pause().stop().destroy();
        } finally {
            ServerReplies.logOut();
            server.stop();
            RequestManager.getInstance(RuntimeEnvironment.getApplication()).setHttpCookie(null);
        }
    }

    // Job: logged in, on the example's routes with records of this test's own, a floor made on the wedding's own page
    // (拍照, 相册, a photo, words, 完成) shows that photo in its row on the wedding's public page, inside the window, and
    // a finger on that picture opens the picture viewer at that floor.
    @SuppressWarnings("unchecked")
    @Test
    public void aFloorShowsItsPicture() throws Exception {
        ApiServer server = LocalServer.startOnExample("{'viewthread_post': [{'id': '31', 'pid': '31', 'tid': '3', 'message': '我们的婚礼'},"
                + "  {'id': '32', 'pid': '32', 'tid': '3', 'message': '布置现场'}], 'thread': [{'id': '3', 'tid': '3', 'subject': '草坪婚礼', 'tauthorid': '1', 'tpid': '31'}],"
                + " 'users': [{'id': '1', 'member_uid': '1', 'token': 't-1'}]}");
        ExampleUsers.logIn("1");
        ExampleUsers.actAs("1");
        try {
            String photo = WeddingEditor.photo(PHOTO, 40, 30);
            ActivityController<MySettingWeddingEditorDetailsActivity> own = Robolectric.buildActivity(MySettingWeddingEditorDetailsActivity.class, new Intent(
                    RuntimeEnvironment.getApplication(), MySettingWeddingEditorDetailsActivity.class).putExtra("pid", "31").putExtra("tid", "3")).setup();
            Finger.tap(own.get().findViewById(R.id.weddingprocess_camera));
            shadowOf(Looper.getMainLooper()).idle();
            Finger.tap(own.get().findViewById(R.id.btnAlbum));
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(own.get()).receiveResult(shadowOf(own.get()).getNextStartedActivity(), 20231, new Intent().putExtra("ImageItem", photo));
            ActivityController<MySettingWeddingEditorItemActivity> editor = Robolectric.buildActivity(MySettingWeddingEditorItemActivity.class, shadowOf(own.get()).getNextStartedActivity()).setup();
            EditText words = editor.get().findViewById(R.id.wedding_item_edit_text);
            Finger.tap(words);
            words.setText("交换戒指");
            Finger.tap(editor.get().findViewById(R.id.top_bar_right_finish));
            ServerReplies.until(editor.get()::isFinishing);
            editor.pause().stop().destroy();
            own.pause().stop().destroy();

            ActivityController<WeddingProcessDetailsActivity>[] opened = new ActivityController[1];
            ListView floors = open(opened, "0").getRootView().findViewById(R.id.weddingprocess_detail);
            ServerReplies.until(() -> floors.getCount() == 3);
            floors.setSelection(2); // the new floor stands last, as a finger scrolls to it
            ServerReplies.until(() -> Finger.shownTexts(floors).contains("交换戒指") && photo(floors) != null);
            View row = floors.getChildAt(floors.getChildCount() - 1);
            assertTrue(Finger.shownTexts(row), Finger.shownTexts(row).contains("交换戒指") && photo(row) != null);
            Finger.tap(photo(row)); // the picture takes no touch of its own: the row's opens the viewer
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a row's click comes after the press shows
            Intent viewer = shadowOf(opened[0].get()).getNextStartedActivity();
            assertEquals(PicturesWeddingProgressActivity.class.getName(), viewer.getComponent().getClassName());
            assertEquals(1, viewer.getIntExtra("position", -1));
            opened[0].pause().stop().destroy();
        } finally {
            server.stop();
            ServerReplies.logOut();
            ExampleUsers.actAs(null);
        }
    }
}
