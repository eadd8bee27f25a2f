package com.peltebex.wedqq.knowledge.seat;

import com.peltebex.wedqq.splash.SplashActivity;
import com.peltebex.wedqq.testing.Finger;
import com.peltebex.wedqq.testing.LocalServer;
import com.peltebex.wedqq.testing.ServerReplies;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.network.BaseHttpClient;
import server.ApiServer;

import static org.junit.Assert.assertEquals;

/** The seating plan's 待安排 desk (SeatHomeActivity's last row), opened with its id and title. */
@RunWith(RobolectricTestRunner.class)
public class GuestWaitDeskActivityTest {

    @After
    public void tearDown() {
        SplashActivity.splashState = null;
        ServerReplies.logOut();
    }

    // Job: a guest taken off the 待安排 list and saved (PUT v1/seat/desk/{id}, guest as JSON text) is gone from it when it is opened again.
    @Test
    public void aSavedWaitListShowsItsGuestsOnReopening() throws Exception {
        SplashActivity.splashState = "isSplashInit";
        ApiServer server = LocalServer.startOnExample("{'users': [{'id': '7', 'token': 't-1'}], 'seat_wait': [{'id': '0', 'user_id': '7', 'title': '待安排', 'num': '10',"
                + " 'guest_total': '2', 'guest': [{'id': '5', 'name': '孙三', 'num': 1}, {'id': '6', 'name': '李四', 'num': 1}]}]}");
        try {
            BaseHttpClient.instance = null;
            ServerReplies.logIn();
            GuestDeskDetailActivityTest.removeFirstAndSave(GuestDeskDetailActivityTest.guests(GuestWaitDeskActivity.class, "0", "待安排"));
            assertEquals("李四;-;1;+;移出;", Finger.shownTexts(GuestDeskDetailActivityTest.guests(GuestWaitDeskActivity.class, "0", "待安排")));
        } finally {
            server.stop();
        }
    }
}
