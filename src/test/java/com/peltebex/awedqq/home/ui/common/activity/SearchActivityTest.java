/*
 * Drives SearchActivity as the hotel list opens it, with "hotel_search" as the table its history
 * is kept under. One test checks how searched words are kept in SearchHistoryDao: once each,
 * picked again, and cleared. The others serve hotel names from a local example server and check
 * the suggestions and how they give way to the history. A search ends the screen with RESULT_CODE
 * and the word in its "keyWord" extra.
 */
package com.peltebex.awedqq.home.ui.common.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.data.db.dao.SearchHistoryDao;
import com.peltebex.wedqq.testing.Finger;
import com.peltebex.wedqq.testing.LocalServer;
import com.peltebex.wedqq.testing.ServerReplies;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search history: a searched word is handed back and kept once, a kept word can be picked again, and clearing empties it. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /**
     * The extras give the search kind, the region and the history table. getSearchWords reads the
     * history back under the same "hotel_search" name.
     */
    private static SearchActivity open() {
        // As the hotel list opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra("type", "hotel").putExtra("region", "1").putExtra("searchtable", "hotel_search");
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    /**
     * Types the word and presses the top bar button, which searches once text is present. It then
     * checks the result code, the returned word and that the screen is finishing.
     */
    private static void search(SearchActivity screen, String word) {
        ((EditText) screen.findViewById(R.id.etSearch)).setText(word);
        screen.findViewById(R.id.top_bar_right_cancel).performClick();
        assertEquals(SearchActivity.RESULT_CODE, shadowOf(screen).getResultCode());
        assertEquals(word, shadowOf(screen).getResultIntent().getStringExtra("keyWord"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void historyOfSearchedWords() {
        SearchHistoryDao history = SearchHistoryDao.getInstance(RuntimeEnvironment.getApplication());
        SearchActivity screen = open();
        // With nothing kept yet, the history list is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.lvHistory).getVisibility());
        ((EditText) screen.findViewById(R.id.etSearch)).setText("酒店");
        // With text typed, the top bar button reads 搜索.
        assertEquals("搜索", ((TextView) screen.findViewById(R.id.top_bar_right_cancel)).getText().toString());
        search(screen, "酒店");
        // The same word searched again on a new screen still leaves exactly one entry, so repeats
        // are not stored twice.
        search(open(), "酒店");
        assertEquals(Collections.singletonList("酒店"), history.getSearchWords("hotel_search"));

        screen = open();
        ListView list = (ListView) screen.findViewById(R.id.lvHistory);
        // Once a word is kept, a newly opened screen shows the history.
        assertEquals(View.VISIBLE, list.getVisibility());
        // Position 1 of the list hands back 酒店, the only kept word.
        list.performItemClick(null, 1, 0);
        assertEquals("酒店", shadowOf(screen).getResultIntent().getStringExtra("keyWord"));

        screen = open();
        list = (ListView) screen.findViewById(R.id.lvHistory);
        // The adapter's last row is built with getView and clicked, and that empties the history
        // for this table.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        assertTrue(history.getSearchWords("hotel_search").isEmpty());
    }

    // Job: part of a hotel's name typed on the hotel list's search (of 全部区域, region 1) shows that hotel as a suggestion, and no other.
    @Test
    public void typedPartOfANameSuggestsTheHotelsThatHoldIt() throws Exception {
        // The two hotels lie in different regions. Only one name holds 乌布, so exactly one
        // suggestion is expected under region 1.
        ApiServer server = LocalServer.startOnExample("{'hotellist': [{'id': '1', 'hotel_name': '乌布森林酒店', 'region': '110000'}, {'id': '2', 'hotel_name': '亚龙湾酒店', 'region': '460000'}]}");
        try {
            SearchActivity screen = open();
            ((EditText) screen.findViewById(R.id.etSearch)).setText("乌布");
            ListView suggestions = (ListView) screen.findViewById(R.id.lvNetData);
            // Suggestions arrive from the server, so the test waits until the list has at least
            // one row.
            ServerReplies.until(() -> suggestions.getChildCount() > 0);
            assertEquals(1, suggestions.getAdapter().getCount());
            assertEquals("乌布森林酒店;", Finger.shownTexts(suggestions));
        } finally {
            server.stop();
        }
    }

    // Job: with a word kept in the history, suggestions for a typed word give way to the history when the input is
    // cleared, so no suggestion row is left to touch.
    @Test
    public void clearedInputShowsTheHistoryInPlaceOfTheSuggestions() throws Exception {
        // A word is saved straight through the DAO so the history has something to show before the
        // screen opens.
        SearchHistoryDao.getInstance(RuntimeEnvironment.getApplication()).saveSearchWord("hotel_search", "草坪");
        ApiServer server = LocalServer.startOnExample("{'hotellist': [{'id': '1', 'hotel_name': '乌布森林酒店', 'region': '110000'}]}");
        try {
            // A controller is kept here so the screen can be torn down at the end.
            ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                    SearchActivity.class).putExtra("type", "hotel").putExtra("region", "1").putExtra("searchtable", "hotel_search")).setup();
            SearchActivity screen = controller.get();
            EditText input = (EditText) screen.findViewById(R.id.etSearch);
            input.setText("乌布");
            ListView suggestions = (ListView) screen.findViewById(R.id.lvNetData);
            ServerReplies.until(() -> suggestions.getChildCount() > 0);
            input.setText("");
            // Idling lets the handling of the emptied text run before the lists are read.
            shadowOf(Looper.getMainLooper()).idle();
            // No suggestion text is left on screen, while the history shows the kept word 草坪.
            assertEquals("", Finger.shownTexts(suggestions));
            assertTrue(Finger.shownTexts(screen.findViewById(R.id.lvHistory)).contains("草坪;"));
            // The activity is taken through pause, stop and destroy so it does not outlive the
            // test.
            controller.pause().stop().destroy();
        } finally {
            server.stop();
        }
    }
}
