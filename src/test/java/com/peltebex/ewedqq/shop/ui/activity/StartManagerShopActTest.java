/*
 * Drives the shop-management start page against a local server built from a JSON fixture. openShop
 * sets the static splash flag, starts the server with the mygoods record carrying the wanted id
 * and type, and taps the manage button. It then waits for the page to start its next activity,
 * checks that activity's class, and builds it from the captured intent. The tests read the phone
 * or name view on the hotel or team page that results, and tearDown clears the static flag.
 */
package com.peltebex.ewedqq.shop.ui.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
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

import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 开始管理商铺: a finger on the button asks for the owner's shop and opens its page with the shop that the answer gives (its phone shows). */
@RunWith(RobolectricTestRunner.class)
public class StartManagerShopActTest {

    /**
     * The envelopes block defines a 'mobile' wrapper with its success and failure markers, routes
     * map three act URLs onto list or single-record actions over named collections, and records
     * holds the data. SHOP and TYPE are placeholders that openShop replaces, so one fixture serves
     * the hotel case (id 5, found in hotelinfo) and the team case (id 6, found in teaminfo).
     */
    private static final String DATA = "{'envelopes': {'mobile': {'data': '', 'message': 'msg', 'success': {'ret': true}, 'failure': {'ret': false}}},"
            + " 'routes': {'api/mobile/index.php?act=mygoods': {'action': 'list', 'collection': 'mygoods', 'list': 'list', 'envelope': 'mobile'},"
            + "  'api/mobile/index.php?act=hotelinfo': {'action': 'one', 'collection': 'hotelinfo', 'id': 'hotel', 'envelope': 'mobile'},"
            + "  'api/mobile/index.php?act=teaminfo': {'action': 'one', 'collection': 'teaminfo', 'id': 'team', 'envelope': 'mobile'}},"
            + " 'records': {'mygoods': [{'id': 'SHOP', 'type': 'TYPE'}],"
            + "  'hotelinfo': [{'id': '5', 'hotel': {'hotel_id': '5', 'hotel_name': '湖畔酒店', 'tel_1': '0571-1234', 'menu_num': '1'}, 'halls': []}],"
            + "  'teaminfo': [{'id': '6', 'team': {'team_id': '6', 'team_name': '青禾摄影', 'tel_1': '0571-5678', 'top_image': ''}}]}}";

    @After
    public void tearDown() {
        // splashState is a static field that openShop sets; clearing it after each test keeps one
        // test's value from reaching the next.
        SplashActivity.splashState = null;
    }

    /** Taps 开始管理 against a server whose owner has the one shop given, and opens the page that the answers start. */
    private static <T extends android.app.Activity> ActivityController<T> openShop(String id, String type, Class<T> page) throws Exception {
        // Set before the start page is built, so the page already has it during setup().
        SplashActivity.splashState = "isSplashInit";
        // For openShop("5", "hotel", …) the mygoods record becomes {'id': '5', 'type': 'hotel'},
        // which matches the hotelinfo record with id 5.
        ApiServer server = LocalServer.start(DATA.replace("SHOP", id).replace("TYPE", type));
        // The finally block stops the server even when an assertion or a wait fails.
        try {
            ActivityController<StartManagerShopAct> starter = Robolectric.buildActivity(StartManagerShopAct.class).setup();
            StartManagerShopAct start = starter.get();
            Finger.tap(start.findViewById(R.id.btnManagerShop));
            Intent[] next = new Intent[1];
            // The one-element array lets the lambda keep the intent it found, and the condition is
            // polled until the answer chain has started an activity.
            ServerReplies.until(() -> (next[0] = shadowOf(start).getNextStartedActivity()) != null);
            assertNotNull(next[0]);
            // Comparing class names makes a wrong target fail here, before anything tries to build
            // it.
            assertEquals(page.getName(), next[0].getComponent().getClassName());
            // The start page is torn down through pause, stop and destroy, so only the opened page
            // stays live.
            starter.pause().stop().destroy();
            // The next page is built from the captured intent, so it gets whatever extras the
            // start page put there.
            return Robolectric.buildActivity(page, next[0]).setup();
        } finally {
            // The server is gone by the time callers read the returned page, so their checks rest
            // on what setup() drew from the intent.
            server.stop();
        }
    }

    @Test
    public void aHotelShopOpensTheHotelPageWithItsPhone() throws Exception {
        ActivityController<HotelMainActivity> hotel = openShop("5", "hotel", HotelMainActivity.class);
        TextView phone = hotel.get().findViewById(R.id.hotel_connect_tint);
        assertEquals("0571-1234", phone.getText().toString());
        // getGlobalVisibleRect returns true only when some part of the view lies inside the
        // window.
        assertTrue(phone.getGlobalVisibleRect(new Rect()));
        hotel.pause().stop().destroy();
    }

    /** The hotel's name stands below the rows: a finger dragging the page up brings it into the window. */
    @Test
    public void theHotelsNameComesIntoTheWindowWhenThePageIsDraggedUp() throws Exception {
        ActivityController<HotelMainActivity> hotel = openShop("5", "hotel", HotelMainActivity.class);
        TextView name = hotel.get().findViewById(R.id.hotal_name_tint);
        assertEquals("湖畔酒店", name.getText().toString());
        View window = name.getRootView();
        // At most three drags are made, and the loop stops as soon as the name is visible.
        for (int i = 0; i < 3 && !name.getGlobalVisibleRect(new Rect()); i++) {
            long t = SystemClock.uptimeMillis();
            // Each drag presses at (160, 400), moves up in 20-pixel steps and lifts at y 100,
            // which is a 300-pixel upward drag.
            window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 160, 400, 0));
            for (int y = 380; y >= 100; y -= 20) {
                // There are 15 moves, y 380 down to 100, at times t+20 through t+300, so the drag
                // has a steady speed.
                window.dispatchTouchEvent(MotionEvent.obtain(t, t + 400 - y, MotionEvent.ACTION_MOVE, 160, y, 0));
            }
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + 320, MotionEvent.ACTION_UP, 160, 100, 0));
            // Runs the work the drag posted on the main looper, such as fling scrolling, before
            // visibility is checked again.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(name.getGlobalVisibleRect(new Rect()));
        hotel.pause().stop().destroy();
    }

    @Test
    public void aTeamShopOpensTheTeamPageWithItsPhone() throws Exception {
        ActivityController<TeamMainActivity> team = openShop("6", "team", TeamMainActivity.class);
        TextView phone = team.get().findViewById(R.id.team_connection_tint);
        assertEquals("0571-5678", phone.getText().toString());
        assertTrue(phone.getGlobalVisibleRect(new Rect()));
        team.pause().stop().destroy();
    }
}
