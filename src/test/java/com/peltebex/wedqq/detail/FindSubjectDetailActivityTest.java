package com.peltebex.wedqq.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.testing.LocalServer;
import com.peltebex.wedqq.testing.ServerReplies;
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

/** A home subject's page: its long images in order, each at its own proportions across the screen. */
@RunWith(RobolectricTestRunner.class)
public class FindSubjectDetailActivityTest {

    private static final String SUBJECTS = "{'envelopes': {'default': {'data': 'data', 'message': 'info',"
            + " 'success': {'iRet': '1'}, 'failure': {'iRet': '0'}}},"
            + " 'routes': {'api/destination/service/subject': {'action': 'one', 'collection': 'subjects'}},"
            + " 'records': {'subjects': [{'id': '2', 'cover_long_images': [{'path': 'c1', 'width': 4, 'height': 1},"
            + "  {'path': 'c2', 'width': 2, 'height': 1}], 'ritual_long_images': [{'path': 'r1', 'width': 300, 'height': 300}],"
            + "  'out_a_long_images': [{'path': 'a1', 'width': 1, 'height': 1}], 'out_b_long_images': [{'path': 'b1', 'width': 1, 'height': 1}],"
            + "  'footer_images': [{'path': 'f1', 'width': 1, 'height': 1}]}]}}";

    // Job: a subject opened from the home lists its images, each row as wide as the screen and as tall as the
    // image's proportions give.
    @Test
    public void subjectImagesShowAtTheirProportions() throws Exception {
        ApiServer server = LocalServer.start(SUBJECTS);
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
            assertFalse("no dead music icon on an image row", first.findViewById(R.id.iv_music).isShown());
            assertEquals(first.getWidth() / 4, first.getHeight());
            assertEquals(second.getWidth() / 2, second.getHeight());
            assertEquals(View.GONE, first.findViewById(R.id.fl_index).getVisibility());
        } finally {
            server.stop();
        }
    }

    // Job: the top bar's back, above the list, answers a finger and closes the page; once a section is scrolled
    // to, its tab bar shows over the list and a finger on the third tab turns the list to that section.
    @Test
    public void backAndSectionTabsAnswerAFinger() throws Exception {
        ApiServer server = LocalServer.start(SUBJECTS);
        try {
            BaseHttpClient.instance = null;
            final FindSubjectDetailActivity subject = Robolectric.buildActivity(FindSubjectDetailActivity.class,
                    new Intent().putExtra("title", "草坪婚礼").putExtra("id", "2")).setup().get();
            ServerReplies.until(() -> subject.allItems.size() >= 6);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

            LinearLayoutManager rows = (LinearLayoutManager) subject.recyclerView.getLayoutManager();
            // Scrolled as a finger scrolls (not by a new layout), the first two rows' height: row 2 at the top.
            subject.recyclerView.scrollBy(0, rows.getChildAt(0).getHeight() + rows.getChildAt(1).getHeight());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertEquals(2, rows.findFirstVisibleItemPosition());
            assertEquals(View.VISIBLE, subject.indexLayout.getVisibility());
            tap(subject, subject.tabThree);
            assertEquals(4, rows.findFirstVisibleItemPosition());

            tap(subject, subject.findViewById(R.id.topBarBack));
            assertTrue(subject.isFinishing());
        } finally {
            server.stop();
        }
    }

    // Job: a subject whose answer has its tab picture but no cover images opens on its first section's image.
    @Test
    public void subjectWithoutCoverImagesOpensOnItsSections() throws Exception {
        ApiServer server = LocalServer.start(SUBJECTS.replace("'cover_long_images': [{'path': 'c1', 'width': 4, 'height': 1},"
                + "  {'path': 'c2', 'width': 2, 'height': 1}]", "'navigation_images': [{'path': 'n1', 'width': 750, 'height': 120}]"));
        try {
            BaseHttpClient.instance = null;
            ActivityController<FindSubjectDetailActivity> opened = Robolectric.buildActivity(FindSubjectDetailActivity.class,
                    new Intent().putExtra("title", "草坪婚礼").putExtra("id", "2")).setup();
            final FindSubjectDetailActivity subject = opened.get();
            ServerReplies.until(() -> subject.allItems.size() >= 4);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

            View first = subject.recyclerView.getChildAt(0);
            assertTrue(first.isShown());
            assertEquals(first.getWidth(), first.getHeight());
            opened.pause().stop().destroy();
        } finally {
            server.stop();
        }
    }

    /** A finger's tap at the middle of the part of the view that shows, through the page's window; its click then runs. */
    private static void tap(Activity page, View view) {
        Finger.tap(view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
