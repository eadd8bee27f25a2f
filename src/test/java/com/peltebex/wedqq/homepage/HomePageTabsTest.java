/*
 * Drives the home screen under Robolectric. Each test builds HomePageActivity, clicks a child of
 * its tabLayout and checks the page or list that appears. The tab test reads which of the
 * activity's own fragments are not hidden through shownPages, which filters the support fragment
 * manager's list. The network-backed tests start a local ApiServer from a JSON spec before
 * building the activity, wait with ServerReplies.until for the list or state view to fill, and
 * stop the server in a finally block. The failed-request test first runs with no server, then
 * starts one whose route answers with a failure message, and retries by tapping the state layout.
 */
package com.peltebex.wedqq.homepage;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.detail.ServiceDetailActivityV2;
import com.peltebex.wedqq.homepage.bean.ServiceCityCateItem;
import com.peltebex.wedqq.homepage.bean.WeddingCaseItem;
import com.peltebex.wedqq.homepage.viewbinder.ServiceCityCateBinder;

import com.peltebex.wedqq.homepage.fragment.AIGCFragment;
import com.peltebex.wedqq.homepage.fragment.CateFragment;
import com.peltebex.wedqq.homepage.fragment.HomeFragmentV3;
import com.peltebex.wedqq.homepage.fragment.MineFragmentV3;
import com.peltebex.wedqq.homepage.fragment.ServiceFragment;
import com.peltebex.wedqq.testing.LocalServer;
import com.peltebex.wedqq.testing.ServerReplies;
import com.peltebex.wedqq.testing.Finger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import library.util.ItemCallback;
import me.drakeet.multitype.MultiTypeAdapter;
import me.drakeet.multitype.TypePool;

import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home page: five tabs, each opening its own page when chosen. */
@RunWith(RobolectricTestRunner.class)
public class HomePageTabsTest {

    @Test
    public void eachTabShowsItsPage() {
        // setup() runs create, start and resume; the main looper is then idled so fragment work
        // posted during start has finished before the first page is read.
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // At start the page at index 0 must already be the visible one, before any tab is clicked.
        assertEquals(HomeFragmentV3.class, shownPages(home).get(0));

        // Array order matches both the tabLayout child index and the index in home.fragments, as
        // the loop below assumes when it compares pages[tab] with the shown page.
        Class<?>[] pages = {HomeFragmentV3.class, CateFragment.class, AIGCFragment.class, ServiceFragment.class, MineFragmentV3.class};
        // Counting down from 4 to 0 makes the first click move away from the start page and the
        // last click return to it. Counting up would begin with a click on the tab that is already
        // selected.
        for (int tab = pages.length - 1; tab >= 0; tab--) {
            home.tabLayout.getChildAt(tab).performClick();
            // The click's fragment transaction is posted, so the looper is idled before
            // selectedTab and the visible pages are read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(tab, home.selectedTab);
            List<Class<?>> shown = shownPages(home);
            // Exactly one visible page means the page shown before this click was hidden, not left
            // on screen beside the new one.
            assertEquals(1, shown.size());
            assertEquals(pages[tab], shown.get(0));
        }
    }

    // Job: a 套系 card shows no panorama, video or address it doesn't have, and a finger on it opens its detail.
    @Test
    public void serviceCardShowsWhatItHasAndOpensItsDetail() throws Exception {
        // Spec: one route for api/v4/destination/service read from 'service_home', whose one
        // record's top_list holds a single package with only id, name and min_price. It has no
        // panorama, video or address field for the card to show.
        ApiServer server = LocalServer.start("{'envelopes': {'default': {'data': 'data', 'message': 'info',"
                + " 'success': {'iRet': '1'}, 'failure': {'iRet': '0'}}},"
                + " 'routes': {'api/v4/destination/service': {'action': 'one', 'collection': 'service_home'}},"
                + " 'records': {'service_home': [{'id': '1', 'top_list': [{'id': '7', 'name': '海边仪式套系', 'min_price': '12800'}]}]}}");
        try {
            HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
            // Child 3 is the ServiceFragment tab in the order asserted by the tab test;
            // home.fragments.get(3) is its page.
            home.tabLayout.getChildAt(3).performClick();
            final View page = home.fragments.get(3).getView();
            // Waits until rv_main exists and holds at least one child, meaning the server's reply
            // has been bound into the list.
            ServerReplies.until(() -> page.findViewById(R.id.rv_main) != null && ((RecyclerView) page.findViewById(R.id.rv_main)).getChildCount() > 0);
            View card = ((RecyclerView) page.findViewById(R.id.rv_main)).getChildAt(0);
            // isShown is false when the view or any ancestor is not VISIBLE, so a view hidden
            // through its parent also passes.
            assertFalse(card.findViewById(R.id.iv_360).isShown());
            assertFalse(card.findViewById(R.id.iv_video_play).isShown());
            assertFalse(card.findViewById(R.id.tv_address).isShown());

            Finger.tap(card);
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity pops the earliest intent recorded on the activity, which is
            // expected to be the one the card tap started.
            assertEquals(ServiceDetailActivityV2.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // Stopped in finally so a failed assert does not leave the server running into the
            // next test.
            server.stop();
        }
    }

    // Job: a city's case card, tapped, opens its detail and hands the case to the select listener set on the city's binder.
    @Test
    public void cityCaseTappedReachesTheCitysSelectListener() throws Exception {
        // Spec: one city record holding two cases, ids 9 and 10, so a tap on the second can be
        // told from one on the first by the id the listener receives.
        ApiServer server = LocalServer.start("{'envelopes': {'default': {'data': 'data', 'message': 'info',"
                + " 'success': {'iRet': '1'}, 'failure': {'iRet': '0'}}},"
                + " 'routes': {'api/v4/destination/service': {'action': 'one', 'collection': 'service_home'}},"
                + " 'records': {'service_home': [{'id': '1', 'city': [{'city': '三亚', 'head_img': '',"
                + "  'list': [{'id': '9', 'name': '亚龙湾日落婚礼'}, {'id': '10', 'name': '海棠湾草坪婚礼'}]}]}]}}");
        try {
            HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
            home.tabLayout.getChildAt(3).performClick();
            final View page = home.fragments.get(3).getView();
            final RecyclerView main = page.findViewById(R.id.recyclerView);
            ServerReplies.until(() -> main.getChildCount() > 0);
            // The adapter's TypePool maps item classes to binders. firstIndexOf finds the binder
            // registered for ServiceCityCateItem, so the listener is set on the same binder
            // instance that binds the city row.
            TypePool binders = ((MultiTypeAdapter) main.getAdapter()).getTypePool();
            // Filled by the listener; final so the anonymous callback can add to it.
            final List<WeddingCaseItem> selected = new ArrayList<>();
            ((ServiceCityCateBinder) binders.getItemViewBinder(binders.firstIndexOf(ServiceCityCateItem.class))).setCaseSelectListener(new ItemCallback<WeddingCaseItem>() {
                @Override
                public void onItem(WeddingCaseItem item) {
                    selected.add(item);
                }
            });
            // Lets pending layout finish after the listener is set, so the city row's inner list
            // has children before it is tapped.
            shadowOf(Looper.getMainLooper()).idle();
            // rv_data is the city row's inner case list. Child 1 is the second case, id '10'.
            Finger.tap(((RecyclerView) main.getChildAt(0).findViewById(R.id.rv_data)).getChildAt(1));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(ServiceDetailActivityV2.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
            // One callback only: the tap reached the listener once, with the tapped case and not
            // its neighbour.
            assertEquals(1, selected.size());
            assertEquals("10", selected.get(0).id);
        } finally {
            server.stop();
        }
    }

    // Job: the 分类 tab shows a category whose region list is empty as its tab, with no regions and no crash.
    @Test
    public void aCategoryWithoutRegionsOpensEmpty() throws Exception {
        // Only records are given; the routes come from startOnExample. There is one hotel_area and
        // the hotel_region list is empty.
        ApiServer server = LocalServer.startOnExample("{'hotel_area': [{'id': '1', 'name': '五星酒店'}], 'hotel_region': []}");
        try {
            HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
            home.tabLayout.getChildAt(1).performClick();
            final CateFragment cate = (CateFragment) home.fragments.get(1);
            // Waits until CateFragment has made one child fragment, one per area here, and that
            // fragment has a view.
            ServerReplies.until(() -> cate.fragments.size() == 1 && cate.fragments.get(0).getView() != null);
            // shownTexts ends each shown text with ';', so a single tab reads "五星酒店;".
            assertEquals("五星酒店;", Finger.shownTexts(cate.magicIndicator));
            assertEquals(0, ((RecyclerView) cate.fragments.get(0).getView().findViewById(R.id.rv_cate)).getAdapter().getItemCount());
        } finally {
            server.stop();
        }
    }

    // Job: the 分类 tab, its categories not to be had (no server, then the server's refusal), shows the failure, touched
    // for another try, not the loader for ever.
    @Test
    public void aFailedCategoryRequestLeavesTheLoader() throws Exception {
        // No server is running yet, so the first category request cannot get an answer.
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        home.tabLayout.getChildAt(1).performClick();
        final CateFragment cate = (CateFragment) home.fragments.get(1);
        // The loader text as shownTexts renders it when it is the only text in the state layout.
        final String loading = home.getString(R.string.please_wait) + ";";
        // Waits until the state layout shows anything besides the loader alone.
        ServerReplies.until(() -> !Finger.shownTexts(cate.stateLayout).equals(loading));
        assertFalse(Finger.shownTexts(cate.stateLayout).equals(loading));

        // Started only now, so only the retry reaches it. Its route carries a 'failure' message
        // and an empty collection.
        ApiServer server = LocalServer.start("{'envelopes': {'default': {'data': 'data', 'message': 'info',"
                + " 'success': {'iRet': '1'}, 'failure': {'iRet': '0'}}},"
                + " 'routes': {'api/v3/hotel/area': {'action': 'one', 'collection': 'hotel_area', 'failure': '没有分类'}},"
                + " 'records': {'hotel_area': []}}");
        try {
            // The state layout's last child, the one added last, is tapped as the view offering
            // another try.
            Finger.tap(cate.stateLayout.getChildAt(cate.stateLayout.getChildCount() - 1));
            // Expects the route's failure text to be the only text the state layout shows.
            ServerReplies.until(() -> Finger.shownTexts(cate.stateLayout).equals("没有分类;"));
            assertEquals("没有分类;", Finger.shownTexts(cate.stateLayout));
        } finally {
            server.stop();
        }
    }

    /**
     * Keeps only fragments that the activity holds in its fragments list, so other fragments in
     * the manager are not counted. Returns the classes of those not hidden, in the manager's
     * order.
     */
    private static List<Class<?>> shownPages(HomePageActivity home) {
        List<Class<?>> shown = new ArrayList<>();
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (home.fragments.contains(fragment) && !fragment.isHidden()) {
                shown.add(fragment.getClass());
            }
        }
        return shown;
    }
}
