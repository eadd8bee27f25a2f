/*
 * Checks shop choice for a city against an example server with two stores, one near a stored
 * position and one far from it. It sets the splash state and stores latitude and longitude. It
 * opens the page with a region code and name in the intent and waits for both rows. Then it taps
 * the second row and checks that the page finishes with that shop saved as current.
 */
package com.peltebex.wedqq.location;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.location.data.LocationStore;
import com.peltebex.wedqq.manager.CurrentCityManager;
import com.peltebex.wedqq.splash.SplashActivity;
import com.peltebex.wedqq.testing.Finger;
import com.peltebex.wedqq.testing.LocalServer;
import com.peltebex.wedqq.testing.ServerReplies;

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

/** The city page's shop choice (ChooseShopV2Activity). */
@RunWith(RobolectricTestRunner.class)
public class ChooseShopV2ActivityTest {

    // Job: a located user (the request carries his lat and lng) sees the stores, and a finger on one makes it the current shop.
    @Test
    public void aLocatedUserSeesTheStoresAndChoosesOneByTouch() throws Exception {
        // The static splash state is set for the page and cleared in finally, so it does not leak
        // into other tests.
        SplashActivity.splashState = "isSplashInit";
        ApiServer server = LocalServer.startOnExample("{'store': [{'id': '1', 'name': '静安店', 'address': '南京西路1号', 'lat': '31.22', 'lng': '121.45'},"
                + " {'id': '2', 'name': '西湖店', 'address': '北山街3号', 'lat': '30.25', 'lng': '120.14'}]}");
        try {
            // Clears the static client instance before the page's first request.
            BaseHttpClient.instance = null;
            // The stored position 31.23, 121.47 lies close to the first store (31.22, 121.45) and
            // about a degree from the second.
            LocationStore.put("latitude", "31.23");
            LocationStore.put("longitude", "121.47");
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseShopV2Activity.class)
                    .putExtra(ChooseShopV2Activity.regionCodeKey, "310100").putExtra(ChooseShopV2Activity.regionNameKey, "上海");
            ChooseShopV2Activity page = Robolectric.buildActivity(ChooseShopV2Activity.class, intent).setup().get();
            RecyclerView shops = page.findViewById(R.id.recyclerView);
            // Waiting on the laid-out child count, not the adapter count, makes sure both rows can
            // be read and tapped.
            ServerReplies.until(() -> shops.getChildCount() == 2);
            // shownTexts joins the visible texts with ";", so the whole list starting with the
            // first store's name and address means that store is the first row.
            assertTrue(Finger.shownTexts(shops).startsWith("静安店;南京西路1号;"));
            assertTrue(Finger.shownTexts(shops.getChildAt(1)).startsWith("西湖店;"));
            Finger.tap(shops.getChildAt(1));
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(page.isFinishing());
            // The tapped row's store, not the first one, must become the current shop.
            assertEquals("西湖店", CurrentCityManager.getShopInfo(page).name);
        } finally {
            server.stop();
            SplashActivity.splashState = null;
        }
    }
}
