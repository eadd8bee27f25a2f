package com.peltebex.wedqq.detail;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.testing.LocalServer;
import com.peltebex.wedqq.testing.ServerReplies;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.network.BaseHttpClient;
import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A home subject's page: its long images in order, each at its own proportions across the screen. */
@RunWith(RobolectricTestRunner.class)
public class FindSubjectDetailActivityTest {

    // Job: a subject opened from the home lists its images, each row as wide as the screen and as tall as the
    // image's proportions give.
    @Test
    public void subjectImagesShowAtTheirProportions() throws Exception {
        ApiServer server = LocalServer.start("{'envelopes': {'default': {'data': 'data', 'message': 'info',"
                + " 'success': {'iRet': '1'}, 'failure': {'iRet': '0'}}},"
                + " 'routes': {'api/destination/service/subject': {'action': 'one', 'collection': 'subjects'}},"
                + " 'records': {'subjects': [{'id': '2', 'cover_long_images': [{'path': 'c1', 'width': 4, 'height': 1},"
                + "  {'path': 'c2', 'width': 2, 'height': 1}], 'ritual_long_images': [{'path': 'r1', 'width': 300, 'height': 300}],"
                + "  'out_a_long_images': [], 'out_b_long_images': [], 'footer_images': []}]}}");
        try {
            BaseHttpClient.instance = null;
            Activity home = Robolectric.buildActivity(Activity.class).create().get();
            FindSubjectDetailActivity.launch(home, "草坪婚礼", "2");
            final FindSubjectDetailActivity subject = Robolectric.buildActivity(FindSubjectDetailActivity.class,
                    shadowOf(home).getNextStartedActivity()).setup().get();
            ServerReplies.until(() -> subject.allItems.size() >= 3);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

            View first = subject.recyclerView.getChildAt(0);
            View second = subject.recyclerView.getChildAt(1);
            assertEquals(R.id.fl_item, first.getId());
            assertEquals(first.getWidth() / 4, first.getHeight());
            assertEquals(second.getWidth() / 2, second.getHeight());
            assertEquals(View.GONE, first.findViewById(R.id.fl_index).getVisibility());
        } finally {
            server.stop();
        }
    }
}
