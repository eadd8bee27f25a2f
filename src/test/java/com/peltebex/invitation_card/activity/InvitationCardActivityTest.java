/*
 * Runs the card list screen against a local ApiServer in two tests. The first test runs two passes
 * over DATA. With no cards, the hint shows inside the StateLayout. With two cards, recyclerView
 * holds them, a tap on a card starts EditCardHomeWebViewActivity with its id, and a tap on the add
 * button starts ChooseImageTypeActivity. The second test taps add and builds the chooser from that
 * intent. It then checks the first tab's two templates and, after a tap on the second tab, that
 * tab's two templates. Each screen is built after BaseHttpClient.instance is set to null.
 */
package com.peltebex.invitation_card.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.invitation_card.activity.edit.EditCardHomeWebViewActivity;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.layoutview.StateLayout;
import com.peltebex.wedqq.splash.SplashActivity;
import com.peltebex.wedqq.testing.Finger;
import com.peltebex.wedqq.testing.LocalServer;
import com.peltebex.wedqq.testing.ServerReplies;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;

import app.network.BaseHttpClient;
import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 我的请柬: the user's cards in two columns under 帮助反馈, 宾客回复 and the add button, or, with none, the make-a-card hint there. */
@RunWith(RobolectricTestRunner.class)
public class InvitationCardActivityTest {

    /**
     * Single-quoted JSON for LocalServer, with CARDS as a placeholder that each pass replaces with
     * its card records. Route v1/card/list lists the card collection and v1/news returns one news
     * record.
     */
    private static final String DATA = "{'envelopes': {'default': {'data': 'data', 'message': 'info',"
            + " 'success': {'iRet': '1'}, 'failure': {'iRet': '0'}}},"
            + " 'routes': {'v1/card/list': {'action': 'list', 'collection': 'card', 'list': 'list'},"
            + "   'v1/news': {'action': 'one', 'collection': 'news'}},"
            + " 'records': {'news': [{'id': '1', 'num': '0'}], 'card': [CARDS]}}";

    @After
    public void tearDown() {
        // Static state is cleared so later tests start from null.
        SplashActivity.splashState = null;
    }

    // Job: with no cards the hint takes the list's place; cards show there, and a finger on one opens its page, one
    // on the add button the template choice.
    @Test
    public void cardsShowInTheListsPlaceAndOpenTheirPage() throws Exception {
        SplashActivity.splashState = "isSplashInit";
        // Logged in once, before the loop, so both passes run as the same user.
        ServerReplies.logIn();
        // In the first pass the empty string leaves 'card': [], which gives an empty list. The
        // second pass gives cards 7 and 8.
        for (String cards : new String[] {"", "{'id': '7', 'title': '林 & 周 的婚礼'}, {'id': '8', 'title': '林 & 周 的答谢宴'}"}) {
            // A new server for each pass, stopped in finally even when an assertion fails.
            ApiServer server = LocalServer.start(DATA.replace("CARDS", cards));
            try {
                // Cleared before building the screen so each pass starts without the static client
                // left by the pass before.
                BaseHttpClient.instance = null;
                InvitationCardActivity page = Robolectric.buildActivity(InvitationCardActivity.class).setup().get();
                Rect place = new Rect();
                StateLayout state = (StateLayout) page.findViewById(R.id.mStateLayout);
                if (cards.isEmpty()) {
                    ArrayList<View> hint = new ArrayList<>();
                    // findViewsWithText appends to hint on every poll, so once the list is
                    // non-empty, index 0 is the first match found.
                    ServerReplies.until(() -> {
                        state.findViewsWithText(hint, page.getString(R.string.card_make_hint), View.FIND_VIEWS_WITH_TEXT);
                        return !hint.isEmpty();
                    });
                    assertTrue(hint.get(0).isShown() && hint.get(0).getGlobalVisibleRect(place));
                    // The StateLayout itself must be visible and over 200 px tall, not only the
                    // hint inside it.
                    assertTrue(state.getGlobalVisibleRect(place) && place.height() > 200);
                } else {
                    // Exactly two children, one for each card record, and the list must be
                    // showing.
                    ServerReplies.until(() -> page.recyclerView.getChildCount() == 2 && page.recyclerView.isShown());
                    assertTrue(state.getGlobalVisibleRect(place));
                    View card = page.recyclerView.getChildAt(0);
                    Rect shown = new Rect();
                    // The first card must lie fully inside the StateLayout's visible area and be
                    // taller than 200 px.
                    assertTrue(card.getGlobalVisibleRect(shown) && place.contains(shown) && shown.height() > 200);
                    // The title is read from the card view's second child, so this check depends
                    // on that child order.
                    assertEquals("林 & 周 的婚礼", ((TextView) ((ViewGroup) card).getChildAt(1)).getText().toString());
                    Finger.tap(card);
                    // peek waits without taking the intent. getNextStartedActivity then takes it,
                    // so the later wait sees only the add button's start.
                    ServerReplies.until(() -> shadowOf(page).peekNextStartedActivity() != null);
                    Intent opened = shadowOf(page).getNextStartedActivity();
                    assertEquals(EditCardHomeWebViewActivity.class.getName(), opened.getComponent().getClassName());
                    assertEquals("7", opened.getStringExtra("current_invitation_id"));
                    Finger.tap(page.findViewById(R.id.iv_card_add));
                    ServerReplies.until(() -> shadowOf(page).peekNextStartedActivity() != null);
                    assertEquals(ChooseImageTypeActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
                }
            } finally {
                server.stop();
            }
        }
    }

    // Job: a finger on + opens the template choice, whose templates (two a tab) show inside the window under its bar.
    @Test
    public void theAddButtonShowsTheTemplatesOfEachTab() throws Exception {
        SplashActivity.splashState = "isSplashInit";
        ServerReplies.logIn();
        // Two categories, with ids 1 and 2, each holding two templates through 'cate'. The card
        // list is empty.
        ApiServer server = LocalServer.startOnExample("{'news': [{'id': '1', 'num': '0'}], 'card': [],"
                + " 'wedding_card_cate': [{'id': '1', 'label': '简约', 'value': '1'}, {'id': '2', 'label': '森系', 'value': '2'}],"
                + " 'wedding_card': [{'id': '1', 'title': '白色简约', 'cate': '1'}, {'id': '2', 'title': '金色简约', 'cate': '1'},"
                + " {'id': '3', 'title': '森林绿', 'cate': '2'}, {'id': '4', 'title': '花园', 'cate': '2'}]}");
        try {
            BaseHttpClient.instance = null;
            InvitationCardActivity page = Robolectric.buildActivity(InvitationCardActivity.class).setup().get();
            Finger.tap(page.findViewById(R.id.iv_card_add));
            ServerReplies.until(() -> shadowOf(page).peekNextStartedActivity() != null);
            ChooseImageTypeActivity chooser = Robolectric.buildActivity(ChooseImageTypeActivity.class,
                    shadowOf(page).getNextStartedActivity()).setup().get();
            View window = chooser.getWindow().getDecorView();
            // shownTexts returns the shown texts, each followed by ';', as the expected strings
            // show.
            ServerReplies.until(() -> Finger.shownTexts(window).contains("白色简约;金色简约;"));
            // The full text shown is the failure message, so a miss shows what was on screen.
            assertTrue(Finger.shownTexts(window), Finger.shownTexts(window).contains("白色简约;金色简约;"));
            ArrayList<View> tab = new ArrayList<>();
            window.findViewsWithText(tab, "森系", View.FIND_VIEWS_WITH_TEXT);
            Finger.tap(tab.get(0));
            // One second of looper time for the tab's click and the pager's scroll to start.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // The pager's smooth scroll to the tab ends in the frame's draw, which Robolectric doesn't run.
            chooser.findViewById(R.id.mViewPager).computeScroll();
            // The templates whose 'cate' is '2'.
            ServerReplies.until(() -> Finger.shownTexts(window).contains("森林绿;花园;"));
            assertTrue(Finger.shownTexts(window), Finger.shownTexts(window).contains("森林绿;花园;"));
        } finally {
            server.stop();
        }
    }
}
