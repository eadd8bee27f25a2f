/*
 * Drives the hotel page through Robolectric against a local API server, as a user would. Each test
 * seeds the server with records, opens a hotel through HotelInfoActivity.start2 and waits for it
 * to load, then taps or scrolls and checks what the page shows or which activity it starts.
 * Activities started from the page are not run by Robolectric; tests rebuild them from the
 * recorded intent. Tests that write data open the hotel a second time, so the assertions read the
 * server's stored state rather than the first page's local state. Every test stops its server in
 * finally, and logged-in tests also log out there.
 */
package com.peltebex.awedqq.home.ui.hotel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.peltebex.awedqq.home.ui.common.activity.CommentsPublishActivity;
import com.peltebex.ewedqq.shop.ui.activity.HotelWedAddMenuAct;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.testing.Finger;
import com.peltebex.wedqq.testing.LocalServer;
import com.peltebex.wedqq.testing.ServerReplies;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A hotel's page (older module API): 播放 opens the 3D view of its first hall once the hotel has loaded; a hall row opens the hall page. */
@RunWith(RobolectricTestRunner.class)
public class HotelInfoActivityTest {

    /**
     * The served hotel has a single hall, so the play button has a first hall to open.
     */
    @Test
    public void playOpensTheHallsThreeDimensionalView() throws Exception {
        ApiServer server = serveHotel("[{'id': '1', 'name': '湖景厅'}]");
        try {
            HotelInfoActivity hotel = openHotel();

            // The click only works once the hotel's data has arrived, which openHotel waits for.
            hotel.findViewById(R.id.hotel_hall_play).performClick();
            // Robolectric records the started intent without running it, so only the target class
            // is compared.
            Intent opened = shadowOf(hotel).getNextStartedActivity();
            assertEquals(Hotel3DActivity.class.getName(), opened.getComponent().getClassName());
        } finally {
            server.stop();
        }
    }

    @Test
    public void hallRowOpensTheHallPageBelowItsBar() throws Exception {
        // Two halls are served so that tapping the second one shows the intent carries the tapped
        // row's hall and not the first.
        ApiServer server = serveHotel("[{'hall_id': '1', 'hall_name': '湖景厅', 'tables_num': '20', 'equip_prop': '01,03', '_images': []},"
                + " {'hall_id': '2', 'hall_name': '草坪', 'tables_num': '12', 'equip_prop': 'all', '_images': []}]");
        try {
            HotelInfoActivity hotel = openHotel();

            ListView halls = (ListView) hotel.findViewById(R.id.discovery_shop_hotel_hall).findViewById(R.id.discovery_hotel_hall);
            // Position 1 is the second hall, 草坪, with tables_num '12', so the hall page should
            // show the title 草坪 and "12桌".
            halls.performItemClick(halls.getChildAt(1), 1, 1);
            // The hall page is built from the recorded intent, which is how it receives the tapped
            // hall.
            HotelHallInfoActivity hall = Robolectric.buildActivity(HotelHallInfoActivity.class,
                    shadowOf(hotel).getNextStartedActivity()).setup().get();
            TextView title = (TextView) hall.findViewById(R.id.top_bar_center_title);
            TextView tables = (TextView) hall.findViewById(R.id.hall_max_table);
            assertEquals("草坪", title.getText().toString());
            assertEquals("12桌", tables.getText().toString());
            Rect bar = new Rect(), shown = new Rect();
            ((View) title.getParent()).getGlobalVisibleRect(bar);
            // The bar's rectangle comes from the title's parent view, and `shown` is reused, so
            // after the next check it holds the tables' rectangle.
            assertTrue(title.getGlobalVisibleRect(shown) && shown.width() > 0);
            assertTrue(tables.getGlobalVisibleRect(shown) && shown.height() > 0);
            // The tables' rectangle must not overlap the top bar, which means the hall content is
            // laid out below the bar and not under it.
            assertFalse(Rect.intersects(bar, shown));
        } finally {
            server.stop();
        }
    }

    // Job: 收藏 on a hotel counts, and the hotel opened again shows the count and its button selected.
    @Test
    public void aCollectCountsWhenTheHotelOpensAgain() throws Exception {
        // The collect action needs a logged-in user, so login happens before the page opens and
        // logout is always undone in finally.
        ServerReplies.logIn();
        // Hotel 7 has one collect record; the id-8 row belongs to another hotel and the third row
        // is a company. That is why the count starts at "1;" and reaches 2 after one tap.
        ApiServer server = LocalServer.startOnExample("{'users': [{'id': '7', 'token': 't-1', 'username': 'Lin'}],"
                + " 'hotelinfo': [{'id': '7', 'hotel': {'hotel_id': '7', 'hotel_name': '湖畔酒店'}, 'menus': [], 'commentlist': []},"
                + "  {'id': '8', 'hotel': {'hotel_id': '8', 'hotel_name': '海边酒店'}, 'menus': [], 'commentlist': []}],"
                + " 'shop_collect': [{'id': '7', 'type': 'hotel', 'user_id': '8'}, {'id': '8', 'type': 'hotel', 'user_id': '8'}, {'id': '7', 'type': 'company', 'user_id': '8'}]}");
        try {
            HotelInfoActivity hotel = openHotel();
            // The texts appear joined with ";" after each one, so a single count of 1 reads "1;".
            assertEquals("1;", Finger.shownTexts(hotel.findViewById(R.id.top_bar_collect_count)));
            Finger.tap(hotel.findViewById(R.id.top_bar_collect));
            // Waiting on the page's own collectCount makes sure the server has handled the collect
            // before the hotel is opened again.
            ServerReplies.until(() -> hotel.collectCount == 2);

            // A fresh page reads the count and the selected state from the server, not from the
            // first page.
            HotelInfoActivity again = openHotel();
            assertEquals("2;", Finger.shownTexts(again.findViewById(R.id.top_bar_collect_count)));
            assertTrue(again.findViewById(R.id.top_bar_collect).isSelected());
        } finally {
            server.stop();
            ServerReplies.logOut();
        }
    }

    // Job: a comment written from a hotel's page counts and shows on the hotel opened again.
    @Test
    public void aWrittenCommentShowsWhenTheHotelOpensAgain() throws Exception {
        ServerReplies.logIn();
        // One stored comment belongs to hotel 8 and one to company 7. Neither should appear on
        // hotel 7, so after the write the count must be exactly one.
        ApiServer server = LocalServer.startOnExample("{'users': [{'id': '7', 'token': 't-1', 'username': 'Lin'}],"
                + " 'hotelinfo': [{'id': '7', 'hotel': {'hotel_id': '7', 'hotel_name': '湖畔酒店'}, 'menus': []}],"
                + " 'comment': [{'id': '8', 'type': 'hotel', 'comment': '菜品丰富', 'user_name': '陈'}, {'id': '7', 'type': 'company', 'comment': '策划用心', 'user_name': '周'}]}");
        try {
            HotelInfoActivity hotel = openHotel();
            View write = hotel.findViewById(R.id.btn_comment_no);
            // The comment button is only laid out once the list is scrolled to its last row.
            hotel.listView.setSelection(hotel.listView.getCount() - 1); // as a finger scrolls down to the comments
            ServerReplies.until(() -> write.getGlobalVisibleRect(new android.graphics.Rect()));
            Finger.tap(write);
            // Idling the main looper runs work the tap posted, so the publish intent has been
            // recorded before it is read.
            shadowOf(Looper.getMainLooper()).idle();
            Intent publishing = shadowOf(hotel).getNextStartedActivity();
            CommentsPublishActivity publish = Robolectric.buildActivity(CommentsPublishActivity.class, publishing).setup().get();
            ((EditText) publish.findViewById(R.id.comment_content)).setText("管家服务周到");
            ((RatingBar) publish.findViewById(R.id.comment_rating_bar_point)).setRating(4);
            Finger.tap(publish.findViewById(R.id.top_bar_right_finish));
            // The publish page finishes only after its submit is done, so the reopened hotel sees
            // the new comment.
            ServerReplies.until(publish::isFinishing);

            HotelInfoActivity again = openHotel();
            again.listView.setSelection(again.listView.getCount() - 1);
            // The reloaded comments may arrive after the page loads, so the test waits for the
            // written text before counting.
            ServerReplies.until(() -> Finger.shownTexts(again.findViewById(R.id.discovery_comment)).contains("管家服务周到"));
            String shown = Finger.shownTexts(again.findViewById(R.id.discovery_comment));
            assertTrue(shown, shown.contains("1;") && !shown.contains("菜品丰富") && !shown.contains("策划用心"));
        } finally {
            server.stop();
            ServerReplies.logOut();
        }
    }

    // The example's hotel shows its description and its menus, which the example holds for it.
    @Test
    public void theExamplesHotelShowsItsDescriptionAndMenus() throws Exception {
        // The full example data is read from a path relative to the working directory, so the test
        // must run from the project root.
        ApiServer server = LocalServer.start(new String(Files.readAllBytes(Paths.get("stubs/server/wedqq.json")), StandardCharsets.UTF_8));
        try {
            Activity from = Robolectric.buildActivity(Activity.class).create().get();
            // Hotel "1" is a record in the example file; the expected description and menus are
            // its texts.
            HotelInfoActivity.start2(from, "1");
            HotelInfoActivity hotel = Robolectric.buildActivity(HotelInfoActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
            ServerReplies.until(() -> hotel.findViewById(R.id.ll_discovery_contact).getVisibility() == View.VISIBLE);
            assertTrue(Finger.shownTexts(hotel.findViewById(R.id.shop_info_description)).startsWith("概览：乌布森林酒店坐落在乌布的雨林之间"));
            View menus = hotel.findViewById(R.id.discovery_shop_hotel_menu).findViewById(R.id.discovery_hotel_menu);
            hotel.listView.setSelection(hotel.listView.getCount() - 1); // as a finger scrolls down to the menus
            ServerReplies.until(() -> menus.getGlobalVisibleRect(new Rect()));
            String shown = Finger.shownTexts(menus);
            // Each menu shows as name, then "￥" plus price and "/桌", which is what the two
            // contains checks match.
            assertTrue(shown, shown.contains("森林婚宴套餐;￥3888/桌;") && shown.contains("草坪自助晚宴;￥2888/桌;"));
        } finally {
            server.stop();
        }
    }

    // Job: a menu that the hotel's owner adds on 添加菜单 shows among the menus of the hotel's page.
    @Test
    public void aMenuTheOwnerAddsShowsOnTheHotelsPage() throws Exception {
        // Hotel 7 starts with one menu priced 3000, so the page should list both it and the added
        // one afterwards.
        ApiServer server = LocalServer.startOnExample("{'hotelinfo': [{'id': '7', 'hotel': {'hotel_id': '7', 'hotel_name': '湖畔酒店'}}],"
                + " 'hotelmenu': [{'id': '1', 'hotel': '7', 'menu_id': '1', 'menu_name': '湖景婚宴', 'menu_price': '3000'}]}");
        try {
            // The hotel_id extra is what ties the new menu to hotel 7.
            Intent open = new Intent(RuntimeEnvironment.getApplication(), HotelWedAddMenuAct.class).putExtra("hotel_id", "7");
            HotelWedAddMenuAct add = Robolectric.buildActivity(HotelWedAddMenuAct.class, open).setup().get();
            ((EditText) add.findViewById(R.id.etName)).setText("星空晚宴");
            ((EditText) add.findViewById(R.id.etPrice)).setText("5000");
            Finger.tap(add.findViewById(R.id.top_bar_right_finish));
            shadowOf(Looper.getMainLooper()).idle();
            // The add page finishes only once its save is done, so the hotel page opened next can
            // load the new menu.
            ServerReplies.until(add::isFinishing);

            HotelInfoActivity hotel = openHotel();
            View menus = hotel.findViewById(R.id.discovery_shop_hotel_menu).findViewById(R.id.discovery_hotel_menu);
            hotel.listView.setSelection(hotel.listView.getCount() - 1); // as a finger scrolls down to the menus
            ServerReplies.until(() -> menus.getGlobalVisibleRect(new Rect()));
            String shown = Finger.shownTexts(menus);
            // Both menus must be listed: the stored 湖景婚宴 at ￥3000 and the added 星空晚宴 at ￥5000.
            assertTrue(shown, shown.contains("湖景婚宴;￥3000/桌;") && shown.contains("星空晚宴;￥5000/桌;"));
        } finally {
            server.stop();
        }
    }

    /** Serves hotel 7 with the given halls (older module API). */
    // Job: a hotel the server no longer has answers a failure; a touch on its address row then leaves the page as it is.
    @Test
    public void theAddressOfAHotelTheServerLacksOpensNothing() throws Exception {
        // With no halls and only hotel 7 stored, a request for any other hotel has no record to
        // answer with.
        ApiServer server = serveHotel("[]");
        try {
            Activity from = Robolectric.buildActivity(Activity.class).create().get();
            // Hotel "8" is absent, so loading fails; the failure shows a toast, and the test waits
            // for it.
            HotelInfoActivity.start2(from, "8");
            ActivityController<HotelInfoActivity> controller = Robolectric.buildActivity(HotelInfoActivity.class,
                    shadowOf(from).getNextStartedActivity()).setup();
            ServerReplies.until(() -> ShadowToast.shownToastCount() > 0);
            Finger.tap(controller.get().findViewById(R.id.shop_info_address_rl));
            shadowOf(Looper.getMainLooper()).idle();
            // No intent is recorded, so the address tap started nothing on the failed page.
            assertNull(shadowOf(controller.get()).getNextStartedActivity());
            // The page is taken through its full lifecycle so it is shut down before the server
            // stops.
            controller.pause().stop().destroy();
        } finally {
            server.stop();
        }
    }

    /**
     * Builds the server's whole config: a mobile envelope with ret true on success and false on
     * failure, one hotelinfo route that answers a single hotelinfo record found by its hotel
     * value, and hotel 7 holding the given halls with no menus or comments.
     */
    private static ApiServer serveHotel(String halls) throws Exception {
        return LocalServer.start("{'envelopes': {'mobile': {'data': '', 'message': 'msg',"
                + " 'success': {'ret': true}, 'failure': {'ret': false}}},"
                + " 'routes': {'api/mobile/index.php?act=hotelinfo': {'action': 'one', 'collection': 'hotelinfo',"
                + "  'id': 'hotel', 'envelope': 'mobile'}},"
                + " 'records': {'hotelinfo': [{'id': '7', 'hotel': {'hotel_id': '7', 'hotel_name': '湖畔酒店'},"
                + "  'halls': " + halls + ", 'menus': [], 'commentlist': []}]}}");
    }

    /** Opens hotel 7 as its start does, and waits until it has loaded. */
    private static HotelInfoActivity openHotel() {
        // The hotel is opened from a plain activity so that start2 builds its intent exactly as
        // callers do.
        Activity from = Robolectric.buildActivity(Activity.class).create().get();
        HotelInfoActivity.start2(from, "7");
        HotelInfoActivity hotel = Robolectric.buildActivity(HotelInfoActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        // The hotel has loaded once its contact bar shows (it has no booking entries).
        ServerReplies.until(() -> hotel.findViewById(R.id.ll_discovery_contact).getVisibility() == View.VISIBLE);
        // The returned page has loaded, so callers can tap or read it straight away.
        return hotel;
    }
}
