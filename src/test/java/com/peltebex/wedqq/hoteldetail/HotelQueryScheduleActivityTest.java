/*
 * Exercises the hotel date-query screen: its year tabs, its month grids, and a full send of a
 * query followed by a hotel search. The first test needs no server. It reads the current year from
 * Calendar, switches tabs, and picks a month through the MonthFragment that the pager adapter
 * holds. The second test loads a server stub from a JSON file and clears the static BaseHttpClient
 * instance. It then sends a query by touch, searches for hotels, and checks which hotel names the
 * search lists. The server is stopped in finally whatever the outcome.
 */
package com.peltebex.wedqq.hoteldetail;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.homepage.bean.hotel.BaseHotelData;
import com.peltebex.wedqq.hotel.HotelSearchListActivity;
import com.peltebex.wedqq.hoteldetail.fragment.MonthFragment;
import com.peltebex.wedqq.testing.Finger;
import com.peltebex.wedqq.testing.LocalServer;
import com.peltebex.wedqq.testing.ServerReplies;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Calendar;
import java.util.Collections;

import app.network.BaseHttpClient;
import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Date query for a hotel: three year tabs from this year, each page a year's twelve months to pick from. */
@RunWith(RobolectricTestRunner.class)
public class HotelQueryScheduleActivityTest {

    @Test
    public void pickingAMonthOnAYearPage() {
        // Only hotel_id is supplied. The year tabs depend on the clock, not on the hotel.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotelQueryScheduleActivity.class)
                .putExtra("hotel_id", "7");
        HotelQueryScheduleActivity screen = Robolectric.buildActivity(HotelQueryScheduleActivity.class, intent).setup().get();

        // Read at run time so the expected labels follow the clock: tabs 0, 1 and 2 are labelled
        // year, year+1 and year+2.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // Child 0 of the tab layout is the strip that holds one view per tab, hence the count of
        // 3.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.mTabLayout)).getChildAt(0);
        assertEquals(3, tabs.getChildCount());
        assertEquals(String.valueOf(year + 2), ((TextView) tabs.getChildAt(2)).getText().toString());

        // Clicking the second tab and idling the main looper lets the pager move to index 1.
        tabs.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        ViewPager pager = (ViewPager) screen.findViewById(R.id.mViewPager);
        assertEquals(1, pager.getCurrentItem());

        // instantiateItem hands back the fragment the adapter holds for page 1, or creates it,
        // which gives access to next year's month grid.
        MonthFragment nextYear = (MonthFragment) pager.getAdapter().instantiateItem(pager, 1);
        GridView months = (GridView) nextYear.getView().findViewById(R.id.grid_month);
        // Position 4 is the fifth cell of a zero-based grid. For a current year Y the selection is
        // "(Y+1)-05", with the month zero-padded.
        months.performItemClick(null, 4, 4);
        assertEquals(Collections.singletonList((year + 1) + "-05"), nextYear.getSelectedMonths());
    }

    // Job: a date query sent by touch is kept as a query; the hotel search on the example still lists
    // the searched place's hotels only, not the query under the user's name.
    @Test
    public void aSentDateQueryIsNoHotelInTheSearch() throws Exception {
        // The stub path is relative, so it resolves against the working directory, which must
        // contain stubs/server.
        ApiServer server = LocalServer.start(new String(Files.readAllBytes(Paths.get("stubs/server/wedqq.json")), StandardCharsets.UTF_8));
        try {
            // The shared static client is cleared before any screen starts sending requests.
            BaseHttpClient.instance = null;
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotelQueryScheduleActivity.class)
                    .putExtra("hotel_id", "6").putExtra("hotel_name", "洱海边的院子");
            HotelQueryScheduleActivity screen = Robolectric.buildActivity(HotelQueryScheduleActivity.class, intent).setup().visible().get();
            ViewPager pager = (ViewPager) screen.findViewById(R.id.mViewPager);
            ((MonthFragment) pager.getAdapter().instantiateItem(pager, 1)).getView().<GridView>findViewById(R.id.grid_month).performItemClick(null, 4, 4);
            ((EditText) screen.findViewById(R.id.et_name)).setText("大理王");
            ((EditText) screen.findViewById(R.id.et_phone)).setText("13800138000");
            // The confirm tap's work runs when the looper idles. The clock is then advanced three
            // seconds for delayed steps, and the test waits until the screen is finishing.
            Finger.tap(screen.findViewById(R.id.mTvConfirm));
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            ServerReplies.until(screen::isFinishing);
            assertEquals(true, screen.isFinishing());

            Activity from = Robolectric.buildActivity(Activity.class).create().get();
            // Search starts like the other screens: the host records an intent, and that intent is
            // replayed to build the activity.
            HotelSearchListActivity.start(from);
            final HotelSearchListActivity search = Robolectric.buildActivity(HotelSearchListActivity.class,
                    shadowOf(from).getNextStartedActivity()).setup().visible().get();
            EditText box = (EditText) search.findViewById(R.id.et_text);
            box.setText("大理");
            // The IME search action submits the box's text the way the keyboard's search key
            // would.
            box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            // Waits for the first reply to fill the adapter before reading the items.
            ServerReplies.until(() -> search.adapter.getItemCount() > 0);
            StringBuilder names = new StringBuilder();
            // allItems can hold rows other than hotels. Only the names of BaseHotelData rows are
            // joined, each followed by ';'.
            for (Object item : search.allItems) {
                if (item instanceof BaseHotelData) names.append(((BaseHotelData) item).name).append(';');
            }
            // Two hotels, in this order. The sent query must not appear as a third entry.
            assertEquals("洱海边的院子;双廊海景客栈;", names.toString());
        } finally {
            server.stop();
        }
    }
}
