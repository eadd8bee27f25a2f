/*
 * Robolectric tests of the shop choice, run against a local server built from example store data
 * keyed by region code. Each test starts the page with a region code and name in its intent, drops
 * the shared HTTP client, and waits for rows. It reads what each row draws through
 * Finger.shownTexts, which ends each text with ";". The first test switches city through the city
 * page's result. The second pages through the list with drags on the refresh layout. Every finally
 * stops the server and clears the splash flag.
 */
package com.peltebex.wedqq.appointment;

import android.content.Intent;
import android.os.Looper;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.TextView;

import com.mcxtzhang.indexlib.cityselectebean.RegionInfo;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.splash.SplashActivity;
import com.peltebex.wedqq.testing.Finger;
import com.peltebex.wedqq.testing.LocalServer;
import com.peltebex.wedqq.testing.ServerReplies;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import app.network.BaseHttpClient;
import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.peltebex.wedqq.testing.Finger.drag;
import static com.peltebex.wedqq.testing.ServerReplies.settle;
import static org.robolectric.Shadows.shadowOf;

/** 选择门店 (the shop choice): the stores of the city it opens with, and of a city chosen by touch. */
@RunWith(RobolectricTestRunner.class)
public class ChooseShopActivityTest {

    // Job: the shop choice lists its city's stores with their count; a finger on the city opens the city choice, and the city chosen there lists its stores.
    @Test
    public void theCitysStoresShowAndAnotherCityIsChosenByTouch() throws Exception {
        // The page is opened as though the splash had run; finally clears the flag.
        SplashActivity.splashState = "isSplashInit";
        // Two stores are in 310100 and one is in 330100. Opening on 310100 should count 2;
        // switching to 330100 should count 1.
        ApiServer server = LocalServer.startOnExample("{'store': [{'id': '1', 'name': '静安店', 'address': '南京西路1号', 'region_code': '310100'},"
                + " {'id': '2', 'name': '徐汇店', 'address': '漕溪北路2号', 'region_code': '310100'}, {'id': '3', 'name': '西湖店', 'address': '北山街3号', 'region_code': '330100'}]}");
        try {
            BaseHttpClient.instance = null;
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseShopActivity.class)
                    .putExtra(ChooseShopActivity.REGION_CODE, "310100").putExtra(ChooseShopActivity.REGION_NAME, "上海");
            ChooseShopActivity page = Robolectric.buildActivity(ChooseShopActivity.class, intent).setup().get();
            TextView number = page.findViewById(R.id.tvNumber);
            RecyclerView shops = page.findViewById(R.id.recyclerView);
            // Waits until the RecyclerView has laid out at least one row.
            ServerReplies.until(() -> shops.getChildCount() > 0);
            assertEquals("共2家店;", Finger.shownTexts(number));
            assertTrue(Finger.shownTexts(shops.getChildAt(0)).startsWith("静安店;南京西路1号;"));
            // scrollToPosition(1) puts the second store at the top once the looper idles, so child
            // 0 is then 徐汇店.
            shops.scrollToPosition(1);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(Finger.shownTexts(shops.getChildAt(0)).startsWith("徐汇店;漕溪北路2号;"));

            // The tap must start ChooseCityActivity for a result. The shadow records that start
            // instead of running the page.
            Finger.tap(page.findViewById(R.id.tvAddress));
            shadowOf(Looper.getMainLooper()).idle();
            ShadowActivity.IntentForResult city = shadowOf(page).getNextStartedActivityForResult();
            assertNotNull(city);
            assertEquals(ChooseCityActivity.class.getName(), city.intent.getComponent().getClassName());
            // Hands back what the city page returns: result code 8257 and a RegionInfo for 330100.
            // The shop page should then reload for that region.
            shadowOf(page).receiveResult(city.intent, 8257, new Intent().putExtra("region_data", new RegionInfo("杭州", "330100")));
            // contentEquals is used because getText returns a CharSequence, not a String.
            ServerReplies.until(() -> "共1家店".contentEquals(number.getText()));
            assertEquals("杭州;", Finger.shownTexts(page.findViewById(R.id.tvAddress)));
            assertEquals("共1家店;", Finger.shownTexts(number));
            assertTrue(Finger.shownTexts(shops.getChildAt(0)).startsWith("西湖店;北山街3号;"));
        } finally {
            server.stop();
            SplashActivity.splashState = null;
        }
    }

    // Job: a drag up at the list's end adds the next page of stores below the first; a drag down at its top shows the first page again.
    @Test
    public void dragUpAtTheEndLoadsTheNextPageAndDragDownAtTheTopReloads() throws Exception {
        SplashActivity.splashState = "isSplashInit";
        StringBuilder stores = new StringBuilder();
        // Builds 22 stores, all in 310100. For example, i = 3 gives id 3, name 门店3 and address
        // 路3号; a comma goes before every entry but the first.
        for (int i = 1; i <= 22; i++) {
            stores.append(i > 1 ? "," : "").append("{'id': '").append(i).append("', 'name': '门店").append(i).append("', 'address': '路").append(i).append("号', 'region_code': '310100'}");
        }
        ApiServer server = LocalServer.startOnExample("{'store': [" + stores + "]}");
        try {
            BaseHttpClient.instance = null;
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseShopActivity.class)
                    .putExtra(ChooseShopActivity.REGION_CODE, "310100").putExtra(ChooseShopActivity.REGION_NAME, "上海");
            ChooseShopActivity page = Robolectric.buildActivity(ChooseShopActivity.class, intent).setup().get();
            RecyclerView shops = page.findViewById(R.id.recyclerView);
            settle(() -> page.getItemCount() > 0);
            // The first load holds 20 of the 22 stores, so a page is expected to hold 20.
            assertEquals(20, page.getItemCount());

            shops.scrollToPosition(19);
            // settle with a condition that never holds gives the scroll time to finish, rather
            // than waiting for some state.
            settle(() -> false);
            // -1 is the drag up at the list's end that loads more; 1, further down, is the drag
            // down at the top that reloads.
            drag(page.refreshLayout.getLayout(), -1);
            settle(() -> page.getItemCount() > 20);
            // The first page's 20 stores plus the remaining 2 make 22.
            assertEquals(22, page.getItemCount());
            shops.scrollToPosition(21);
            settle(() -> false);
            // After scrolling to position 21, the last attached row must be store 22.
            assertTrue(Finger.shownTexts(shops.getChildAt(shops.getChildCount() - 1)).startsWith("门店22;路22号;"));

            shops.scrollToPosition(0);
            settle(() -> false);
            drag(page.refreshLayout.getLayout(), 1);
            // A reload replaces the list with the first page, so the count drops from 22 back to
            // 20.
            settle(() -> page.getItemCount() == 20);
            assertEquals(20, page.getItemCount());
            assertTrue(Finger.shownTexts(shops.getChildAt(0)).startsWith("门店1;路1号;"));
        } finally {
            server.stop();
            SplashActivity.splashState = null;
        }
    }
}
