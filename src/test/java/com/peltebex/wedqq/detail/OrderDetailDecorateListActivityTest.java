/*
 * Follows a logged-in customer from the fifth home tab, held as `MineFragmentV3`, to a hotel's
 * service list and through choosing one service. The local server holds one order section linking
 * to the service list of record 5, whose hotel 9 has two service types over three services. The
 * intent the section's button started is kept and used for both openings of the list, so both get
 * the same extras. The choice is made on the detail page's status button and its confirmation
 * dialog; the reopened list must show it chosen.
 */
package com.peltebex.wedqq.detail;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.homepage.HomePageActivity;
import com.peltebex.wedqq.homepage.fragment.MineFragmentV3;
import com.peltebex.wedqq.splash.SplashActivity;
import com.peltebex.wedqq.testing.Finger;
import com.peltebex.wedqq.testing.LocalServer;
import com.peltebex.wedqq.testing.ServerReplies;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.network.BaseHttpClient;
import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A customer's 婚礼服务 section opens the services of the order's hotel to choose from; a choice is kept for the order. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailDecorateListActivityTest {

    @After
    public void tearDown() {
        // Both the static splash state and the login made through `ServerReplies` are undone so
        // neither carries into other tests.
        SplashActivity.splashState = null;
        ServerReplies.logOut();
    }

    // Job: 选择服务 on the order's section lists the hotel's services by type; 我选这套 opens one, 选择此服务 confirmed
    // chooses it, and the list opened again shows it chosen (its name under the list, 已选择 on its row, no other 我选这套).
    @Test
    public void aServiceChosenFromTheOrderShowsChosenOnReopening() throws Exception {
        ApiServer server = LocalServer.startOnExample("{'users': [{'id': '7', 'username': 'Lin', 'token': 't-1'}],"
                + " 'travel_order_customer_detail': [{'id': '1', 'user_id': '7', 'chance_id': '5', 'order': {'id': '1', 'customer_name': 'Lin'}}],"
                + " 'travel_order_customer_section': [{'id': '1', 'user_id': '7', 'chance_id': '5', 'title': '婚礼服务', 'type': 'destination_service',"
                + "  'link_info': {'type': 'app', 'value': '{\\'page\\': \\'service_list\\', \\'id\\': \\'5\\'}'}}],"
                + " 'travel_destination_service': [{'id': '5', 'user_id': '7', 'chance_id': '5', 'hotel_id': '9', 'hotel_name': '海岛酒店', 'stock_num': 2}],"
                + " 'travel_destination_service_type': [{'id': '1', 'hotel_id': '9', 'title': '仪式布置', 'service_ids': '31,32'},"
                + "  {'id': '2', 'hotel_id': '9', 'title': '晚宴布置', 'service_ids': '33'}],"
                + " 'destination_service': [{'id': '31', 'name': '极光套系', 'picture': []}, {'id': '32', 'name': '海岛套系', 'picture': []},"
                + "  {'id': '33', 'name': '草坪晚宴', 'picture': []}]}");
        try {
            ServerReplies.logIn();
            SplashActivity.splashState = "isSplashInit";
            // Clears the static client instance so none kept from an earlier test is carried into
            // this one.
            BaseHttpClient.instance = null;
            HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
            home.tabLayout.getChildAt(4).performClick();
            MineFragmentV3 mine = (MineFragmentV3) home.fragments.get(4);
            // Two items are awaited because the test reads the second, at adapter position 1, for
            // its service button.
            ServerReplies.until(() -> mine.getItemCount() == 2);
            View choose = mine.recyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_select_service);
            int[] at = new int[2];
            choose.getLocationInWindow(at);
            // `at[1]` is the button's top in window pixels, so scrolling by `at[1] - 100` brings
            // it near 100 px from the top; a button at 1400 scrolls by 1300.
            mine.mainScrollView.scrollBy(0, at[1] - 100); // as a finger scrolls the tab down to the section
            shadowOf(Looper.getMainLooper()).idle();
            Finger.tap(choose);
            shadowOf(Looper.getMainLooper()).idle();
            // Kept so the list can be opened a second time from the very same intent.
            Intent services = shadowOf(home).getNextStartedActivity();

            OrderDetailDecorateListActivity list = Robolectric.buildActivity(OrderDetailDecorateListActivity.class, services).setup().get();
            // More than two goods items, as the data holds three services, 31, 32 and 33, over the
            // two types.
            ServerReplies.until(() -> list.goodsItems.size() > 2);
            assertEquals("仪式布置;晚宴布置;", Finger.shownTexts(list.findViewById(R.id.rv_type)));
            RecyclerView goods = list.findViewById(R.id.rv_goods);
            assertTrue(Finger.shownTexts(goods).contains("我选这套;"));
            Finger.tap(goods.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_status));
            shadowOf(Looper.getMainLooper()).idle();
            ServiceDetailActivityV2 detail = Robolectric.buildActivity(ServiceDetailActivityV2.class, shadowOf(list).getNextStartedActivity()).setup().get();
            // The status text is tapped only once `serviceInfo` is set and its layout is shown.
            ServerReplies.until(() -> detail.serviceInfo != null && detail.statusLayout.isShown());
            Finger.tap(detail.statusText);
            shadowOf(Looper.getMainLooper()).idle();
            // Confirms through the positive button of the latest `AlertDialog`, the one shown
            // after the status tap.
            Finger.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
            // The status text turning disabled is taken as the sign the choice went through.
            ServerReplies.until(() -> !detail.statusText.isEnabled());

            OrderDetailDecorateListActivity again = Robolectric.buildActivity(OrderDetailDecorateListActivity.class, services).setup().get();
            ServerReplies.until(() -> again.goodsItems.size() > 2);
            RecyclerView chosenGoods = again.findViewById(R.id.rv_goods);
            assertTrue(Finger.shownTexts(chosenGoods).contains("已选择;"));
            // Scrolling by the list's own height brings rows below the first screen into view, so
            // the absence of 我选这套 covers them too.
            chosenGoods.scrollBy(0, chosenGoods.getHeight()); // as a finger scrolls to the other service of the type
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(Finger.shownTexts(chosenGoods).contains("我选这套"));
            // The text under the list must name 极光套系, service 31.
            assertEquals("极光套系;", Finger.shownTexts(again.findViewById(R.id.tv_select)));
        } finally {
            server.stop();
        }
    }
}
