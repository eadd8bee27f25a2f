/*
 * Checks the city picker with both cached data and a fed-in answer. The first test fills the hot,
 * all-city and recent caches, then checks that back is refused while no shop is chosen. It picks
 * the second hot city and checks that the shop page opens with its code and name and that the
 * recent list is as expected. The second test delivers open-city answers straight to a
 * ResponseCallback through answer. It checks how groups are flattened into the all-city cache, the
 * hot cache, the list size, and that a refusal leaves the cache alone.
 */
package com.peltebex.wedqq.location;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;

import com.mcxtzhang.indexlib.cityselectebean.RegionInfo;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.location.cityselect.bean.AllCityBean;
import com.peltebex.wedqq.location.cityselect.cache.AllCityCache;
import com.peltebex.wedqq.location.cityselect.cache.CityCacheManager;
import com.peltebex.wedqq.location.cityselect.cache.HotCityCache;
import com.peltebex.wedqq.splash.SplashActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import http.ResponseCallback;
import library.http.HLRequestParamsEntity;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Choosing a city: the server's open cities listed and cached; with no server the cached ones show, and a pick is remembered and opens its shops. */
@RunWith(RobolectricTestRunner.class)
public class NewChangeCityV2ActivityTest {

    @After
    public void tearDown() {
        // Clears the static splash state each test sets, so it does not carry over.
        SplashActivity.splashState = null;
    }

    @Test
    public void pickingACachedHotCity() throws InterruptedException {
        SplashActivity.splashState = "isSplashInit";
        // The cache keys "hot_city", "all_city" and "latest_record" are the ones the assertions
        // read back.
        HotCityCache.getInstance().saveList(RuntimeEnvironment.getApplication(), "hot_city",
                Arrays.asList(new RegionInfo("杭州", "330100"), new RegionInfo("苏州", "320500")));
        AllCityCache.getInstance().saveList(RuntimeEnvironment.getApplication(), "all_city",
                Arrays.asList(new RegionInfo("杭州", "330100"), new RegionInfo("南京", "320100"), new RegionInfo("苏州", "320500")));
        CityCacheManager.getInstance().saveRecentCity(RuntimeEnvironment.getApplication(), new RegionInfo("苏州", "320500"));
        // Two recent cities are saved, 苏州 first and then 南京.
        CityCacheManager.getInstance().saveRecentCity(RuntimeEnvironment.getApplication(), new RegionInfo("南京", "320100"));

        NewChangeCityV2Activity screen = Robolectric.buildActivity(NewChangeCityV2Activity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // No shop chosen yet: back stays on the picker.
        screen.onBackPressed();
        // With no shop chosen, back shows a toast and does not finish the picker.
        assertEquals("请选择城市", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        // Rows: locate, recent, hot.
        RecyclerView cities = (RecyclerView) screen.findViewById(R.id.recycle_city_info);
        // Measuring and laying out by hand at 1000 by 3000 makes the first rows exist, so
        // findViewHolderForAdapterPosition(2) below returns a holder.
        cities.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        cities.layout(0, 0, 1000, 3000);
        // Adapter position 2 is the hot-city row, after the locate and recent rows.
        GridView hot = (GridView) cities.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.grid_City);
        // The hot row's title view is expected hidden.
        assertFalse(cities.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_title).isShown());
        assertEquals(2, hot.getAdapter().getCount());
        // The wait is past the 200 ms window; a pick made sooner would be ignored and no shop page
        // would start.
        Thread.sleep(250); // picks within 200 ms of the last tap are ignored
        // Position 1 of the hot grid is 苏州, whose code 320500 the shop page must receive.
        hot.performItemClick(hot.getAdapter().getView(1, null, hot), 1, 1);

        Intent shops = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChooseShopV2Activity.class.getName(), shops.getComponent().getClassName());
        assertEquals("320500", shops.getStringExtra(ChooseShopV2Activity.regionCodeKey));
        assertEquals("苏州", shops.getStringExtra(ChooseShopV2Activity.regionNameKey));
        assertTrue(screen.isFinishing());
        List<RegionInfo> recent = CityCacheManager.getInstance().getList(screen, "latest_record", RegionInfo.class);
        assertEquals(2, recent.size());
        // After picking 苏州 the recent list holds two entries with 苏州 first and 南京 second; no
        // duplicate is added for a city already in it.
        assertEquals("320500", recent.get(0).code);
        assertEquals("320100", recent.get(1).code);
    }

    @Test
    public void openCitiesAnswerIsListedAndCached() throws IOException {
        SplashActivity.splashState = "isSplashInit";
        // Emptying the all-city cache first means any cities counted afterwards come from the fed
        // answer.
        AllCityCache.getInstance().saveList(RuntimeEnvironment.getApplication(), "all_city", Arrays.asList());
        NewChangeCityV2Activity screen = Robolectric.buildActivity(NewChangeCityV2Activity.class).setup().get();
        // The answer has one hot city and pinyin groups H (2 cities), N (1) and X (0), so the
        // flattened list has 3 cities: 杭州 H, 合肥 H, 南京 N.
        String answer = "{\"iRet\":\"1\",\"data\":{\"hot\":[{\"name\":\"杭州\",\"code\":\"330100\"}],"
                + "\"pinyin\":[{\"pinyin\":\"H\",\"region\":[{\"name\":\"杭州\",\"code\":\"330100\"},{\"name\":\"合肥\",\"code\":\"340100\"}]},"
                + "{\"pinyin\":\"N\",\"region\":[{\"name\":\"南京\",\"code\":\"320100\"}]},{\"pinyin\":\"X\",\"region\":[]}]}}";
        answer(screen, answer);

        List<RegionInfo> all = AllCityCache.getInstance().getList(screen, "all_city", RegionInfo.class);
        assertEquals(3, all.size());
        assertEquals("合肥", all.get(1).name);
        // Each city takes its group's letter, which is why 合肥 at index 1 has "H" and 南京 at index 2
        // has "N".
        assertEquals("H", all.get(1).pinyin);
        assertEquals("N", all.get(2).pinyin);
        assertEquals("330100", HotCityCache.getInstance().getList(screen, "hot_city", RegionInfo.class).get(0).code);
        RecyclerView cities = (RecyclerView) screen.findViewById(R.id.recycle_city_info);
        // The test expects two rows beyond the three cities.
        assertEquals(2 + 3, cities.getAdapter().getItemCount());

        // A refusal shows the server's word and keeps the cached cities.
        answer(screen, "{\"iRet\":\"0\",\"info\":\"维护中\"}");
        assertEquals("维护中", ShadowToast.getTextOfLatestToast());
        // After the refusal the cache still holds the 3 cities saved from the earlier answer.
        assertEquals(3, AllCityCache.getInstance().getList(screen, "all_city", RegionInfo.class).size());
    }

    /**
     * Delivers a JSON answer as if the open-city request had returned it. It builds a 200 response
     * for that URL and calls the callback's onResponse directly, with the screen as both context
     * and listener and AllCityBean as the parse type. No network is used.
     */
    private static void answer(NewChangeCityV2Activity screen, String json) throws IOException {
        String url = "http://127.0.0.1:8080/v1/region/open";
        Request request = new Request.Builder().url(url).build();
        Response response = new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.parse("application/json"), json)).build();
        new ResponseCallback(screen, "request_all_open_city", AllCityBean.class, screen, 3002, url,
                new HLRequestParamsEntity()).onResponse(new OkHttpClient().newCall(request), response);
        // Idling runs whatever the callback posted to the main thread, so the caches and list are
        // updated before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
