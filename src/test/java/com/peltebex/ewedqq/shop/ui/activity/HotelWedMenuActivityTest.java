package com.peltebex.ewedqq.shop.ui.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.testing.Finger;
import com.peltebex.wedqq.testing.LocalServer;
import com.peltebex.wedqq.testing.ServerReplies;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import server.ApiServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 婚宴菜单 of the owner's hotel: a menu deleted or added there is the hotel's when the page is opened again. */
@RunWith(RobolectricTestRunner.class)
public class HotelWedMenuActivityTest {

    private static final String RECORDS = "{'hotelmenu': [{'id': '21', 'hotel': '5', 'menu_id': '21', 'menu_name': '湖景婚宴', 'menu_price': '3000'},"
            + " {'id': '22', 'hotel': '5', 'menu_id': '22', 'menu_name': '花园自助', 'menu_price': '2000'}]}";

    /** The hotel's menu page as the hotel page opens it, once its menus are shown. */
    private static ListView openMenus() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), HotelWedMenuActivity.class).putExtra("shop_id", "5");
        ListView list = Robolectric.buildActivity(HotelWedMenuActivity.class, open).setup().get().findViewById(R.id.lvSuits);
        ServerReplies.until(() -> list.getChildCount() > 0);
        return list;
    }

    // Job: 删除 on a menu deletes it: gone from the list, and from the hotel's menus when the page is opened again.
    @Test
    public void aDeletedMenuIsGoneFromTheHotel() throws Exception {
        ApiServer server = LocalServer.startOnExample(RECORDS);
        try {
            ListView list = openMenus();
            assertTrue(Finger.shownTexts(list), Finger.shownTexts(list).contains("湖景婚宴"));
            Finger.tap(((ViewGroup) list.getChildAt(0)).getChildAt(2));
            ServerReplies.until(() -> !Finger.shownTexts(list).contains("湖景婚宴"));
            String shown = Finger.shownTexts(openMenus());
            assertTrue(shown, shown.contains("花园自助"));
            assertFalse(shown, shown.contains("湖景婚宴"));
        } finally {
            server.stop();
        }
    }

    // Job: a menu named and priced on 添加菜单 and saved is among the hotel's menus when the page is opened again.
    @Test
    public void anAddedMenuIsTheHotels() throws Exception {
        ApiServer server = LocalServer.startOnExample(RECORDS);
        try {
            Intent open = new Intent(RuntimeEnvironment.getApplication(), HotelWedAddMenuAct.class).putExtra("hotel_id", "5");
            HotelWedAddMenuAct add = Robolectric.buildActivity(HotelWedAddMenuAct.class, open).setup().get();
            ((EditText) add.findViewById(R.id.etName)).setText("星空晚宴");
            ((EditText) add.findViewById(R.id.etPrice)).setText("5000");
            Finger.tap(add.findViewById(R.id.top_bar_right_finish));
            shadowOf(Looper.getMainLooper()).idle();
            ServerReplies.until(add::isFinishing);
            String shown = Finger.shownTexts(openMenus());
            for (String name : new String[]{"湖景婚宴", "花园自助", "星空晚宴"}) assertTrue(shown, shown.contains(name));
        } finally {
            server.stop();
        }
    }

    // Job: a menu touched in the list, renamed and saved keeps its new name when the page is opened again.
    @Test
    public void anEditedMenuKeepsItsNewName() throws Exception {
        ApiServer server = LocalServer.startOnExample(RECORDS);
        try {
            HotelWedMenuActivity menus = (HotelWedMenuActivity) openMenus().getContext();
            ListView list = menus.findViewById(R.id.lvSuits);
            Finger.tap(list.getChildAt(0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            HotelWedAddMenuAct edit = Robolectric.buildActivity(HotelWedAddMenuAct.class,
                    shadowOf(menus).getNextStartedActivity()).setup().get();
            ((EditText) edit.findViewById(R.id.etName)).setText("湖景晚宴");
            Finger.tap(edit.findViewById(R.id.top_bar_right_finish));
            shadowOf(Looper.getMainLooper()).idle();
            ServerReplies.until(edit::isFinishing);
            String shown = Finger.shownTexts(openMenus());
            assertTrue(shown, shown.contains("湖景晚宴"));
            assertFalse(shown, shown.contains("湖景婚宴"));
        } finally {
            server.stop();
        }
    }
}
