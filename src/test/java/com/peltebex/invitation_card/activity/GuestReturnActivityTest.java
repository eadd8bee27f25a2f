/*
 * Tests the guests' replies page against a local server started from an inline fixture or from the
 * example file's records. Each test sets the static splash flag before building the activity, and
 * tearDown clears it. The first two tests also clear BaseHttpClient.instance before building the
 * page. Taps go through HelpFeedbackActivityTest.tap, and ServerReplies.until waits for answered
 * data to reach the views.
 */
package com.peltebex.invitation_card.activity;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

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

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

import app.network.BaseHttpClient;
import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The card list's guests' replies: wishes and attendance pages above their tab strip, the card filter on 筛选. */
@RunWith(RobolectricTestRunner.class)
public class GuestReturnActivityTest {

    /**
     * splashState is static, so clearing it here keeps one test's value from reaching the next.
     */
    @After
    public void tearDown() {
        SplashActivity.splashState = null;
    }

    // Job: the replies page shows its pages at the height left by the bar, 筛选 and the tabs; a finger on 赴宴情况
    // turns to that page, and one on 筛选 shows the card filter row, hidden till then.
    @Test
    public void pagesTakeTheHeightAndTheTabsTurnThem() throws Exception {
        SplashActivity.splashState = "isSplashInit";
        // The 'default' envelope carries its data under 'data' and its message under 'info', and
        // marks success with iRet '1'. The single route lists the cards collection, which holds
        // one card with id 5.
        ApiServer server = LocalServer.start("{'envelopes': {'default': {'data': 'data', 'message': 'info',"
                + " 'success': {'iRet': '1'}, 'failure': {'iRet': '0'}}},"
                + " 'routes': {'v1/wedding/card/data': {'action': 'list', 'collection': 'cards', 'list': 'list'}},"
                + " 'records': {'cards': [{'id': '5', 'title': '我们的婚礼'}]}}");
        try {
            // Clears the shared client held in the static field before the page is built.
            BaseHttpClient.instance = null;
            final GuestReturnActivity replies = Robolectric.buildActivity(GuestReturnActivity.class).setup().get();
            final View cards = replies.findViewById(R.id.recycler_all_item);
            // Waits until the card filter's list holds at least one card from the answer.
            ServerReplies.until(() -> ((RecyclerView) cards).getAdapter().getItemCount() > 0);
            ViewPager pages = (ViewPager) replies.findViewById(R.id.mViewPager);
            View tabs = replies.findViewById(R.id.magic_indicator);
            Rect page = new Rect();
            Rect strip = new Rect();
            assertTrue(pages.getGlobalVisibleRect(page));
            assertTrue(tabs.getGlobalVisibleRect(strip));
            // The pages must be taller than 200 pixels, and the tab strip's top must sit at or
            // below the pages' bottom, so the tabs are under the pages.
            assertTrue(page.height() > 200 && strip.top >= page.bottom);

            ArrayList<View> attendance = new ArrayList<>();
            // Finds the tab by its visible text, and the first match is taken as the tab.
            tabs.findViewsWithText(attendance, "赴宴情况", View.FIND_VIEWS_WITH_TEXT);
            HelpFeedbackActivityTest.tap(replies, attendance.get(0));
            // Index 1 is the second page, the attendance page.
            assertEquals(1, pages.getCurrentItem());

            // The card filter row stays GONE until 筛选 is tapped.
            assertEquals(View.GONE, cards.getVisibility());
            HelpFeedbackActivityTest.tap(replies, replies.findViewById(R.id.tv_screen));
            assertTrue(cards.getGlobalVisibleRect(new Rect()));
        } finally {
            server.stop();
        }
    }

    // Job: the count of new wishes that the news answer gives stands in the 收到祝福 tab's title.
    @Test
    public void theWishTabShowsTheNewsCount() throws Exception {
        SplashActivity.splashState = "isSplashInit";
        // The news route returns one record whose num of 3 should appear in the wish tab's title.
        ApiServer server = LocalServer.start("{'envelopes': {'default': {'data': 'data', 'message': 'info',"
                + " 'success': {'iRet': '1'}, 'failure': {'iRet': '0'}}},"
                + " 'routes': {'v1/news': {'action': 'one', 'collection': 'news'}},"
                + " 'records': {'news': [{'id': '1', 'num': '3', 'last_id': '9'}]}}");
        try {
            BaseHttpClient.instance = null;
            View tabs = Robolectric.buildActivity(GuestReturnActivity.class).setup().get().findViewById(R.id.magic_indicator);
            // With num 3 the title reads 收到祝福(3), so the wait ends once the count is shown.
            ServerReplies.until(() -> Finger.shownTexts(tabs).contains("收到祝福(3)"));
            assertTrue(Finger.shownTexts(tabs), Finger.shownTexts(tabs).contains("收到祝福(3)"));
        } finally {
            server.stop();
        }
    }

    // Job: the replies to the example's cards, logged in as its first user: the guests' wishes on 收到祝福 and their
    // answers on 赴宴情况 (the example held none: both pages were empty).
    @Test
    public void theExamplesWishesAndAnswersShow() throws Exception {
        SplashActivity.splashState = "isSplashInit";
        // Logs in for this test; the finally block logs out again so the session does not reach
        // other tests.
        ServerReplies.logIn();
        // Reads the records object from the example fixture file as UTF-8.
        JsonObject records = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/wedqq.json")),
                StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("records");
        // Gives the first user a token in the parsed tree before the server starts; the file
        // itself is not changed.
        records.getAsJsonArray("users").get(0).getAsJsonObject().addProperty("token", "t-1");
        // Double quotes are turned into single quotes, the form the fixtures passed to LocalServer
        // take here.
        ApiServer server = LocalServer.startOnExample(records.toString().replace('"', '\''));
        try {
            GuestReturnActivity replies = Robolectric.buildActivity(GuestReturnActivity.class).setup().get();
            ViewPager pages = (ViewPager) replies.findViewById(R.id.mViewPager);
            ServerReplies.until(() -> Finger.shownTexts(pages).contains("祝你们幸福美满"));
            // shownTexts separates views' texts with ';', so this expects two wish rows, the first
            // with its time on a second line.
            assertTrue(Finger.shownTexts(pages), Finger.shownTexts(pages).contains("陈：新婚快乐，百年好合！\n2027-05-01 10:20;吴：祝你们幸福美满"));
            ArrayList<View> attendance = new ArrayList<>();
            replies.findViewById(R.id.magic_indicator).findViewsWithText(attendance, "赴宴情况", View.FIND_VIEWS_WITH_TEXT);
            HelpFeedbackActivityTest.tap(replies, attendance.get(0));
            // Advances the pager's scroll so the attendance page settles into view before the
            // wait.
            pages.computeScroll();
            ServerReplies.until(() -> Finger.shownTexts(pages).contains("吴（3人）"));
            // Expects two attendance rows, each with a guest count and a time line.
            assertTrue(Finger.shownTexts(pages), Finger.shownTexts(pages).contains("陈（2人）：一定到场\n2027-05-02 09:00;吴（3人）\n2027-05-04 20:30;"));
        } finally {
            ServerReplies.logOut();
            // Stopped after logOut in the finally block, so both run even when an assertion fails.
            server.stop();
        }
    }
}
