package com.peltebex.wedqq.homepage;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.peltebex.wedqq.homepage.fragment.AIGCFragment;
import com.peltebex.wedqq.homepage.fragment.CateFragment;
import com.peltebex.wedqq.homepage.fragment.HomeFragmentV3;
import com.peltebex.wedqq.homepage.fragment.MineFragmentV3;
import com.peltebex.wedqq.homepage.fragment.ServiceFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The home page: five tabs, each opening its own page when chosen. */
@RunWith(RobolectricTestRunner.class)
public class HomePageTabsTest {

    @Test
    public void eachTabShowsItsPage() {
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(HomeFragmentV3.class, shownPages(home).get(0));

        Class<?>[] pages = {HomeFragmentV3.class, CateFragment.class, AIGCFragment.class, ServiceFragment.class, MineFragmentV3.class};
        for (int tab = pages.length - 1; tab >= 0; tab--) {
            home.tabLayout.getChildAt(tab).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(tab, home.selectedTab);
            List<Class<?>> shown = shownPages(home);
            assertEquals(1, shown.size());
            assertEquals(pages[tab], shown.get(0));
        }
    }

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
