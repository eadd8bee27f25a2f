/*
 * Robolectric tests of the expert-invitation list, run against a local API server started from
 * JSON records. Each test builds the launching activity from a plain `Activity`, reads the intent
 * that launch recorded on the launcher's shadow, and builds the target activity from that intent.
 * The first test goes from the ask page's invite icon to the list, taps a row and hands the list's
 * result back to the ask page by hand, because the two activities are built apart. The static
 * splash flag is set at the start of each test and reset with a logout in `tearDown`, and the
 * server is stopped in each `finally`.
 */
package com.peltebex.wedqq.knowledge.questionanswer;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.splash.SplashActivity;
import com.peltebex.wedqq.testing.ExampleUsers;
import com.peltebex.wedqq.testing.Finger;
import com.peltebex.wedqq.testing.LocalServer;
import com.peltebex.wedqq.testing.ServerReplies;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 邀请婚礼专家, opened from the ask page: the experts listed, and the one tapped invited on the question. */
@RunWith(RobolectricTestRunner.class)
public class InviteExpertListActivityTest {

    /**
     * Runs after every test, whether it passed or not, so the static splash flag and the login
     * left by one test do not carry into the next test under the same runner.
     */
    @After
    public void tearDown() {
        SplashActivity.splashState = null;
        ServerReplies.logOut();
    }

    // Job: the ask page's 邀请专家 lists the experts (whose records name no user) and the one tapped is invited.
    @Test
    public void theExpertsAreListedAndTheTappedOneIsInvited() throws Exception {
        // Set before any activity is built; `tearDown` puts it back to null.
        SplashActivity.splashState = "isSplashInit";
        // One logged-in user and two expert records that carry no user id of their own. The row
        // texts asserted below are built from these names, tags and answer counts.
        ApiServer server = LocalServer.startOnExample("{'users': [{'id': '1', 'username': 'Lin', 'token': 't-1'}],"
                + " 'expert': [{'id': '3', 'username': '陈', 'user_tag': '婚礼策划师', 'answer_num': 2, 'role': 'expert'},"
                + " {'id': '4', 'username': '吴', 'user_tag': '婚宴顾问', 'answer_num': 1, 'role': 'expert'}]}");
        // The `finally` stops the server even when an assertion fails.
        try {
            ServerReplies.logIn();
            Activity from = Robolectric.buildActivity(Activity.class).create().get();
            // `startWithTitle` only records an intent on the launcher's shadow. Building
            // `AskDescActivity` from that intent is what runs its lifecycle, and `visible()`
            // attaches its window so its views are laid out and can take taps.
            AskDescActivity.startWithTitle(from, "婚礼当天下雨怎么办");
            AskDescActivity ask = Robolectric.buildActivity(AskDescActivity.class, shadowOf(from).getNextStartedActivity()).setup().visible().get();
            // The invite icon starts the list for a result, and the shadow keeps both the intent
            // and the request code for the next step.
            tap(ask.findViewById(R.id.iv_tag_two));
            ShadowActivity.IntentForResult started = shadowOf(ask).getNextStartedActivityForResult();
            InviteExpertListActivity list = Robolectric.buildActivity(InviteExpertListActivity.class, started.intent).setup().visible().get();
            RecyclerView rows = (RecyclerView) list.findViewById(R.id.recyclerView);
            // Waits until both expert rows are bound before their texts are read.
            ServerReplies.until(() -> rows.getChildCount() == 2);
            String shown = Finger.shownTexts(rows);
            // The assertion expects each row as name, tag and answer count, each followed by a
            // semicolon. The failure message is the whole shown text.
            assertTrue(shown, shown.contains("陈;婚礼策划师;2;") && shown.contains("吴;婚宴顾问;1;"));

            // The second laid-out row is expected to be the second expert, as the final assertion
            // checks.
            tap(rows.getChildAt(1));
            assertTrue(list.isFinishing());
            // Delivers the list's result code and intent to the ask page under the original
            // request code, since nothing passes them between the separately built activities.
            ask.onActivityResult(started.requestCode, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
            // Runs whatever the result handler posted before the invited block is read.
            shadowOf(Looper.getMainLooper()).idle();
            String invited = Finger.shownTexts(ask.findViewById(R.id.rl_expert));
            assertEquals("您邀请了吴;婚宴顾问;", invited);
        } finally {
            server.stop();
        }
    }

    // Job: an expert is listed under the name he has now, after his 昵称 is saved.
    @Test
    public void anExpertIsListedUnderTheNameHeNowHas() throws Exception {
        // The expert record holds only id 3, which matches the user record. The shown name
        // therefore has to come from the user, and after the nickname change it should differ from
        // the stored username.
        SplashActivity.splashState = "isSplashInit";
        ApiServer server = LocalServer.startOnExample("{'users': [{'id': '3', 'username': '陈', 'token': 't-3'}],"
                + " 'expert': [{'id': '3', 'user_tag': '婚礼策划师', 'answer_num': 2, 'role': 'expert'}]}");
        try {
            // The nickname is changed before the list is opened, so the list must read the current
            // name.
            ExampleUsers.changeNickName("3", "陈默");
            Activity from = Robolectric.buildActivity(Activity.class).create().get();

            // `start` opens the list for a result, which is why the intent is taken with
            // `getNextStartedActivityForResult`.
            InviteExpertListActivity.start(from);
            ActivityController<InviteExpertListActivity> list = Robolectric.buildActivity(InviteExpertListActivity.class,
                    shadowOf(from).getNextStartedActivityForResult().intent).setup().visible();
            RecyclerView rows = (RecyclerView) list.get().findViewById(R.id.recyclerView);
            ServerReplies.until(() -> rows.getChildCount() == 1);
            assertEquals("陈默;婚礼策划师;2;", Finger.shownTexts(rows));
            // Ends the list's lifecycle before the server stops in `finally`.
            list.pause().stop().destroy();
        } finally {
            server.stop();
        }
    }

    // Job (counts): an answer that an expert writes counts among his answers, on the example.
    @Test
    public void anExpertsNewAnswerCounts() throws Exception {
        SplashActivity.splashState = "isSplashInit";
        ApiServer server = ExampleUsers.start();
        try {
            // Logs in as user 3, whose answer count the list should raise.
            ExampleUsers.logIn("3");
            Activity from = Robolectric.buildActivity(Activity.class).create().get();
            // Opens the answer editor on question 4 with that title.
            AnswerDescActivity.start(from, "4", "草坪婚礼下雨怎么办");
            ActivityController<AnswerDescActivity> answer = Robolectric.buildActivity(AnswerDescActivity.class,
                    shadowOf(from).getNextStartedActivity()).setup().visible();
            ((EditText) answer.get().findViewById(R.id.et_question)).setText("备好室内场地");
            // The top bar's right title submits the answer. The editor finishing is taken as the
            // sign that the post is done.
            tap(answer.get().findViewById(R.id.topBarRightTitle));
            ServerReplies.until(answer.get()::isFinishing);
            answer.pause().stop().destroy();

            InviteExpertListActivity.start(from);
            ActivityController<InviteExpertListActivity> list = Robolectric.buildActivity(InviteExpertListActivity.class,
                    shadowOf(from).getNextStartedActivityForResult().intent).setup().visible();
            RecyclerView rows = (RecyclerView) list.get().findViewById(R.id.recyclerView);
            ServerReplies.until(() -> rows.getChildCount() == 2);
            String shown = Finger.shownTexts(rows);
            // After the post, the tag of user 3's row is expected to show 3 answers, while the
            // other expert still shows 1.
            assertTrue(shown, shown.contains(";婚礼策划师;3;") && shown.contains(";婚宴顾问;1;"));
            list.pause().stop().destroy();
        } finally {
            server.stop();
        }
    }

    /**
     * Taps, then idles the main looper so the click handler and anything it posts run before the
     * caller checks for started activities or finishing.
     */
    private static void tap(View view) {
        Finger.tap(view);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
