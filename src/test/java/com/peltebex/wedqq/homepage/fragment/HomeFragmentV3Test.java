/*
 * These tests start a local server described by a JSON configuration of reply envelopes, routes
 * and records, and build the home screen in Robolectric. They then read the home feed fragment's
 * items and views, and act on the screen with drags and taps. Each test waits for the data to
 * arrive, scrolls the row under test into place, and checks either its laid-out size in the window
 * or the Intent the screen starts. Robolectric only records started activities, so a test that
 * follows a tap builds the next screen itself from the recorded Intent. Every test stops its
 * server in a finally block, and tests that set the static splash state reset it to null there, so
 * later tests do not inherit either.
 */
package com.peltebex.wedqq.homepage.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.webview.WebViewActivity;
import com.peltebex.wedqq.detail.HomeArticleListActivity;
import com.peltebex.wedqq.detail.HotServiceListActivityV2;
import com.peltebex.wedqq.detail.VideoActivity;
import com.peltebex.wedqq.detail.bean.VideoItem;
import com.peltebex.wedqq.detail.fragment.HotServiceFragment;
import com.peltebex.wedqq.homepage.HomePageActivity;
import com.peltebex.wedqq.homepage.bean.HomeAllData;
import com.peltebex.wedqq.homepage.bean.ImageVideoItem;
import com.peltebex.wedqq.homepage.bean.PanelMoreItem;
import com.peltebex.wedqq.homepage.bean.WeddingCaseData;
import com.peltebex.wedqq.homepage.bean.WeddingCateItem;
import com.peltebex.wedqq.homepage2.ShopDetailActivity;
import com.peltebex.wedqq.splash.SplashActivity;
import com.peltebex.wedqq.testing.LocalServer;
import com.peltebex.wedqq.testing.Finger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import library.bean.BannerData;

import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.peltebex.wedqq.testing.Finger.drag;
import static com.peltebex.wedqq.testing.ServerReplies.settle;
import static org.robolectric.Shadows.shadowOf;

/** The home feed pages and refreshes by the user's hand (a drag up at its end, a drag down at its top) and opens its video cases, its posters' service lists and its new cases. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentV3Test {

    @Test
    public void dragUpAtTheEndLoadsTheNextPageAndDragDownAtTheTopReloads() throws Exception {
        // Builds twelve case records with ids 1 to 12, joined by commas. The i > 1 guard keeps a
        // comma from coming before the first record.
        StringBuilder cases = new StringBuilder();
        for (int i = 1; i <= 12; i++) {
            cases.append(i > 1 ? "," : "").append("{'id': '").append(i).append("', 'title': 'case ").append(i).append("'}");
        }
        // Each route maps an API path to an action over a named collection. The home record has a
        // single 750 by 860 slide, so the feed gets one banner.
        ApiServer server = LocalServer.start("{'envelopes': {'default': {'data': 'data', 'message': 'info',"
                + " 'success': {'iRet': '1'}, 'failure': {'iRet': '0'}}},"
                + " 'routes': {'api/ai/post/effect/video': {'action': 'list', 'collection': 'videos', 'list': 'list'},"
                + "  'api/v4/index': {'action': 'one', 'collection': 'home'},"
                + "  'api/topic/alt/3': {'action': 'list', 'collection': 'cases', 'list': 'list'}},"
                + " 'records': {'videos': [{'id': '1'}], 'home': [{'id': '1', 'slide': [{'id': '1', 'src_width': 750, 'src_height': 860}]}], 'cases': [" + cases + "]}}");
        // The try starts once the server is running, so the finally block can always stop it.
        try {
            // The field is static, so the value set here outlives this test unless the finally
            // block clears it.
            SplashActivity.splashState = "isSplashInit";
            HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
            // The cast holds only while the activity's first fragment is the home feed.
            final HomeFragmentV3 feed = (HomeFragmentV3) home.fragments.get(0);
            // Waits until the first page has filled the feed with more than ten items.
            settle(() -> feed.getItemCount() > 10);
            // Kept as the baseline for both the paging check and the reload check.
            final int firstPage = feed.getItemCount();

            // Scrolls to the feed's last row, so that the upward drag starts at the end of the
            // list.
            feed.recyclerView.scrollToPosition(feed.allItems.size() - 1);
            // The condition is never true, so this call does not end by the condition being met.
            // It is used between steps so that pending work can run before the views are read.
            settle(() -> false);
            // The sign passed to drag sets the direction: -1 here at the end of the list, 1 later
            // at its top.
            drag(feed.refreshLayout.getLayout(), -1);
            settle(() -> feed.getItemCount() > firstPage);
            // The next page adds exactly two items. For example, a first page of 20 items becomes
            // 22.
            assertEquals(firstPage + 2, feed.getItemCount());
            // The item after the first added one holds case 12, the last of the twelve records.
            assertEquals("12", ((ImageVideoItem) feed.dataItems.get(firstPage + 1)).id);

            feed.recyclerView.scrollToPosition(0);
            settle(() -> false);
            drag(feed.refreshLayout.getLayout(), 1);
            // After the reload the count is back at the baseline, so the refresh replaces the
            // appended page instead of adding to it.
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
        // The two slides have different heights, 400 and 860. The assertion below can only pass if
        // the first slide's proportions are used.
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
            // Waiting for a BannerData item first means the linear search below always finds one
            // within the list's bounds.
            settle(() -> feed.allItems.stream().anyMatch(item -> item instanceof BannerData));
            settle(() -> false);
            int position = 0;
            while (!(feed.allItems.get(position) instanceof BannerData)) {
                position++;
            }
            // findViewHolderForAdapterPosition returns null for a position with no bound holder,
            // so the banner row must already be laid out.
            View banner = feed.recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.banner_ad);
            Rect shown = new Rect();
            assertTrue(banner.getGlobalVisibleRect(shown));
            // The banner spans the full width of the decor view.
            assertEquals(home.getWindow().getDecorView().getWidth(), shown.width());
            // Height is the width times 400/750, in integer division. For example, a width of 1080
            // gives 1080 * 400 / 750 = 576.
            assertEquals(shown.width() * 400 / 750, shown.height());
        } finally {
            server.stop();
            SplashActivity.splashState = null;
        }
    }

    // Job: a finger on a case's video opens the video screen, whose back button and player show in the window.
    @Test
    public void tapOnAVideoCaseOpensTheVideoScreen() throws Exception {
        // Only the first case carries a video field. The first ImageVideoItem found below is
        // therefore expected to show a video.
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
            // Scrolling brings the row on screen so that it has a bound holder.
            feed.recyclerView.scrollToPosition(position);
            settle(() -> false);
            View video = feed.recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.cv_video);
            Rect shown = new Rect();
            assertTrue(video.getGlobalVisibleRect(shown));
            // A height above 100 px rules out an empty or collapsed video view.
            assertTrue(shown.height() > 100);
            // The 16 px bound matches the image loader's placeholder height used in assertShown.
            assertTrue(feed.recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_avatar).getHeight() > 16);
            long now = SystemClock.uptimeMillis();
            View window = home.getWindow().getDecorView();
            // The touch lands 10 px right of and below the top-left corner of the video's visible
            // rect, which is a point inside it.
            window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, shown.left + 10, shown.top + 10, 0));
            // The UP event shares the DOWN time and comes 50 ms later, so it reads as a short
            // press.
            window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, shown.left + 10, shown.top + 10, 0));
            settle(() -> false);

            // Robolectric records the Intent instead of opening the screen, so the next activity
            // is built from it by hand.
            Intent opened = shadowOf(home).getNextStartedActivity();
            assertEquals(VideoActivity.class.getName(), opened.getComponent().getClassName());
            VideoActivity screen = Robolectric.buildActivity(VideoActivity.class, opened).setup().get();
            // Both views must lie inside the video screen's window. The player must be taller than
            // 300 px.
            assertTrue(screen.backImage.getGlobalVisibleRect(new Rect()));
            assertTrue(screen.player.getGlobalVisibleRect(shown));
            assertTrue(shown.height() > 300);
        } finally {
            server.stop();
            SplashActivity.splashState = null;
        }
    }

    // Job: a finger on a poster of 精选套系 opens the list of its services, each row's cover shown at a real size.
    @Test
    public void tapOnAPosterOpensItsServicesWithTheirCovers() throws Exception {
        // Adds a route for the hot service list. Videos and cases are empty, so the feed's rows
        // come from the home record's two posters.
        ApiServer server = LocalServer.start("{'envelopes': {'default': {'data': 'data', 'message': 'info',"
                + " 'success': {'iRet': '1'}, 'failure': {'iRet': '0'}}},"
                + " 'routes': {'api/ai/post/effect/video': {'action': 'list', 'collection': 'videos', 'list': 'list'},"
                + "  'api/v4/index': {'action': 'one', 'collection': 'home'},"
                + "  'api/topic/alt/3': {'action': 'list', 'collection': 'cases', 'list': 'list'},"
                + "  'api/hot/service/list': {'action': 'list', 'collection': 'services', 'list': 'list'}},"
                + " 'records': {'videos': [], 'cases': [], 'home': [{'id': '1', 'recommend_poster': [{'id': '1', 'title': '精选套系海岛', 'cover': 'http://127.0.0.1/1.png', 'value': '1'},"
                + "   {'id': '2', 'title': '精选套系森林', 'cover': 'http://127.0.0.1/2.png', 'value': '2'}]}],"
                + "  'services': [{'id': '1', 'name': '目的地婚礼套系', 'cover': 'http://127.0.0.1/3.png'}]}}");
        try {
            SplashActivity.splashState = "isSplashInit";
            HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
            final HomeFragmentV3 feed = (HomeFragmentV3) home.fragments.get(0);
            // Waits until the posters' HomeAllData item has entered the feed.
            settle(() -> feed.allItems.stream().anyMatch(item -> item instanceof HomeAllData));
            // Finds the index of the first HomeAllData item. get() would throw if none existed,
            // but the wait above ensures one does.
            int position = feed.allItems.indexOf(feed.allItems.stream().filter(item -> item instanceof HomeAllData).findFirst().get());
            feed.recyclerView.scrollToPosition(position);
            settle(() -> false);
            // assertShown returns the left poster, so the same view is checked for size and then
            // tapped.
            touch(home, assertShown(feed.recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_left)));

            Intent opened = shadowOf(home).getNextStartedActivity();
            assertEquals(HotServiceListActivityV2.class.getName(), opened.getComponent().getClassName());
            HotServiceListActivityV2 list = Robolectric.buildActivity(HotServiceListActivityV2.class, opened).setup().get();
            // The list screen's first fragment holds the rows that the services route fills.
            final RecyclerView rows = ((HotServiceFragment) list.fragments.get(0)).recyclerView;
            // Waits until at least one service row is laid out before its cover is checked.
            settle(() -> rows.getChildCount() > 0);
            assertShown(rows.getChildAt(0).findViewById(R.id.iv_cover));
        } finally {
            server.stop();
            SplashActivity.splashState = null;
        }
    }

    // Job: 案例上新 shows each case's cover in its card, and a finger on the card opens the case's page.
    @Test
    public void newCaseCardShowsItsCoverAndOpensItsPage() throws Exception {
        // The home record nests an article block with total 1 and a one-case list. That case gives
        // a 750 by 1000 cover and a referer_url.
        ApiServer server = LocalServer.start("{'envelopes': {'default': {'data': 'data', 'message': 'info',"
                + " 'success': {'iRet': '1'}, 'failure': {'iRet': '0'}}},"
                + " 'routes': {'api/ai/post/effect/video': {'action': 'list', 'collection': 'videos', 'list': 'list'},"
                + "  'api/v4/index': {'action': 'one', 'collection': 'home'},"
                + "  'api/topic/alt/3': {'action': 'list', 'collection': 'cases', 'list': 'list'}},"
                + " 'records': {'videos': [], 'cases': [], 'home': [{'id': '1', 'article': {'total': 1, 'list': [{'id': '1', 'title': '海边婚礼',"
                + "  'cover': 'http://127.0.0.1/1.png', 'cover_width': 750, 'cover_height': 1000, 'referer_url': 'http://127.0.0.1/case/1'}]}}]}}");
        try {
            SplashActivity.splashState = "isSplashInit";
            HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
            final HomeFragmentV3 feed = (HomeFragmentV3) home.fragments.get(0);
            settle(() -> feed.allItems.stream().anyMatch(item -> item instanceof WeddingCaseData));
            // Looks up the index of the first WeddingCaseData item, which holds the new-case
            // cards.
            int position = feed.allItems.indexOf(feed.allItems.stream().filter(item -> item instanceof WeddingCaseData).findFirst().get());
            feed.recyclerView.scrollToPosition(position);
            settle(() -> false);
            // The cards sit in a RecyclerView nested in the feed row. Child 0 is the first
            // laid-out card.
            RecyclerView cases = feed.recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.recycler_case);
            touch(home, assertShown(cases.getChildAt(0).findViewById(R.id.iv_cover)));

            Intent opened = shadowOf(home).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
            // The web screen is handed the case's referer_url as its site extra.
            assertEquals("http://127.0.0.1/case/1", opened.getStringExtra(WebViewActivity.EXTRA_WEB_SITE));
        } finally {
            server.stop();
            SplashActivity.splashState = null;
        }
    }

    // Job: the list of new cases (案例上新's 更多) shows each case's cover in the window at a real size.
    @Test
    public void newCasesListShowsTheirCovers() throws Exception {
        // The list screen is started directly, so only its article route and two case records are
        // needed. No splash state is set either.
        ApiServer server = LocalServer.start("{'envelopes': {'default': {'data': 'data', 'message': 'info',"
                + " 'success': {'iRet': '1'}, 'failure': {'iRet': '0'}}},"
                + " 'routes': {'api/destination/article': {'action': 'list', 'collection': 'cases', 'list': 'list'}},"
                + " 'records': {'cases': [{'id': '1', 'title': '海边婚礼', 'cover': 'http://127.0.0.1/1.png'},"
                + "  {'id': '2', 'title': '森林婚礼', 'cover': 'http://127.0.0.1/2.png'}]}}");
        try {
            // A bare Activity serves only to start the list screen and record its Intent.
            Activity home = Robolectric.buildActivity(Activity.class).setup().get();
            // Using the screen's own start method means the test builds the Intent exactly as
            // callers do.
            HomeArticleListActivity.start(home, "案例上新");
            final HomeArticleListActivity list = Robolectric.buildActivity(HomeArticleListActivity.class,
                    shadowOf(home).getNextStartedActivity()).setup().get();
            // More than one child means both cases are laid out, so both covers can be checked.
            settle(() -> list.recyclerView.getChildCount() > 1);
            assertShown(list.recyclerView.getChildAt(0).findViewById(R.id.iv_cover));
            assertShown(list.recyclerView.getChildAt(1).findViewById(R.id.iv_cover));
        } finally {
            server.stop();
        }
    }

    // Job: a finger on the brand strip under the banner opens the brand page.
    @Test
    public void tapOnTheBrandStripOpensTheBrandPage() throws Exception {
        // The home record adds h5_brand_url next to a single slide, so the brand strip appears in
        // the banner row.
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
            // The brand strip is looked up inside the banner row's view.
            touch(home, feed.recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ll_brand));

            Intent opened = shadowOf(home).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
            // The expected site is the h5_brand_url value with an is_full=true query appended.
            assertEquals("http://127.0.0.1/brand?is_full=true", opened.getStringExtra(WebViewActivity.EXTRA_WEB_SITE));
        } finally {
            server.stop();
            SplashActivity.splashState = null;
        }
    }

    // Job: the feed's AI video row shows its cards side by side in the window; a finger on its "more" row opens their list, whose cards show their covers in the card; a finger on one opens its video.
    @Test
    public void tapOnAMoreRowOpensItsList() throws Exception {
        // Two video records, each with a video_src, make the AI video row hold two cards.
        ApiServer server = LocalServer.start("{'envelopes': {'default': {'data': 'data', 'message': 'info',"
                + " 'success': {'iRet': '1'}, 'failure': {'iRet': '0'}}},"
                + " 'routes': {'api/ai/post/effect/video': {'action': 'list', 'collection': 'videos', 'list': 'list'},"
                + "  'api/v4/index': {'action': 'one', 'collection': 'home'},"
                + "  'api/topic/alt/3': {'action': 'list', 'collection': 'cases', 'list': 'list'}},"
                + " 'records': {'videos': [{'id': '1', 'title': '海边短片', 'video_src': 'http://127.0.0.1/1.mp4'},"
                + "  {'id': '2', 'title': '森林短片', 'video_src': 'http://127.0.0.1/2.mp4'}], 'home': [{'id': '1'}], 'cases': [{'id': '1', 'title': '海边婚礼'}]}}");
        try {
            SplashActivity.splashState = "isSplashInit";
            HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
            final HomeFragmentV3 feed = (HomeFragmentV3) home.fragments.get(0);
            settle(() -> feed.allItems.stream().anyMatch(item -> item instanceof ImageVideoItem));
            int position = 0;
            // The search is for the PanelMoreItem, the row that carries the more link. The video
            // cards sit in the row right after it.
            while (!(feed.allItems.get(position) instanceof PanelMoreItem)) {
                position++;
            }
            feed.recyclerView.scrollToPosition(position);
            settle(() -> false);
            // The second card of the next row must be visible, so the two cards are laid out side
            // by side rather than one below the other.
            assertTrue(((RecyclerView) feed.recyclerView.findViewHolderForAdapterPosition(position + 1).itemView.findViewById(R.id.recycler_case)).getChildAt(1).getGlobalVisibleRect(new Rect()));
            // Tapping the more row's ll_cate_more view opens the list of the videos.
            touch(home, feed.recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ll_cate_more));

            Intent opened = shadowOf(home).getNextStartedActivity();
            assertEquals(HomeArticleListActivity.class.getName(), opened.getComponent().getClassName());
            // The list screen receives its title through the title extra.
            assertEquals("AI主题视频请柬", opened.getStringExtra("title"));
            final HomeArticleListActivity list = Robolectric.buildActivity(HomeArticleListActivity.class, opened).setup().get();
            settle(() -> list.recyclerView.getChildCount() > 1);
            // Child 1 is the second card, which holds the second video record.
            View card = list.recyclerView.getChildAt(1);
            Rect frame = new Rect();
            assertTrue(card.findViewById(R.id.card_view).getGlobalVisibleRect(frame));
            // Finger.tap returns the point it touched. The point must fall inside the card view,
            // so the cover is drawn within the card.
            assertTrue(frame.contains(Finger.tap(assertShown(card.findViewById(R.id.iv_cover)))));
            settle(() -> false);
            Intent video = shadowOf(list).getNextStartedActivity();
            assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
            // The list handed to the video screen starts with the tapped card's video. That is the
            // second record's video_src.
            assertEquals("http://127.0.0.1/2.mp4", ((List<VideoItem>) video.getSerializableExtra("videoList")).get(0).url);
        } finally {
            server.stop();
            SplashActivity.splashState = null;
        }
    }

    // Job: a case a user published shows in the feed with its writer's name.
    @Test
    public void aPublishedCaseShowsItsWritersName() throws Exception {
        // startOnExample takes only records. The case's user_id points to the second user, not the
        // first.
        ApiServer server = LocalServer.startOnExample("{'users': [{'id': '7', 'username': 'Lin'}, {'id': '8', 'username': 'Zhou'}],"
                + " 'home': [{'id': '1'}], 'cases': [{'id': '1', 'user_id': '8', 'title': '城堡婚礼', 'date': '2026-12-01'}]}");
        try {
            SplashActivity.splashState = "isSplashInit";
            HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
            final HomeFragmentV3 feed = (HomeFragmentV3) home.fragments.get(0);
            settle(() -> feed.allItems.stream().anyMatch(item -> item instanceof ImageVideoItem));
            // Scrolling to the last row brings the appended case onto the screen.
            feed.recyclerView.scrollToPosition(feed.allItems.size() - 1);
            settle(() -> false);
            String texts = Finger.shownTexts(feed.recyclerView);
            // The expected text joins the second user's name, the case's date and its title with
            // semicolons. Passing texts as the message shows on failure what the screen held.
            assertTrue(texts, texts.contains("Zhou;2026-12-01;城堡婚礼;"));
        } finally {
            server.stop();
            SplashActivity.splashState = null;
        }
    }

    // Job: a finger on a card of the stores' row (婚悦线下直营门店), off its cover, opens that store's information page.
    @Test
    public void tapOnAStoreCardOpensItsStorePage() throws Exception {
        // Two store records, each with a title and an address, fill the stores' row.
        ApiServer server = LocalServer.start("{'envelopes': {'default': {'data': 'data', 'message': 'info',"
                + " 'success': {'iRet': '1'}, 'failure': {'iRet': '0'}}},"
                + " 'routes': {'api/ai/post/effect/video': {'action': 'list', 'collection': 'videos', 'list': 'list'},"
                + "  'api/v4/index': {'action': 'one', 'collection': 'home'},"
                + "  'api/topic/alt/3': {'action': 'list', 'collection': 'cases', 'list': 'list'}},"
                + " 'records': {'videos': [], 'cases': [], 'home': [{'id': '1', 'shop_list': [{'id': '1', 'title': '上海旗舰店', 'address': '南京西路 1 号'},"
                + "  {'id': '2', 'title': '三亚体验店', 'address': '亚龙湾路 8 号'}]}]}}");
        try {
            SplashActivity.splashState = "isSplashInit";
            HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
            final HomeFragmentV3 feed = (HomeFragmentV3) home.fragments.get(0);
            // The title separates the stores' row from any other WeddingCateItem rows in the feed.
            settle(() -> feed.allItems.stream().anyMatch(item -> item instanceof WeddingCateItem && "婚悦线下直营门店".equals(((WeddingCateItem) item).title)));
            int position = 0;
            while (!(feed.allItems.get(position) instanceof WeddingCateItem && "婚悦线下直营门店".equals(((WeddingCateItem) feed.allItems.get(position)).title))) {
                position++;
            }
            feed.recyclerView.scrollToPosition(position);
            settle(() -> false);
            // The store cards sit in the row's nested rv_main list.
            RecyclerView stores = feed.recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.rv_main);
            // The tap lands on the second card's title instead of its cover. This tests a card tap
            // off the image.
            touch(home, stores.getChildAt(1).findViewById(R.id.tv_title));

            Intent opened = shadowOf(home).getNextStartedActivity();
            assertEquals(ShopDetailActivity.class.getName(), opened.getComponent().getClassName());
            ShopDetailActivity store = Robolectric.buildActivity(ShopDetailActivity.class, opened).setup().get();
            // Gives the store screen a chance to lay out its text before it is read.
            settle(() -> false);
            String texts = Finger.shownTexts(store.getWindow().getDecorView());
            // The page must show both the title and the address of the second store record, the
            // one whose card was tapped.
            assertTrue(texts, texts.contains("三亚体验店;") && texts.contains("亚龙湾路 8 号;"));
        } finally {
            server.stop();
            SplashActivity.splashState = null;
        }
    }

    /** The view shows in the window, more than the loader's 16 px placeholder high. */
    private static View assertShown(View view) {
        // getGlobalVisibleRect returns false when no part of the view is on screen. That alone
        // fails the first check.
        Rect shown = new Rect();
        assertTrue(view.getGlobalVisibleRect(shown));
        assertTrue(shown.height() > 16);
        // Returning the view lets a caller check it and tap it in one expression.
        return view;
    }

    /** A finger's tap at the middle of the part of the view that shows, through the screen's window. */
    private static void touch(Activity screen, View view) throws InterruptedException {
        // The tap goes through Finger, which aims at the visible middle of the view as described
        // above.
        Finger.tap(view);
        // Lets the tap's effects, such as a started activity, take place before the caller reads
        // them.
        settle(() -> false);
    }
}
