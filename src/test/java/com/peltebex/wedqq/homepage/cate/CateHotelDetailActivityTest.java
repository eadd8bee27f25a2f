package com.peltebex.wedqq.homepage.cate;

import android.app.Activity;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.testing.Finger;
import com.peltebex.wedqq.testing.LocalServer;
import com.peltebex.wedqq.testing.ServerReplies;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.network.BaseHttpClient;
import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The hotel services page (a hotel list's row opens it): the hotel and its halls. */
@RunWith(RobolectricTestRunner.class)
public class CateHotelDetailActivityTest {

    // Job: on the example's routes, with halls that hold no hotel of their own, the page shows the hotel that the
    // list showed (its name, region and address) and its halls, inside the window.
    @Test
    public void showsTheHotelAndItsHalls() throws Exception {
        ApiServer server = LocalServer.startOnExample("{'hotel': [{'id': '1', 'name': '乌布 森林酒店', 'region_name': '巴厘岛',"
                + " 'address': '乌布', 'tags': ['草坪']}, {'id': '2', 'name': '亚龙湾酒店', 'tags': []}],"
                + " 'hotel_hall': [{'id': '1', 'list': [{'id': '11', 'name': '雨林礼堂'}, {'id': '12', 'name': '林间草坪'}]},"
                + "  {'id': '2', 'list': [{'id': '13', 'name': '海边草坪'}]}]}");
        try {
            BaseHttpClient.instance = null;
            Activity list = Robolectric.buildActivity(Activity.class).create().get();
            CateHotelDetailActivity.start(list, "1");
            CateHotelDetailActivity hotel = Robolectric.buildActivity(CateHotelDetailActivity.class,
                    shadowOf(list).getNextStartedActivity()).setup().get();
            ServerReplies.until(() -> hotel.smallRecycler.getChildCount() >= 2);
            assertEquals("乌布\n森林酒店;", Finger.shownTexts(hotel.subTitleText));
            assertEquals("巴厘岛·乌布;", Finger.shownTexts(hotel.findViewById(R.id.tv_address)));
            String halls = "";
            for (int i = 0; i < hotel.smallRecycler.getChildCount(); i++) {
                halls += Finger.shownTexts(hotel.smallRecycler.getChildAt(i).findViewById(R.id.tv_name));
            }
            assertEquals("雨林礼堂;林间草坪;", halls);
        } finally {
            server.stop();
            BaseHttpClient.instance = null;
        }
    }
}
