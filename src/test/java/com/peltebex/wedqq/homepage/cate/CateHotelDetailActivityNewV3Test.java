package com.peltebex.wedqq.homepage.cate;

import android.app.Activity;
import android.content.Intent;

import com.peltebex.wedqq.detail.VideoActivity;
import com.peltebex.wedqq.testing.LocalServer;
import com.peltebex.wedqq.testing.ServerReplies;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.network.BaseHttpClient;
import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/** A hotel's page: its video case plays only when its row is tapped. */
@RunWith(RobolectricTestRunner.class)
public class CateHotelDetailActivityNewV3Test {

    @Test
    public void videoCaseOpensOnlyOnItsRowsTap() throws Exception {
        ApiServer server = LocalServer.start("{'envelopes': {'default': {'data': 'data', 'message': 'info',"
                + " 'success': {'iRet': '1'}, 'failure': {'iRet': '0'}}},"
                + " 'routes': {'GET api/v2/destination/hotel/{id}/hall': {'action': 'one', 'collection': 'halls'}},"
                + " 'records': {'halls': [{'id': '5', 'list': [], 'cases': ["
                + "  {'id': '1', 'title': '海边婚礼', 'path': 'http://127.0.0.1/case.mp4'}, {'id': '2', 'title': '花园婚礼'}]}]}}");
        try {
            BaseHttpClient.instance = null;
            Activity from = Robolectric.buildActivity(Activity.class).create().get();
            CateHotelDetailActivityNewV3.launch(from, "5");
            CateHotelDetailActivityNewV3 hotel = Robolectric.buildActivity(CateHotelDetailActivityNewV3.class,
                    shadowOf(from).getNextStartedActivity()).setup().get();
            ServerReplies.until(() -> hotel.caseRecyclerView.getChildCount() == 2);
            assertEquals(2, hotel.caseRecyclerView.getChildCount());
            for (Intent started; (started = shadowOf(hotel).getNextStartedActivity()) != null; ) {
                assertNotEquals(VideoActivity.class.getName(), started.getComponent().getClassName());
            }

            hotel.caseRecyclerView.getChildAt(0).performClick();
            Intent video = shadowOf(hotel).getNextStartedActivity();
            assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        } finally {
            server.stop();
            BaseHttpClient.instance = null;
        }
    }
}
