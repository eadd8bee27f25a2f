/*
 * Drives the hotel detail screen against a local server whose one hotel record, id 3, holds one
 * facility group with two entries. A plain activity calls `HotelInfoActivity.start`, and the
 * intent it started is fed to Robolectric, so the extras come from `start` itself. The test checks
 * the title and that a facility row is drawn with height inside the window. It also checks that no
 * empty-data text appears and that the top bar's back button finishes the activity. `find` walks
 * the view tree depth first.
 */
package com.peltebex.wedqq.detail;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import org.robolectric.android.controller.ActivityController;

import app.network.BaseHttpClient;
import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A hotel's detail lists its facilities in the window under its bar (with no stray word under them), and a finger on the bar's back closes it. */
@RunWith(RobolectricTestRunner.class)
public class HotelInfoActivityTest {

    @After
    public void tearDown() {
        SplashActivity.splashState = null;
    }

    @Test
    public void listsTheFacilitiesAndBackCloses() throws Exception {
        SplashActivity.splashState = "isSplashInit";
        ApiServer server = LocalServer.start("{'envelopes': {'default': {'data': 'data', 'message': 'info',"
                + " 'success': {'iRet': '1'}, 'failure': {'iRet': '0'}}},"
                + " 'routes': {'mini/hotel': {'action': 'one', 'collection': 'hotel', 'failure': '没有找到'}},"
                + " 'records': {'hotel': [{'id': '3', 'name': '湖畔酒店', 'desc': '湖边的草坪', 'facilities': ["
                + "  {'id': '2', 'pid': '0', 'title': '配套服务', 'list': [{'id': '21', 'pid': '2', 'title': '新娘房'},"
                + "   {'id': '22', 'pid': '2', 'title': '化妆间'}]}]}]}}");
        try {
            // Clears the static client instance so none kept from an earlier test is carried into
            // this one.
            BaseHttpClient.instance = null;
            Activity from = Robolectric.buildActivity(Activity.class).create().get();
            HotelInfoActivity.start(from, "3");
            ActivityController<HotelInfoActivity> controller = Robolectric.buildActivity(HotelInfoActivity.class,
                    shadowOf(from).getNextStartedActivity()).setup();
            HotelInfoActivity hotel = controller.get();
            ServerReplies.until(() -> hotel.getItemCount() > 1);
            assertEquals("湖畔酒店", hotel.centerTitle.getText().toString());
            TextView service = find(hotel.recyclerView, "新娘房");
            assertNotNull(service);
            Rect shown = new Rect();
            // `getGlobalVisibleRect` returning true with a positive height means part of the row
            // lies on screen, not just in the adapter.
            assertTrue(service.getGlobalVisibleRect(shown) && shown.height() > 0);
            assertNull(find(hotel.recyclerView, "暂无数据"));

            Finger.tap(hotel.findViewById(R.id.topBarBack));
            // Runs the main looper's pending work after the tap, before `isFinishing` is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(hotel.isFinishing());
            // Walks the activity through pause, stop and destroy so it is not left resumed.
            controller.pause().stop().destroy();
        } finally {
            server.stop();
        }
    }

    /** The text view under the view that shows the given words, or null. */
    private static TextView find(View view, String words) {
        // `contentEquals` compares by characters whatever `CharSequence` the view holds; the first
        // match in depth-first order wins, so of two views showing 新娘房 the one reached first down
        // the tree is returned.
        if (view instanceof TextView && words.contentEquals(((TextView) view).getText())) return (TextView) view;
        // A leaf that is not a matching `TextView` ends this branch with null.
        if (!(view instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), words);
            if (found != null) return found;
        }
        return null;
    }
}
