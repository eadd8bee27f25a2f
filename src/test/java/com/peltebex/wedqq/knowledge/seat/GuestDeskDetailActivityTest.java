package com.peltebex.wedqq.knowledge.seat;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.wedqq.splash.SplashActivity;
import com.peltebex.wedqq.testing.Finger;
import com.peltebex.wedqq.testing.LocalServer;
import com.peltebex.wedqq.testing.ServerReplies;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.network.BaseHttpClient;
import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A desk of the seating plan (SeatHomeActivity's rows), opened with the desk's id and title. */
@RunWith(RobolectricTestRunner.class)
public class GuestDeskDetailActivityTest {

    @After
    public void tearDown() {
        SplashActivity.splashState = null;
        ServerReplies.logOut();
    }

    /** The desk's guest list, once its guests show. */
    static ViewGroup guests(Class<? extends HaloBaseHttpAppActivity> type, String id, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        intent.putExtra("detail_id", id);
        intent.putExtra("detail_title", title);
        ViewGroup list = Robolectric.buildActivity(type, intent).setup().get().findViewById(R.id.recyclerSwipeView);
        ServerReplies.until(() -> list.getChildCount() > 0);
        return list;
    }

    /** A finger on the first guest's 移出 and then on 保存; the page closes once the save is answered. */
    static void removeFirstAndSave(ViewGroup list) {
        HaloBaseHttpAppActivity page = (HaloBaseHttpAppActivity) list.getContext();
        Finger.tap(list.getChildAt(0).findViewById(R.id.tv_delete));
        shadowOf(Looper.getMainLooper()).idle();
        Finger.tap(page.mTopBarRightTitle);
        ServerReplies.until(page::isFinishing);
        assertTrue(page.isFinishing());
    }

    // Job: a guest moved off a desk and saved (PUT v1/seat/desk/detail/{id}, guest as JSON text) is gone from the desk when it is opened again.
    @Test
    public void aSavedDeskShowsItsGuestsOnReopening() throws Exception {
        SplashActivity.splashState = "isSplashInit";
        ApiServer server = LocalServer.startOnExample("{'users': [{'id': '7', 'token': 't-1'}], 'seat_desk': ["
                + " {'id': '3', 'user_id': '7', 'title': '三号桌', 'num': '10', 'guest_total': '3', 'guest': [{'id': '1', 'name': '赵一', 'num': 1}, {'id': '2', 'name': '钱二', 'num': 2}]},"
                + " {'id': '4', 'user_id': '7', 'title': '四号桌', 'num': '10', 'guest_total': '1', 'guest': [{'id': '9', 'name': '周九', 'num': 1}]}]}");
        try {
            BaseHttpClient.instance = null;
            ServerReplies.logIn();
            removeFirstAndSave(guests(GuestDeskDetailActivity.class, "3", "三号桌"));
            assertEquals("钱二;-;2;+;移出;", Finger.shownTexts(guests(GuestDeskDetailActivity.class, "3", "三号桌")));
        } finally {
            server.stop();
        }
    }
}
