/*
 * Tests the shop-visit video list against a local server started on the example data plus the
 * given records. `videos` opens a new `VisitVideoListActivity`, finds the `BrandFragment` in its
 * container and returns its first child list once that holds items, so each call gives a freshly
 * loaded list. One test gives a category record without a cate list and expects the empty page.
 * The other two tap a row's cover, wait for its play count to rise, then check a reopened list.
 */
package com.peltebex.wedqq.detail;

import android.os.Looper;
import android.view.View;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.homepage.fragment.BrandChildListFragment;
import com.peltebex.wedqq.homepage.fragment.BrandFragment;
import com.peltebex.wedqq.splash.SplashActivity;
import com.peltebex.wedqq.testing.Finger;
import com.peltebex.wedqq.testing.LocalServer;
import com.peltebex.wedqq.testing.ServerReplies;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 探店视频: the shop-visit videos. */
@RunWith(RobolectricTestRunner.class)
public class VisitVideoListActivityTest {

    @After
    public void tearDown() {
        // `splashState` is static, so it is reset here or the value set by one test would carry
        // into the next.
        SplashActivity.splashState = null;
    }

    private static BrandChildListFragment videos() {
        VisitVideoListActivity page = Robolectric.buildActivity(VisitVideoListActivity.class).setup().get();
        // Looks the tabs fragment up by the activity's `containerId`; the cast throws if another
        // fragment sits there.
        BrandFragment tabs = (BrandFragment) page.getSupportFragmentManager().findFragmentById(page.containerId);
        // Index 0 is read only once `fragments` is non-empty, as `get(0)` on an empty list throws.
        ServerReplies.until(() -> !tabs.fragments.isEmpty());
        BrandChildListFragment videos = (BrandChildListFragment) tabs.fragments.get(0);
        ServerReplies.until(() -> videos.getItemCount() > 0);
        // Runs pending main-looper work so the rows are laid out before being read or tapped.
        shadowOf(Looper.getMainLooper()).idle();
        return videos;
    }

    // Job: a reply that lists no categories shows the empty page.
    @Test
    public void noCategoriesShowTheEmptyPage() throws Exception {
        SplashActivity.splashState = "isSplashInit";
        // The single `brand_cate` record has only an id and no cate list, the case meant to show
        // 暂无内容.
        ApiServer server = LocalServer.startOnExample("{'brand_cate': [{'id': '1'}]}");
        try {
            ActivityController<VisitVideoListActivity> page = Robolectric.buildActivity(VisitVideoListActivity.class).setup();
            View window = page.get().getWindow().getDecorView();
            ServerReplies.until(() -> Finger.shownTexts(window).contains("暂无内容"));
            // The trailing semicolon makes 暂无内容 match as a whole shown text.
            assertTrue(Finger.shownTexts(window).contains("暂无内容;"));
            page.pause().stop().destroy();
        } finally {
            server.stop();
        }
    }

    // Job: a video played counts one more play on its row, and the list keeps its videos (no empty row is added).
    @Test
    public void aPlayedVideoAddsNoRow() throws Exception {
        SplashActivity.splashState = "isSplashInit";
        ApiServer server = LocalServer.startOnExample("{'brand_cate': [{'id': '1', 'cate': [{'cate_id': 'visit', 'name': '探店视频', 'page': 'video'}]}],"
                + " 'brand_video': [{'id': '1', 'cate_id': 'visit', 'title': '海边草坪', 'duration': '02:10', 'view_num': 128, 'date': '2026-11-20'},"
                + "  {'id': '2', 'cate_id': 'visit', 'title': '玻璃礼堂', 'duration': '01:45', 'view_num': 96, 'date': '2026-12-02'}]}");
        try {
            BrandChildListFragment first = videos();
            Finger.tap(first.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_cover));
            // The data holds 128 plays, so after one tap the row must read 129次播放.
            ServerReplies.until(() -> Finger.shownTexts(first.recyclerView).contains("129次播放"));
            BrandChildListFragment again = videos();
            // 5000 px reaches the end of this two-row list; the exact texts must then be the
            // second row alone with its untouched 96, so no empty row follows it.
            again.recyclerView.scrollBy(0, 5000); // as a finger scrolls down to the last video
            shadowOf(Looper.getMainLooper()).idle();
            String texts = Finger.shownTexts(again.recyclerView);
            assertEquals("玻璃礼堂;01:45;96次播放;", texts);
        } finally {
            server.stop();
        }
    }

    // Job: a video played counts its play on the list opened again.
    @Test
    public void aPlayCountsWhenTheListOpensAgain() throws Exception {
        SplashActivity.splashState = "isSplashInit";
        ApiServer server = LocalServer.startOnExample("{'brand_cate': [{'id': '1', 'cate': [{'cate_id': 'visit', 'name': '探店视频', 'page': 'video'}]}],"
                + " 'brand_video': [{'id': '1', 'cate_id': 'visit', 'title': '海边草坪', 'duration': '02:10', 'date': '2026-11-20'}],"
                + " 'brand_video_view': [{'id': '1', 'type': 'visit'}, {'id': '2', 'type': 'visit'}]}");
        try {
            BrandChildListFragment first = videos();
            Finger.tap(first.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_cover));
            ServerReplies.until(() -> Finger.shownTexts(first.recyclerView).contains("2次播放"));
            // The reopened list must show the same 2次播放 reached after the tap, so the count holds
            // in a list built anew.
            assertEquals("海边草坪;02:10;2次播放;", Finger.shownTexts(videos().recyclerView));
        } finally {
            server.stop();
        }
    }
}
