/*
 * Robolectric tests of the question-and-answer list page, run against a local server configured by
 * `DATA`, whose envelope and route entries tell the server how to wrap replies and which
 * collection each path lists. `open()` builds the page as its launcher does, and `firstTab()`
 * waits until the pager has an adapter and the first tab's list has at least two items. `shown()`
 * returns a view's visible rectangle and fails when nothing of it shows. One test checks layout
 * and that taps on a row and on search start the right pages. The other feeds raw touch events to
 * check that a drag which moves the header starts nothing, while a later tap still does.
 */
package com.peltebex.wedqq.knowledge.questionanswer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.adapter.HLOneFragmentAdapter;
import com.peltebex.wedqq.splash.SplashActivity;
import com.peltebex.wedqq.testing.Finger;
import com.peltebex.wedqq.testing.LocalServer;
import com.peltebex.wedqq.testing.ServerReplies;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.network.BaseHttpClient;
import library.view.BaseListFragment;
import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Q&A list page: a category's tabs over its questions, with 搜索 and the floating buttons in the window. */
@RunWith(RobolectricTestRunner.class)
public class QuestionAnswerListActivityTest {

    /**
     * Category 1 has children 11 and 12. Questions 5 and 6 are in 11 and question 7 in 12, so the
     * tab showing question 5 first has two rows, which is what `firstTab` waits for.
     */
    private static final String DATA = "{'envelopes': {'default': {'data': 'data', 'message': 'info',"
            + " 'success': {'iRet': '1'}, 'failure': {'iRet': '0'}}},"
            + " 'routes': {'v1/question/cate': {'action': 'list', 'collection': 'question_cate', 'list': 'list'},"
            + "  'v1/question/list': {'action': 'list', 'collection': 'question', 'list': 'list'}},"
            + " 'records': {'question_cate': [{'id': '1', 'title': '婚礼筹备', 'child': [{'id': '11', 'pid': '1', 'title': '预算'},"
            + "   {'id': '12', 'pid': '1', 'title': '场地'}]}],"
            + "  'question': [{'id': '5', 'cate_id': '11', 'title': '婚礼预算怎么做', 'content': '场地和摄影各占多少'},"
            + "   {'id': '6', 'cate_id': '11', 'title': '礼金怎么记', 'content': '用表格还是本子'},"
            + "   {'id': '7', 'cate_id': '12', 'title': '草坪还是酒店', 'content': '雨天怎么办'}]}}";

    /**
     * Resets the static splash flag that each test sets to "isSplashInit".
     */
    @After
    public void tearDown() {
        SplashActivity.splashState = null;
    }

    /** The page opened as its launcher opens it, on category 1. */
    private static ActivityController<QuestionAnswerListActivity> open() {
        // Clears the static client instance before the page is built, so nothing made in an
        // earlier test is reused.
        BaseHttpClient.instance = null;
        Activity from = Robolectric.buildActivity(Activity.class).create().get();
        // Launches on category 1 with a null third argument. The page is then built from the
        // recorded intent, not from a bare activity.
        QuestionAnswerListActivity.launch(from, "1", null);
        return Robolectric.buildActivity(QuestionAnswerListActivity.class, shadowOf(from).getNextStartedActivity()).setup();
    }

    /** The first tab's list, once its questions are in. */
    private static RecyclerView firstTab(QuestionAnswerListActivity page) {
        // The pager's adapter is checked for null inside the wait, since the pager can be without
        // one until the categories come back.
        ServerReplies.until(() -> ((ViewPager) page.findViewById(R.id.view_pager)).getAdapter() != null);
        ViewPager pager = page.findViewById(R.id.view_pager);
        // Reaches through the pager's adapter to its first fragment and takes the list that
        // fragment scrolls.
        RecyclerView list = (RecyclerView) ((BaseListFragment) ((HLOneFragmentAdapter) pager.getAdapter()).getItem(0)).getScrollContentView();
        // At least 2 items: the two questions expected on the first tab.
        ServerReplies.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2);
        // Lets the list lay out its rows so view holders can be looked up by position.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    /** The part of the view that shows in the window. */
    private static Rect shown(View view) {
        Rect shown = new Rect();
        // `getGlobalVisibleRect` returns false when no part of the view is on screen, so a hidden
        // view fails here instead of giving an empty rectangle.
        assertTrue(view.getGlobalVisibleRect(shown));
        return shown;
    }

    // Job: the page opened on a category lists the first tab's questions below the tabs, inside the window, with
    // 搜索 and the floating buttons; a finger on the first question opens it, and one on 搜索 opens the search.
    @Test
    public void theQuestionsShowAndARowAndSearchTakeAFinger() throws Exception {
        SplashActivity.splashState = "isSplashInit";
        ApiServer server = LocalServer.start(DATA);
        try {
            ActivityController<QuestionAnswerListActivity> controller = open();
            QuestionAnswerListActivity page = controller.get();
            RecyclerView list = firstTab(page);

            RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
            assertNotNull("the first question is laid out", first);
            TextView title = first.itemView.findViewById(R.id.tv_question_title);
            assertEquals("婚礼预算怎么做", title.getText().toString());
            // The window's bounds, taken from the decor view's size, with its top-left at 0,0.
            Rect window = new Rect(0, 0, page.getWindow().getDecorView().getWidth(), page.getWindow().getDecorView().getHeight());
            // The title must have visible height, and the row must start no higher than the bottom
            // of the tab indicator.
            assertTrue(shown(title).height() > 0 && shown(first.itemView).top >= shown(page.findViewById(R.id.magic_indicator)).bottom);
            // The first row, the search bar, the floating-button group and its two buttons must
            // each lie wholly inside the window.
            for (View view : new View[] {first.itemView, page.findViewById(R.id.ll_search), page.findViewById(R.id.ll_btn_flt),
                    page.findViewById(R.id.flt_consult), page.findViewById(R.id.iv_top_ask)}) {
                assertTrue(window.contains(shown(view)));
            }

            Finger.tap(first.itemView);
            shadowOf(Looper.getMainLooper()).idle();
            // `getNextStartedActivity` takes the recorded intent off the queue, so the search
            // check below sees only the intent that the search tap starts.
            Intent opened = shadowOf(page).getNextStartedActivity();
            assertEquals(QuestionDetailActivity.class.getName(), opened.getComponent().getClassName());
            // "5" is the id of the first question record.
            assertEquals("5", opened.getStringExtra(QuestionDetailActivity.EXTRA_QUESTION_ID));
            Finger.tap(page.findViewById(R.id.ll_search));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(QuestionSearchActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
            controller.pause().stop().destroy();
        } finally {
            server.stop();
        }
    }

    // Job: a drag that only moves the header (a finger down on a question, moved up 100 px and let go on it) takes
    // the header up and opens nothing, as its children are told the touch is cancelled; a tap after it still opens.
    @Test
    public void aDragThatMovesTheHeaderOpensNoQuestion() throws Exception {
        SplashActivity.splashState = "isSplashInit";
        ApiServer server = LocalServer.start(DATA);
        try {
            ActivityController<QuestionAnswerListActivity> controller = open();
            QuestionAnswerListActivity page = controller.get();
            View row = firstTab(page).findViewHolderForAdapterPosition(0).itemView;
            Rect before = shown(row);
            View window = row.getRootView();
            // One down time shared by every event of the gesture, with event times stepped from
            // it.
            long now = SystemClock.uptimeMillis();
            window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, before.exactCenterX(), before.exactCenterY(), 0));
            // Five moves of 20 px, 100 ms apart: after the fifth the finger is 5 × 20 = 100 px
            // above where it went down.
            for (int i = 1; i <= 5; i++) {
                window.dispatchTouchEvent(MotionEvent.obtain(now, now + 100 * i, MotionEvent.ACTION_MOVE, before.exactCenterX(), before.exactCenterY() - 20 * i, 0));
            }
            // The finger lifts at the same 100 px offset, still over the same row as it moved.
            window.dispatchTouchEvent(MotionEvent.obtain(now, now + 600, MotionEvent.ACTION_UP, before.exactCenterX(), before.exactCenterY() - 100, 0));
            // The header's scroll equals the whole drag distance of 100 px.
            assertEquals(100, page.findViewById(R.id.view_hover).getScrollY());
            // The row moved up with the header, so the point where the finger lifted is still
            // inside it.
            assertTrue(shown(row).contains((int) before.exactCenterX(), (int) before.exactCenterY() - 100));
            // Runs any posted click before checking that no activity was started.
            shadowOf(Looper.getMainLooper()).idle();
            assertNull("a drag of the header opens no question", shadowOf(page).getNextStartedActivity());

            // A plain tap on the same row afterwards still opens question 5, so the cancelled
            // gesture left the row able to take clicks.
            Finger.tap(row);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("5", shadowOf(page).getNextStartedActivity().getStringExtra(QuestionDetailActivity.EXTRA_QUESTION_ID));
            controller.pause().stop().destroy();
        } finally {
            server.stop();
        }
    }
}
