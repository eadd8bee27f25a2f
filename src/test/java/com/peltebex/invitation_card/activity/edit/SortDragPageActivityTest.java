/*
 * Tests the page sorting screen against a local server seeded with two cards. Card 7 has pages 71
 * to 73, typed first, normal and last. Card 8 has pages 81 to 84, and page 82 has status 0. Each
 * test reaches the screen through open, which launches the editor for a card and waits for its
 * page strip, and then through sort, which taps the editor's sort button and builds the screen
 * from the intent it started. Results are checked by opening the same card again from the same
 * launcher, so the editor reads what the server now holds. Server, splash and login state are set
 * in each test and reset afterwards.
 */
package com.peltebex.invitation_card.activity.edit;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.detail.view.DragSortGridView;
import com.peltebex.wedqq.splash.SplashActivity;
import com.peltebex.wedqq.testing.Finger;
import com.peltebex.wedqq.testing.LocalServer;
import com.peltebex.wedqq.testing.ServerReplies;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The card editor's 排序 page (长按拖动排序): a page's 删除, confirmed, takes the page out of the card; a page dragged and 保存 keeps its place; the last page's 禁用 stays. */
@RunWith(RobolectricTestRunner.class)
public class SortDragPageActivityTest {

    /**
     * One page record with ID and TYPE as placeholders that RECORDS fills with String.replace.
     * After ID is replaced, status is the only quoted '1' left, so replacing "'1'" turns only page
     * 82's status to '0'.
     */
    private static final String PAGE = "{'id': 'ID', 'type': 'TYPE', 'status': '1', 'element': [], 'images': [], 'texts': []}";
    /**
     * Single-quoted JSON that seeds one user and two cards; card 7's three pages and card 8's four
     * are the counts the tests below wait for.
     */
    private static final String RECORDS = "{'users': [{'id': '1', 'token': 't-1'}],"
            + " 'card': [{'id': '7', 'user_id': '1', 'template_id': '5', 'title': '林 & 周 的婚礼', 'edit_url': 'http://127.0.0.1/card/7/edit',"
            + "   'pages': [" + PAGE.replace("ID", "71").replace("TYPE", "first") + ", " + PAGE.replace("ID", "72").replace("TYPE", "normal")
            + ", " + PAGE.replace("ID", "73").replace("TYPE", "last") + "]},"
            + "  {'id': '8', 'user_id': '1', 'template_id': '5', 'title': '林 & 周 的答谢宴', 'edit_url': 'http://127.0.0.1/card/8/edit',"
            + "   'pages': [" + PAGE.replace("ID", "81").replace("TYPE", "first") + ", " + PAGE.replace("ID", "82").replace("TYPE", "normal").replace("'1'", "'0'")
            + ", " + PAGE.replace("ID", "83").replace("TYPE", "normal") + ", " + PAGE.replace("ID", "84").replace("TYPE", "last") + "]}]}";

    @After
    public void tearDown() {
        // Static state is reset after every test, so one test's login or splash value never
        // reaches the next.
        SplashActivity.splashState = null;
        ServerReplies.logOut();
    }

    // Job: delete a page. From the editor's 排序, a page's 删除 and the dialog's OK take it out of the card, whose
    // pages the editor reads back (its page strip).
    @Test
    public void aDeletedPageLeavesTheCard() throws Exception {
        SplashActivity.splashState = "isSplashInit";
        ServerReplies.logIn();
        // Started before any activity, so the first reads reach it; it is stopped in finally even
        // when an assertion fails.
        ApiServer server = LocalServer.startOnExample(RECORDS);
        try {
            Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
            EditCardHomeWebViewActivity editing = open(launcher, "7");
            SortDragPageActivity sorting = sort(editing);
            ArrayList<View> delete = new ArrayList<>();
            // Repeats the search until exactly one 删除 view is in the drag view, so the tap below
            // has a single loaded target; the list is cleared first because findViewsWithText
            // appends to it.
            ServerReplies.until(() -> {
                delete.clear();
                sorting.findViewById(R.id.mDragView).findViewsWithText(delete, "删除", View.FIND_VIEWS_WITH_TEXT);
                return delete.size() == 1;
            });
            Finger.tap(delete.get(0));
            ServerReplies.until(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
            // The positive button is the dialog's OK that confirms the delete.
            Finger.tap(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
            // Moves the main looper clock on by 600 ms, so delayed work posted after the dialog
            // closes runs before the strip is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            RecyclerView before = editing.findViewById(R.id.recycler_page);
            // Card 7 had three pages; one deleted leaves the editor's adapter at 2.
            ServerReplies.until(() -> before.getAdapter().getItemCount() == 2);

            // A fresh editor from the same launcher reads the card again, so two children here
            // means the server kept the delete, not just the old screen.
            RecyclerView strip = open(launcher, "7").findViewById(R.id.recycler_page);
            ServerReplies.until(() -> strip.isShown() && strip.getChildCount() == 2);
            assertTrue(strip.isShown() && strip.getChildCount() == 2);
            for (int i = 0; i < 2; i++) {
                assertTrue(strip.getChildAt(i).getGlobalVisibleRect(new Rect()));
            }
        } finally {
            server.stop();
        }
    }

    // Job: delete a page, the network gone. The page's 删除 confirmed with no answer puts the page back in the grid,
    // as the card still holds it.
    @Test
    public void aPageWhoseDeleteFailsStays() throws Exception {
        SplashActivity.splashState = "isSplashInit";
        ServerReplies.logIn();
        ApiServer server = LocalServer.startOnExample(RECORDS);
        try {
            SortDragPageActivity sorting = sort(open(Robolectric.buildActivity(Activity.class).setup().get(), "7"));
            // gridView is read directly from DragSortGridView; its child count is the number of
            // page tiles shown.
            ViewGroup grid = ((DragSortGridView) sorting.findViewById(R.id.mDragView)).gridView;
            ServerReplies.until(() -> shown(sorting, "删除") != null);
            // Called only after the grid has shown 删除, so the pages are already read, and the
            // delete that follows is the call the test expects to go unanswered.
            ServerReplies.install();
            Finger.tap(shown(sorting, "删除"));
            ServerReplies.until(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
            Finger.tap(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            // Three tiles again means the page was put back, not left out of the grid.
            ServerReplies.until(() -> grid.getChildCount() == 3);
            assertEquals(3, grid.getChildCount());
            for (int i = 0; i < 3; i++) {
                assertTrue(grid.getChildAt(i).getGlobalVisibleRect(new Rect()));
            }
        } finally {
            server.stop();
        }
    }

    // Job: sort the pages. Card 8's second page (a page shown dimmed, its status 0) held and dragged onto the third,
    // then 保存: the card opened again lists it third.
    @Test
    public void aDraggedPageKeepsItsPlace() throws Exception {
        SplashActivity.splashState = "isSplashInit";
        ServerReplies.logIn();
        ApiServer server = LocalServer.startOnExample(RECORDS);
        try {
            Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
            SortDragPageActivity sorting = sort(open(launcher, "8"));
            ViewGroup grid = ((DragSortGridView) sorting.findViewById(R.id.mDragView)).gridView;
            ServerReplies.until(() -> grid.getChildCount() == 4);
            Rect from = new Rect(), to = new Rect();
            // Child 1 is page 82, shown dimmed because of status 0, and child 2 is page 83; their
            // screen rectangles give the drag's start and end points.
            assertTrue(grid.getChildAt(1).getGlobalVisibleRect(from) && grid.getChildAt(2).getGlobalVisibleRect(to));
            View window = grid.getRootView();
            long down = SystemClock.uptimeMillis();
            // All three events share the same down time, which marks them as one gesture.
            window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, from.exactCenterX(), from.exactCenterY(), 0));
            // Waiting past the long-press timeout, plus a 200 ms margin, lets the long press that
            // starts a drag fire before any move arrives.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
            window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, to.exactCenterX(), to.exactCenterY(), 0));
            window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, to.exactCenterX(), to.exactCenterY(), 0));
            // Drains the main looper, so work posted by the drop runs before 保存 is tapped.
            shadowOf(Looper.getMainLooper()).idle();
            Finger.tap(sorting.findViewById(R.id.topBarRightTitle));
            // The screen finishing shows that the save went through.
            ServerReplies.until(sorting::isFinishing);

            ViewGroup again = ((DragSortGridView) sort(open(launcher, "8")).findViewById(R.id.mDragView)).gridView;
            ServerReplies.until(() -> again.getChildCount() == 4);
            // Worked case: before the drag the order is 81, 82 (dim), 83, 84. After 82 is dropped
            // on 83 it is 81, 83, 82, 84. So slot 1 must be opaque (alpha 1) and slot 2 dimmed
            // (0.4), within 0.01.
            for (int i = 1; i < 3; i++) {
                // Each tile's first child is the view whose alpha is checked.
                View picture = ((ViewGroup) again.getChildAt(i)).getChildAt(0);
                assertTrue(picture.getGlobalVisibleRect(new Rect()));
                assertEquals(i == 2 ? 0.4f : 1f, picture.getAlpha(), 0.01f);
            }
        } finally {
            server.stop();
        }
    }

    // Job: 禁用 the last page. Its 禁用 on the 排序 page turns to 恢复, and stays so when the card is opened again.
    @Test
    public void aForbiddenLastPageStaysForbidden() throws Exception {
        SplashActivity.splashState = "isSplashInit";
        ServerReplies.logIn();
        ApiServer server = LocalServer.startOnExample(RECORDS);
        try {
            Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
            SortDragPageActivity sorting = sort(open(launcher, "7"));
            // shown returns the first match, so if several 禁用 views exist, only the first is
            // tapped.
            Finger.tap(shown(sorting, "禁用"));
            // Waiting for the label to turn before reopening keeps the reopen from racing the
            // change.
            ServerReplies.until(() -> shown(sorting, "恢复") != null);

            SortDragPageActivity again = sort(open(launcher, "7"));
            ServerReplies.until(() -> shown(again, "恢复") != null);
            View resume = shown(again, "恢复");
            assertTrue(resume != null && resume.getGlobalVisibleRect(new Rect()));
        } finally {
            server.stop();
        }
    }

    /** The 排序 page opened from the editor's 排序. */
    private static SortDragPageActivity sort(EditCardHomeWebViewActivity editing) {
        // peek leaves the intent queued, so getNextStartedActivity below still returns it for the
        // build.
        Finger.tap(editing.findViewById(R.id.tv_sort));
        ServerReplies.until(() -> shadowOf(editing).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(SortDragPageActivity.class, shadowOf(editing).getNextStartedActivity()).setup().get();
    }

    /** The view of the 排序 page's grid that shows that text, if one does. */
    private static View shown(SortDragPageActivity sorting, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText collects matches in tree order; only the first is returned, or null
        // when none match.
        sorting.findViewById(R.id.mDragView).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The editor of that card with its page strip shown (its add button touched once the pages are read). */
    private static EditCardHomeWebViewActivity open(Activity launcher, String card) {
        // Each call takes the launcher's next started intent, so a second open builds a new editor
        // that reads the card again.
        EditCardHomeWebViewActivity.start(launcher, card);
        EditCardHomeWebViewActivity editing = Robolectric.buildActivity(EditCardHomeWebViewActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
        RecyclerView strip = editing.findViewById(R.id.recycler_page);
        ServerReplies.until(() -> strip.getAdapter() != null && strip.getAdapter().getItemCount() > 0);
        // Tapped only once the adapter has pages, so the strip is shown with them.
        Finger.tap(editing.findViewById(R.id.iv_add_page));
        return editing;
    }
}
