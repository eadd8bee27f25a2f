/*
 * Tests the hotel detail screen as reached through CateHotelDetailActivityNewV3.launch. A plain
 * Activity calls launch, and the intent it recorded is handed to Robolectric to build the real
 * screen, so the screen gets the same extras the launch produces. Each test clears
 * BaseHttpClient.instance, starts a local ApiServer with only the hotel and hall routes it needs,
 * waits for the answers, and stops the server in finally. The tap, shown and name helpers wrap a
 * tap followed by a looper idle, a scroll-into-view visibility check, and a row's tv_name text.
 */
package com.peltebex.wedqq.homepage.cate;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.dialog.ShareOptionDialog;
import com.peltebex.wedqq.baserooter.login.LoginActivity;
import com.peltebex.wedqq.baserooter.webview.WebViewActivity;
import com.peltebex.wedqq.detail.VideoActivity;
import com.peltebex.wedqq.testing.LocalServer;
import com.peltebex.wedqq.testing.ServerReplies;
import com.peltebex.wedqq.view.HLPhotoViewActivity;
import com.peltebex.wedqq.testing.Finger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

import app.core.LoginLauncher;
import app.network.BaseHttpClient;
import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The venue tab's hotel page: its halls and cases show in the scrolling page and open (a hall's panorama from the
 * big view, the gallery's posters in the photo viewer); a video case plays only on its row's tap. */
@RunWith(RobolectricTestRunner.class)
public class CateHotelDetailActivityNewV3Test {

    /**
     * The four placeholders are id, name, profile and a raw suffix of extra fields. The second
     * hall passes ", 'is_has_pano': '1', 'pano_url': 'pano12'" so only it has a panorama; the
     * first passes "" and gets none.
     */
    private static final String HALL = "{'id': '%s', 'name': '%s', 'hotel_id': '1', 'profile': '%s'%s}";
    /**
     * The three placeholders are id, title and desc; every case gets a fixed 375x250 cover and one
     * 375x500 image.
     */
    private static final String CASE = "{'id': '%s', 'title': '%s', 'desc': '%s', 'cover': 'c', 'width': 375, 'height': 250,"
            + " 'images': [{'path': 'i', 'width': 375, 'height': 500}]}";

    // Job: a hotel's page lists its halls (small and big views, a hall's panorama opening from the big view) and
    // its cases, switches its gallery to the posters, opens a poster among the posters only, and opens a case.
    @Test
    public void hallsAndCasesShowAndACaseOpens() throws Exception {
        // Spec: mini/hotel and the hall route with an {id} path part. The hotel has a video and
        // two posters. Hall record 1 holds two halls and two cases built from the templates above.
        ApiServer server = LocalServer.start("{'envelopes': {'default': {'data': 'data', 'message': 'info',"
                + " 'success': {'iRet': '1'}, 'failure': {'iRet': '0'}}},"
                + " 'routes': {'mini/hotel': {'action': 'one', 'collection': 'hotel'},"
                + "  'api/v2/destination/hotel/{id}/hall': {'action': 'one', 'collection': 'halls'}},"
                + " 'records': {'hotel': [{'id': '1', 'name': '森林 酒店', 'video': 'v.mp4', 'video_cover': 'vc',"
                + "   'posters': [{'path': 'p1', 'width': 375, 'height': 250}, {'path': 'p2', 'width': 375, 'height': 250}]}],"
                + "  'halls': [{'id': '1', 'list': [" + String.format(HALL, "11", "森林礼堂", "可容纳120人", "") + ", "
                + String.format(HALL, "12", "海边草坪", "可容纳80人", ", 'is_has_pano': '1', 'pano_url': 'pano12'") + "],"
                + " 'cases': [" + String.format(CASE, "21", "林中婚礼", "林间")
                + ", " + String.format(CASE, "22", "日落婚礼", "海边") + "]}]}}");
        try {
            BaseHttpClient.instance = null;
            Activity venues = Robolectric.buildActivity(Activity.class).create().get();
            // launch records its intent on venues, which getNextStartedActivity hands to
            // buildActivity.
            CateHotelDetailActivityNewV3.launch(venues, "1");
            final CateHotelDetailActivityNewV3 hotel = Robolectric.buildActivity(CateHotelDetailActivityNewV3.class,
                    shadowOf(venues).getNextStartedActivity()).setup().get();
            // the hotel and its halls are asked for side by side: wait for both answers
            ServerReplies.until(() -> hotel.caseRecyclerView.getChildCount() == 2 && hotel.subTitleText.length() > 0);
            // The record's name '森林 酒店' holds a space, but the sub-title is expected to read
            // '森林酒店' without it.
            assertEquals("森林酒店", ((TextView) hotel.findViewById(R.id.tv_sub_title)).getText().toString());
            assertEquals("森林礼堂", name(hotel.recyclerView, 0));
            assertEquals("海边草坪", name(hotel.recyclerView, 1));
            // shown() scrolls first, because the second hall row may start below the visible part
            // of the page.
            assertTrue(shown(hotel.recyclerView.getChildAt(1)));
            // 16 px is the bar for a cover that has real height rather than a collapsed one.
            assertTrue(hotel.recyclerView.getChildAt(1).findViewById(R.id.iv_cover).getHeight() > 16);
            assertTrue(hotel.recyclerView.getChildAt(0).findViewById(R.id.view).getHeight() < 16); // the even rows' divider is a line, not an empty row
            assertEquals("日落婚礼", name(hotel.caseRecyclerView, 1));
            // The last case row's divider view is expected not to be shown.
            assertFalse(hotel.caseRecyclerView.getChildAt(1).findViewById(R.id.view).isShown());

            // The big-view toggle; idling a second lets the switch and the relayout it posts
            // finish.
            hotel.bigImage.performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(2, hotel.recyclerView.getChildCount());
            // In the big view each hall cover spans the full width of the list.
            assertEquals(hotel.recyclerView.getWidth(), hotel.recyclerView.getChildAt(0).findViewById(R.id.iv_cover).getWidth());
            assertEquals("可容纳80人", ((TextView) hotel.recyclerView.getChildAt(1).findViewById(R.id.tv_desc)).getText().toString());
            // The first hall has no is_has_pano field, so its 360 badge is GONE; the second has
            // one, so its badge shows.
            assertEquals(View.GONE, hotel.recyclerView.getChildAt(0).findViewById(R.id.iv_360).getVisibility());
            assertTrue(shown(hotel.recyclerView.getChildAt(1).findViewById(R.id.iv_360)));
            // Tapping the panorama hall starts the web screen with its pano_url, 'pano12', as
            // EXTRA_WEB_SITE.
            hotel.recyclerView.getChildAt(1).performClick();
            assertEquals("pano12", shadowOf(hotel).getNextStartedActivity().getStringExtra(WebViewActivity.EXTRA_WEB_SITE));

            assertTrue(shown(hotel.imageText));
            // Switches the gallery from the video to the posters; the pager is then expected
            // inside viewPagerLayout.
            hotel.imageText.performClick();
            assertSame(hotel.viewPagerLayout, hotel.viewPager.getParent());
            // Three pages are counted, the video plus two posters, with the pager on page 2, the
            // first poster. With a video and no posters the counter reads "1/1" instead, as a
            // later test checks.
            assertEquals("2/3", hotel.numText.getText().toString());
            shadowOf(Looper.getMainLooper()).idle();
            // The page tagged 1 is opened. The viewer receives only the poster paths p1 and p2 at
            // position 0, so the video page is neither among its images nor counted in the index.
            tap(hotel.viewPager.findViewWithTag(1).findViewById(R.id.image_2));
            Intent photos = shadowOf(hotel).getNextStartedActivity();
            assertEquals(Arrays.asList("p1", "p2"), photos.getSerializableExtra(HLPhotoViewActivity.EXTRA_IMG_URLS));
            assertEquals(0, photos.getIntExtra(HLPhotoViewActivity.EXTRA_IMG_POSITION, -1));

            assertTrue(shown(hotel.caseRecyclerView.getChildAt(1)));
            // The sunset case, id 22. Its detail screen is built from the intent this click
            // recorded.
            hotel.caseRecyclerView.getChildAt(1).performClick();
            HotelCaseDetailActivity opened = Robolectric.buildActivity(HotelCaseDetailActivity.class,
                    shadowOf(hotel).getNextStartedActivity()).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // The case detail's first row shows the case's desc, '海边', in its tv_name.
            assertEquals("海边", name(opened.recyclerView, 0));
            assertEquals(opened.recyclerView.getWidth(), opened.recyclerView.getChildAt(0).findViewById(R.id.iv_cover).getWidth());
        } finally {
            server.stop();
        }
    }

    @Test
    public void videoCaseOpensOnlyOnItsRowsTap() throws Exception {
        // Spec: only the hall route, written with a GET prefix, and no hotel route. The first case
        // has a video path and the second has none.
        ApiServer server = LocalServer.start("{'envelopes': {'default': {'data': 'data', 'message': 'info',"
                + " 'success': {'iRet': '1'}, 'failure': {'iRet': '0'}}},"
                + " 'routes': {'GET api/v2/destination/hotel/{id}/hall': {'action': 'one', 'collection': 'halls'}},"
                + " 'records': {'halls': [{'id': '5', 'list': [], 'cases': ["
                + "  {'id': '1', 'title': '海边婚礼', 'path': 'http://127.0.0.1/case.mp4'}, {'id': '2', 'title': '花园婚礼'}]}]}}");
        try {
            BaseHttpClient.instance = null;
            Activity from = Robolectric.buildActivity(Activity.class).create().get();
            CateHotelDetailActivityNewV3.launch(from, "5");
            CateHotelDetailActivityNewV3 hotel = Robolectric.buildActivity(CateHotelDetailActivityNewV3.class,
                    shadowOf(from).getNextStartedActivity()).setup().get();
            ServerReplies.until(() -> hotel.caseRecyclerView.getChildCount() == 2);
            assertEquals(2, hotel.caseRecyclerView.getChildCount());
            // Drains every activity started while the page loaded and checks that none was the
            // video screen, so the video never opens without a tap.
            for (Intent started; (started = shadowOf(hotel).getNextStartedActivity()) != null; ) {
                assertNotEquals(VideoActivity.class.getName(), started.getComponent().getClassName());
            }

            // Row 0 is the case with the video path.
            hotel.caseRecyclerView.getChildAt(0).performClick();
            Intent video = shadowOf(hotel).getNextStartedActivity();
            assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        } finally {
            server.stop();
            // Cleared again after the server stops, as well as before the screen is built.
            BaseHttpClient.instance = null;
        }
    }

    // Job: a hotel with a video and no posters shows its video page; before its halls come, a finger on the halls'
    // small and big views (in the window of a taller phone) leaves the page as it is.
    @Test
    @Config(qualifiers = "h800dp")
    public void videoWithoutPostersShowsAndTheViewsWaitForTheHalls() throws Exception {
        // Only the hotel route exists, so the halls request never gets its records and the hall
        // list stays empty.
        ApiServer server = LocalServer.start("{'envelopes': {'default': {'data': 'data', 'message': 'info',"
                + " 'success': {'iRet': '1'}, 'failure': {'iRet': '0'}}},"
                + " 'routes': {'mini/hotel': {'action': 'one', 'collection': 'hotel'}},"
                + " 'records': {'hotel': [{'id': '1', 'name': '森林酒店', 'video': 'v.mp4', 'video_cover': 'vc'}]}}");
        try {
            BaseHttpClient.instance = null;
            Activity from = Robolectric.buildActivity(Activity.class).create().get();
            CateHotelDetailActivityNewV3.launch(from, "1");
            final CateHotelDetailActivityNewV3 hotel = Robolectric.buildActivity(CateHotelDetailActivityNewV3.class,
                    shadowOf(from).getNextStartedActivity()).setup().get();
            ServerReplies.until(() -> hotel.subTitleText.length() > 0);
            // A video with no posters gives a one-page gallery.
            assertEquals("1/1", hotel.numText.getText().toString());

            // Both view toggles are tapped with no halls loaded; the list must stay empty and the
            // screen must stay open.
            tap(hotel.bigImage);
            tap(hotel.smallImage);
            assertEquals(0, hotel.recyclerView.getChildCount());
            assertFalse(hotel.isFinishing());
        } finally {
            server.stop();
            BaseHttpClient.instance = null;
        }
    }

    // Job: the top bar's 客服, share and back answer a finger (the app bar under them takes no touch).
    @Test
    public void topBarAnswersAFinger() throws Exception {
        // Spec: the hotel carries a share block with an h5 title and url; the hall record has
        // empty hall and case lists.
        ApiServer server = LocalServer.start("{'envelopes': {'default': {'data': 'data', 'message': 'info',"
                + " 'success': {'iRet': '1'}, 'failure': {'iRet': '0'}}},"
                + " 'routes': {'mini/hotel': {'action': 'one', 'collection': 'hotel'},"
                + "  'api/v2/destination/hotel/{id}/hall': {'action': 'one', 'collection': 'halls'}},"
                + " 'records': {'hotel': [{'id': '1', 'name': '森林酒店', 'share': {'h5_title': '森林酒店', 'h5_url': 'http://127.0.0.1/h'}}],"
                + "  'halls': [{'id': '1', 'list': [], 'cases': []}]}}");
        try {
            BaseHttpClient.instance = null;
            Activity from = Robolectric.buildActivity(Activity.class).create().get();
            CateHotelDetailActivityNewV3.launch(from, "1");
            final CateHotelDetailActivityNewV3 hotel = Robolectric.buildActivity(CateHotelDetailActivityNewV3.class,
                    shadowOf(from).getNextStartedActivity()).setup().get();
            // Waits for the top title text, which only the hotel answer fills.
            ServerReplies.until(() -> ((TextView) hotel.findViewById(R.id.tv_top_title)).length() > 0);

            tap(hotel.serviceImage);
            // No user is logged in here, so the service button leads to the login screen.
            assertEquals(LoginActivity.class.getName(), shadowOf(hotel).getNextStartedActivity().getComponent().getClassName());
            tap(hotel.shareWhiteImage);
            assertTrue(ShadowDialog.getLatestDialog() instanceof ShareOptionDialog);
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            ShadowDialog.getLatestDialog().dismiss();
            tap(hotel.backTitleImage);
            assertTrue(hotel.isFinishing());
        } finally {
            server.stop();
            BaseHttpClient.instance = null;
            // The service tap went through LoginLauncher; its login flag is reset in finally along
            // with the client.
            LoginLauncher.getInstance().resetLoginFlag();
        }
    }

    /** A finger's tap at the middle of the part of the view that shows, sent through its window. */
    private static void tap(View view) {
        Finger.tap(view);
        // Idled so the click handler's posted work, such as starting a screen or showing a dialog,
        // has run before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Scrolls the page to the view as a user would, then tells whether it is inside the window. */
    private static boolean shown(View view) {
        // requestRectangleOnScreen with immediate true asks the enclosing scrolling parents to
        // bring the view's whole rectangle into view without animation. getGlobalVisibleRect then
        // returns false only if no part of the view lies inside the window.
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        return view.getGlobalVisibleRect(new Rect());
    }

    /**
     * The row must be laid out; getChildAt returns null for a row that is not, and the cast fails
     * if tv_name is not a TextView.
     */
    private static String name(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.tv_name)).getText().toString();
    }
}
