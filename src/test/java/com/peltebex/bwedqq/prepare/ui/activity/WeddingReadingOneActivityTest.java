/*
 * Robolectric test of the first reading page against a local server whose single route answers the
 * category list with records filtered to pid 0. The test waits for the list to show and compares
 * its visible texts, so the one record with another parent must stay out. The splash state is set
 * before the page is built and cleared after each test.
 */
package com.peltebex.bwedqq.prepare.ui.activity;

import android.view.View;
import android.widget.ListView;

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

import app.network.BaseHttpClient;
import server.ApiServer;

import static org.junit.Assert.assertEquals;

/** The first reading page: the first level of the reading categories. */
@RunWith(RobolectricTestRunner.class)
public class WeddingReadingOneActivityTest {

    @After
    public void tearDown() {
        // Clears the static splash state so it does not carry into later tests in the same
        // process.
        SplashActivity.splashState = null;
    }

    // Job: the page, which sends no parent, lists the first-level categories only, inside the window.
    @Test
    public void theFirstLevelIsListed() throws Exception {
        SplashActivity.splashState = "isSplashInit";
        // Of the three categories only 备婚 and 婚宴 have pid 0, which the route's default filter
        // keeps; 礼服 has pid 1 and must not be listed.
        ApiServer server = LocalServer.start("{'envelopes': {'default': {'data': '', 'message': 'msg', 'success': {'ret': true}, 'failure': {'ret': false}}},"
                + " 'routes': {'api/mobile/index.php?act=articlecate': {'action': 'list', 'collection': 'articlecate', 'list': 'list', 'default': {'pid': '0'}}},"
                + " 'records': {'articlecate': [{'id': '1', 'cate_id': '1', 'pid': '0', 'cate_name': '备婚'}, {'id': '2', 'cate_id': '2', 'pid': '1', 'cate_name': '礼服'},"
                + "  {'id': '3', 'cate_id': '3', 'pid': '0', 'cate_name': '婚宴'}]}}");
        try {
            // Drops the shared static client before the page is built, so the page does not reuse
            // one left by an earlier test.
            BaseHttpClient.instance = null;
            WeddingReadingOneActivity page = Robolectric.buildActivity(WeddingReadingOneActivity.class).setup().get();
            ListView list = (ListView) page.findViewById(R.id.list_merryread);
            ServerReplies.until(() -> list.isShown());
            // The expected string has each visible text followed by ';', in the list's order.
            assertEquals("备婚;婚宴;", Finger.shownTexts(list));
        } finally {
            // Stopped in finally, so a failed assertion does not leave the server running for the
            // next test.
            server.stop();
        }
    }
}
