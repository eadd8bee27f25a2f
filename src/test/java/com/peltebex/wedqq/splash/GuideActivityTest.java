/*
 * Opens the guide through its start call and finds the open button beside the banner. It then
 * steps the banner through pages and checks that the button shows only on the last of five.
 * Clicking the button must store the seen flag, start the home page and finish the guide.
 */
package com.peltebex.wedqq.splash;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.convenientbanner.ConvenientBanner;
import com.peltebex.haloutil.prefs.SharedPrefsHelper;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.homepage.HomePageActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The guide pages: the open button shows only on the last page, marks the guide seen and opens the screen the caller asked for. */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @After
    public void tearDown() {
        // Cleared because the field is static and the test sets it for itself.
        SplashActivity.splashState = null;
    }

    @Test
    public void lastPageOpensTheHomePage() {
        SplashActivity.splashState = "isSplashInit";
        Activity from = Robolectric.buildActivity(Activity.class).create().get();
        GuideActivity.start(from, 1);
        GuideActivity screen = Robolectric.buildActivity(GuideActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        ConvenientBanner banner = (ConvenientBanner) screen.findViewById(R.id.banner);
        // The page layout holds a view of the same id: take the button beside the banner.
        View open = null;
        // Searches only the banner's siblings, because findViewById returns the first match and
        // could hit the same id inside a page.
        ViewGroup root = (ViewGroup) banner.getParent();
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i).getId() == R.id.tv_open) {
                open = root.getChildAt(i);
            }
        }
        assertEquals(5, banner.pageAdapter.getRealCount());
        assertEquals(View.INVISIBLE, open.getVisibility());

        // With five pages the last index is 4, so only the two visits to 4 expect VISIBLE. Going
        // from 4 to 2 checks that the button hides again.
        int[] pages = {3, 4, 2, 4};
        int[] shown = {View.INVISIBLE, View.VISIBLE, View.INVISIBLE, View.VISIBLE};
        for (int i = 0; i < pages.length; i++) {
            banner.setCurrentItem(pages[i], false);
            shadowOf(Looper.getMainLooper()).idle();
            // The page is set again after the looper has run, and the page and button are checked
            // only after this second call.
            banner.setCurrentItem(pages[i], false);
            assertEquals(pages[i], banner.getCurrentItem());
            assertEquals(shown[i], open.getVisibility());
        }

        open.performClick();
        assertEquals("1", SharedPrefsHelper.getInstance().get(screen, "guide_flag_v1"));
        assertEquals(HomePageActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
