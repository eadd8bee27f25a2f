package com.peltebex.ewedqq.settings.ui.activity;

import android.app.Activity;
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

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.special.ui.pictures.PictureManager;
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

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My wedding's floors: a floor opened by a finger, its words changed and saved with 完成, shows the new words; 编辑 opens the editor filled. */
@RunWith(RobolectricTestRunner.class)
public class MySettingWeddingEditorDetailsActivityTest {

    private static final int PHOTO = 0xff428e63;

    private static ListView open(String shown) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MySettingWeddingEditorDetailsActivity.class).putExtra("pid", "31").putExtra("tid", "3");
        Activity page = Robolectric.buildActivity(MySettingWeddingEditorDetailsActivity.class, intent).setup().get();
        ListView floors = page.findViewById(R.id.weddingprocess_detailedit);
        ServerReplies.until(() -> floors.getCount() == 3);
        floors.setSelection(1); // the floors stand under the wedding's header, as a finger scrolls to them
        ServerReplies.until(() -> Finger.shownTexts(floors).contains(shown));
        return floors;
    }

    /** An album's photo, upright as a phone takes it. */
    private static String photo(int colour) throws Exception {
        return WeddingEditor.photo(colour, 30, 40);
    }

    /** The floor that shows these words shows the photo of that colour inside the window. */
    private static void assertShowsThePhoto(ListView floors, String words, int colour) {
        View floor = null;
        for (int i = 0; i < floors.getChildCount(); i++) if (Finger.shownTexts(floors.getChildAt(i)).contains(words)) floor = floors.getChildAt(i);
        assertNotNull(Finger.shownTexts(floors), floor);
        ImageView picture = (ImageView) ((ViewGroup) floor).getChildAt(0);
        ServerReplies.until(() -> picture.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) picture.getDrawable()).getBitmap().getPixel(0, 0) == colour);
        assertTrue(picture.getGlobalVisibleRect(new Rect()) && picture.getDrawable() instanceof BitmapDrawable);
        assertEquals(colour, ((BitmapDrawable) picture.getDrawable()).getBitmap().getPixel(0, 0));
    }

    // Job: on the example's routes, with records of this test's own, 修改 of a floor (editthread with its pid) is
    // kept on that floor: the page opened again shows its new words, and the other floor's stay.
    @Test
    public void anEditedFloorShowsItsNewWords() throws Exception {
        ApiServer server = LocalServer.startOnExample("{'viewthread_post': [{'id': '31', 'pid': '31', 'tid': '3', 'message': '我们的婚礼'},"
                + "  {'id': '32', 'pid': '32', 'tid': '3', 'message': '布置现场', 'images': [{'aid': '7', 'url': 'http://127.0.0.1:1/a.png', 'width': '4', 'height': '3'}]},"
                + "  {'id': '33', 'pid': '33', 'tid': '3', 'message': '仪式开始'}], 'thread': [{'id': '3', 'tid': '3', 'subject': '草坪婚礼', 'tauthorid': '1', 'tpid': '31'}]}");
        try {
            ListView floors = open("布置现场");
            Activity page = (Activity) floors.getContext();
            View floor = null;
            for (int i = 0; i < floors.getChildCount(); i++) if (Finger.shownTexts(floors.getChildAt(i)).contains("布置现场")) floor = floors.getChildAt(i);
            Finger.tap(floor);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a row's click comes after the press shows
            Activity editor = Robolectric.buildActivity(MySettingWeddingEditorItemActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
            EditText words = editor.findViewById(R.id.wedding_item_edit_text);
            Finger.tap(words);
            words.setText("布置好了");
            Finger.tap(editor.findViewById(R.id.top_bar_right_finish));
            ServerReplies.until(editor::isFinishing);

            String shown = Finger.shownTexts(open("布置好了"));
            assertEquals(shown, true, shown.contains("布置好了;") && shown.contains("仪式开始;") && !shown.contains("布置现场"));
        } finally {
            server.stop();
        }
    }

    // Job: logged in, on the example's routes, with records of this test's own, 拍照 → 相册 → a photo, words typed and 完成 upload the
    // photo and publish it as a new floor (sendreply with it as attachnew): the page shows the new floor's words and photo. That
    // floor tapped shows its picture in its editor; tapped, 相册, another photo and 完成 (editthread) show that one in the floor.
    @Test
    public void aPhotoFromTheAlbumIsPublishedAsANewFloor() throws Exception {
        ApiServer server = LocalServer.startOnExample("{'viewthread_post': [{'id': '31', 'pid': '31', 'tid': '3', 'message': '我们的婚礼'},"
                + "  {'id': '32', 'pid': '32', 'tid': '3', 'message': '布置现场'}, {'id': '33', 'pid': '33', 'tid': '3', 'message': '仪式开始'}],"
                + " 'thread': [{'id': '3', 'tid': '3', 'subject': '草坪婚礼', 'tauthorid': '1', 'tpid': '31'}], 'users': [{'id': '1', 'member_uid': '1', 'token': 't-1'}]}");
        ExampleUsers.logIn("1");
        ExampleUsers.actAs("1");
        try {
            ListView floors = open("布置现场");
            Activity page = (Activity) floors.getContext();
            String photo = photo(PHOTO);
            Finger.tap(page.findViewById(R.id.weddingprocess_camera));
            shadowOf(Looper.getMainLooper()).idle();
            Finger.tap(page.findViewById(R.id.btnAlbum));
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivity(), 20231, new Intent().putExtra("ImageItem", photo));
            Intent edit = shadowOf(page).getNextStartedActivity();
            ActivityController<MySettingWeddingEditorItemActivity> editor = Robolectric.buildActivity(MySettingWeddingEditorItemActivity.class, edit).setup();
            EditText words = editor.get().findViewById(R.id.wedding_item_edit_text);
            Finger.tap(words);
            words.setText("交换戒指");
            Finger.tap(editor.get().findViewById(R.id.top_bar_right_finish));
            ServerReplies.until(editor.get()::isFinishing);
            shadowOf(page).receiveResult(edit, shadowOf(editor.get()).getResultCode(), shadowOf(editor.get()).getResultIntent());
            ServerReplies.until(() -> floors.getCount() == 4);
            floors.setSelection(3); // the new floor stands last, as a finger scrolls to it
            ServerReplies.until(() -> Finger.shownTexts(floors).contains("交换戒指"));
            assertShowsThePhoto(floors, "交换戒指", PHOTO);
            editor.pause().stop().destroy();

            for (int i = 0; i < floors.getChildCount(); i++) if (Finger.shownTexts(floors.getChildAt(i)).contains("交换戒指")) Finger.tap(floors.getChildAt(i));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a row's click comes after the press shows
            edit = shadowOf(page).getNextStartedActivity();
            editor = Robolectric.buildActivity(MySettingWeddingEditorItemActivity.class, edit).setup();
            View picture = editor.get().findViewById(R.id.wedding_item_edit_img);
            assertTrue(picture.getWidth() + "x" + picture.getHeight(), picture.getGlobalVisibleRect(new Rect()));
            Finger.tap(picture);
            shadowOf(Looper.getMainLooper()).idle();
            Finger.tap(editor.get().findViewById(R.id.btnAlbum));
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(editor.get()).receiveResult(shadowOf(editor.get()).getNextStartedActivity(), 20231, new Intent().putExtra("ImageItem", photo(0xff8e4263)));
            Finger.tap(editor.get().findViewById(R.id.top_bar_right_finish));
            ServerReplies.until(editor.get()::isFinishing);
            shadowOf(page).receiveResult(edit, shadowOf(editor.get()).getResultCode(), shadowOf(editor.get()).getResultIntent());
            assertShowsThePhoto(floors, "交换戒指", 0xff8e4263);
            editor.pause().stop().destroy();
        } finally {
            server.stop();
            ServerReplies.logOut();
            ExampleUsers.actAs(null);
        }
    }

    // Job: logged in, a floor tapped, its picture tapped, 拍照 and the camera's photo, then 完成, show that photo in the floor.
    @Test
    public void aPhotoFromTheCameraShowsInTheFloor() throws Exception {
        ApiServer server = LocalServer.startOnExample("{'viewthread_post': [{'id': '31', 'pid': '31', 'tid': '3', 'message': '我们的婚礼'},"
                + "  {'id': '32', 'pid': '32', 'tid': '3', 'message': '布置现场', 'images': [{'aid': '7', 'url': 'http://127.0.0.1:1/a.png', 'width': '4', 'height': '3'}]},"
                + "  {'id': '33', 'pid': '33', 'tid': '3', 'message': '仪式开始'}], 'thread': [{'id': '3', 'tid': '3', 'subject': '草坪婚礼', 'tauthorid': '1', 'tpid': '31'}],"
                + " 'users': [{'id': '1', 'member_uid': '1', 'token': 't-1'}]}");
        ExampleUsers.logIn("1");
        ExampleUsers.actAs("1");
        try {
            ListView floors = open("布置现场");
            Activity page = (Activity) floors.getContext();
            for (int i = 0; i < floors.getChildCount(); i++) if (Finger.shownTexts(floors.getChildAt(i)).contains("布置现场")) Finger.tap(floors.getChildAt(i));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a row's click comes after the press shows
            Intent edit = shadowOf(page).getNextStartedActivity();
            ActivityController<MySettingWeddingEditorItemActivity> editor = Robolectric.buildActivity(MySettingWeddingEditorItemActivity.class, edit).setup();
            Finger.tap(editor.get().findViewById(R.id.wedding_item_edit_img));
            shadowOf(Looper.getMainLooper()).idle();
            Finger.tap(editor.get().findViewById(R.id.btncamera));
            shadowOf(Looper.getMainLooper()).idle();
            Files.copy(Paths.get(photo(PHOTO)), Paths.get(PictureManager.getInstance(editor.get()).getPictureSelector().getCameraImagePath())); // the camera saves its photo
            shadowOf(editor.get()).receiveResult(shadowOf(editor.get()).getNextStartedActivity(), Activity.RESULT_OK, null);
            Finger.tap(editor.get().findViewById(R.id.top_bar_right_finish));
            ServerReplies.until(editor.get()::isFinishing);
            shadowOf(page).receiveResult(edit, shadowOf(editor.get()).getResultCode(), shadowOf(editor.get()).getResultIntent());
            assertShowsThePhoto(floors, "布置现场", PHOTO);
            editor.pause().stop().destroy();
        } finally {
            server.stop();
            ServerReplies.logOut();
            ExampleUsers.actAs(null);
        }
    }

    // Job: a wedding whose thread holds no floor yet opens with its team: the hotel shows.
    @Test
    public void aWeddingWithoutFloorsShowsItsHotel() throws Exception {
        ApiServer server = LocalServer.startOnExample("{'viewthread_post': [], 'thread': [{'id': '3', 'tid': '3', 'subject': '草坪婚礼', 'hotel': '海景酒店', 'hotel_id': '5'}]}");
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MySettingWeddingEditorDetailsActivity.class).putExtra("tid", "3");
            ActivityController<MySettingWeddingEditorDetailsActivity> page = Robolectric.buildActivity(MySettingWeddingEditorDetailsActivity.class, intent).setup();
            TextView hotel = page.get().findViewById(R.id.weddingprocess_detailedit).findViewById(R.id.txt_team_hotel);
            ServerReplies.until(() -> hotel.getText().length() > 0);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("海景酒店", hotel.getText().toString());
            assertTrue(hotel.getGlobalVisibleRect(new Rect()));
            page.pause().stop().destroy();
        } finally {
            server.stop();
        }
    }

    // Job: on the example's routes, with records of this test's own, 编辑 on one's wedding opens the editor with the
    // hotel, 婚期 and 城市 that the wedding's thread holds, and its cover: 完成 with a new 主题 edits that wedding.
    @Test
    public void editOpensTheEditorWithTheWeddingsHotelDateAndCity() throws Exception {
        ApiServer server = LocalServer.startOnExample("{'viewthread_post': [{'id': '31', 'pid': '31', 'tid': '3', 'message': '我们的婚礼'}],"
                + " 'thread': [{'id': '2', 'tid': '2', 'hotel': '别家酒店', 'hotel_id': '4', 'marrydate': '2027-01-01', 'city': '上海'},"
                + "  {'id': '3', 'tid': '3', 'pid': '31', 'coverpath': 'http://127.0.0.1:8080/img/placeholder.png', 'subject': '草坪婚礼', 'hotel': '海景酒店', 'hotel_id': '5', 'marrydate': '2027-05-20', 'city': '杭州'}]}");
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MySettingWeddingEditorDetailsActivity.class).putExtra("pid", "31").putExtra("tid", "3");
            ActivityController<MySettingWeddingEditorDetailsActivity> page = Robolectric.buildActivity(MySettingWeddingEditorDetailsActivity.class, intent).setup();
            TextView hotel = page.get().findViewById(R.id.weddingprocess_detailedit).findViewById(R.id.txt_team_hotel);
            ServerReplies.until(() -> hotel.getText().length() > 0);
            Finger.tap(page.get().findViewById(R.id.btn_edit));
            shadowOf(Looper.getMainLooper()).idle();
            Intent edit = shadowOf(page.get()).getNextStartedActivity();
            assertNotNull("编辑 opened nothing", edit);
            ActivityController<MySettingWeddingEditorActivity> editor = Robolectric.buildActivity(MySettingWeddingEditorActivity.class, edit).setup();
            String shown = Finger.shownTexts(editor.get().findViewById(R.id.category_all).getRootView());
            assertTrue(shown, shown.contains("2027-05-20;") && shown.contains("杭州;") && shown.contains("婚宴酒店;海景酒店;"));
            EditText theme = editor.get().findViewById(R.id.settings_mywedding_theme);
            Finger.tap(theme);
            theme.setText("海边婚礼");
            Finger.tap(editor.get().findViewById(R.id.top_bar_right_finish));
            ServerReplies.until(editor.get()::isFinishing);
            shadowOf(page.get()).receiveResult(edit, shadowOf(editor.get()).getResultCode(), shadowOf(editor.get()).getResultIntent());
            ServerReplies.until(() -> hotel.getText().length() > 0);
            shown = Finger.shownTexts(hotel.getRootView());
            assertTrue(shown, shown.contains(";海边婚礼;2027-05-20;杭州;"));
            editor.pause().stop().destroy();
            page.pause().stop().destroy();
        } finally {
            server.stop();
        }
    }
}
