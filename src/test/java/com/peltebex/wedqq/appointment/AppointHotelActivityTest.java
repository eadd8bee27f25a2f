/*
 * Opens AppointHotelActivity through its start method from a bare activity, fills name and phone,
 * taps 提交 and polls with ServerReplies.until on what the booking leaves behind: the shop kept by
 * CurrentCityManager, and the dialog that shows. Before the screen opens, each test clears the
 * static BaseHttpClient.instance and puts a latitude and longitude into LocationStore. The server
 * is stopped in finally.
 */
package com.peltebex.wedqq.appointment;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.homepage.bean.ShopInfoData;
import com.peltebex.wedqq.location.data.LocationStore;
import com.peltebex.wedqq.manager.CurrentCityManager;
import com.peltebex.wedqq.testing.Finger;
import com.peltebex.wedqq.testing.LocalServer;
import com.peltebex.wedqq.testing.ServerReplies;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.network.BaseHttpClient;
import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Booking a hotel visit (AppointHotelActivity). */
@RunWith(RobolectricTestRunner.class)
public class AppointHotelActivityTest {

    // Job: with a current city that names no shop, 提交 takes the store nearest the user as the shop, once (it asked again and
    // again), and the booking is kept (its answer shows the success dialog).
    @Test
    public void bookingWithNoShopTakesTheNearestStore() throws Exception {
        // The user's place below, 30.27/120.15, lies about 0.02/0.01 from 西湖店 and about 1.0/1.3
        // from 静安店, so the nearest store is id 2.
        ApiServer server = LocalServer.startOnExample("{'store': [{'id': '1', 'name': '静安店', 'lat': '31.22', 'lng': '121.45'},"
                + " {'id': '2', 'name': '西湖店', 'lat': '30.25', 'lng': '120.14'}]}");
        try {
            BaseHttpClient.instance = null;
            LocationStore.put("latitude", "30.27");
            LocationStore.put("longitude", "120.15");
            ShopInfoData city = new ShopInfoData();
            city.name = "杭州";
            // The saved city has a name but a null id, which is what lets the booking look for a
            // store.
            CurrentCityManager.saveCurrentShop(null, city);
            Activity hotel = Robolectric.buildActivity(Activity.class).create().get();
            AppointHotelActivity.start(hotel, "5", AppointHotelActivity.TYPE_HOTEL);
            AppointHotelActivity screen = Robolectric.buildActivity(AppointHotelActivity.class,
                    shadowOf(hotel).getNextStartedActivity()).setup().get();
            ((EditText) screen.findViewById(R.id.et_name)).setText("李雷");
            ((EditText) screen.findViewById(R.id.et_phone)).setText("13800138000");
            Finger.tap(screen.findViewById(R.id.tv_submit));
            // Polls until the current city gains an id, then checks that the id is the nearer
            // store's.
            ServerReplies.until(() -> CurrentCityManager.getCurrentCity(null).id != null);
            assertEquals("2", CurrentCityManager.getCurrentCity(null).id);
            // The success dialog is recognised by its shown 确认 text. isShowing leaves out a dialog
            // that was already dismissed.
            ServerReplies.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && Finger.shownTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("确认"));
            assertTrue(Finger.shownTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("确认"));
        } finally {
            server.stop();
        }
    }

    // Job: on a phone of today's density a booking's success dialog fits the screen (its height, worked out in px,
    // went through dp to px twice: several screens tall).
    @Test
    @Config(qualifiers = "xxhdpi")
    public void theSuccessDialogFitsTheScreen() throws Exception {
        // An empty record set is enough here, because the saved shop already has an id and no
        // store has to be looked up.
        ApiServer server = LocalServer.startOnExample("{}");
        try {
            BaseHttpClient.instance = null;
            LocationStore.put("latitude", "30.27");
            LocationStore.put("longitude", "120.15");
            ShopInfoData shop = new ShopInfoData();
            shop.id = "2";
            shop.name = "西湖店";
            CurrentCityManager.saveCurrentShop(null, shop);
            Activity hotel = Robolectric.buildActivity(Activity.class).create().get();
            AppointHotelActivity.start(hotel, "5", AppointHotelActivity.TYPE_HOTEL);
            ActivityController<AppointHotelActivity> screen = Robolectric.buildActivity(AppointHotelActivity.class,
                    shadowOf(hotel).getNextStartedActivity()).setup();
            ((EditText) screen.get().findViewById(R.id.et_name)).setText("李雷");
            ((EditText) screen.get().findViewById(R.id.et_phone)).setText("13800138000");
            Finger.tap(screen.get().findViewById(R.id.tv_submit));
            ServerReplies.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            // At xxhdpi the density is 3.0, so a 400 px height treated as dp again would become
            // 1200 px. The dialog's decor must be taller than zero and no taller than the screen's
            // decor, and the failure message carries its px height.
            assertTrue(dialog.getHeight() + " px", dialog.getHeight() > 0 && dialog.getHeight() <= screen.get().getWindow().getDecorView().getHeight());
            screen.pause().stop().destroy();
        } finally {
            server.stop();
        }
    }
}
