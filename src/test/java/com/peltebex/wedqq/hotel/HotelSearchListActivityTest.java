/*
 * Tests of HotelSearchListActivity's search flow. The first two install canned replies with
 * ServerReplies, keyed by method and path; the last two run against the example stub file through
 * LocalServer. In each, the page loads its hot words into a TagFlowLayout; a word typed and sent
 * with the keyboard's search action, or a hot word tapped, requests the hotel list with that
 * keyword, and the results replace the pre-search layout. The first test also checks that the word
 * is kept in history under a preference key, and the second that the history tag shows once the
 * box is cleared. tearDown logs out.
 */
package com.peltebex.wedqq.hotel;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.homepage.bean.hotel.BaseHotelData;
import com.peltebex.wedqq.testing.Finger;
import com.peltebex.wedqq.testing.LocalServer;
import com.peltebex.wedqq.testing.ServerReplies;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import app.network.BaseHttpClient;
import okhttp3.Request;
import server.ApiServer;
import util.PreferenceUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HotelSearchListActivityTest {

    @After
    public void tearDown() {
        ServerReplies.logOut();
    }

    // Job: hotel search -- hot words shown, a searched word is sent as the keyword, kept in history and its hotels listed.
    @Test
    public void hotWordsThenASearchIsSentRememberedAndListed() {
        // The object returned by install also records requests, so server.last later reads the
        // exact hotel list request the page made.
        final ServerReplies server = ServerReplies.install()
                .reply("GET /v1/hotel/hot/search", "{\"iRet\":\"1\",\"data\":{\"total\":\"2\",\"list\":[\"湖景\",\"草坪\"]}}")
                .reply("GET /v1/hotel/list", "{\"iRet\":\"1\",\"data\":{\"total\":1,\"list\":[{\"id\":\"h-1\",\"name\":\"湖畔酒店\"}]}}");
        Activity from = Robolectric.buildActivity(Activity.class).create().get();
        HotelSearchListActivity.start(from);
        final HotelSearchListActivity screen = Robolectric.buildActivity(HotelSearchListActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        final TagFlowLayout hot = (TagFlowLayout) screen.findViewById(R.id.flow_hot_search);
        ServerReplies.until(() -> hot.getAdapter() != null);
        assertEquals(2, hot.getAdapter().getCount());
        // No search has been stored yet, so the history section stays hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.ll_history_layout).getVisibility());

        EditText box = (EditText) screen.findViewById(R.id.et_text);
        // The spaces around the word check trimming: the keyword sent below is "湖景" without them.
        box.setText(" 湖景 ");
        // onEditorAction with IME_ACTION_SEARCH acts as the keyboard's search key.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ServerReplies.until(() -> screen.adapter.getItemCount() > 0);

        Request search = server.last("GET /v1/hotel/list");
        assertEquals("湖景", search.url().queryParameter("keyword"));
        // The first page of results is requested as page "0".
        assertEquals("0", search.url().queryParameter("page"));
        // History is stored as a JSON array of words under HISTORY_HALL_DATA, here holding just
        // the trimmed word.
        assertEquals("[\"湖景\"]", PreferenceUtil.getString(screen, "HISTORY_HALL_DATA"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_search_result).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_pre).getVisibility());
        assertEquals(1, screen.adapter.getItemCount());
    }

    // Job: with no history yet, a searched word shows as a history tag once the box is cleared.
    @Test
    public void aSearchedWordShowsInTheHistoryOnceTheBoxIsCleared() {
        ServerReplies.install()
                .reply("GET /v1/hotel/hot/search", "{\"iRet\":\"1\",\"data\":{\"total\":\"1\",\"list\":[\"草坪\"]}}")
                .reply("GET /v1/hotel/list", "{\"iRet\":\"1\",\"data\":{\"total\":1,\"list\":[{\"id\":\"h-1\",\"name\":\"湖畔酒店\"}]}}");
        Activity from = Robolectric.buildActivity(Activity.class).create().get();
        HotelSearchListActivity.start(from);
        final HotelSearchListActivity screen = Robolectric.buildActivity(HotelSearchListActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().visible().get();
        ServerReplies.until(() -> ((TagFlowLayout) screen.findViewById(R.id.flow_hot_search)).getAdapter() != null);
        EditText box = (EditText) screen.findViewById(R.id.et_text);
        box.setText("湖景");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ServerReplies.until(() -> screen.adapter.getItemCount() > 0);
        // Clearing the box returns the page to its pre-search view; idling runs what the main
        // looper has queued for that change.
        box.setText("");
        shadowOf(Looper.getMainLooper()).idle();

        // The history shows only the word just searched, as one tag.
        assertEquals("湖景;", Finger.shownTexts(screen.findViewById(R.id.flow_history_search)));
        screen.finish();
    }

    // Job: on the example (its routes and hotels), a searched place lists that place's hotels, not every hotel.
    @Test
    public void theExamplesSearchListsTheSearchedPlacesHotels() throws Exception {
        ApiServer server = LocalServer.start(new String(Files.readAllBytes(Paths.get("stubs/server/wedqq.json")), StandardCharsets.UTF_8));
        try {
            BaseHttpClient.instance = null;
            Activity from = Robolectric.buildActivity(Activity.class).create().get();
            HotelSearchListActivity.start(from);
            final HotelSearchListActivity screen = Robolectric.buildActivity(HotelSearchListActivity.class,
                    shadowOf(from).getNextStartedActivity()).setup().get();
            EditText box = (EditText) screen.findViewById(R.id.et_text);
            box.setText("大理");
            box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            ServerReplies.until(() -> screen.adapter.getItemCount() > 0);
            StringBuilder names = new StringBuilder();
            // allItems may hold items other than hotels, so only BaseHotelData entries are
            // collected.
            for (Object item : screen.allItems) {
                if (item instanceof BaseHotelData) names.append(((BaseHotelData) item).name).append(';');
            }
            // Only the two 大理 hotels are listed, in the order the server gave them.
            assertEquals("洱海边的院子;双廊海景客栈;", names.toString());
        } finally {
            server.stop();
        }
    }

    // Job: on the example, the hot words show and one tapped lists the hotels that it finds.
    @Test
    public void theExamplesHotWordTappedListsItsHotels() throws Exception {
        ApiServer server = LocalServer.start(new String(Files.readAllBytes(Paths.get("stubs/server/wedqq.json")), StandardCharsets.UTF_8));
        try {
            BaseHttpClient.instance = null;
            Activity from = Robolectric.buildActivity(Activity.class).create().get();
            HotelSearchListActivity.start(from);
            final HotelSearchListActivity screen = Robolectric.buildActivity(HotelSearchListActivity.class,
                    shadowOf(from).getNextStartedActivity()).setup().get();
            final TagFlowLayout hot = (TagFlowLayout) screen.findViewById(R.id.flow_hot_search);
            // Waits for at least two tags so that index 1 exists before it is tapped.
            ServerReplies.until(() -> hot.getChildCount() > 1);
            Finger.tap(hot.getChildAt(1));
            ServerReplies.until(() -> screen.adapter.getItemCount() > 0);
            // Tapping a hot word puts that word, here 三亚, into the search box before searching.
            assertEquals("三亚", ((EditText) screen.findViewById(R.id.et_text)).getText().toString());
            assertEquals(2, screen.adapter.getItemCount());
            // The first result row shows the hotel's name, then its place.
            assertTrue(Finger.shownTexts(screen.findViewById(R.id.ll_search_result)).startsWith("亚龙湾酒店;三亚;"));
        } finally {
            server.stop();
        }
    }
}
