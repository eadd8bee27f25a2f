package com.peltebex.awedqq.home.ui.hotel.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.testing.LocalServer;
import com.peltebex.wedqq.testing.ServerReplies;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A hotel's page (older module API): 播放 opens the 3D view of its first hall once the hotel has loaded. */
@RunWith(RobolectricTestRunner.class)
public class HotelInfoActivityTest {

    @Test
    public void playOpensTheHallsThreeDimensionalView() throws Exception {
        ApiServer server = LocalServer.start("{'envelopes': {'mobile': {'data': '', 'message': 'msg',"
                + " 'success': {'ret': true}, 'failure': {'ret': false}}},"
                + " 'routes': {'api/mobile/index.php?act=hotelinfo': {'action': 'one', 'collection': 'hotelinfo',"
                + "  'id': 'hotel', 'envelope': 'mobile'}},"
                + " 'records': {'hotelinfo': [{'id': '7', 'hotel': {'hotel_id': '7', 'hotel_name': '湖畔酒店'},"
                + "  'halls': [{'id': '1', 'name': '湖景厅'}], 'menus': [], 'commentlist': []}]}}");
        try {
            Activity from = Robolectric.buildActivity(Activity.class).create().get();
            HotelInfoActivity.start2(from, "7");
            HotelInfoActivity hotel = Robolectric.buildActivity(HotelInfoActivity.class,
                    shadowOf(from).getNextStartedActivity()).setup().get();
            // The hotel has loaded once its contact bar shows (it has no booking entries).
            ServerReplies.until(() -> hotel.findViewById(R.id.ll_discovery_contact).getVisibility() == View.VISIBLE);

            hotel.findViewById(R.id.hotel_hall_play).performClick();
            Intent opened = shadowOf(hotel).getNextStartedActivity();
            assertEquals(Hotel3DActivity.class.getName(), opened.getComponent().getClassName());
        } finally {
            server.stop();
        }
    }
}
