package com.peltebex.ewedqq.shop.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shop owner's pages on the example's hotel and company: the rows that open a page of what the shop holds. */
@RunWith(RobolectricTestRunner.class)
public class ShopPagesOnTheExampleTest {

    private ApiServer server;
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    @After
    public void tearDown() {
        // a page left open would be drawn again as the next test sets up, where the app is gone
        for (ActivityController<? extends Activity> page : opened) page.pause().stop().destroy();
        server.stop();
        SplashActivity.splashState = null;
    }

    /** 开始管理 on the example's records, the owner's one shop being the example's shop 1 of the type given. */
    private Activity openShop(String type) throws Exception {
        SplashActivity.splashState = "isSplashInit";
        JsonObject records = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/wedqq.json")), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonObject("records");
        records.add("mygoods", JsonParser.parseString("[{'id': '1', 'type': '" + type + "'}]"));
        server = LocalServer.startOnExample(records.toString().replace('"', '\''));
        StartManagerShopAct start = (StartManagerShopAct) open(new Intent(RuntimeEnvironment.getApplication(), StartManagerShopAct.class));
        Finger.tap(start.findViewById(R.id.btnManagerShop));
        Intent[] next = new Intent[1];
        ServerReplies.until(() -> (next[0] = shadowOf(start).getNextStartedActivity()) != null);
        return open(next[0]);
    }

    /** The page the intent starts, set up; it is destroyed after the test. */
    private Activity open(Intent intent) throws Exception {
        opened.add(0, Robolectric.buildActivity(Activity.class.getClassLoader().loadClass(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup());
        return opened.get(0).get();
    }

    /** A finger on the row of the shop's page, the page dragged up first while the row is out of the window; the page it starts. */
    private Activity touch(Activity shop, int row) throws Exception {
        Finger.tap(reveal(shop.findViewById(row)));
        shadowOf(Looper.getMainLooper()).idle();
        return open(shadowOf(shop).getNextStartedActivity());
    }

    /** The view, the page dragged up first while it is out of the window. */
    private static <T extends View> T reveal(T view) {
        for (int i = 0; i < 3 && !view.getGlobalVisibleRect(new Rect()); i++) {
            long t = SystemClock.uptimeMillis();
            View window = view.getRootView();
            window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 160, 400, 0));
            for (int y = 380; y >= 100; y -= 20) {
                window.dispatchTouchEvent(MotionEvent.obtain(t, t + 400 - y, MotionEvent.ACTION_MOVE, 160, y, 0));
            }
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + 320, MotionEvent.ACTION_UP, 160, 100, 0));
            shadowOf(Looper.getMainLooper()).idle();
        }
        return view;
    }

    private static void assertShows(String text, TextView view) {
        assertEquals(text, view.getText().toString());
        assertTrue(view.getGlobalVisibleRect(new Rect()));
    }

    // Job: the hotel's 地址 row opens the map page on the hotel's address.
    @Test
    public void theHotelsAddressRowOpensItsMapPage() throws Exception {
        Activity hotel = openShop("hotel");
        assertShows("巴厘岛乌布", touch(hotel, R.id.rlHotelAddress).findViewById(R.id.etSearch));
    }

    // Job: the company's 地址 row opens its map page, and 营业时间 its hours page with the company's hours.
    @Test
    public void theCompanysAddressAndHoursRowsOpenTheirPages() throws Exception {
        Activity company = openShop("company");
        assertShows("上海市静安区南京西路 1 号", touch(company, R.id.rlCompanyAddress).findViewById(R.id.etSearch));
        String hours = Finger.shownTexts(touch(company, R.id.rlCompanyBusinessTime).getWindow().getDecorView());
        assertTrue(hours, hours.contains("开始时间;09:30;结束时间;18:00;"));
    }

    // Job: the team's 作品 page on the example: 视频案例 lists the team's videos and 图片 its pictures.
    @Test
    public void theTeamsVideosAndPicturesShow() throws Exception {
        Activity works = touch(openShop("team"), R.id.rlTeamCases);
        String videos = Finger.shownTexts(touch(works, R.id.rlVideoCases).findViewById(R.id.lvSuits));
        assertTrue(videos, videos.contains("白纱婚礼短片") && videos.contains("海边仪式短片"));
        GridView pictures = touch(works, R.id.rlPics).findViewById(R.id.gridview_collect);
        ServerReplies.until(() -> pictures.getChildCount() == 2);
        assertTrue(pictures.getChildAt(1).getGlobalVisibleRect(new Rect()));
    }

    // Job: the company's 视频案例 on the example lists its two videos.
    @Test
    public void theCompanysVideosShow() throws Exception {
        Activity works = touch(openShop("company"), R.id.rlCompanyInfo);
        String videos = Finger.shownTexts(touch(works, R.id.rlVideoCases).findViewById(R.id.lvSuits));
        assertTrue(videos, videos.contains("花间婚礼短片") && videos.contains("草坪仪式短片"));
    }

    // Job: each shop's page on the example shows its 联系方式, and the hotel's its 酒店描述.
    @Test
    public void theShopsPhonesAndTheHotelsDescriptionShow() throws Exception {
        Activity hotel = openShop("hotel");
        assertShows("乌布森林酒店坐落在乌布的雨林之间，有雨林玻璃礼堂和林间草坪，可办 30 桌以内的婚礼。", hotel.findViewById(R.id.hotal_desc_tint));
        assertShows("0361-975111", hotel.findViewById(R.id.hotel_connect_tint));
        server.stop();
        assertShows("021-62220001", reveal(openShop("company").findViewById(R.id.company_connection_tint)));
        server.stop();
        assertShows("021-62220003", reveal(openShop("team").findViewById(R.id.team_connection_tint)));
    }

    /** A finger on the first row of a page's list, once it shows; the page it starts. */
    private Activity openFirst(Activity page, int list) throws Exception {
        ListView rows = page.findViewById(list);
        ServerReplies.until(() -> rows.getChildCount() > 0);
        Finger.tap(rows.getChildAt(0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return open(shadowOf(page).getNextStartedActivity());
    }

    /** The grid of the page holds the count of tiles given, the last inside the window. */
    private static void assertTiles(int count, GridView grid) {
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(count, grid.getChildCount());
        assertTrue(grid.getChildAt(count - 1).getGlobalVisibleRect(new Rect()));
    }

    // Job: a case of the company's 精选案例 on the example opens with its pictures.
    @Test
    public void aCompanyCaseOpensWithItsPictures() throws Exception {
        Activity cases = touch(touch(openShop("company"), R.id.rlCompanyInfo), R.id.rlChoiceCases);
        assertTiles(2, openFirst(cases, R.id.lvSuits).findViewById(R.id.gridview_collect));
    }

    // Job: a product of the company's 精选商品, and a set of its 服务套餐, on the example opens with its pictures (and the tile that adds one).
    @Test
    public void aCompanyProductAndSetOpenWithTheirPictures() throws Exception {
        Activity works = touch(openShop("company"), R.id.rlCompanyInfo);
        assertTiles(3, openFirst(touch(works, R.id.rlChoiceGoods), R.id.lvSuits).findViewById(R.id.gvPics));
        assertTiles(3, openFirst(touch(works, R.id.rlServiceSuit), R.id.lvSuits).findViewById(R.id.gvPics));
    }
}
