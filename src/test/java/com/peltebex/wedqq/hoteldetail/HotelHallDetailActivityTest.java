/*
 * Drives two hall screens with Robolectric. Each test builds a hall bean from JSON, starts the
 * screen from a plain host activity, and then rebuilds the screen from the intent that host
 * recorded. The first test recreates the photo screen and counts the visible children of its
 * fragment container. The second taps the panorama and photo entries on the banquet detail screen
 * and checks which activity each tap starts, if any.
 */
package com.peltebex.wedqq.hoteldetail;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.hoteldetail.bean.WeddingHotelBanquetItemBean;
import com.peltebex.wedqq.testing.Finger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import library.util.JsonUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A hall's photos and panoramas, one page a tab. */
@RunWith(RobolectricTestRunner.class)
public class HotelHallDetailActivityTest {

    // Job: a hall's photo page, the screen rebuilt (as a turn of the device rebuilds it), stays one page, not two laid over each other.
    @Test
    public void aRebuiltScreenKeepsOnePhotoPage() {
        // has_pano is "0" and attach holds one picture, so the photo screen has exactly one photo
        // to page through.
        WeddingHotelBanquetItemBean hall = JsonUtil.fromJson("{\"id\": \"1\", \"name\": \"水晶厅\", \"has_pano\": \"0\","
                + " \"attach\": [{\"src\": \"http://127.0.0.1/img/1.png\"}]}", WeddingHotelBanquetItemBean.class);
        Activity from = Robolectric.buildActivity(Activity.class).create().get();
        // This call only records an intent on the host's shadow, so it must come before
        // getNextStartedActivity reads that intent below.
        HotelHallDetailActivity.startFromSubmenu(from, "h-1", "湖畔酒店", hall, true, true);
        ActivityController<HotelHallDetailActivity> screen = Robolectric.buildActivity(HotelHallDetailActivity.class,
                shadowOf(from).getNextStartedActivity()).setup();
        // recreate tears the activity down and builds it again from its saved state, which is the
        // rebuild the count below inspects.
        screen.recreate();

        ViewGroup pages = screen.get().findViewById(R.id.fragment);
        // Only VISIBLE children count: a restored page plus a newly added page would give 2 and
        // fail the check against 1.
        int shown = 0;
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i).getVisibility() == View.VISIBLE) shown++;
        }
        assertEquals(1, shown);
        // The rebuilt screen is driven to destroy so it does not outlive the test.
        screen.pause().stop().destroy();
    }

    // Job: a hall without a panorama flag, its 全景 touched, opens no panorama; its 照片 touched, shows its photo and no panorama.
    @Test
    public void aHallWithoutPanoFlagOpensItsPhotosOnly() {
        // Unlike the first hall, there is no has_pano key at all, so the flag is absent rather
        // than "0".
        WeddingHotelBanquetItemBean hall = JsonUtil.fromJson("{\"id\": \"2\", \"name\": \"宴会厅\","
                + " \"attach\": [{\"src\": \"http://127.0.0.1/img/2.png\"}]}", WeddingHotelBanquetItemBean.class);
        Activity from = Robolectric.buildActivity(Activity.class).create().get();
        BanquetDetailActivity.start(from, "h-1", "湖畔酒店", hall);
        BanquetDetailActivity screen = Robolectric.buildActivity(BanquetDetailActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();

        // The entry's grandparent is scrolled to the entry's top so the tap lands inside the
        // visible area.
        View fullView = screen.findViewById(R.id.rl_full_view);
        ((View) fullView.getParent().getParent()).scrollTo(0, fullView.getTop());
        Finger.tap(fullView);
        // Idling the main looper runs any work the click posted before the check reads the started
        // intent.
        shadowOf(Looper.getMainLooper()).idle();
        // Null means the panorama tap started no activity.
        assertNull(shadowOf(screen).getNextStartedActivity());

        Finger.tap(screen.findViewById(R.id.rl_photo));
        shadowOf(Looper.getMainLooper()).idle();
        // The photo screen is built from the intent the photo tap recorded, so its tab labels
        // reflect the hall passed along: one picture and zero panoramas.
        HotelHallDetailActivity photos = Robolectric.buildActivity(HotelHallDetailActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        assertEquals("照片 1", ((TextView) photos.findViewById(R.id.rb_photo_view)).getText().toString());
        assertEquals("全景 0", ((TextView) photos.findViewById(R.id.rb_full_view)).getText().toString());
    }
}
