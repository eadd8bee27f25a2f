package com.peltebex.wedqq.detail;

import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.detail.fragment.CateSearchFragment;
import com.peltebex.wedqq.detail.fragment.SearchHotelFieldFragment;
import com.peltebex.wedqq.testing.Finger;
import com.peltebex.wedqq.testing.LocalServer;
import com.peltebex.wedqq.testing.ServerReplies;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import app.network.BaseHttpClient;
import cache.CacheManager;
import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The search of the venue, service and AIGC tabs (and the older search, CateSearchActivity): a searched word shows its results under the tab strip. */
@RunWith(RobolectricTestRunner.class)
public class CateSearchActivityV2Test {

    // Job: a word searched from the search screen lists the hotels, halls and services found, under the tabs, with their covers.
    @Test
    public void searchedWordShowsItsResultsUnderTheTabs() throws Exception {
        ApiServer server = LocalServer.start("{'envelopes': {'default': {'data': 'data', 'message': 'info',"
                + " 'success': {'iRet': '1'}, 'failure': {'iRet': '0'}}},"
                + " 'routes': {'api/search/hot': {'action': 'one', 'collection': 'hot'},"
                + "  'api/v2/hotel/area': {'action': 'list', 'collection': 'areas', 'list': 'list'},"
                + "  'api/destination/hotel/hall': {'action': 'list', 'collection': 'halls', 'list': 'list'},"
                + "  'api/destination/service': {'action': 'list', 'collection': 'services', 'list': 'list'}},"
                + " 'records': {'hot': [{'id': '1', 'list': ['海岛', '草坪']}],"
                + "  'areas': [{'id': '1', 'name': '海外', 'list': [{'id': '1', 'name': '巴厘岛',"
                + "   'hotel': [{'id': '1', 'name': '乌布森林酒店'}, {'id': '2', 'name': '金巴兰酒店'}]}]}],"
                + "  'halls': [{'id': '11', 'name': '森林礼堂', 'hotel_name': '乌布森林酒店'}, {'id': '12', 'name': '海边草坪', 'hotel_name': '金巴兰酒店'}],"
                + "  'services': [{'id': '31', 'name': '海岛套系'}, {'id': '32', 'name': '草坪套系'}]}}");
        try {
            BaseHttpClient.instance = null;
            ActivityController<CateSearchActivityV2> opened = Robolectric.buildActivity(CateSearchActivityV2.class).setup();
            final CateSearchActivityV2 screen = opened.get();
            ServerReplies.until(() -> screen.hotSearchBean != null);
            assertTrue(screen.findViewById(R.id.flow_hot_search).isShown());

            EditText box = (EditText) screen.findViewById(R.id.et_text);
            box.setText("海");
            box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            final RecyclerView all = ((CateSearchFragment) screen.fragmentList.get(0)).recyclerView;
            ServerReplies.until(() -> all.getAdapter().getItemCount() > 6);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

            assertFalse(screen.findViewById(R.id.flow_hot_search).isShown());
            View tabs = screen.findViewById(R.id.magicIndicator);
            assertEquals(Math.round(40 * screen.getResources().getDisplayMetrics().density), tabs.getHeight());
            assertEquals(tabs.getBottom(), screen.findViewById(R.id.viewPager).getTop());
            assertTrue(all.getChildCount() > 1);
            assertEquals("乌布森林酒店", ((TextView) all.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
            assertEquals("金巴兰酒店", ((TextView) all.getChildAt(1).findViewById(R.id.tv_title)).getText().toString());
            Rect cover = new Rect();
            assertTrue(all.getChildAt(0).findViewById(R.id.iv_cover).getGlobalVisibleRect(cover));
            assertTrue(cover.height() > 16);
            // Its search pages leave the event bus, so that a later test's keyword doesn't reach them.
            opened.pause().stop().destroy();
        } finally {
            server.stop();
        }
    }

    // Job: a search for part of a name lists the hotels (under their areas), halls and services whose names hold it, and
    // no other; a word that no name holds shows the empty state.
    @Test
    public void searchForPartOfANameListsWhatHoldsIt() throws Exception {
        ApiServer server = LocalServer.startOnExample("{'hotel_area': [{'id': '1', 'name': '海外'}, {'id': '2', 'name': '国内'}],"
                + " 'hotel_region': [{'id': '1', 'name': '罗瓦涅米', 'cate_id': '1'}, {'id': '2', 'name': '三亚', 'cate_id': '2'}],"
                + " 'hotel': [{'id': '1', 'name': '极光玻璃屋', 'region_name': '罗瓦涅米'}, {'id': '2', 'name': '亚龙湾酒店', 'region_name': '三亚'}],"
                + " 'hall': [{'id': '11', 'name': '极光礼堂'}, {'id': '12', 'name': '海边草坪'}],"
                + " 'destination_service': [{'id': '31', 'name': '极光套系'}, {'id': '32', 'name': '海岛套系'}]}");
        try {
            BaseHttpClient.instance = null;
            ActivityController<CateSearchActivityV2> opened = Robolectric.buildActivity(CateSearchActivityV2.class).setup();
            final CateSearchActivityV2 screen = opened.get();
            screen.searchInput.setText("极");
            screen.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            final CateSearchFragment all = (CateSearchFragment) screen.fragmentList.get(0);
            ServerReplies.until(() -> all.hotelItems.size() + all.hallItems.size() + all.serviceItems.size() == 3);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals("极光玻璃屋 极光礼堂 极光套系", all.hotelItems.get(0).name + " " + all.hallItems.get(0).name + " " + all.serviceItems.get(0).name);
            assertTrue(Finger.shownTexts(all.recyclerView).startsWith("极光玻璃屋;"));

            screen.searchInput.setText("冰川");
            screen.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            ServerReplies.until(() -> !all.recyclerView.isShown());
            assertTrue(all.getView().findViewById(R.id.mStateLayout).getGlobalVisibleRect(new Rect()));
            // Its search pages leave the event bus, so that a later test's keyword doesn't reach them.
            opened.pause().stop().destroy();
        } finally {
            server.stop();
        }
    }

    // Job: a hot word tapped lists the hotels (under their areas) and halls that it stands for (their tags), and an
    // area's name lists that area's hotels; the answer's total counts the areas listed.
    @Test
    public void hotWordAndAreaNameListWhatTheyStandFor() throws Exception {
        ApiServer server = LocalServer.startOnExample("{'search_hot': [{'id': '1', 'list': ['森系', '巴厘岛']}],"
                + " 'hotel_area': [{'id': '1', 'name': '海外'}, {'id': '2', 'name': '国内'}],"
                + " 'hotel_region': [{'id': '1', 'name': '巴厘岛', 'cate_id': '1'}, {'id': '2', 'name': '三亚', 'cate_id': '2'}],"
                + " 'hotel': [{'id': '1', 'name': '乌布森林酒店', 'region_name': '巴厘岛', 'tags': ['森系']}, {'id': '2', 'name': '金巴兰酒店', 'region_name': '巴厘岛', 'tags': ['悬崖']},"
                + "  {'id': '3', 'name': '亚龙湾酒店', 'region_name': '三亚', 'tags': ['沙滩', '森系']}],"
                + " 'hall': [{'id': '11', 'name': '玻璃礼堂', 'tags': ['室内', '森系']}, {'id': '12', 'name': '宴会厅', 'tags': ['室内']}],"
                + " 'destination_service': [{'id': '31', 'name': '海岛套系'}, {'id': '32', 'name': '草坪套系'}]}");
        try {
            BaseHttpClient.instance = null;
            ActivityController<CateSearchActivityV2> opened = Robolectric.buildActivity(CateSearchActivityV2.class).setup();
            final CateSearchActivityV2 screen = opened.get();
            ServerReplies.until(() -> screen.hotSearchBean != null);
            shadowOf(Looper.getMainLooper()).idle();
            Finger.tap(screen.hotFlowLayout.getChildAt(0));
            shadowOf(Looper.getMainLooper()).idle();
            final CateSearchFragment all = (CateSearchFragment) screen.fragmentList.get(0);
            ServerReplies.until(() -> all.hotelItems.size() == 2 && all.hallItems.size() == 1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertTrue(Finger.shownTexts(all.recyclerView).startsWith("乌布森林酒店;"));
            assertEquals("亚龙湾酒店 玻璃礼堂 2", all.hotelItems.get(1).name + " " + all.hallItems.get(0).name + " " + all.hotelData.total);

            screen.searchInput.setText("巴厘岛");
            screen.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            ServerReplies.until(() -> all.hotelData != null && all.hotelData.list.size() == 1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            String shown = Finger.shownTexts(all.recyclerView);
            assertTrue(shown, shown.startsWith("乌布森林酒店;") && shown.contains("金巴兰酒店;") && !shown.contains("亚龙湾酒店"));
            assertEquals(1, all.hotelData.total);
            // Its search pages leave the event bus, so that a later test's keyword doesn't reach them.
            opened.pause().stop().destroy();
        } finally {
            server.stop();
        }
    }

    // Job: on the older search, a finger on the 场地 tab after a search shows the halls found, each cover at the other tabs' 100dp.
    @Test
    public void hallTabShowsTheHallsWithTheirCovers() throws Exception {
        ApiServer server = LocalServer.start("{'envelopes': {'default': {'data': 'data', 'message': 'info',"
                + " 'success': {'iRet': '1'}, 'failure': {'iRet': '0'}}},"
                + " 'routes': {'api/search/hot': {'action': 'one', 'collection': 'hot'},"
                + "  'api/destination/hotel/hall': {'action': 'list', 'collection': 'halls', 'list': 'list'}},"
                + " 'records': {'hot': [{'id': '1', 'list': ['海岛']}],"
                + "  'halls': [{'id': '11', 'name': '森林礼堂', 'hotel_name': '乌布森林酒店', 'cover': 'hall.png'}]}}");
        try {
            BaseHttpClient.instance = null;
            ActivityController<CateSearchActivity> opened = Robolectric.buildActivity(CateSearchActivity.class).setup();
            final CateSearchActivity screen = opened.get();
            ServerReplies.until(() -> screen.hotSearchBean != null);
            screen.etText.setText("森林");
            screen.etText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            shadowOf(Looper.getMainLooper()).idle();
            Finger.tap((View) screen.commonNavigator.getPagerTitleView(1));
            final RecyclerView halls = ((SearchHotelFieldFragment) screen.fragmentList.get(1)).recyclerView;
            ServerReplies.until(() -> halls.getChildCount() > 0);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // The pager's smooth scroll to the tab ends in the frame's draw, which Robolectric doesn't run.
            screen.viewPager.computeScroll();
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals(1, screen.viewPager.getCurrentItem());
            assertEquals("森林礼堂", ((TextView) halls.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
            Rect cover = new Rect();
            assertTrue(halls.getChildAt(0).findViewById(R.id.iv_cover).getGlobalVisibleRect(cover));
            assertTrue(cover.height() >= Math.round(100 * screen.getResources().getDisplayMetrics().density));
            // Its search pages leave the event bus, so that a later test's keyword doesn't reach them.
            opened.pause().stop().destroy();
        } finally {
            server.stop();
        }
    }

    // Job: the ten words of an earlier visit's history stand several to a row, so a finger reaches a hot word below them and searches it.
    @Test
    public void hotWordBelowTenHistoryWordsSearchesAtAFingersTap() throws Exception {
        ApiServer server = LocalServer.start("{'envelopes': {'default': {'data': 'data', 'message': 'info',"
                + " 'success': {'iRet': '1'}, 'failure': {'iRet': '0'}}},"
                + " 'routes': {'api/search/hot': {'action': 'one', 'collection': 'hot'}},"
                + " 'records': {'hot': [{'id': '1', 'list': ['海岛', '草坪', '珊瑚']}]}}");
        try {
            BaseHttpClient.instance = null;
            CacheManager.getInstance().putString(CateSearchActivityV2.HISTORY_SEARCH_DATA, "[\"森林婚礼\", \"海边婚礼\", \"草坪婚礼\", \"城堡婚礼\","
                    + " \"教堂婚礼\", \"中式婚礼\", \"户外婚礼\", \"酒店婚礼\", \"游艇婚礼\", \"花园婚礼\"]");
            ActivityController<CateSearchActivityV2> opened = Robolectric.buildActivity(CateSearchActivityV2.class).setup();
            final CateSearchActivityV2 screen = opened.get();
            ServerReplies.until(() -> screen.hotSearchBean != null);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(screen.historyFlowLayout.getChildAt(0).getTop(), screen.historyFlowLayout.getChildAt(1).getTop());

            Finger.tap(screen.hotFlowLayout.getChildAt(2));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("珊瑚", screen.searchInput.getText().toString());
            assertTrue(screen.searchResultLayout.isShown());
            // Its search pages leave the event bus, so that a later test's keyword doesn't reach them.
            opened.pause().stop().destroy();
        } finally {
            server.stop();
        }
    }
}
