/*
 * Drives AskActivity as a logged-in user. loggedIn sets the splash flag and saves a login session
 * on a host activity, and open starts the ask screen from that host. One test runs a local server
 * with two questions on record, types several titles, and reads back the titles the
 * similar-question list shows. The other test checks four things: a blank title is refused, the
 * title is capped at 30 characters with a counter, the title is passed to AskDescActivity, and the
 * draft is restored on reopening. tearDown resets the static splash flag and the saved session so
 * later tests do not inherit them.
 */
package com.peltebex.wedqq.knowledge.questionanswer;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.login.bean.UserLoginBean;
import com.peltebex.wedqq.baserooter.login.bean.UserLoginData;
import com.peltebex.wedqq.splash.SplashActivity;
import com.peltebex.wedqq.testing.LocalServer;
import com.peltebex.wedqq.testing.ServerReplies;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.core.LoginSession;
import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Asking a question: the title is cut to 30 characters, kept as a draft when the page is left, and taken on to the details;
 * each title typed (or a word of it) lists its own similar questions, and one with none lists none. */
@RunWith(RobolectricTestRunner.class)
public class AskActivityTest {

    @After
    public void tearDown() {
        SplashActivity.splashState = null;
        // The session is app-wide, so it is cleared through the application rather than through
        // any one activity.
        LoginSession.clear(RuntimeEnvironment.getApplication());
    }

    private static ActivityController<AskActivity> open(Activity from) {
        // This records the intent on the host's shadow. The next line reads that intent back to
        // build the screen.
        AskActivity.start(from);
        return Robolectric.buildActivity(AskActivity.class, shadowOf(from).getNextStartedActivity()).setup();
    }

    /** A logged-in page to start the ask page from. */
    private static Activity loggedIn() {
        // Set before any screen is built from this host.
        SplashActivity.splashState = "isSplashInit";
        Activity from = Robolectric.buildActivity(Activity.class).create().get();
        UserLoginBean login = new UserLoginBean();
        login.data = new UserLoginData();
        login.data.token = "web-token";
        // The session is saved through the host, so any screen started later finds a login;
        // tearDown clears it.
        LoginSession.saveLoginInfo(from, login);
        return from;
    }

    /** The titles of the similar questions that the list shows. */
    private static List<String> similar(AskActivity screen) {
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerView);
        List<String> titles = new ArrayList<>();
        // Only the attached children are read, meaning rows laid out now, not every item the
        // adapter holds.
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_ask_title)).getText().toString());
        }
        return titles;
    }

    @Test
    public void eachTitleListsItsOwnSimilarQuestions() throws Exception {
        // Two questions are on record. Each full title typed should list only its own row.
        ApiServer server = LocalServer.start("{'envelopes': {'default': {'data': 'data', 'message': 'info',"
                + " 'success': {'iRet': '1'}, 'failure': {'iRet': '0'}}},"
                + " 'routes': {'v1/ask/refer': {'action': 'list', 'collection': 'question', 'list': 'list', 'contains': ['title']}},"
                + " 'records': {'question': [{'id': '1', 'title': '婚礼预算怎么做'}, {'id': '2', 'title': '海岛婚礼几月去合适'}]}}");
        try {
            AskActivity screen = open(loggedIn()).get();
            EditText question = (EditText) screen.findViewById(R.id.et_question);
            for (String title : new String[]{"婚礼预算怎么做", "海岛婚礼几月去合适"}) {
                question.setText(title);
                // Replies arrive asynchronously and the previous title's rows may still be
                // showing, so the wait is for exactly this one-title list.
                ServerReplies.until(() -> similar(screen).equals(Collections.singletonList(title)));
                assertEquals(Collections.singletonList(title), similar(screen));
            }
            // a word of a title lists the questions whose title holds it
            question.setText("预算");
            // 预算 occurs only in the first title, so a single row is expected.
            ServerReplies.until(() -> similar(screen).equals(Collections.singletonList("婚礼预算怎么做")));
            assertEquals(Collections.singletonList("婚礼预算怎么做"), similar(screen));
            // a title with no similar questions shows none of the previous title's rows
            question.setText("婚礼当天下雨怎么办");
            // Waiting for an empty list shows that the rows left over from 预算 are cleared, not
            // merely kept.
            ServerReplies.until(() -> similar(screen).isEmpty());
            assertEquals(Collections.emptyList(), similar(screen));
        } finally {
            server.stop();
        }
    }

    @Test
    public void titleIsCappedKeptAndTakenOn() {
        Activity from = loggedIn();
        ActivityController<AskActivity> first = open(from);
        AskActivity screen = first.get();
        EditText question = (EditText) screen.findViewById(R.id.et_question);
        // A whitespace-only title: tapping next must start nothing.
        question.setText("   ");
        screen.findViewById(R.id.tv_next).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());

        // Exactly 30 characters. Appending two more checks that the input is cut back to these 30.
        String thirty = "婚礼当天下雨怎么办户外仪式要不要准备帐篷还有什么备选方案呀呀";
        question.setText(thirty + "呢？");
        assertEquals(thirty, question.getText().toString());
        // The counter reads typed count over the limit.
        assertEquals("30/30", ((TextView) screen.findViewById(R.id.tv_num)).getText().toString());
        screen.findViewById(R.id.tv_next).performClick();
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals(AskDescActivity.class.getName(), details.getComponent().getClassName());
        // The capped 30-character title is what is passed on, not the 32 characters that were
        // typed.
        assertEquals(thirty, details.getStringExtra(AskDescActivity.EXTRA_ASK_TITLE));

        // Destroying the first screen is the step that leaves the draft behind. A new screen
        // opened from the same host must show it.
        first.pause().stop().destroy();
        AskActivity again = open(from).get();
        assertEquals(thirty, ((EditText) again.findViewById(R.id.et_question)).getText().toString());
    }
}
