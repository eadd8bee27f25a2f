package com.peltebex.awedqq.home.ui.hotel.activity;

import android.graphics.Rect;
import android.widget.ListView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.testing.Finger;
import com.peltebex.wedqq.testing.LocalServer;
import com.peltebex.wedqq.testing.ServerReplies;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The hotel list's region filter: the provinces, and the hotels of the one tapped. */
@RunWith(RobolectricTestRunner.class)
public class HotelSelectiveListActivityTest {

    // Job: 区域 lists the provinces (the region table was empty, so it held only 全部区域); a tap on 北京市 asks for
    // the hotels of its region id, which the hotels' records hold, and lists only those; 全部区域 lists them all.
    @Test
    public void aProvinceTappedInTheRegionFilterListsItsHotels() throws Exception {
        ApiServer server = LocalServer.startOnExample("{'hotellist': ["
                + "{'id': '1', 'hotel_id': '1', 'hotel_name': '长城脚下酒店', 'region': '110000', 'level_name': '五星', 'address': '延庆', 'collects': '1', 'comments': '0'},"
                + " {'id': '2', 'hotel_id': '2', 'hotel_name': '外滩酒店', 'region': '310000', 'level_name': '五星', 'address': '黄浦', 'collects': '2', 'comments': '0'}]}");
        try {
            HotelSelectiveListActivity page = Robolectric.buildActivity(HotelSelectiveListActivity.class).setup().get();
            ServerReplies.until(() -> Finger.shownTexts(page.hotelListView).contains("外滩酒店"));
            Finger.tap(page.findViewById(R.id.filter_region));
            shadowOf(page.getMainLooper()).idle();
            ListView regions = page.filterListView;
            assertTrue(Finger.shownTexts(regions).startsWith("全部区域;北京市;天津市;"));
            Finger.tap(regions.getChildAt(1 - regions.getFirstVisiblePosition()));
            shadowOf(page.getMainLooper()).idleFor(Duration.ofSeconds(1));
            ServerReplies.until(() -> !Finger.shownTexts(page.hotelListView).contains("外滩酒店"));
            assertTrue(Finger.shownTexts(page.hotelListView).contains("长城脚下酒店"));
            assertEquals("北京市", page.regionText.getText().toString());
            assertTrue(page.regionText.getGlobalVisibleRect(new Rect()));

            // 全部区域 (the top region, sent as its id 1) lists every hotel again.
            Finger.tap(page.findViewById(R.id.filter_region));
            shadowOf(page.getMainLooper()).idle();
            Finger.tap(regions.getChildAt(0 - regions.getFirstVisiblePosition()));
            shadowOf(page.getMainLooper()).idleFor(Duration.ofSeconds(1));
            ServerReplies.until(() -> Finger.shownTexts(page.hotelListView).contains("外滩酒店"));
            assertTrue(Finger.shownTexts(page.hotelListView).contains("长城脚下酒店"));
        } finally {
            server.stop();
        }
    }
}
