/*
 * Checks the MV page against local servers. The first test configures an envelope and one detail
 * route from a mv collection and registers media info so the video can be prepared. It then checks
 * where the app bar, the video and the first row sit, drags a finger up to collapse the bar, and
 * taps the toolbar title to play and pin it. The second test runs on the example file; the open
 * helper waits for the share action's text. A share to WeChat must raise the count both on the
 * page and on a page opened again.
 */
package com.peltebex.wedqq.mv;

import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.testing.Finger;
import com.peltebex.wedqq.testing.LocalServer;
import com.peltebex.wedqq.testing.ServerReplies;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import app.network.BaseHttpClient;
import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The MV page: the video in the collapsing app bar over the MV's list. */
@RunWith(RobolectricTestRunner.class)
public class MVDetailActivityTest {

    /** The part of the view that shows in the window. */
    private static Rect shown(View view) {
        // Fails the test when no part of the view is visible in the window, so every caller's
        // rectangle is a real on-screen one.
        Rect shown = new Rect();
        assertTrue(view.getGlobalVisibleRect(shown));
        return shown;
    }

    // Job: the MV page shows its video in the app bar and its details below it, inside the window; a finger that
    // pushes the list up collapses the bar to the toolbar with the title, and a finger on the title plays the video and pins the bar.
    @Test
    public void theVideoBarCollapsesUnderAFingerAndTheTitleAnswers() throws Exception {
        // The envelope maps the payload to "data" and the message to "info", with iRet "1" for
        // success; the route serves api/mv/detail as one record of the mv collection.
        ApiServer server = LocalServer.start("{'envelopes': {'default': {'data': 'data', 'message': 'info',"
                + " 'success': {'iRet': '1'}, 'failure': {'iRet': '0'}}},"
                + " 'routes': {'api/mv/detail': {'action': 'one', 'collection': 'mv'}},"
                + " 'records': {'mv': [{'id': '1', 'title': '海边誓言', 'subtitle': '海风与白纱', 'hotel_name': '亚龙湾酒店',"
                + "   'like_num': '2', 'collect_num': '1', 'share_num': '0', 'video': 'v1.mp4',"
                + "   'more_topic': [{'id': '2', 'title': '森林里的婚礼'}, {'id': '3', 'title': '草坪上的誓言'}]},"
                + "  {'id': '2', 'title': '森林里的婚礼'}]}}");
        try {
            // Clears the static client instance before the page's first request.
            BaseHttpClient.instance = null;
            // Robolectric's media player needs media info for the data source; this gives "v1.mp4"
            // a 60000 ms duration and no preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("v1.mp4"), new ShadowMediaPlayer.MediaInfo(60000, 0));
            ActivityController<MVDetailActivity> controller = Robolectric.buildActivity(MVDetailActivity.class,
                    new android.content.Intent().putExtra("id", "1")).setup();
            MVDetailActivity page = controller.get();
            RecyclerView list = page.findViewById(R.id.recyclerView);
            // At least 3 items are awaited before the layout is measured.
            ServerReplies.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 3);
            shadowOf(Looper.getMainLooper()).idle();
            Rect window = new Rect(0, 0, page.getWindow().getDecorView().getWidth(), page.getWindow().getDecorView().getHeight());
            Rect bar = shown(page.findViewById(R.id.app_bar));
            assertTrue(window.contains(bar) && bar.contains(shown(page.videoPlayer)) && bar.height() > 0);
            View first = list.findViewHolderForAdapterPosition(0).itemView;
            // The first row must be fully inside the window and start at or below the bar's
            // bottom.
            assertTrue(window.contains(shown(first)) && shown(first).top >= bar.bottom);

            View root = page.getWindow().getDecorView();
            long now = SystemClock.uptimeMillis();
            // A synthetic drag starting at y 440: moves step 10 px up to y 140 with 10 ms between
            // events, 30 moves in all, then lifts, pushing the list 300 px up.
            root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 160, 440, 0));
            for (int y = 430; y >= 140; y -= 10) {
                root.dispatchTouchEvent(MotionEvent.obtain(now, now += 10, MotionEvent.ACTION_MOVE, 160, y, 0));
            }
            root.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 160, 140, 0));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.VISIBLE, page.toolbarTitle.getVisibility());
            // The toolbar's bottom at or above the bar's bottom from before the drag shows the bar
            // collapsed to the toolbar.
            assertTrue(window.contains(shown(page.toolbarTitle)) && shown(page.toolbar).bottom <= bar.bottom);
            assertFalse("the title says what a tap does", page.toolbarTitle.getText().toString().trim().isEmpty());

            Finger.tap(page.toolbarTitle);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(GSYVideoView.CURRENT_STATE_PLAYING, page.videoPlayer.getCurrentState());
            assertEquals(AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL,
                    ((AppBarLayout.LayoutParams) page.toolbarLayout.getLayoutParams()).getScrollFlags());
            // Driving the lifecycle to destroy ends the page, and its player, before the server
            // stops.
            controller.pause().stop().destroy();
        } finally {
            server.stop();
        }
    }

    /**
     * Opens the page for MV "1" and waits until the list shows the "分享 " text, which appears only
     * once the detail has been bound.
     */
    private static ActivityController<MVDetailActivity> open() {
        ActivityController<MVDetailActivity> page = Robolectric.buildActivity(MVDetailActivity.class, new android.content.Intent().putExtra("id", "1")).setup();
        ServerReplies.until(() -> Finger.shownTexts(page.get().findViewById(R.id.recyclerView)).contains("分享 "));
        return page;
    }

    // Job: an MV shared to WeChat counts its share on the page and on the page opened again (on the example).
    @Test
    public void aShareCountsWhenThePageOpensAgain() throws Exception {
        // The whole example file is the server's config here, so the share count starts from its
        // stored value, 0.
        ApiServer server = LocalServer.start(new String(Files.readAllBytes(Paths.get("stubs/server/wedqq.json")), StandardCharsets.UTF_8));
        try {
            ActivityController<MVDetailActivity> page = open();
            View top = ((RecyclerView) page.get().findViewById(R.id.recyclerView)).getChildAt(0);
            assertTrue(Finger.shownTexts(top).contains("分享 0;"));
            // The share action is found by its exact shown text "分享 0;" among the top row's
            // touchables, so only that view is tapped.
            for (View action : top.getTouchables()) if (Finger.shownTexts(action).equals("分享 0;")) Finger.tap(action);
            shadowOf(Looper.getMainLooper()).idle();
            // The share dialog's WeChat entry is what sends the share; the count below waits for
            // the server's answer.
            Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ll_share_wechat));
            ServerReplies.until(() -> Finger.shownTexts(top).contains("分享 1;"));
            assertTrue(Finger.shownTexts(top).contains("分享 1;"));
            // Destroying the first page before opening again means the reopened count of 1 comes
            // from the server, not from the old page.
            page.destroy();
            ActivityController<MVDetailActivity> again = open();
            assertTrue(Finger.shownTexts(again.get().findViewById(R.id.recyclerView)).contains("分享 1;"));
            again.destroy();
        } finally {
            // Logging out in finally clears any login state the flow left, even when an assertion
            // fails.
            ServerReplies.logOut();
            server.stop();
        }
    }
}
