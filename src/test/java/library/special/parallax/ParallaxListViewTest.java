package library.special.parallax;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The parallax list view sizes its image once it is laid out. */
@RunWith(RobolectricTestRunner.class)
public class ParallaxListViewTest {

    // A list shown without a parallax image lays out and keeps no bounds (its posted sizing threw an NPE).
    @Test
    public void aListWithoutAnImageShows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ParallaxListView list = new ParallaxListView(activity);
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-1, list.maxHeight);
    }
}
