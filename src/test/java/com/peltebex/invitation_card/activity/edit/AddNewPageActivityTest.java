/*
 * Adds a page to card 7 through AddNewPageActivity, then checks the editor's page strip. The card
 * is built from template 5 with a first page (71) and a last page (72). template_pages holds two
 * pages of template 5 and one of template 6, all in category 'text', so the chooser grid must show
 * exactly two cells. After the second cell is tapped and the chooser finishes, the editor is
 * opened again for card 7, and after a tap on its add-page button the strip must show three
 * visible pages. grid() finds the first shown GridView depth-first.
 */
package com.peltebex.invitation_card.activity.edit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.wedqq.R;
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

import server.ApiServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 添加新页 of the card editor: the template's pages of each category show, and a finger on one adds it to the card. */
@RunWith(RobolectricTestRunner.class)
public class AddNewPageActivityTest {

    /**
     * A page record with ID and TYPE placeholders, replaced when building card 7's two pages.
     */
    private static final String PAGE = "{'id': 'ID', 'type': 'TYPE', 'status': '1', 'element': [], 'images': [], 'texts': []}";
    private static final String RECORDS = "{'users': [{'id': '1', 'token': 't-1'}],"
            + " 'card': [{'id': '7', 'user_id': '1', 'template_id': '5', 'title': '林 & 周 的婚礼', 'edit_url': 'http://127.0.0.1/card/7/edit',"
            + "   'pages': [" + PAGE.replace("ID", "71").replace("TYPE", "first") + ", " + PAGE.replace("ID", "72").replace("TYPE", "last") + "]}],"
            + " 'card_cate': [{'id': '1', 'label': '文字页', 'value': 'text'}],"
            + " 'template_pages': [{'id': '51', 'template_id': '5', 'cate': 'text', 'type': 'normal', 'status': '1', 'element': [{'id': '1', 'type': 'text', 'text': '诚挚邀请'}]},"
            + "   {'id': '52', 'template_id': '5', 'cate': 'text', 'type': 'normal', 'status': '1', 'element': []},"
            + "   {'id': '61', 'template_id': '6', 'cate': 'text', 'type': 'normal', 'status': '1', 'element': []}]}";

    @After
    public void tearDown() {
        SplashActivity.splashState = null;
        // Logged out after each test, since the test logs in.
        ServerReplies.logOut();
    }

    // Job: add a page. The card's template's pages of the category show; the one touched joins the card's pages,
    // which the editor reads back (its page strip), before the last page.
    @Test
    public void aTouchedPageJoinsTheCard() throws Exception {
        SplashActivity.splashState = "isSplashInit";
        ServerReplies.logIn();
        ApiServer server = LocalServer.startOnExample(RECORDS);
        try {
            // A plain activity stands as the launcher. start is given card "7" and template "5".
            Activity editor = Robolectric.buildActivity(Activity.class).setup().get();
            AddNewPageActivity.start(editor, "7", "5");
            AddNewPageActivity adding = Robolectric.buildActivity(AddNewPageActivity.class, shadowOf(editor).getNextStartedActivity()).setup().get();
            // grid() is called again in the condition because it returns null until a grid is
            // shown. Two cells means only template 5's pages 51 and 52, not template 6's page 61.
            ServerReplies.until(() -> grid(adding.getWindow().getDecorView()) != null && grid(adding.getWindow().getDecorView()).getChildCount() == 2);
            GridView grid = grid(adding.getWindow().getDecorView());
            Finger.tap(grid.getChildAt(1));
            // Idles 500 ms of looper time so the tap's click and what it posts run before waiting
            // for the finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            ServerReplies.until(adding::isFinishing);

            // A new editor, started for card 7, reads the card from the server and so shows the
            // page that was just added.
            EditCardHomeWebViewActivity.start(editor, "7");
            EditCardHomeWebViewActivity editing = Robolectric.buildActivity(EditCardHomeWebViewActivity.class, shadowOf(editor).getNextStartedActivity()).setup().get();
            RecyclerView strip = editing.findViewById(R.id.recycler_page);
            // The strip must have items before the add-page tap.
            ServerReplies.until(() -> strip.getAdapter() != null && strip.getAdapter().getItemCount() > 0);
            Finger.tap(editing.findViewById(R.id.iv_add_page));
            // Three means the card's first and last pages plus the added one.
            ServerReplies.until(() -> strip.isShown() && strip.getChildCount() == 3);
            for (int i = 0; i < 3; i++) {
                assertTrue(strip.getChildAt(i).getGlobalVisibleRect(new Rect()));
            }
        } finally {
            server.stop();
        }
    }

    private static GridView grid(View view) {
        // A shown GridView is returned before its children are searched, so hidden grids are
        // skipped.
        if (view instanceof GridView && view.isShown()) {
            return (GridView) view;
        }
        // For a view that isn't a ViewGroup the condition fails at once, so leaves only fall
        // through to null. Children are searched in order, and the first match found wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            GridView found = grid(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
