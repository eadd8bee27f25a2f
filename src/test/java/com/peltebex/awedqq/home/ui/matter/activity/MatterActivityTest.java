/*
 * Checks that the material picture page filters by colour. It seeds the server with two pictures
 * of different colours, opens MatterActivity and reads the list's picture ids from its adapters.
 * It opens the colour picker and taps one swatch, then expects only the matching picture. Each
 * read walks the whole view tree again.
 */
package com.peltebex.awedqq.home.ui.matter.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.peltebex.awedqq.home.ui.common.bean.WeddingItemBean;
import com.peltebex.awedqq.home.ui.matter.adapter.MatterAdapter;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.testing.Finger;
import com.peltebex.wedqq.testing.LocalServer;
import com.peltebex.wedqq.testing.ServerReplies;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Waits read the adapters and not the screen, so a picture counts even when it is not visible.
 */
@RunWith(RobolectricTestRunner.class)
public class MatterActivityTest {

    // Job: on the example's routes, a colour tapped in the colour list (its seventh swatch, the colour pages' 7) lists
    // that colour's pictures only.
    @Test
    public void aTappedColourListsItsOwnPictures() throws Exception {
        // Both pictures share cate 1 and differ only in colour (1 and 7), so only the colour tap
        // can tell them apart.
        String records = "{'lgsc': [{'id': '1', 'cate': '1', 'color': '1', 'lgsc_id': '1', 'image_url': 'a'},"
                + " {'id': '2', 'cate': '1', 'color': '7', 'lgsc_id': '2', 'image_url': 'b'}]}";
        ApiServer server = LocalServer.startOnExample(records);
        try {
            MatterActivity screen = Robolectric.buildActivity(MatterActivity.class, new Intent().putExtra("WeddingItemBean",
                    new WeddingItemBean(null, "素材", null, null, "1", 0))).setup().get();
            ServerReplies.until(() -> pictures(screen.getWindow().getDecorView()).size() == 2);
            assertEquals(Arrays.asList("1", "2"), pictures(screen.getWindow().getDecorView()));
            Finger.tap(screen.findViewById(R.id.rlLeft));
            shadowOf(Looper.getMainLooper()).idle();
            // The view with id 6 is the seventh swatch, so the only picture left should be lgsc_id
            // 2.
            Finger.tap(screen.findViewById(R.id.lvSelectFlowersColor).findViewById(6));
            ServerReplies.until(() -> pictures(screen.getWindow().getDecorView()).size() == 1);
            assertEquals(Collections.singletonList("2"), pictures(screen.getWindow().getDecorView()));
        } finally {
            server.stop();
        }
    }

    /** The ids of the pictures that the page's list holds. */
    private static List<String> pictures(View view) {
        // Walks the view tree depth first. For every AdapterView backed by a MatterAdapter, it
        // adds the lgsc_id of each adapter item, then recurses into each child of any ViewGroup.
        // For one list holding records 1 and 2 the result is ["1", "2"]; a view tree without such
        // a list gives an empty list.
        List<String> ids = new ArrayList<>();
        if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() instanceof MatterAdapter) {
            MatterAdapter adapter = (MatterAdapter) ((AdapterView<?>) view).getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) ids.add(adapter.getItem(i).lgsc_id);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) ids.addAll(pictures(((ViewGroup) view).getChildAt(i)));
        return ids;
    }
}
