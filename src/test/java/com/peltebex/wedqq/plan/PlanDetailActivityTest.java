/*
 * Exercises the plan detail screen under Robolectric in two ways: by handing a JSON reply straight
 * to its response callback through answer, and by running it against a local server seeded with
 * plan records. The spec test follows a launch for result from a hall into the spec picker and
 * back, then reads the hall's result after finish. The other tests wait for the server to fill the
 * title before they touch the favourite heart or the cover pager. loggedIn stores a session first;
 * tearDown clears that session and the splash state.
 */
package com.peltebex.wedqq.plan;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.hotel.bean.CoverTopBean;
import com.peltebex.wedqq.location.data.LocationStore;
import com.peltebex.wedqq.plan.bean.PlanDetailBean;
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
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import app.core.LoginSession;
import http.ResponseCallback;
import com.peltebex.wedqq.baserooter.login.bean.UserLoginBean;
import com.peltebex.wedqq.baserooter.login.bean.UserLoginData;
import library.http.HLRequestParamsEntity;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A plan opened from a hall to choose its spec: the server's plan is shown with the hall's spec, the spec picker opens, and the chosen spec goes back to the hall. */
@RunWith(RobolectricTestRunner.class)
public class PlanDetailActivityTest {

    /**
     * The reply the spec test feeds in: plan 77 with sell_price 9999, spec_title 选择套餐, and two
     * specs, a at 8000 and b at 12000. Spec a, first in the list, is the one the picker answers
     * with when submitted untouched.
     */
    static final String PLAN = "{\"iRet\":\"1\",\"info\":\"ok\",\"data\":{\"base\":{\"head\":[],\"goods\":{\"id\":\"77\",\"title\":\"森系草坪\","
            + "\"sell_price\":\"9999\",\"style\":\"森系\",\"is_favorite\":\"0\",\"spec_title\":\"选择套餐\",\"content\":[\"全包\"],"
            + "\"planner\":{\"name\":\"小林\",\"level\":\"主策划\"},"
            + "\"spec\":[{\"type\":\"a\",\"title\":\"基础\",\"price\":\"8000\",\"description\":\"基础款\",\"background_color\":\"#ffffff\",\"area\":[]},"
            + "{\"type\":\"b\",\"title\":\"豪华\",\"price\":\"12000\",\"description\":\"豪华款\",\"background_color\":\"#ffeeee\",\"area\":[]}]}},"
            + "\"images\":[{\"title\":\"布置\",\"list\":[{\"title\":\"主舞台\"},{\"title\":\"签到区\"}]}]}}";

    @After
    public void tearDown() {
        SplashActivity.splashState = null;
        // Clears the session that loggedIn saved, so a later test does not start logged in.
        LoginSession.clear(RuntimeEnvironment.getApplication());
    }

    /**
     * Builds a bare activity to start screens from and saves a login with token t-1 on it. The
     * splash state is set before anything is built, and t-1 is the token the seeded server users
     * carry.
     */
    public static Activity loggedIn() {
        SplashActivity.splashState = "isSplashInit";
        Activity from = Robolectric.buildActivity(Activity.class).create().get();
        UserLoginBean login = new UserLoginBean();
        login.data = new UserLoginData();
        login.data.token = "t-1";
        LoginSession.saveLoginInfo(from, login);
        return from;
    }

    @Test
    public void choosingASpecForTheHall() throws IOException {
        Activity hall = loggedIn();
        // Started for a result with the select-spec type; the empty last argument is passed as it
        // stands.
        PlanDetailActivity.launchWithType(hall, "77", PlanDetailActivity.TYPE_SELECT_SPEC, "");
        ShadowActivity.IntentForResult opened = shadowOf(hall).getNextStartedActivityForResult();
        // The screen is built from the very intent that was started, so it sees the same extras,
        // the select-spec type among them.
        assertEquals(9, opened.requestCode);
        PlanDetailActivity screen = Robolectric.buildActivity(PlanDetailActivity.class, opened.intent).setup().get();

        // The reply goes straight into the screen's callback, so the views are filled before the
        // asserts below with no network wait.
        answer(screen, PLAN);
        assertEquals("森系草坪", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("选择套餐", ((TextView) screen.findViewById(R.id.tv_choose_sku)).getText().toString());
        assertEquals("9999", ((TextView) screen.findViewById(R.id.tv_price)).getText().toString());

        // The spec picker opens with the plan's specs and answers with the one under its gallery.
        screen.findViewById(R.id.ll_choose_sku).performClick();
        ShadowActivity.IntentForResult spec = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(PlanSpecActivity.class.getName(), spec.intent.getComponent().getClassName());
        assertEquals("77", spec.intent.getStringExtra("plan_id"));
        // The picker is built from the intent the screen started, which carries plan_id 77.
        PlanSpecActivity picker = Robolectric.buildActivity(PlanSpecActivity.class, spec.intent).setup().get();
        // Lets the picker finish any setup it posted to the main looper before its submit button
        // is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        // Submitted with no swipe, so the picker answers with the spec it opened on.
        picker.findViewById(R.id.tv_submit).performClick();
        assertTrue(picker.isFinishing());
        // Hands the picker's result code and intent back to the screen as onActivityResult would
        // get them.
        shadowOf(screen).receiveResult(spec.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Spec a gives 已选择：基础 ¥8000, and the price field moves from the plan's 9999 to that spec's
        // 8000.
        assertEquals("已选择：基础 ¥8000", ((TextView) screen.findViewById(R.id.tv_choose_sku)).getText().toString());
        assertEquals("8000", ((TextView) screen.findViewById(R.id.tv_price)).getText().toString());

        screen.finish();
        // Once the screen has finished, it has left code 8226 for the hall, with the plan id, the
        // chosen type a and the price shown.
        assertEquals(8226, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("77", result.getStringExtra("plan_id"));
        assertEquals("a", result.getStringExtra("plan_type"));
        assertEquals("8000", result.getStringExtra("plan_show_price"));
    }

    // Job: the heart on a plan's bar favourites it (pink) and a second touch takes it off, as the server answers.
    @Test
    public void theHeartFavouritesThePlanAndTakesItOff() throws Exception {
        // Takes the data object of PLAN and gives it id 77 so it can be a record in the server's
        // plan table.
        JsonObject plan = JsonParser.parseString(PLAN).getAsJsonObject().getAsJsonObject("data");
        plan.addProperty("id", "77");
        // The record is turned to single quotes, the same form the other startOnExample strings
        // are written in.
        ApiServer server = LocalServer.startOnExample(("{'users': [{'id': '7', 'token': 't-1'}], 'plan': [" + plan + "]}").replace('"', '\''));
        try {
            Activity from = loggedIn();
            LocationStore.put("hladcode", "310000"); // a city chosen: the page asks for its plan
            PlanDetailActivity.launch(from, "77");
            PlanDetailActivity screen = Robolectric.buildActivity(PlanDetailActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
            TextView title = screen.findViewById(R.id.tv_title);
            // Polls until the server's plan has filled the title; the heart is only tapped after
            // that.
            ServerReplies.until(() -> "森系草坪".equals(title.getText().toString()));
            ImageView heart = screen.findViewById(R.id.iv_nav_collection);
            Finger.tap(heart);
            // Reads which resource the heart's drawable came from: navbar_btn_collect_pink means
            // the plan is favourited.
            ServerReplies.until(() -> shadowOf(heart.getDrawable()).getCreatedFromResId() == R.drawable.navbar_btn_collect_pink);
            assertEquals(R.drawable.navbar_btn_collect_pink, shadowOf(heart.getDrawable()).getCreatedFromResId());
            Thread.sleep(700); // the bar's buttons take one touch in 600 ms
            Finger.tap(heart);
            // Waits for any drawable but the pink one, which is the second tap taking the
            // favourite off.
            ServerReplies.until(() -> shadowOf(heart.getDrawable()).getCreatedFromResId() != R.drawable.navbar_btn_collect_pink);
            assertTrue(shadowOf(heart.getDrawable()).getCreatedFromResId() != R.drawable.navbar_btn_collect_pink);
        } finally {
            server.stop();
        }
    }

    // Job: a plan's kept favourite (the example's plan) shows when the plan is opened again: the heart stays pink.
    @Test
    public void aFavouritedPlanOpenedAgainShowsItsHeart() throws Exception {
        JsonObject example = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/wedqq.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        // The server's plan table is the plan records of the example file, with the user whose
        // token is t-1.
        ApiServer server = LocalServer.startOnExample(("{'users': [{'id': '7', 'token': 't-1'}], 'plan': " + example.getAsJsonObject("records").get("plan") + "}").replace('"', '\''));
        try {
            Activity from = loggedIn();
            LocationStore.put("hladcode", "310000");
            // Opens the same plan twice from the same starting screen, each time as a new
            // activity.
            for (int open = 0; open < 2; open++) {
                PlanDetailActivity.launch(from, "1");
                PlanDetailActivity screen = Robolectric.buildActivity(PlanDetailActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
                TextView title = screen.findViewById(R.id.tv_title);
                ServerReplies.until(() -> "海岛草坪婚礼".equals(title.getText().toString()));
                ImageView heart = screen.findViewById(R.id.iv_nav_collection);
                // Only the first opening taps the heart; on the second the pink heart has to come
                // from what the server kept.
                if (open == 0) Finger.tap(heart);
                ServerReplies.until(() -> shadowOf(heart.getDrawable()).getCreatedFromResId() == R.drawable.navbar_btn_collect_pink);
                assertEquals(R.drawable.navbar_btn_collect_pink, shadowOf(heart.getDrawable()).getCreatedFromResId());
                // Finishing the first screen before opening again keeps only one screen alive for
                // the next start.
                screen.finish();
            }
        } finally {
            server.stop();
        }
    }

    // Job: a touch on the first cover, before any swipe, opens the photos of the first cover tab (not the last one's).
    @Test
    public void theFirstCoverOpensItsOwnTabsPhotos() throws Exception {
        JsonObject plan = JsonParser.parseString(PLAN).getAsJsonObject().getAsJsonObject("data");
        plan.addProperty("id", "77");
        // Replaces the plan's head with two cover tabs: 实景 with two pictures and 效果 with one, so
        // the first and last tabs differ.
        plan.getAsJsonObject("base").add("head", JsonParser.parseString("[{'list': [{'title': '实景', 'cover': [{'title': '实景',"
                + " 'type': 'pic', 'cover': [{'src': 'http://127.0.0.1/a.png', 'type': 'pic'}, {'src': 'http://127.0.0.1/b.png', 'type': 'pic'}]}]}]},"
                + " {'list': [{'title': '效果', 'cover': [{'title': '效果', 'type': 'pic', 'cover': [{'src': 'http://127.0.0.1/c.png', 'type': 'pic'}]}]}]}]"));
        ApiServer server = LocalServer.startOnExample(("{'users': [{'id': '7', 'token': 't-1'}], 'plan': [" + plan + "]}").replace('"', '\''));
        try {
            Activity from = loggedIn();
            LocationStore.put("hladcode", "310000");
            PlanDetailActivity.launch(from, "77");
            PlanDetailActivity screen = Robolectric.buildActivity(PlanDetailActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
            ViewPager covers = screen.findViewById(R.id.view_pager_plan);
            // The pager has children only once the server's covers are bound.
            ServerReplies.until(() -> covers.getChildCount() > 0);
            // getChildAt(0) is the first page laid out, before any swipe.
            Finger.tap(covers.getChildAt(0));
            shadowOf(Looper.getMainLooper()).idle();
            Intent photos = shadowOf(screen).getNextStartedActivity();
            // The started intent carries the tab's photos as a serializable list; its first entry
            // names the tab they came from.
            List<?> shown = (List<?>) photos.getSerializableExtra("img_url_datas");
            assertEquals("实景", ((CoverTopBean.ListBean.CoverBeanX) shown.get(0)).title);
        } finally {
            server.stop();
        }
    }

    public static void answer(Activity screen, String tag, Class<?> bean, String path, String json) throws IOException {
        String url = "http://127.0.0.1:8080" + path;
        Request request = new Request.Builder().url(url).build();
        Response response = new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.parse("application/json"), json)).build();
        // The screen is cast to callback.RequestCallback, so only activities that implement it can
        // be answered this way; any other throws ClassCastException here.
        new ResponseCallback(screen, tag, bean, (callback.RequestCallback) screen, 2001, url,
                new HLRequestParamsEntity()).onResponse(new OkHttpClient().newCall(request), response);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void answer(PlanDetailActivity screen, String json) throws IOException {
        // The tag and path for plan 77's detail, as the spec test's screen asks for them.
        answer(screen, "REQUEST_PLAN_DETAIL", PlanDetailBean.class, "/v1/plan/77", json);
    }
}
