/*
 * Tests the music chooser of a card's settings against a local server. There, card 7 plays music
 * 1, category 1 holds music 1 and 2, and music 3 is in category 2. The settings helper opens card
 * 7's settings through the editor. The test reads the current title, opens the chooser from the
 * started intent, taps the second row and confirms, then opens the settings again to read the new
 * title. list finds the shown ListView in the chooser's window.
 */
package com.peltebex.invitation_card.activity.setting;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.invitation_card.activity.edit.EditCardHomeWebViewActivity;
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

import java.time.Duration;

import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** 选择音乐 of a card's settings: the music of a category, touched and sent with 完成, is the card's music. */
@RunWith(RobolectricTestRunner.class)
public class CardMusicActivityTest {

    /**
     * Only music 1 and 2 are in category '1', so the chooser's list should hold two rows.
     */
    private static final String RECORDS = "{'users': [{'id': '1', 'token': 't-1'}],"
            + " 'card': [{'id': '7', 'user_id': '1', 'template_id': '5', 'music_id': '1', 'barrage_open': '1', 'edit_url': 'http://127.0.0.1/card/7/edit',"
            + "   'info': {'bride_name': '林', 'groom_name': '周'}, 'pages': [{'id': '71', 'type': 'first', 'status': '1', 'element': []}]}],"
            + " 'music_cate': [{'id': '1', 'label': '浪漫', 'value': '1'}],"
            + " 'music': [{'id': '1', 'cate': '1', 'name': '婚礼进行曲', 'url': ''}, {'id': '2', 'cate': '1', 'name': '梦中的婚礼', 'url': ''},"
            + "   {'id': '3', 'cate': '2', 'name': '今天你要嫁给我', 'url': ''}]}";

    @After
    public void tearDown() {
        // Static state is reset after every test, so one test's values never reach the next.
        SplashActivity.splashState = null;
        ServerReplies.logOut();
    }

    // Job: choose music. The category's music lists; the one touched and sent with 完成 shows as the card's music
    // when its settings are opened again from the editor.
    @Test
    public void theChosenMusicIsTheCards() throws Exception {
        SplashActivity.splashState = "isSplashInit";
        ServerReplies.logIn();
        ApiServer server = LocalServer.startOnExample(RECORDS);
        try {
            Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
            CardSettingHomeActivity settings = settings(launcher);
            // shownTexts ends texts with ';', which is removed here so the bare title compares.
            assertEquals("婚礼进行曲", Finger.shownTexts(settings.findViewById(R.id.tv_music_title)).replace(";", ""));
            Finger.tap(settings.findViewById(R.id.ll_select_music));
            ServerReplies.until(() -> shadowOf(settings).peekNextStartedActivity() != null);
            CardMusicActivity choosing = Robolectric.buildActivity(CardMusicActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
            // list is searched again on each poll because the ListView may not be shown yet; the
            // two rows are category 1's two songs.
            ServerReplies.until(() -> list(choosing.getWindow().getDecorView()) != null && list(choosing.getWindow().getDecorView()).getChildCount() == 2);
            ListView list = list(choosing.getWindow().getDecorView());
            assertEquals("梦中的婚礼;", Finger.shownTexts(list.getChildAt(1)));
            // Row 1 is 梦中的婚礼 (music 2), which the card does not play yet.
            Finger.tap(list.getChildAt(1));
            // Moves the main looper on by 700 ms, so delayed work from the row tap runs before 完成
            // is tapped.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
            Finger.tap(choosing.findViewById(R.id.topBarRightTitle));
            ServerReplies.until(choosing::isFinishing);

            // A new settings screen from the same launcher reads the card again, so the title
            // shows what the server stored.
            assertEquals("梦中的婚礼", Finger.shownTexts(settings(launcher).findViewById(R.id.tv_music_title)).replace(";", ""));
        } finally {
            server.stop();
        }
    }

    /** The settings of card 7, opened by a finger on the editor's 设置 once its pages are read. */
    private static CardSettingHomeActivity settings(Activity launcher) {
        EditCardHomeWebViewActivity.start(launcher, "7");
        EditCardHomeWebViewActivity editing = Robolectric.buildActivity(EditCardHomeWebViewActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
        RecyclerView strip = editing.findViewById(R.id.recycler_page);
        ServerReplies.until(() -> strip.getAdapter() != null && strip.getAdapter().getItemCount() > 0);
        Finger.tap(editing.findViewById(R.id.tv_setting));
        // peek leaves the intent queued for getNextStartedActivity on the next line.
        ServerReplies.until(() -> shadowOf(editing).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(CardSettingHomeActivity.class, shadowOf(editing).getNextStartedActivity()).setup().get();
    }

    /**
     * Checks the view itself before its children and skips a ListView that is not shown. It
     * returns the first visible list in depth-first order, or null.
     */
    private static ListView list(View view) {
        if (view instanceof ListView && view.isShown()) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = list(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
