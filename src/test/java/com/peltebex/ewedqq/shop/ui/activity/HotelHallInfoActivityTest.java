package com.peltebex.ewedqq.shop.ui.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.peltebex.awedqq.home.ui.hotel.bean.HotelHallData;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 宴会厅信息 of the owner's hotel (开始管理, then the hall row): a hall deleted or added there is the shop's when it is opened again. */
@RunWith(RobolectricTestRunner.class)
public class HotelHallInfoActivityTest {

    private static final String RECORDS = "{'mygoods': [{'id': '5', 'type': 'hotel'}],"
            + " 'hotelinfo': [{'id': '5', 'hotel': {'hotel_id': '5', 'hotel_name': '湖畔酒店', 'menu_num': '1'}}],"
            + " 'hotelinfo_hall': [{'id': '11', 'hotel_id': '5', 'hall_id': '11', 'hall_name': '水晶厅'},"
            + "  {'id': '12', 'hotel_id': '5', 'hall_id': '12', 'hall_name': '星空厅'}]}";

    @After
    public void tearDown() {
        SplashActivity.splashState = null;
    }

    /** Touches 开始管理 and then the hall row of the hotel page that opens: the hall page that this opens. */
    private static ListView openHalls() {
        SplashActivity.splashState = "isSplashInit";
        StartManagerShopAct start = Robolectric.buildActivity(StartManagerShopAct.class).setup().get();
        Finger.tap(start.findViewById(R.id.btnManagerShop));
        Intent[] next = new Intent[1];
        ServerReplies.until(() -> (next[0] = shadowOf(start).getNextStartedActivity()) != null);
        HotelMainActivity hotel = Robolectric.buildActivity(HotelMainActivity.class, next[0]).setup().get();
        View row = hotel.findViewById(R.id.rlHotelInfo);
        // the hall row stands below the window: a finger drags the page up until it shows
        for (int i = 0; i < 5 && !row.getGlobalVisibleRect(new Rect()); i++) {
            long t = SystemClock.uptimeMillis();
            View window = row.getRootView();
            window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 160, 400, 0));
            for (int y = 380; y >= 100; y -= 20) {
                window.dispatchTouchEvent(MotionEvent.obtain(t, t + 400 - y, MotionEvent.ACTION_MOVE, 160, y, 0));
            }
            // held still before it lifts, so the page stops where the finger left it (no fling)
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 160, 100, 0));
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 160, 100, 0));
            shadowOf(Looper.getMainLooper()).idle();
        }
        Finger.tap(row);
        shadowOf(Looper.getMainLooper()).idle();
        ActivityController<HotelHallInfoActivity> halls = Robolectric.buildActivity(HotelHallInfoActivity.class,
                shadowOf(hotel).getNextStartedActivity()).setup();
        ListView list = halls.get().findViewById(R.id.lvHall);
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    // Job: 删除 on a hall deletes it: it is gone from the list, and from the hotel's halls when the page is opened again.
    @Test
    public void aDeletedHallIsGoneFromTheShop() throws Exception {
        ApiServer server = LocalServer.startOnExample(RECORDS);
        try {
            ListView list = openHalls();
            assertTrue(Finger.shownTexts(list), Finger.shownTexts(list).contains("水晶厅"));
            Finger.tap(((ViewGroup) list.getChildAt(0)).getChildAt(2));
            ServerReplies.until(() -> !Finger.shownTexts(list).contains("水晶厅"));
            String shown = Finger.shownTexts(openHalls());
            assertTrue(shown, shown.contains("星空厅"));
            assertFalse(shown, shown.contains("水晶厅"));
        } finally {
            server.stop();
        }
    }

    // Job: the add row adds a hall 新建宴会厅, which the hotel's halls hold when the page is opened again.
    @Test
    public void anAddedHallIsTheShops() throws Exception {
        ApiServer server = LocalServer.startOnExample(RECORDS);
        try {
            ListView list = openHalls();
            Finger.tap(list.findViewById(R.id.rlAddHall));
            ServerReplies.until(() -> Finger.shownTexts(list).contains("新建宴会厅"));
            String shown = Finger.shownTexts(openHalls());
            for (String name : new String[]{"水晶厅", "星空厅", "新建宴会厅"}) assertTrue(shown, shown.contains(name));
        } finally {
            server.stop();
        }
    }

    // Job: a hall's name saved on its name page (act=halledit) is the one the hotel's halls show when opened again.
    @Test
    public void aHallsNewNameIsKept() throws Exception {
        ApiServer server = LocalServer.startOnExample(RECORDS);
        try {
            HotelHallData hall = new HotelHallData();
            hall.hall_id = "11";
            hall.hall_name = "水晶厅";
            Intent open = new Intent(RuntimeEnvironment.getApplication(), HotelHallNameAct.class).putExtra("hall", hall);
            HotelHallNameAct name = Robolectric.buildActivity(HotelHallNameAct.class, open).setup().get();
            ((EditText) name.findViewById(R.id.etName)).setText("琉璃厅");
            Finger.tap(name.findViewById(R.id.top_bar_right_finish));
            shadowOf(Looper.getMainLooper()).idle();
            ServerReplies.until(name::isFinishing);
            String shown = Finger.shownTexts(openHalls());
            assertTrue(shown, shown.contains("琉璃厅"));
            assertFalse(shown, shown.contains("水晶厅"));
        } finally {
            server.stop();
        }
    }

    // Job: the stage page of the example hotel's first hall, as its 宴会厅信息 holds it, shows the hall's stage.
    @Test
    public void anExampleHallsStagePageShowsItsStage() throws Exception {
        JsonObject records = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/wedqq.json")), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonObject("records");
        records.add("mygoods", JsonParser.parseString("[{'id': '1', 'type': 'hotel'}]"));
        ApiServer server = LocalServer.startOnExample(records.toString().replace('"', '\''));
        try {
            ListView halls = openHalls();
            Intent open = new Intent(RuntimeEnvironment.getApplication(), HotelHallStageAct.class).putExtra("hall", (HotelHallData) halls.getAdapter().getItem(0));
            HotelHallStageAct stage = Robolectric.buildActivity(HotelHallStageAct.class, open).setup().get();
            assertEquals("返回;完成;8;1;4;", Finger.shownTexts(stage.getWindow().getDecorView()));
        } finally {
            server.stop();
        }
    }
}
