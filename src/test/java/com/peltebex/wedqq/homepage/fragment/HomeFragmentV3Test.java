package com.peltebex.wedqq.homepage.fragment;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.peltebex.wedqq.homepage.HomePageActivity;
import com.peltebex.wedqq.homepage.bean.ImageVideoItem;
import com.peltebex.wedqq.splash.SplashActivity;
import com.peltebex.wedqq.testing.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The home feed pages and refreshes by the user's hand: a drag up at its end, a drag down at its top. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentV3Test {

    @Test
    public void dragUpAtTheEndLoadsTheNextPageAndDragDownAtTheTopReloads() throws Exception {
        StringBuilder cases = new StringBuilder();
        for (int i = 1; i <= 12; i++) {
            cases.append(i > 1 ? "," : "").append("{'id': '").append(i).append("', 'title': 'case ").append(i).append("'}");
        }
        ApiServer server = LocalServer.start("{'envelopes': {'default': {'data': 'data', 'message': 'info',"
                + " 'success': {'iRet': '1'}, 'failure': {'iRet': '0'}}},"
                + " 'routes': {'api/ai/post/effect/video': {'action': 'list', 'collection': 'videos', 'list': 'list'},"
                + "  'api/v4/index': {'action': 'one', 'collection': 'home'},"
                + "  'api/topic/alt/3': {'action': 'list', 'collection': 'cases', 'list': 'list'}},"
                + " 'records': {'videos': [{'id': '1'}], 'home': [{'id': '1', 'slide': [{'id': '1', 'src_width': 750, 'src_height': 860}]}], 'cases': [" + cases + "]}}");
        try {
            SplashActivity.splashState = "isSplashInit";
            HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
            final HomeFragmentV3 feed = (HomeFragmentV3) home.fragments.get(0);
            settle(() -> feed.getItemCount() > 10);
            final int firstPage = feed.getItemCount();

            feed.recyclerView.scrollToPosition(feed.allItems.size() - 1);
            settle(() -> false);
            drag(feed.refreshLayout.getLayout(), -1);
            settle(() -> feed.getItemCount() > firstPage);
            assertEquals(firstPage + 2, feed.getItemCount());
            assertEquals("12", ((ImageVideoItem) feed.dataItems.get(firstPage + 1)).id);

            feed.recyclerView.scrollToPosition(0);
            settle(() -> false);
            drag(feed.refreshLayout.getLayout(), 1);
            settle(() -> feed.getItemCount() == firstPage);
            assertEquals(firstPage, feed.getItemCount());
        } finally {
            server.stop();
            SplashActivity.splashState = null;
        }
    }

    /** A finger put down on the view and moved half its height (down for 1, up for -1) in steps, then lifted. */
    private static void drag(View view, int direction) {
        float x = view.getWidth() / 2f;
        float from = view.getHeight() * (direction > 0 ? 0.25f : 0.75f);
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int step = 1; step <= 10; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 10, MotionEvent.ACTION_MOVE, x,
                    from + direction * step * view.getHeight() / 20f, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, x,
                from + direction * view.getHeight() / 2f, 0));
    }

    /** Runs the main thread and its clock while the server's answers come back, until the condition holds. */
    private static void settle(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 30 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }
}
