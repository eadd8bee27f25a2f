package com.peltebex.wedqq.preparemarriage;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.splash.SplashActivity;
import com.peltebex.wedqq.testing.LocalServer;
import com.peltebex.wedqq.testing.ServerReplies;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.network.BaseHttpClient;
import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PrepareMarriageSearchHotelActivityTest {

    @After
    public void tearDown() {
        SplashActivity.splashState = null;
        ServerReplies.logOut();
    }

    // Job: on the example's routes, a service search (its type sends the category as `cate`) lists the searched
    // craftsman of that category.
    @Test
    public void aServiceSearchListsTheSearchedCraftsman() throws Exception {
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/wedqq.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        data.add("records", JsonParser.parseString(("{'service_cate': [{'id': '1', 'cate_id': '1', 'name': '林晓', 'cate': '司仪'},"
                + " {'id': '2', 'cate_id': '2', 'name': '林默', 'cate': '摄影师'}]}").replace('\'', '"')));
        assertEquals(Collections.singletonList("林晓"), searched(data.toString(), 3, "林晓"));
    }

    // Job: on the example's records, the 摄影 search (type 4, category 3) lists the example's photographer.
    @Test
    public void thePhotographySearchListsTheExamplesPhotographer() throws Exception {
        String example = new String(Files.readAllBytes(Paths.get("stubs/server/wedqq.json")), StandardCharsets.UTF_8);
        assertEquals(Collections.singletonList("陈默"), searched(example, 4, "陈默"));
    }

    // Job: on the example, the hotel search (type 2) and the case search (type 1) list the hotels and cases whose names
    // hold the typed part of them.
    @Test
    public void theHotelAndCaseSearchesListWhatHoldsThePartTyped() throws Exception {
        String example = new String(Files.readAllBytes(Paths.get("stubs/server/wedqq.json")), StandardCharsets.UTF_8);
        assertEquals(Collections.singletonList("亚龙湾酒店"), searched(example, 2, "亚龙"));
        assertEquals(Collections.singletonList("城堡里的秋日婚礼"), searched(example, 1, "城堡"));
    }

    // Job: the hotel search sends cate_id 0 (any category), so hotels that hold their category are listed all the same.
    @Test
    public void theHotelSearchListsHotelsOfEveryCategory() throws Exception {
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/wedqq.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        data.add("records", JsonParser.parseString(("{'hotel': [{'id': '1', 'cate_id': '1', 'name': '乌布森林酒店'},"
                + " {'id': '2', 'cate_id': '2', 'name': '亚龙湾酒店'}]}").replace('\'', '"')));
        assertEquals(Collections.singletonList("亚龙湾酒店"), searched(data.toString(), 2, "亚龙"));
    }

    /** The titles that a search of this type for this word shows, on a server with these data. */
    private static List<String> searched(String data, int type, String word) throws Exception {
        ApiServer server = LocalServer.start(data);
        try {
            SplashActivity.splashState = "isSplashInit";
            ServerReplies.logIn();
            BaseHttpClient.instance = null;
            Activity from = Robolectric.buildActivity(Activity.class).create().get();
            PrepareMarriageSearchHotelActivity.start(from, type, word, "");
            Activity screen = Robolectric.buildActivity(PrepareMarriageSearchHotelActivity.class,
                    shadowOf(from).getNextStartedActivity()).setup().get();
            ServerReplies.until(() -> !titles(screen.getWindow().getDecorView()).isEmpty());
            return titles(screen.getWindow().getDecorView());
        } finally {
            server.stop();
        }
    }

    /** The rows' titles that show in the window. */
    private static List<String> titles(View view) {
        List<String> shown = new ArrayList<>();
        if (view.getId() == R.id.tv_title && view.getGlobalVisibleRect(new Rect())) shown.add(((TextView) view).getText().toString());
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) shown.addAll(titles(((ViewGroup) view).getChildAt(i)));
        return shown;
    }
}
