package com.peltebex.ewedqq.settings.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.peltebex.cwedqq.community.ui.bean.TopicWeddingReplyBean;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.net.request.RequestManager;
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
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import library.util.JsonUtil;
import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 我的婚礼: the logged-in user's weddings; one published with its cover is listed with it; one edited is listed as edited; one deleted from its page (删除) is gone from the list. */
@RunWith(RobolectricTestRunner.class)
public class SettingsMyWeddingActivityTest {

    // Job: logged in by the auth cookie, on the example's routes with records of this test's own, the list shows the
    // user's own weddings (not another user's), and a wedding deleted with 删除 on its page is not listed any more.
    @Test
    public void theListIsTheUsersWeddingsAndADeletedOneGoes() throws Exception {
        ApiServer server = LocalServer.startOnExample("{'mythread': [{'id': 'forum', 'fid': '2'}],"
                + " 'thread': [{'id': '7', 'tid': '7', 'fid': '2', 'user_id': '6', 'subject': '海边婚礼'}, {'id': '8', 'tid': '8', 'fid': '2', 'user_id': '6', 'subject': '草坪婚礼'},"
                + "  {'id': '9', 'tid': '9', 'fid': '2', 'user_id': '1', 'subject': '别人的婚礼'}],"
                + " 'viewthread_post': [{'id': '71', 'pid': '71', 'tid': '7', 'message': '海边婚礼'}],"
                + " 'users': [{'id': '6', 'member_uid': '6', 'token': 't-6'}]}");
        RequestManager.getInstance(RuntimeEnvironment.getApplication()).setHttpCookie("auth=t-6; saltkey=");
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MySettingWeddingEditorDetailsActivity.class).putExtra("pid", "71").putExtra("tid", "7");
            Activity page = Robolectric.buildActivity(MySettingWeddingEditorDetailsActivity.class, intent).setup().get();
            Finger.tap(page.findViewById(R.id.btn_del));
            ServerReplies.until(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
            Finger.tap(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
            ServerReplies.until(page::isFinishing);

            Activity weddings = Robolectric.buildActivity(SettingsMyWeddingActivity.class).setup().get();
            ListView list = weddings.findViewById(R.id.list_view);
            ServerReplies.until(() -> Finger.shownTexts(list).contains("草坪婚礼"));
            String shown = Finger.shownTexts(list);
            assertEquals(shown, true, shown.contains("草坪婚礼;") && !shown.contains("海边婚礼") && !shown.contains("别人的婚礼"));
        } finally {
            server.stop();
            RequestManager.getInstance(RuntimeEnvironment.getApplication()).setHttpCookie(null);
        }
    }

    // Job: logged in, on the example's routes with records of this test's own, a wedding published by touch (主题, 婚期
    // and 城市 from their wheels, the hotel's row, a cover picked and uploaded to the storage, 完成) is listed with
    // its cover, theme, city and date.
    @Test
    public void aPublishedWeddingIsListedWithItsCover() throws Exception {
        ApiServer server = LocalServer.startOnExample("{'mythread': [{'id': 'forum', 'fid': '2'}], 'thread': [{'id': '7', 'tid': '7', 'fid': '2', 'user_id': '1', 'subject': '海边婚礼'}],"
                + " 'users': [{'id': '1', 'member_uid': '1', 'token': 't-1'}]}");
        ServerReplies.logIn();
        RequestManager.getInstance(RuntimeEnvironment.getApplication()).setHttpCookie("auth=t-1; saltkey=");
        try {
            ActivityController<MySettingWeddingEditorActivity> opened = WeddingEditor.publish("草坪婚礼", 0xff3a6b5c, new String[] {"5", "海景酒店", "婚宴酒店", "hotel"});
            String city = ((TextView) opened.get().findViewById(R.id.settings_mywedding_location)).getText().toString();

            ActivityController<SettingsMyWeddingActivity> weddings = Robolectric.buildActivity(SettingsMyWeddingActivity.class).setup().visible();
            ListView list = weddings.get().findViewById(R.id.list_view);
            ServerReplies.until(() -> Finger.shownTexts(list).contains("草坪婚礼"));
            String shown = Finger.shownTexts(list);
            assertTrue(shown, shown.matches(".*草坪婚礼;" + city + "  \\d{4}-\\d\\d-\\d\\d .*海边婚礼;.*"));
            ImageView cover = (ImageView) ((ViewGroup) list.getChildAt(0)).getChildAt(0);
            ServerReplies.until(() -> cover.getDrawable() instanceof BitmapDrawable);
            assertTrue(shown, cover.getGlobalVisibleRect(new Rect()) && ((BitmapDrawable) cover.getDrawable()).getBitmap().getPixel(0, 0) == 0xff3a6b5c);
            weddings.pause().stop().destroy();
            opened.pause().stop().destroy();
        } finally {
            server.stop();
            ServerReplies.logOut();
            RequestManager.getInstance(RuntimeEnvironment.getApplication()).setHttpCookie(null);
        }
    }

    // Job: logged in, on the example's routes with records of this test's own, one's own wedding edited in its editor
    // (opened as 编辑 opens it, with the wedding's team, city and date and its first post) by touch (a new 主题, the next
    // city on the 城市 wheel, a new cover picked and uploaded, 完成) is listed in 我的婚礼 with its new theme, city and cover.
    @Test
    public void anEditedWeddingIsListedWithItsNewThemeCityAndCover() throws Exception {
        ApiServer server = LocalServer.startOnExample("{'mythread': [{'id': 'forum', 'fid': '2'}],"
                + " 'thread': [{'id': '7', 'tid': '7', 'pid': '71', 'fid': '2', 'user_id': '1', 'subject': '海边婚礼', 'city': '杭州市', 'marrydate': '2027-05-20'},"
                + "  {'id': '8', 'tid': '8', 'pid': '81', 'fid': '2', 'user_id': '1', 'subject': '草坪婚礼', 'city': '上海市', 'marrydate': '2027-06-01'}],"
                + " 'viewthread_post': [{'id': '71', 'pid': '71', 'tid': '7', 'first': '1', 'subject': '海边婚礼'}],"
                + " 'users': [{'id': '1', 'member_uid': '1', 'token': 't-1'}]}");
        ServerReplies.logIn();
        RequestManager.getInstance(RuntimeEnvironment.getApplication()).setHttpCookie("auth=t-1; saltkey=");
        try {
            TopicWeddingReplyBean.Variable wedding = JsonUtil.fromJson(("{'Variables': {'optionlist': {'hotel': '海景酒店', 'hotel_id': '5', 'city': '杭州市', 'marrydate': '2027-05-20'},"
                    + " 'postlist': [{'pid': '71', 'tid': '7', 'first': '1', 'subject': '海边婚礼', 'images': [{'url': 'http://127.0.0.1/old.png', 'aid': '3'}]}]}}").replace('\'', '"'), TopicWeddingReplyBean.class).Variables;
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MySettingWeddingEditorActivity.class)
                    .putExtra("optionlist", wedding.optionlist).putExtra("topPost", wedding.postlist.get(0));
            ActivityController<MySettingWeddingEditorActivity> opened = Robolectric.buildActivity(MySettingWeddingEditorActivity.class, intent).setup();
            MySettingWeddingEditorActivity editor = opened.get();
            EditText theme = editor.findViewById(R.id.settings_mywedding_theme);
            Finger.tap(theme);
            theme.setText("海边的婚礼");
            Finger.tap(editor.findViewById(R.id.settings_mywedding_location));
            shadowOf(Looper.getMainLooper()).idle();
            ViewGroup wheel = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            View city = ((ViewGroup) wheel.getChildAt(1)).getChildAt(1);
            Rect shown = new Rect();
            assertTrue(city.getGlobalVisibleRect(shown));
            long now = SystemClock.uptimeMillis();
            float below = shown.bottom - shown.height() / 6f; // the city under the chosen one
            wheel.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, shown.exactCenterX(), below, 0));
            wheel.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, shown.exactCenterX(), below, 0));
            // The wheel turns as the screen draws its frames (Robolectric draws none of itself): a second on, one frame.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            wheel.draw(new Canvas(Bitmap.createBitmap(wheel.getWidth(), wheel.getHeight(), Bitmap.Config.ARGB_8888)));
            Finger.tap(((ViewGroup) wheel.getChildAt(0)).getChildAt(2)); // 确定
            shadowOf(Looper.getMainLooper()).idle();
            WeddingEditor.finish(editor, 0xff6b3a5c);

            ActivityController<SettingsMyWeddingActivity> weddings = Robolectric.buildActivity(SettingsMyWeddingActivity.class).setup().visible();
            ListView list = weddings.get().findViewById(R.id.list_view);
            ServerReplies.until(() -> Finger.shownTexts(list).contains("草坪婚礼"));
            String listed = Finger.shownTexts(list);
            assertTrue(listed, listed.contains(";海边的婚礼;宁波市  2027-05-20  ") && !listed.contains("海边婚礼"));
            ImageView cover = (ImageView) ((ViewGroup) list.getChildAt(1)).getChildAt(0);
            ServerReplies.until(() -> cover.getDrawable() instanceof BitmapDrawable);
            assertTrue(listed, cover.getGlobalVisibleRect(new Rect()) && ((BitmapDrawable) cover.getDrawable()).getBitmap().getPixel(0, 0) == 0xff6b3a5c);
            weddings.pause().stop().destroy();
            opened.pause().stop().destroy();
        } finally {
            ServerReplies.logOut();
            server.stop();
            RequestManager.getInstance(RuntimeEnvironment.getApplication()).setHttpCookie(null);
        }
    }
}
