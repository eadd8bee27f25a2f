package com.peltebex.wedqq.homepage.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.webview.WebViewActivity;
import com.peltebex.wedqq.detail.HomeArticleListActivity;
import com.peltebex.wedqq.detail.VideoActivity;
import com.peltebex.wedqq.homepage.HomePageActivity;
import com.peltebex.wedqq.homepage.bean.ImageVideoItem;
import com.peltebex.wedqq.homepage.bean.PanelMoreItem;
import com.peltebex.wedqq.splash.SplashActivity;
import com.peltebex.wedqq.testing.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import library.bean.BannerData;

import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home feed pages and refreshes by the user's hand (a drag up at its end, a drag down at its top) and opens its video cases. */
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

    // Job: the page's banner shows in the window, the window's width wide, at its first image's proportions.
    @Test
    public void bannerShowsAtItsImagesProportions() throws Exception {
        ApiServer server = LocalServer.start("{'envelopes': {'default': {'data': 'data', 'message': 'info',"
                + " 'success': {'iRet': '1'}, 'failure': {'iRet': '0'}}},"
                + " 'routes': {'api/ai/post/effect/video': {'action': 'list', 'collection': 'videos', 'list': 'list'},"
                + "  'api/v4/index': {'action': 'one', 'collection': 'home'},"
                + "  'api/topic/alt/3': {'action': 'list', 'collection': 'cases', 'list': 'list'}},"
                + " 'records': {'videos': [{'id': '1'}], 'home': [{'id': '1', 'slide': [{'id': '1', 'src_width': 750, 'src_height': 400},"
                + "  {'id': '2', 'src_width': 750, 'src_height': 860}]}], 'cases': [{'id': '1', 'title': '海边婚礼'}]}}");
        try {
            SplashActivity.splashState = "isSplashInit";
            HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
            final HomeFragmentV3 feed = (HomeFragmentV3) home.fragments.get(0);
            settle(() -> feed.allItems.stream().anyMatch(item -> item instanceof BannerData));
            settle(() -> false);
            int position = 0;
            while (!(feed.allItems.get(position) instanceof BannerData)) {
                position++;
            }
            View banner = feed.recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.banner_ad);
            Rect shown = new Rect();
            assertTrue(banner.getGlobalVisibleRect(shown));
            assertEquals(home.getWindow().getDecorView().getWidth(), shown.width());
            assertEquals(shown.width() * 400 / 750, shown.height());
        } finally {
            server.stop();
            SplashActivity.splashState = null;
        }
    }

    // Job: a finger on a case's video opens the video screen, whose back button and player show in the window.
    @Test
    public void tapOnAVideoCaseOpensTheVideoScreen() throws Exception {
        ApiServer server = LocalServer.start("{'envelopes': {'default': {'data': 'data', 'message': 'info',"
                + " 'success': {'iRet': '1'}, 'failure': {'iRet': '0'}}},"
                + " 'routes': {'api/ai/post/effect/video': {'action': 'list', 'collection': 'videos', 'list': 'list'},"
                + "  'api/v4/index': {'action': 'one', 'collection': 'home'},"
                + "  'api/topic/alt/3': {'action': 'list', 'collection': 'cases', 'list': 'list'}},"
                + " 'records': {'videos': [{'id': '1'}], 'home': [{'id': '1', 'slide': [{'id': '1', 'src_width': 750, 'src_height': 860}]}], 'cases': [{'id': '1', 'title': '海边婚礼', 'video': 'http://127.0.0.1/case.mp4'},"
                + "  {'id': '2', 'title': '城堡婚礼'}]}}");
        try {
            SplashActivity.splashState = "isSplashInit";
            HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
            final HomeFragmentV3 feed = (HomeFragmentV3) home.fragments.get(0);
            settle(() -> feed.allItems.stream().anyMatch(item -> item instanceof ImageVideoItem));
            int position = 0;
            while (!(feed.allItems.get(position) instanceof ImageVideoItem)) {
                position++;
            }
            feed.recyclerView.scrollToPosition(position);
            settle(() -> false);
            View video = feed.recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.cv_video);
            Rect shown = new Rect();
            assertTrue(video.getGlobalVisibleRect(shown));
            assertTrue(shown.height() > 100);
            assertTrue(feed.recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_avatar).getHeight() > 16);
            long now = SystemClock.uptimeMillis();
            View window = home.getWindow().getDecorView();
            window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, shown.left + 10, shown.top + 10, 0));
            window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, shown.left + 10, shown.top + 10, 0));
            settle(() -> false);

            Intent opened = shadowOf(home).getNextStartedActivity();
            assertEquals(VideoActivity.class.getName(), opened.getComponent().getClassName());
            VideoActivity screen = Robolectric.buildActivity(VideoActivity.class, opened).setup().get();
            assertTrue(screen.backImage.getGlobalVisibleRect(new Rect()));
            assertTrue(screen.player.getGlobalVisibleRect(shown));
            assertTrue(shown.height() > 300);
        } finally {
            server.stop();
            SplashActivity.splashState = null;
        }
    }

    // Job: a finger on the brand strip under the banner opens the brand page.
    @Test
    public void tapOnTheBrandStripOpensTheBrandPage() throws Exception {
        ApiServer server = LocalServer.start("{'envelopes': {'default': {'data': 'data', 'message': 'info',"
                + " 'success': {'iRet': '1'}, 'failure': {'iRet': '0'}}},"
                + " 'routes': {'api/ai/post/effect/video': {'action': 'list', 'collection': 'videos', 'list': 'list'},"
                + "  'api/v4/index': {'action': 'one', 'collection': 'home'},"
                + "  'api/topic/alt/3': {'action': 'list', 'collection': 'cases', 'list': 'list'}},"
                + " 'records': {'videos': [{'id': '1'}], 'home': [{'id': '1', 'h5_brand_url': 'http://127.0.0.1/brand',"
                + "  'slide': [{'id': '1', 'src_width': 750, 'src_height': 400}]}], 'cases': [{'id': '1', 'title': '海边婚礼'}]}}");
        try {
            SplashActivity.splashState = "isSplashInit";
            HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
            final HomeFragmentV3 feed = (HomeFragmentV3) home.fragments.get(0);
            settle(() -> feed.allItems.stream().anyMatch(item -> item instanceof BannerData));
            settle(() -> false);
            int position = 0;
            while (!(feed.allItems.get(position) instanceof BannerData)) {
                position++;
            }
            tap(feed.recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ll_brand));

            Intent opened = shadowOf(home).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals("http://127.0.0.1/brand?is_full=true", opened.getStringExtra(WebViewActivity.EXTRA_WEB_SITE));
        } finally {
            server.stop();
            SplashActivity.splashState = null;
        }
    }

    // Job: a finger on the AI videos' "more" row opens their list.
    @Test
    public void tapOnAMoreRowOpensItsList() throws Exception {
        ApiServer server = LocalServer.start("{'envelopes': {'default': {'data': 'data', 'message': 'info',"
                + " 'success': {'iRet': '1'}, 'failure': {'iRet': '0'}}},"
                + " 'routes': {'api/ai/post/effect/video': {'action': 'list', 'collection': 'videos', 'list': 'list'},"
                + "  'api/v4/index': {'action': 'one', 'collection': 'home'},"
                + "  'api/topic/alt/3': {'action': 'list', 'collection': 'cases', 'list': 'list'}},"
                + " 'records': {'videos': [{'id': '1'}], 'home': [{'id': '1'}], 'cases': [{'id': '1', 'title': '海边婚礼'}]}}");
        try {
            SplashActivity.splashState = "isSplashInit";
            HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
            final HomeFragmentV3 feed = (HomeFragmentV3) home.fragments.get(0);
            settle(() -> feed.allItems.stream().anyMatch(item -> item instanceof ImageVideoItem));
            int position = 0;
            while (!(feed.allItems.get(position) instanceof PanelMoreItem)) {
                position++;
            }
            feed.recyclerView.scrollToPosition(position);
            settle(() -> false);
            tap(feed.recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ll_cate_more));

            Intent opened = shadowOf(home).getNextStartedActivity();
            assertEquals(HomeArticleListActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals("AI主题视频请柬", opened.getStringExtra("title"));
        } finally {
            server.stop();
            SplashActivity.splashState = null;
        }
    }

    /** A finger's tap at the middle of the part of the view that shows, sent through its window. */
    private static void tap(View view) throws InterruptedException {
        Rect shown = new Rect();
        assertTrue(view.getGlobalVisibleRect(shown));
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, shown.centerX(), shown.centerY(), 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, shown.centerX(), shown.centerY(), 0));
        settle(() -> false);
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
