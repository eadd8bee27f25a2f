/*
 * Covers the AIGC tab of HomePageActivity, tab index 2, and the screens it leads to: the section
 * list, the search screen and its result fragment, the dream list and dream detail, the photo
 * detail with its viewer, the banner, and the image compare view. Most tests clear
 * BaseHttpClient.instance, start a local ApiServer from a JSON spec, build the screen, and wait
 * with ServerReplies.until for its items. They then idle the main looper so layout settles before
 * checking positions with getGlobalVisibleRect and tapping through Finger. The compare-view test
 * needs no server and drives raw touch events itself. searchPage, text and work are small lookups
 * shared by the tests.
 */
package com.peltebex.wedqq.homepage.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.detail.AIGCDreamDetailActivity;
import com.peltebex.wedqq.detail.AIGCImageDetailActivity;
import com.peltebex.wedqq.detail.AIGCSearchActivity;
import com.peltebex.wedqq.detail.AIGCVideoImageListActivity;
import com.peltebex.wedqq.detail.fragment.AIGCSearchFragment;
import com.peltebex.wedqq.homepage.HomePageActivity;
import com.peltebex.wedqq.homepage.bean.AIGCCateDreamListItem;
import com.peltebex.wedqq.homepage.bean.AIGCListItem;
import com.peltebex.wedqq.homepage.view.aigc.ImageCompareView;
import com.peltebex.wedqq.homepage.viewbinder.BannerViewBinder;
import com.peltebex.wedqq.testing.LocalServer;
import com.peltebex.wedqq.testing.ServerReplies;
import com.peltebex.wedqq.view.HLPhotoViewActivity;
import com.peltebex.wedqq.testing.Finger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import app.network.BaseHttpClient;
import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The AIGC tab: a section's title opens its list; each dream group shows its tags and the works of the chosen tag; its search and dream detail. */
@RunWith(RobolectricTestRunner.class)
public class AIGCFragmentTest {

    /**
     * %1$s is the category id and %2$s its name; each dream id appends 1 or 2 to the category id.
     * For example ("11", "清晨") gives category 11 with dreams 111 '清晨一' and 112 '清晨二'.
     */
    private static final String CATE = "{'id': '%1$s', 'name': '%2$s', 'dream': [{'id': '%1$s1', 'dream_name': '%2$s一'},"
            + " {'id': '%1$s2', 'dream_name': '%2$s二'}]}";

    // Job: the AIGC tab's dream group, scrolled into view, lists its tags (the chosen one marked on its card) and its
    // works side by side, each a card's own width; a finger on a tag shows its own works.
    @Test
    public void dreamGroupShowsTheWorksOfTheTappedTag() throws Exception {
        // Spec: one video section and two dream groups. The first group, '森系婚纱', has two tags, 清晨
        // and 黄昏; the second has one.
        ApiServer server = LocalServer.start("{'envelopes': {'default': {'data': 'data', 'message': 'info',"
                + " 'success': {'iRet': '1'}, 'failure': {'iRet': '0'}}},"
                + " 'routes': {'api/super/dream/index': {'action': 'one', 'collection': 'dreams'}},"
                + " 'records': {'dreams': [{'id': '1', 'videos': [{'id': '1', 'title': 'AI 婚礼短片', 'list': [{'id': '1', 'name': '海边'}]}],"
                + "  'list': [{'id': '1', 'name': '森系婚纱', 'cate': [" + String.format(CATE, "11", "清晨") + ", " + String.format(CATE, "12", "黄昏")
                + "]}, {'id': '2', 'name': '海边婚纱', 'cate': [" + String.format(CATE, "21", "沙滩") + "]}]}]}}");
        try {
            BaseHttpClient.instance = null;
            HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
            home.tabLayout.getChildAt(2).performClick();
            final AIGCFragment aigc = (AIGCFragment) home.fragments.get(2);
            // Waits until allItems holds more than three entries.
            ServerReplies.until(() -> aigc.allItems.size() > 3);
            // Finds the index of the first dream group. If no AIGCCateDreamListItem existed, the
            // loop would run off the end of the list and throw.
            int group = 0;
            while (!(aigc.allItems.get(group) instanceof AIGCCateDreamListItem)) {
                group++;
            }
            // findViewHolderForAdapterPosition returns null for a position that is not laid out,
            // so the list is scrolled there and idled first.
            aigc.recyclerView.scrollToPosition(group);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            RecyclerView.ViewHolder row = aigc.recyclerView.findViewHolderForAdapterPosition(group);
            assertEquals("森系婚纱", text(row.itemView.findViewById(R.id.tv_title)));
            RecyclerView tags = row.itemView.findViewById(R.id.rv_tag);
            RecyclerView works = row.itemView.findViewById(R.id.rv_main);
            // The first group's two tags, 清晨 and 黄昏.
            assertEquals(2, tags.getAdapter().getItemCount());
            // The first tag is the chosen one at start, so the works show its first dream.
            assertEquals("清晨一", work(works, 0));
            // The chosen tag's card, cv, must be on screen; that card marks the selection.
            assertTrue(tags.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cv).getGlobalVisibleRect(new Rect()));
            View first = works.getChildAt(0);
            assertTrue(first.getGlobalVisibleRect(new Rect()));
            // Each work is narrower than half the list, and the second starts exactly where the
            // first ends, so the two sit side by side with no gap.
            assertTrue(first.getWidth() < works.getWidth() / 2);
            assertEquals(first.getRight(), works.getChildAt(1).getLeft());

            // Tag 1 may lie outside the tag strip's view, so it is scrolled in before its holder
            // is looked up.
            tags.scrollToPosition(1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Finger.tap(tags.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_title));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // The works list is replaced with the tapped tag's dreams: 黄昏一 first, two in all.
            assertEquals("黄昏一", work(works, 0));
            assertEquals(2, works.getAdapter().getItemCount());
        } finally {
            server.stop();
        }
    }

    // Job: a finger on a section's title opens the section's full list, whose rows show in the window with no empty line.
    @Test
    public void tapOnASectionTitleOpensItsList() throws Exception {
        // Spec: a video section, id 5, with two items, and a videos collection of three records,
        // one of them under cate_id 6.
        ApiServer server = LocalServer.start("{'envelopes': {'default': {'data': 'data', 'message': 'info',"
                + " 'success': {'iRet': '1'}, 'failure': {'iRet': '0'}}},"
                + " 'routes': {'api/super/dream/index': {'action': 'one', 'collection': 'dreams'},"
                + "  'api/aigc/video/list': {'action': 'list', 'collection': 'videos'}},"
                + " 'records': {'dreams': [{'id': '1', 'videos': [{'id': '5', 'name': 'AI 婚礼短片',"
                + "  'list': [{'id': '1', 'title': '海边誓言'}, {'id': '2', 'title': '林间婚礼'}]}]}],"
                + "  'videos': [{'id': '1', 'cate_id': '5', 'title': '海边誓言'}, {'id': '2', 'cate_id': '5', 'title': '林间婚礼', 'subtitle': '林间仪式', 'duration': '00:45'},"
                + "  {'id': '3', 'cate_id': '6', 'title': '求婚'}]}}");
        try {
            BaseHttpClient.instance = null;
            HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
            home.tabLayout.getChildAt(2).performClick();
            final AIGCFragment aigc = (AIGCFragment) home.fragments.get(2);
            ServerReplies.until(() -> aigc.allItems.size() > 1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // Position 0 is the video section's title row.
            View title = aigc.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_title);
            assertEquals("AI 婚礼短片", text(title));
            Finger.tap(title);
            shadowOf(Looper.getMainLooper()).idle();

            Intent opened = shadowOf(home).getNextStartedActivity();
            assertEquals(AIGCVideoImageListActivity.class.getName(), opened.getComponent().getClassName());
            final AIGCVideoImageListActivity list = Robolectric.buildActivity(AIGCVideoImageListActivity.class, opened).setup().get();
            ServerReplies.until(() -> list.allItems.size() > 2);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // The opened list holds three entries.
            assertEquals(3, list.allItems.size());
            // Position 1 is '林间婚礼', the record that has a subtitle and a duration.
            View row = list.recyclerView.findViewHolderForAdapterPosition(1).itemView;
            assertEquals("林间婚礼", text(row.findViewById(R.id.tv_title)));
            assertTrue(row.getGlobalVisibleRect(new Rect()));
            Rect shown = new Rect();
            assertTrue(row.findViewById(R.id.iv_cover).getGlobalVisibleRect(shown));
            // The cover's visible part must be taller than 50 px, so it is not collapsed.
            assertTrue(shown.height() > 50);
            // Every direct TextView child of the row that is shown must have text, which rules out
            // an empty line in the row.
            for (int i = 0; i < ((ViewGroup) row).getChildCount(); i++) {
                View line = ((ViewGroup) row).getChildAt(i);
                assertTrue(!(line instanceof TextView) || !line.isShown() || text(line).length() > 0);
            }
        } finally {
            server.stop();
        }
    }

    // Job: a search that finds nothing, after one that found something, shows the empty state and no old row.
    @Test
    public void searchThatFindsNothingShowsNoOldRow() throws Exception {
        // Spec: the records' ids are the two keywords typed below. '海边' finds one video; '草坪' has
        // every list empty.
        ApiServer server = LocalServer.start("{'envelopes': {'default': {'data': 'data', 'message': 'info',"
                + " 'success': {'iRet': '1'}, 'failure': {'iRet': '0'}}},"
                + " 'routes': {'api/super/dream/search': {'action': 'one', 'collection': 'found', 'id': 'keyword'}},"
                + " 'records': {'found': [{'id': '海边', 'videos': [{'id': '1', 'name': '海边誓言'}]},"
                + "  {'id': '草坪', 'videos': [], 'photography': [], 'super_dream': []}]}}");
        try {
            BaseHttpClient.instance = null;
            ActivityController<AIGCSearchActivity> opened = Robolectric.buildActivity(AIGCSearchActivity.class).setup();
            AIGCSearchActivity screen = opened.get();
            EditText box = screen.findViewById(R.id.et_text);
            box.setText("海边");
            // IME_ACTION_SEARCH acts as the keyboard's search key.
            box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            shadowOf(Looper.getMainLooper()).idle();
            // Looked up after the idle so the result fragment has been added.
            final AIGCSearchFragment results = searchPage(screen);
            ServerReplies.until(() -> results.recyclerView.getChildCount() > 0);
            // The first search's row is kept so the test can check it is hidden after the empty
            // search.
            View oldRow = results.recyclerView.getChildAt(0);
            assertEquals("海边誓言", text(oldRow.findViewById(R.id.tv_title)));
            assertTrue(oldRow.getGlobalVisibleRect(new Rect()));
            assertFalse("no dead tag strip on a result", oldRow.findViewById(R.id.iv_tag).isShown());

            box.setText("草坪");
            box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            // Waits until the result list itself is no longer shown.
            ServerReplies.until(() -> !results.recyclerView.isShown());
            assertFalse(oldRow.isShown());
            // In its place the fragment's state layout must be on screen.
            assertTrue(results.getView().findViewById(R.id.mStateLayout).getGlobalVisibleRect(new Rect()));
            // Its search pages leave the event bus, so that a later test's keyword doesn't reach them.
            opened.pause().stop().destroy();
        } finally {
            server.stop();
        }
    }

    // Job: a search for part of a name (or a word a work is tagged with, as the hot words) lists the videos, photos and dreams that hold it, and no other.
    @Test
    public void searchForPartOfANameListsTheWorksThatHoldIt() throws Exception {
        // Records only, routes from startOnExample: two videos, one photo set and two dreams.
        // '冰原晚宴' has no 极 in its name but is tagged 极光; '海边誓言' has neither.
        ApiServer server = LocalServer.startOnExample("{'aigc_video': [{'id': '1', 'name': '极光誓言'}, {'id': '2', 'name': '海边誓言'}],"
                + " 'aigc_travel_photography': [{'id': '1', 'name': '极光婚纱照', 'num': '6'}], 'super_dream': [{'id': '1', 'name': '极光梦境', 'num': '3'}, {'id': '2', 'name': '冰原晚宴', 'num': '2', 'tags': ['极光']}]}");
        try {
            BaseHttpClient.instance = null;
            ActivityController<AIGCSearchActivity> opened = Robolectric.buildActivity(AIGCSearchActivity.class).setup();
            AIGCSearchActivity screen = opened.get();
            EditText box = screen.findViewById(R.id.et_text);
            box.setText("极");
            box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            shadowOf(Looper.getMainLooper()).idle();
            final AIGCSearchFragment results = searchPage(screen);
            ServerReplies.until(() -> results.recyclerView.getChildCount() > 0);
            StringBuilder names = new StringBuilder();
            // Only AIGCListItem entries add a name; any other item type adds nothing.
            for (Object item : results.allItems) names.append(item instanceof AIGCListItem ? ((AIGCListItem) item).name + ";" : "");
            // Three names hold 极, and 冰原晚宴 is found through its tag. 海边誓言 must be absent, in this
            // order: videos, photos, dreams.
            assertEquals("极光誓言;极光婚纱照;极光梦境;冰原晚宴;", names.toString());
            // The first text shown in the list is the first video's name.
            assertTrue(Finger.shownTexts(results.recyclerView).startsWith("极光誓言;"));
            // Its search pages leave the event bus, so that a later test's keyword doesn't reach them.
            opened.pause().stop().destroy();
        } finally {
            server.stop();
        }
    }

    // Job: after ten typed searches the hot words still stand in the window, the first with its icon beside it; a finger's tap searches one.
    @Test
    public void hotWordAfterTenSearchesSearchesAtAFingersTap() throws Exception {
        ApiServer server = LocalServer.start("{'envelopes': {'default': {'data': 'data', 'message': 'info',"
                + " 'success': {'iRet': '1'}, 'failure': {'iRet': '0'}}},"
                + " 'routes': {'api/search/hot': {'action': 'one', 'collection': 'hot'},"
                + "  'api/super/dream/search': {'action': 'one', 'collection': 'found', 'id': 'keyword'}},"
                + " 'records': {'hot': [{'id': '1', 'list': ['海岛', '草坪', '珊瑚']}], 'found': []}}");
        try {
            BaseHttpClient.instance = null;
            ActivityController<AIGCSearchActivity> opened = Robolectric.buildActivity(AIGCSearchActivity.class).setup();
            final AIGCSearchActivity screen = opened.get();
            // Waits for the hot words from api/search/hot to appear before typing.
            ServerReplies.until(() -> screen.findViewById(R.id.flow_hot_search).isShown());
            EditText box = screen.findViewById(R.id.et_text);
            // Ten searches, each a word plus 婚礼, for example "森林婚礼".
            for (String word : "森林 海边 草坪 城堡 教堂 中式 户外 酒店 游艇 花园".split(" ")) {
                box.setText(word + "婚礼");
                box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            }
            // Clearing the field is what brings the hot words back into view.
            box.setText("");
            shadowOf(Looper.getMainLooper()).idle();
            ViewGroup hot = screen.findViewById(R.id.flow_hot_search);
            Rect word = new Rect();
            Rect icon = new Rect();
            assertTrue(hot.getChildAt(0).findViewById(R.id.tv_hot).getGlobalVisibleRect(word));
            assertTrue(hot.getChildAt(0).findViewById(R.id.iv_hot).getGlobalVisibleRect(icon));
            // The icon starts at or right of the word's right edge and overlaps it vertically, so
            // it sits beside the word on the same line.
            assertTrue(icon.left >= word.right && icon.top < word.bottom && icon.bottom > word.top);

            // Child 2 is 珊瑚, the third hot word; a tap on it puts the word in the field.
            Finger.tap(hot.getChildAt(2));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("珊瑚", box.getText().toString());
            // Its search pages leave the event bus, so that a later test's keyword doesn't reach them.
            opened.pause().stop().destroy();
        } finally {
            server.stop();
        }
    }

    // Job: a finger on the field's delete after a search empties the field and brings the hot words back into the window.
    @Test
    public void deleteAfterASearchBringsBackTheHotWords() throws Exception {
        ApiServer server = LocalServer.start("{'envelopes': {'default': {'data': 'data', 'message': 'info',"
                + " 'success': {'iRet': '1'}, 'failure': {'iRet': '0'}}},"
                + " 'routes': {'api/search/hot': {'action': 'one', 'collection': 'hot'},"
                + "  'api/super/dream/search': {'action': 'one', 'collection': 'found', 'id': 'keyword'}},"
                + " 'records': {'hot': [{'id': '1', 'list': ['海岛', '草坪']}], 'found': []}}");
        try {
            BaseHttpClient.instance = null;
            ActivityController<AIGCSearchActivity> opened = Robolectric.buildActivity(AIGCSearchActivity.class).setup();
            final AIGCSearchActivity screen = opened.get();
            ServerReplies.until(() -> screen.findViewById(R.id.flow_hot_search).isShown());
            EditText box = screen.findViewById(R.id.et_text);
            box.setText("森林婚礼");
            box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            shadowOf(Looper.getMainLooper()).idle();
            ViewGroup hot = screen.findViewById(R.id.flow_hot_search);
            // After a search the hot words are hidden.
            assertFalse(hot.isShown());

            Finger.tap(screen.findViewById(R.id.iv_delete));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("", box.getText().toString());
            // The first hot word must lie inside the window again, not merely be set VISIBLE.
            assertTrue(hot.getChildAt(0).getGlobalVisibleRect(new Rect()));
            // Its search pages leave the event bus, so that a later test's keyword doesn't reach them.
            opened.pause().stop().destroy();
        } finally {
            server.stop();
        }
    }

    // Job: the dream detail gives its list most of the window under its bar, with the cover and stills at their size.
    @Test
    public void dreamDetailListTakesTheWindowWithItsCover() throws Exception {
        // Spec: one dream with a cover and two 750x1000 stills.
        ApiServer server = LocalServer.start("{'envelopes': {'default': {'data': 'data', 'message': 'info',"
                + " 'success': {'iRet': '1'}, 'failure': {'iRet': '0'}}},"
                + " 'routes': {'api/super/dream/detail': {'action': 'one', 'collection': 'dreams'}},"
                + " 'records': {'dreams': [{'id': '1', 'dream_name': '海岛梦境', 'cover': 'cover.png',"
                + "  'images': [{'path': 'a.png', 'width': 750, 'height': 1000}, {'path': 'b.png', 'width': 750, 'height': 1000}]}]}}");
        try {
            BaseHttpClient.instance = null;
            // The intent is named by package and class, and carries the title and id extras the
            // screen reads.
            Intent intent = new Intent().putExtra("title", "海岛梦境").putExtra("id", "1");
            final AIGCDreamDetailActivity detail = Robolectric.buildActivity(AIGCDreamDetailActivity.class,
                    intent.setClassName("com.peltebex.wedqq", AIGCDreamDetailActivity.class.getName())).setup().get();
            ServerReplies.until(() -> detail.allItems.size() > 1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Rect shown = new Rect();
            assertTrue(detail.recyclerView.getGlobalVisibleRect(shown));
            // The list must be more than three quarters of the decor view high; for example, with
            // a 1000 px decor view it must exceed 750 px.
            assertTrue(shown.height() > detail.getWindow().getDecorView().getHeight() * 3 / 4);
            assertTrue(detail.findViewById(R.id.iv_back).getGlobalVisibleRect(new Rect()));
            View top = detail.recyclerView.findViewHolderForAdapterPosition(0).itemView;
            assertTrue(top.findViewById(R.id.iv_cover).getGlobalVisibleRect(shown));
            assertTrue(shown.height() > 100);

            RecyclerView stills = top.findViewById(R.id.rv_detail);
            // Scrolling by the stills list's top within the first row brings that list to the top
            // of the screen.
            detail.recyclerView.scrollBy(0, stills.getTop());
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(stills.getChildAt(0).findViewById(R.id.iv_cover).getGlobalVisibleRect(shown));
            // A still must show more than 200 px both ways.
            assertTrue(shown.width() > 200 && shown.height() > 200);
        } finally {
            server.stop();
        }
    }

    // Job: the dream list's grid lays three dream cards side by side inside the window; a finger on a card's cover opens its dream.
    @Test
    public void dreamListCardsFitTheGridAndOpenTheirDream() throws Exception {
        // Spec: a list route whose records sit under 'list': one theme with three dreams, sorted 1
        // to 3.
        ApiServer server = LocalServer.start("{'envelopes': {'default': {'data': 'data', 'message': 'info',"
                + " 'success': {'iRet': '1'}, 'failure': {'iRet': '0'}}},"
                + " 'routes': {'api/super/dream/list': {'action': 'list', 'collection': 'themes', 'list': 'list'}},"
                + " 'records': {'themes': [{'id': '1', 'theme_id': '1', 'theme_name': '海岛', 'dream': [{'id': '11', 'dream_name': '海岛一', 'sort': '1'},"
                + "  {'id': '12', 'dream_name': '海岛二', 'sort': '2'}, {'id': '13', 'dream_name': '海岛三', 'sort': '3'}]}]}}");
        try {
            BaseHttpClient.instance = null;
            Intent intent = new Intent().setClassName("com.peltebex.wedqq", com.peltebex.wedqq.detail.AIGCDreamListActivity.class.getName());
            final com.peltebex.wedqq.detail.AIGCDreamListActivity list = Robolectric.buildActivity(com.peltebex.wedqq.detail.AIGCDreamListActivity.class,
                    intent.putExtra("id", "1").putExtra("title", "海岛")).setup().get();
            // Waits until the first page fragment exists, its recyclerView is made, and more than
            // two cards are laid out.
            ServerReplies.until(() -> list.fragments.size() > 0 && ((com.peltebex.wedqq.detail.fragment.AIGCDreamFragment) list.fragments.get(0)).recyclerView != null
                    && ((com.peltebex.wedqq.detail.fragment.AIGCDreamFragment) list.fragments.get(0)).recyclerView.getChildCount() > 2);
            RecyclerView grid = ((com.peltebex.wedqq.detail.fragment.AIGCDreamFragment) list.fragments.get(0)).recyclerView;
            Rect previous = new Rect();
            // previous starts as an empty Rect with right at 0. Each card must be fully visible,
            // with its visible width equal to its width, and must start at or right of the card
            // before it, so three cards fit in one row.
            for (int i = 0; i < 3; i++) {
                View card = grid.findViewHolderForAdapterPosition(i).itemView;
                Rect shown = new Rect();
                assertTrue(card.getGlobalVisibleRect(shown));
                assertEquals(card.getWidth(), shown.width());
                assertTrue(shown.left >= previous.right);
                previous = shown;
            }

            // The third card is dream '13', whose id the detail intent must carry.
            Finger.tap(grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_cover));
            shadowOf(Looper.getMainLooper()).idle();
            Intent opened = shadowOf(list).getNextStartedActivity();
            assertEquals(AIGCDreamDetailActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals("13", opened.getStringExtra("id"));
        } finally {
            server.stop();
        }
    }

    // Job: the AIGC photo detail shows its pictures at their size; a finger on one opens the photo viewer, whose back, at the top, closes it.
    @Test
    public void photoDetailPictureShowsAndOpensTheViewer() throws Exception {
        // Spec: a photo set with two images and no sizes.
        ApiServer server = LocalServer.start("{'envelopes': {'default': {'data': 'data', 'message': 'info',"
                + " 'success': {'iRet': '1'}, 'failure': {'iRet': '0'}}},"
                + " 'routes': {'api/aigc/travel/photography/detail': {'action': 'one', 'collection': 'photos'}},"
                + " 'records': {'photos': [{'id': '1', 'name': '海边婚纱照', 'images': [{'path': 'a.png'}, {'path': 'b.png'}]}]}}");
        try {
            BaseHttpClient.instance = null;
            Intent intent = new Intent().setClassName("com.peltebex.wedqq", AIGCImageDetailActivity.class.getName());
            final AIGCImageDetailActivity detail = Robolectric.buildActivity(AIGCImageDetailActivity.class,
                    intent.putExtra("title", "海边婚纱照").putExtra("id", "1")).setup().get();
            // More than two entries: both pictures plus at least one other entry.
            ServerReplies.until(() -> detail.allItems.size() > 2);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // Finger.tap returns the visible rectangle it tapped; child 1's must exceed 100 px
            // both ways.
            Rect shown = Finger.tap(detail.recyclerView.getChildAt(1));
            assertTrue(shown.width() > 100 && shown.height() > 100);
            shadowOf(Looper.getMainLooper()).idle();
            Intent opened = shadowOf(detail).getNextStartedActivity();
            assertEquals(HLPhotoViewActivity.class.getName(), opened.getComponent().getClassName());
            HLPhotoViewActivity viewer = Robolectric.buildActivity(HLPhotoViewActivity.class, opened).setup().get();
            // A top of 0 means the back button sits at the very top of the window.
            assertEquals(0, Finger.tap(viewer.findViewById(R.id.iv_back)).top);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(viewer.isFinishing());
        } finally {
            server.stop();
        }
    }

    // Job: a finger on a tab of the AIGC banner's strip turns the banner to that page.
    @Test
    public void tapOnABannerTabTurnsTheBanner() throws Exception {
        // Spec: two slides of type 'blank' and an empty video list.
        ApiServer server = LocalServer.start("{'envelopes': {'default': {'data': 'data', 'message': 'info',"
                + " 'success': {'iRet': '1'}, 'failure': {'iRet': '0'}}},"
                + " 'routes': {'api/super/dream/index': {'action': 'one', 'collection': 'dreams'}},"
                + " 'records': {'dreams': [{'id': '1', 'slide': [{'id': '1', 'title': 'AI 婚纱照', 'src_width': 750, 'src_height': 400, 'type': 'blank'},"
                + "  {'id': '2', 'title': 'AI 旅拍', 'src_width': 750, 'src_height': 400, 'type': 'blank'}], 'videos': []}]}}");
        try {
            BaseHttpClient.instance = null;
            HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
            home.tabLayout.getChildAt(2).performClick();
            final AIGCFragment aigc = (AIGCFragment) home.fragments.get(2);
            ServerReplies.until(() -> aigc.allItems.size() > 0);
            shadowOf(Looper.getMainLooper()).idle();
            // Position 0 is the banner row.
            BannerViewBinder.BannerViewHolder row = (BannerViewBinder.BannerViewHolder) aigc.recyclerView.findViewHolderForAdapterPosition(0);
            assertEquals(0, row.banner.getCurrentItem());
            // Climbs three parents from the first tab's tv_tab to the container that holds one
            // child per tab, and takes child 1, the second tab. This depends on the indicator's
            // view depth.
            View second = ((ViewGroup) row.magicIndicator.findViewById(R.id.tv_tab).getParent().getParent().getParent()).getChildAt(1);
            Rect shown = Finger.tap(second);
            assertTrue(shown.width() > 16 && shown.height() > 16);
            // 500 ms lets the banner's page turn finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            assertEquals(1, row.banner.getCurrentItem());
        } finally {
            server.stop();
        }
    }

    // Job: the 效果 compare view, set in from the screen's edge in its row, keeps its divider under a finger that drags it.
    @Test
    public void compareDividerStaysUnderTheFinger() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The row layout is inflated straight into a bare activity, with no adapter or server.
        host.setContentView(R.layout.item_aigc_cate);
        shadowOf(Looper.getMainLooper()).idle();
        ImageCompareView compare = host.findViewById(R.id.image_compare_view1);
        int[] at = new int[2];
        compare.getLocationOnScreen(at);
        // A positive screen x means the view is set in from the left edge, so screen and view
        // coordinates differ.
        assertTrue(at[0] > 0);
        Rect slider = new Rect();
        assertTrue(compare.sliderContainer.getGlobalVisibleRect(slider));
        long now = SystemClock.uptimeMillis();
        View window = compare.getRootView();
        // Down at the slider's center, then a move 60 px to the left, both dispatched through the
        // root view the way a real touch arrives.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, slider.exactCenterX(), slider.exactCenterY(), 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, slider.exactCenterX() - 60, slider.exactCenterY(), 0));
        // dividerX is in the view's own coordinates, the screen x minus the view's left offset.
        // For example, with the slider center at 500 and at[0] at 30, dividerX must be 500 - 60 -
        // 30 = 410.
        assertEquals((int) slider.exactCenterX() - 60 - at[0], compare.dividerX);
    }

    /**
     * Returns the last AIGCSearchFragment in the manager's list, or null if there is none.
     */
    private static AIGCSearchFragment searchPage(AIGCSearchActivity screen) {
        AIGCSearchFragment found = null;
        for (Object page : screen.getSupportFragmentManager().getFragments()) {
            found = page instanceof AIGCSearchFragment ? (AIGCSearchFragment) page : found;
        }
        return found;
    }

    /**
     * Throws ClassCastException if the view is not a TextView.
     */
    private static String text(Object view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Returns the title of the works row at the position. It fails with a NullPointerException if
     * that row is not laid out.
     */
    private static String work(RecyclerView works, int position) {
        return text(works.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_title));
    }
}
