/*
 * Tests for the hotel list page and the hotel filter page, each against an inline JSON stub
 * server. The first logs in, starts HotelActivity through its startActivity helper, waits for the
 * two hotels from the feast list route, then taps the filter bar and reads the Intent it fires.
 * The second opens FilterChooseActivity directly with tag "hotel" on a server with no hotel
 * options. The third pages through 25 hotels and sends a "changeCity" broadcast to make the list
 * reload. tearDown clears the static splash state and logs out, since both outlive a test.
 */
package com.peltebex.wedqq.homepage2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.common.BroadcastManager;
import com.peltebex.wedqq.homepage.fragment.newhomepage.activity.FilterChooseActivity;
import com.peltebex.wedqq.splash.SplashActivity;
import com.peltebex.wedqq.testing.Finger;
import com.peltebex.wedqq.testing.LocalServer;
import com.peltebex.wedqq.testing.ServerReplies;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.network.BaseHttpClient;
import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The hotel list shows the user's hotels from the feast list, and a finger on its filter bar (cardView) opens the filter. */
@RunWith(RobolectricTestRunner.class)
public class HotelActivityTest {

    @After
    public void tearDown() {
        SplashActivity.splashState = null;
        ServerReplies.logOut();
    }

    @Test
    public void listsTheHotelsAndItsFilterBarOpensTheFilter() throws Exception {
        SplashActivity.splashState = "isSplashInit";
        // The feast route is marked 'user': true and both hotels belong to user '7', whose token
        // is 't-1'; the test logs in before the page is built.
        ApiServer server = LocalServer.start("{'envelopes': {'default': {'data': 'data', 'message': 'info',"
                + " 'success': {'iRet': '1'}, 'failure': {'iRet': '0'}}},"
                + " 'routes': {'v1/wedding/feast/list': {'action': 'list', 'collection': 'feast', 'list': 'list', 'user': true}},"
                + " 'records': {'users': [{'id': '7', 'token': 't-1'}],"
                + "  'feast': [{'id': '3', 'user_id': '7', 'name': '湖畔酒店', 'region_name': '杭州', 'price_min': '9000'},"
                + "   {'id': '5', 'user_id': '7', 'name': '山顶酒店', 'region_name': '黄山', 'price_min': '12000'}]}}");
        try {
            ServerReplies.logIn();
            BaseHttpClient.instance = null;
            Activity from = Robolectric.buildActivity(Activity.class).create().get();
            HotelActivity.startActivity(from, "0", "1", "婚宴酒店");
            ActivityController<HotelActivity> controller = Robolectric.buildActivity(HotelActivity.class,
                    shadowOf(from).getNextStartedActivity()).setup();
            HotelActivity hotels = controller.get();
            // getDataCount is polled until both hotels from the reply are held.
            ServerReplies.until(() -> hotels.getDataCount() == 2);
            // Adapter position 1 is the second record in the reply, 山顶酒店, so this checks order as
            // well as content; findViewHolderForAdapterPosition returns null if that row has not
            // been laid out.
            TextView name = hotels.mRecyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_name);
            assertEquals("山顶酒店", name.getText().toString());
            assertTrue(name.getGlobalVisibleRect(new Rect()));

            // Idling after the tap lets the click handler run before the started Intent is read.
            Finger.tap(hotels.findViewById(R.id.cardView));
            shadowOf(Looper.getMainLooper()).idle();
            Intent filter = shadowOf(hotels).getNextStartedActivity();
            assertEquals(FilterChooseActivity.class.getName(), filter.getComponent().getClassName());
            // The filter is told which kind of filter to show through the "tag" extra; the second
            // test opens the filter with the same value.
            assertEquals("hotel", filter.getStringExtra("tag"));
            controller.pause().stop().destroy();
        } finally {
            server.stop();
        }
    }

    // Job: the hotel filter, when the server has no hotel options, stays open with no row; its confirm asks for a choice.
    @Test
    public void hotelFilterWithNoOptionsStaysOpen() throws Exception {
        // The single search_filter record has empty 'hotel' and 'craftsman' arrays, so the filter
        // has no options to list.
        ApiServer server = LocalServer.start("{'envelopes': {'default': {'data': 'data', 'message': 'info',"
                + " 'success': {'iRet': '1'}, 'failure': {'iRet': '0'}}},"
                + " 'routes': {'v2/search/filter': {'action': 'one', 'collection': 'search_filter'}},"
                + " 'records': {'search_filter': [{'id': '1', 'hotel': [], 'craftsman': []}]}}");
        try {
            BaseHttpClient.instance = null;
            Intent intent = new Intent().setClassName("com.peltebex.wedqq", FilterChooseActivity.class.getName()).putExtra("tag", "hotel");
            ActivityController<FilterChooseActivity> controller = Robolectric.buildActivity(FilterChooseActivity.class, intent).setup();
            FilterChooseActivity filter = controller.get();
            // With no options there is no view change to wait for, so the test waits until the
            // HTTP client's dispatcher has no running calls, meaning the filter request has
            // finished.
            ServerReplies.until(() -> BaseHttpClient.instance.okHttpClient.dispatcher().runningCallsCount() == 0);
            assertEquals(0, ((ListView) filter.findViewById(R.id.mListView)).getCount());

            // Confirming with nothing chosen shows the toast and keeps the page open instead of
            // returning.
            Finger.tap(filter.findViewById(R.id.mTextViewConfirm));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("您还没选择条件", ShadowToast.getTextOfLatestToast());
            assertFalse(filter.isFinishing());
            controller.pause().stop().destroy();
        } finally {
            server.stop();
        }
    }

    // A city change once the first page shows: the list loads again from its first page.
    @Test
    public void aCityChangeReloadsTheFirstPage() throws Exception {
        SplashActivity.splashState = "isSplashInit";
        StringBuilder feast = new StringBuilder();
        // Builds 25 feast records joined by commas, the first without a leading comma: {'id': '1',
        // 'name': '酒店1'},{'id': '2', ...} up to 25.
        for (int i = 1; i <= 25; i++) feast.append(i > 1 ? "," : "").append("{'id': '").append(i).append("', 'name': '酒店").append(i).append("'}");
        ApiServer server = LocalServer.start("{'envelopes': {'default': {'data': 'data', 'message': 'info',"
                + " 'success': {'iRet': '1'}, 'failure': {'iRet': '0'}}},"
                + " 'routes': {'v1/wedding/feast/list': {'action': 'list', 'collection': 'feast', 'list': 'list'}},"
                + " 'records': {'feast': [" + feast + "]}}");
        try {
            ServerReplies.logIn();
            BaseHttpClient.instance = null;
            ActivityController<HotelActivity> controller = Robolectric.buildActivity(HotelActivity.class).setup();
            HotelActivity hotels = controller.get();
            // The first page holds 20 of the 25 hotels.
            ServerReplies.until(() -> hotels.getDataCount() == 20);
            // The "changeCity" broadcast goes through BroadcastManager; idling lets the page's
            // receiver run and start the reload.
            BroadcastManager.getInstance().sendBroadcast(hotels, "changeCity");
            shadowOf(Looper.getMainLooper()).idle();
            View window = hotels.getWindow().getDecorView();
            ServerReplies.until(() -> !Finger.shownTexts(window).contains("请稍候…"));
            // After the reload the list holds the first page's 20 hotels again; if the reply were
            // appended to what was already shown, the count would be 40.
            assertEquals(20, hotels.getDataCount());
            controller.pause().stop().destroy();
        } finally {
            server.stop();
        }
    }
}
