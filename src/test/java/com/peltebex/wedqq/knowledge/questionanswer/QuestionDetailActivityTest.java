/*
 * Robolectric tests of a question's page and the pages reached from it: the answer editor, an
 * answer's page with adopting and favourites, the ask page's similar questions, and the user's own
 * questions and answers. Each test runs against a local server started from JSON records, often
 * laid over the shared example's routes with `startOnExample`. A user is logged in either by
 * saving a token-only `UserLoginBean` into `LoginSession` or through `ExampleUsers`, and
 * `tearDown` clears that session and the splash flag. Helpers at the end start the favourites
 * server, build a logged-in launcher, open an answer page and wait for its content, and read an
 * answer page's favourite icon. They also find a fragment's list, collect the visible texts of
 * rows by view id, and tap and then advance the looper.
 */
package com.peltebex.wedqq.knowledge.questionanswer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lzy.imagepicker.bean.ImageItem;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.login.bean.UserLoginBean;
import com.peltebex.wedqq.baserooter.login.bean.UserLoginData;
import com.peltebex.wedqq.splash.SplashActivity;
import com.peltebex.wedqq.testing.LocalServer;
import com.peltebex.wedqq.testing.ServerReplies;
import com.peltebex.wedqq.testing.ExampleUsers;
import com.peltebex.wedqq.testing.Finger;
import com.peltebex.wedqq.usercenter.mine.MineAskAnswerActivity;
import com.peltebex.wedqq.usercenter.mine.fragment.AnswerFragment;
import com.peltebex.wedqq.usercenter.mine.fragment.QuestionFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.core.LoginSession;
import app.network.BaseHttpClient;
import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A question's page: its answers listed below the top bar, with back and 回答 in a finger's reach. */
@RunWith(RobolectricTestRunner.class)
public class QuestionDetailActivityTest {

    /**
     * Clears the saved login as well as the splash flag, since several tests save a token through
     * `LoginSession`.
     */
    @After
    public void tearDown() {
        SplashActivity.splashState = null;
        LoginSession.clear(RuntimeEnvironment.getApplication());
    }

    // Job: a question opened from a list shows its answers below the top bar, the asker's picture at the
    // avatar's size; a finger on 回答 opens the answer page, and one on back closes the question.
    @Test
    public void answersLieBelowTheBarAndBackAndAnswerTakeAFinger() throws Exception {
        SplashActivity.splashState = "isSplashInit";
        // One question whose `one` route returns a single record holding two answers.
        // `is_my_question` 0 leaves the answer bar for this user.
        ApiServer server = LocalServer.start("{'envelopes': {'default': {'data': 'data', 'message': 'info',"
                + " 'success': {'iRet': '1'}, 'failure': {'iRet': '0'}}},"
                + " 'routes': {'v1/question/detail': {'action': 'one', 'collection': 'question'}},"
                + " 'records': {'question': [{'id': '1', 'title': '婚礼预算怎么做', 'answer_num': 2, 'is_my_question': 0,"
                + "  'answer': [{'id': 'a1', 'content': '先列出每项花费'}, {'id': 'a2', 'content': '再留一成余量'}]}]}}");
        try {
            // Clears the static client instance before the page is built, so nothing made in an
            // earlier test is reused.
            BaseHttpClient.instance = null;
            Activity from = Robolectric.buildActivity(Activity.class).create().get();
            QuestionDetailActivity.launch(from, "1");
            final QuestionDetailActivity question = Robolectric.buildActivity(QuestionDetailActivity.class,
                    shadowOf(from).getNextStartedActivity()).setup().get();
            final View answer = question.findViewById(R.id.ll_answer);
            // The answer bar is waited on as the sign that the question's reply has been shown.
            ServerReplies.until(() -> answer.getVisibility() == View.VISIBLE);

            Rect bar = new Rect();
            Rect answers = new Rect();
            assertTrue(question.findViewById(R.id.topBarBack).getGlobalVisibleRect(bar));
            assertTrue(question.recyclerView.getGlobalVisibleRect(answers));
            // The answer list must start below the back button and be taller than 200 px, so it is
            // not squeezed under the bar.
            assertTrue(answers.top >= bar.bottom && answers.height() > 200);
            // Two answers give 3 items, so there is one item beyond the answers. The first child
            // is then checked for the asker's picture.
            assertEquals(3, question.recyclerView.getAdapter().getItemCount());
            Rect avatar = new Rect();
            assertTrue(question.recyclerView.getChildAt(0).findViewById(R.id.image_wedding).getGlobalVisibleRect(avatar));
            // More than 16 px tall, so the picture is not drawn at a tiny size.
            assertTrue(avatar.height() > 16);

            tap(question, answer);
            Intent opened = shadowOf(question).getNextStartedActivity();
            assertEquals(AnswerDescActivity.class.getName(), opened.getComponent().getClassName());
            tap(question, question.findViewById(R.id.topBarBack));
            // Back finishes the question page itself rather than starting another activity.
            assertTrue(question.isFinishing());
        } finally {
            server.stop();
        }
    }

    // Job: an answer typed on the page that the question's 回答 bar opens, with a picked picture, is kept with the answers
    // (the example's routes, on records of this test's own): the question lists it with its picture, loaded from the
    // storage, and the time it was added, the question's
    // similar-questions row counts it, and 我的 提问和回答 shows it under 回答, not 提问 (where the user's own
    // question counts its answers); a finger on it there opens it with its question.
    @Test
    public void anAnswerPostedFromTheQuestionIsListedWithItsAnswers() throws Exception {
        SplashActivity.splashState = "isSplashInit";
        // User 1 holds token t-1. Question 1 is user 2's and already has one answer; question 2 is
        // user 1's own, with one answer from user 2. These records give the counts asserted later.
        ApiServer server = LocalServer.startOnExample("{'users': [{'id': '1', 'username': '林', 'token': 't-1'}],"
                + " 'question': [{'id': '1', 'user_id': '2', 'title': '婚礼预算怎么做', 'is_my_question': 0},"
                + "  {'id': '2', 'user_id': '1', 'title': '海岛婚礼几月去合适'}],"
                + " 'answer': [{'id': '1', 'user_id': '2', 'question_id': '1', 'content': '先列出每项花费'},"
                + "  {'id': '2', 'user_id': '2', 'question_id': '2', 'content': '四到六月'}]}");
        try {
            BaseHttpClient.instance = null;
            Activity from = Robolectric.buildActivity(Activity.class).create().get();
            // A login holding only the token, saved into `LoginSession` so requests go out as user
            // 1.
            UserLoginBean login = new UserLoginBean();
            login.data = new UserLoginData();
            login.data.token = "t-1";
            LoginSession.saveLoginInfo(from, login);
            QuestionDetailActivity.launch(from, "1");
            QuestionDetailActivity question = Robolectric.buildActivity(QuestionDetailActivity.class,
                    shadowOf(from).getNextStartedActivity()).setup().get();
            View answerBar = question.findViewById(R.id.ll_answer);
            ServerReplies.until(() -> answerBar.getVisibility() == View.VISIBLE);
            tap(question, answerBar);
            AnswerDescActivity answer = Robolectric.buildActivity(AnswerDescActivity.class,
                    shadowOf(question).getNextStartedActivity()).setup().get();
            ((EditText) answer.findViewById(R.id.et_question)).setText("再留一成余量");
            // Writes a real 30 by 20 PNG into the editor's files directory, so the picture can
            // later be told from a placeholder by its shape.
            ImageItem picked = new ImageItem();
            picked.path = new File(answer.getFilesDir(), "answer.png").getPath();
            try (FileOutputStream out = new FileOutputStream(picked.path)) {
                Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // Hands the picked item straight to the editor's `onActivityResult` with this request
            // code, result code and extra key, without opening a picker.
            answer.onActivityResult(4098, 1004, new Intent().putExtra("extra_result_items", new ArrayList<>(List.of(picked))));
            tap(answer, answer.findViewById(R.id.topBarRightTitle));
            // The editor finishing is taken as the sign that the post is done.
            ServerReplies.until(answer::isFinishing);

            // A fresh question page, so the list is read again from the server rather than kept
            // from before.
            QuestionDetailActivity.launch(from, "1");
            QuestionDetailActivity again = Robolectric.buildActivity(QuestionDetailActivity.class,
                    shadowOf(from).getNextStartedActivity()).setup().get();
            // 3 items: the non-answer item, the answer already in the records and the one just
            // posted.
            ServerReplies.until(() -> again.recyclerView.getAdapter().getItemCount() == 3);
            // Scrolls the new answer into view, since `shown` only reads rows that are laid out
            // and visible.
            again.recyclerView.scrollToPosition(2);
            ServerReplies.until(() -> shown(again.recyclerView, R.id.tv_answer_content).contains("再留一成余量"));
            assertTrue(shown(again.recyclerView, R.id.tv_answer_content).contains("再留一成余量"));
            // Takes the first visible time text in yyyy-MM-dd HH:mm form. "none" makes a failed
            // assertion print something readable, and the kept value is compared later on the
            // user's answers page.
            String time = shown(again.recyclerView, R.id.tv_answer_time).stream()
                    .filter(text -> text.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d")).findFirst().orElse("none");
            assertTrue(time, time.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
            // The last laid-out child is taken as the new answer's row after the scroll.
            View picture = again.recyclerView.getChildAt(again.recyclerView.getChildCount() - 1).findViewById(R.id.iv_answer_image);
            // Waits for the loading view to go, so the image view holds the picture that was
            // loaded.
            ServerReplies.until(() -> picture.findViewById(R.id.loading_image).getVisibility() != View.VISIBLE);
            assertTrue(picture.getGlobalVisibleRect(new Rect()));
            // the loaded picture, not the placeholder: the uploaded one's shape (30 by 20)
            Bitmap loaded = ((BitmapDrawable) ((ImageView) picture.findViewById(R.id.image_wedding)).getDrawable()).getBitmap();
            // 30 / 20 = 1.5. The 0.01 tolerance allows for rounding if the loader scales the
            // bitmap.
            assertEquals(1.5f, loaded.getWidth() / (float) loaded.getHeight(), 0.01f);

            AskActivity.start(from);
            ActivityController<AskActivity> ask = Robolectric.buildActivity(AskActivity.class,
                    shadowOf(from).getNextStartedActivity()).setup();
            ((EditText) ask.get().findViewById(R.id.et_question)).setText("婚礼预算怎么做");
            RecyclerView similar = (RecyclerView) ask.get().findViewById(R.id.recyclerView);
            ServerReplies.until(() -> shown(similar, R.id.tv_ask_question_num).size() == 1);
            // "2" is question 1's answer count: the one in the records plus the one just posted.
            assertEquals(List.of("2"), shown(similar, R.id.tv_ask_question_num));
            ask.pause().stop().destroy();

            MineAskAnswerActivity.start(from);
            MineAskAnswerActivity mine = Robolectric.buildActivity(MineAskAnswerActivity.class,
                    shadowOf(from).getNextStartedActivity()).setup().get();
            RecyclerView asks = list(mine, QuestionFragment.class);
            ServerReplies.until(() -> shown(asks, R.id.tv_info).size() == 1);
            // User 1 asked only question 2, which has one answer.
            assertEquals(List.of("共1个提问"), shown(asks, R.id.tv_question_num));
            assertEquals(List.of("1个回答"), shown(asks, R.id.tv_info));
            ((ViewPager) mine.findViewById(R.id.view_pager)).setCurrentItem(1, false);
            RecyclerView answers = list(mine, AnswerFragment.class);
            ServerReplies.until(() -> shown(answers, R.id.tv_content).size() == 1);
            assertEquals(List.of("再留一成余量"), shown(answers, R.id.tv_content));
            assertEquals(List.of("婚礼预算怎么做"), shown(answers, R.id.tv_title));
            // The answer's time matches the one shown on the question page.
            assertEquals(List.of(time), shown(answers, R.id.tv_info));
            tap(mine, answers.getChildAt(0));
            AnswerDetailActivity detail = Robolectric.buildActivity(AnswerDetailActivity.class,
                    shadowOf(mine).getNextStartedActivity()).setup().get();
            ServerReplies.until(() -> shown(detail.recyclerView, R.id.tv_answer_content).size() == 1);
            assertEquals(List.of("再留一成余量"), shown(detail.recyclerView, R.id.tv_answer_content));
            assertEquals(List.of("婚礼预算怎么做"), shown(detail.recyclerView, R.id.tv_question_title));
        } finally {
            server.stop();
        }
    }

    // On the example: an answer shows its writer's name as the users hold it (林小满), as one just posted does.
    @Test
    public void theExamplesAnswersShowTheirWritersNames() throws Exception {
        SplashActivity.splashState = "isSplashInit";
        // Reads the full example data file, relative to the working directory, instead of inline
        // records.
        ApiServer server = LocalServer.start(new String(Files.readAllBytes(Paths.get("stubs/server/wedqq.json")), StandardCharsets.UTF_8));
        try {
            BaseHttpClient.instance = null;
            Activity from = Robolectric.buildActivity(Activity.class).create().get();
            QuestionDetailActivity.launch(from, "1");
            QuestionDetailActivity question = Robolectric.buildActivity(QuestionDetailActivity.class,
                    shadowOf(from).getNextStartedActivity()).setup().get();
            // More than one item means at least one answer is there beside the first item.
            // Scrolling to position 1 lays out that answer's name.
            ServerReplies.until(() -> question.recyclerView.getAdapter().getItemCount() > 1);
            question.recyclerView.scrollToPosition(1);
            ServerReplies.until(() -> !shown(question.recyclerView, R.id.tv_answer_name).isEmpty());
            assertEquals("林小满", shown(question.recyclerView, R.id.tv_answer_name).get(0));
        } finally {
            server.stop();
        }
    }

    // Job: the asker shows under the name he has now, as the answers' writers do: after his 昵称 is
    // saved by touch, his question shows it.
    @Test
    public void theAskerShowsTheNameHeNowHas() throws Exception {
        SplashActivity.splashState = "isSplashInit";
        ApiServer server = LocalServer.startOnExample("{'users': [{'id': '1', 'username': '林', 'token': 't-1'}],"
                + " 'question': [{'id': '1', 'user_id': '1', 'user': {}, 'title': '婚礼预算怎么做'}], 'answer': []}");
        try {
            // The nickname is changed before the page opens, so the page must show the new one.
            ExampleUsers.changeNickName("1", "小满");
            Activity from = Robolectric.buildActivity(Activity.class).create().get();

            QuestionDetailActivity.launch(from, "1");
            ActivityController<QuestionDetailActivity> question = Robolectric.buildActivity(QuestionDetailActivity.class,
                    shadowOf(from).getNextStartedActivity()).setup();
            RecyclerView list = question.get().recyclerView;
            ServerReplies.until(() -> list.getChildCount() > 0);
            assertEquals(List.of("小满"), shown(list, R.id.tv_owner_name));
            question.pause().stop().destroy();
        } finally {
            // Logs out in `finally`, on top of the session clear in `tearDown`.
            ServerReplies.logOut();
            server.stop();
        }
    }

    // Job: the asker (林小满) is offered no 回答 on her own question 2; another user is.
    @Test
    public void theAskerGetsNoAnswerBarOnHerOwnQuestion() throws Exception {
        SplashActivity.splashState = "isSplashInit";
        ApiServer server = ExampleUsers.start();
        try {
            Activity from = Robolectric.buildActivity(Activity.class).create().get();
            // The same question is opened once as user 1, its asker, and once as user 2, each time
            // on a fresh page.
            for (String user : List.of("1", "2")) {
                ExampleUsers.logIn(user);
                QuestionDetailActivity.launch(from, "2");
                ActivityController<QuestionDetailActivity> question = Robolectric.buildActivity(QuestionDetailActivity.class,
                        shadowOf(from).getNextStartedActivity()).setup();
                View consult = question.get().findViewById(R.id.flt_consult);
                // The consult button turning visible is taken as the sign that the page has
                // loaded, since the answer bar itself is expected to stay hidden for the asker.
                ServerReplies.until(() -> consult.getVisibility() == View.VISIBLE);
                // The answer bar should be on screen only for a user other than 1. The message is
                // the user id, so a failure shows which pass broke.
                assertEquals(user, !user.equals("1"), question.get().findViewById(R.id.ll_answer).getGlobalVisibleRect(new Rect()));
                question.pause().stop().destroy();
            }
        } finally {
            ServerReplies.logOut();
            server.stop();
        }
    }

    // Job: the asker's 采纳回答 on an answer (the example's routes, on records of this test's own) is kept: the answer
    // opened again says 已采纳. Only the asker has it: another user opening the answer gets the 回答 bar.
    @Test
    public void anAdoptedAnswerOpenedAgainShowsAdopted() throws Exception {
        SplashActivity.splashState = "isSplashInit";
        // User 1 asked question 1. Answers 1 and 2 are by users 2 and 3 and are not yet adopted.
        // User 2 has token t-2, which is used at the end.
        ApiServer server = LocalServer.startOnExample("{'users': [{'id': '1', 'username': '林', 'token': 't-1'}, {'id': '2', 'token': 't-2'}],"
                + " 'question': [{'id': '1', 'user_id': '1', 'title': '婚礼预算怎么做'}],"
                + " 'answer': [{'id': '1', 'user_id': '2', 'question_id': '1', 'content': '先列出每项花费', 'is_adoption': 0},"
                + "  {'id': '2', 'user_id': '3', 'question_id': '1', 'content': '再留一成余量', 'is_adoption': 0}]}");
        try {
            BaseHttpClient.instance = null;
            Activity from = Robolectric.buildActivity(Activity.class).create().get();
            UserLoginBean login = new UserLoginBean();
            login.data = new UserLoginData();
            login.data.token = "t-1";
            LoginSession.saveLoginInfo(from, login);
            AnswerDetailActivity.start(from, "2");
            AnswerDetailActivity answer = Robolectric.buildActivity(AnswerDetailActivity.class,
                    shadowOf(from).getNextStartedActivity()).setup().get();
            TextView accept = (TextView) answer.findViewById(R.id.tv_accept);
            // The accept label reading 采纳回答 shows the page has loaded as the asker's view.
            ServerReplies.until(() -> "采纳回答".contentEquals(accept.getText()));
            tap(answer, answer.findViewById(R.id.ll_accept));
            // The page finishing after the tap is taken as the sign that the adoption was sent.
            ServerReplies.until(answer::isFinishing);

            AnswerDetailActivity.start(from, "2");
            AnswerDetailActivity again = Robolectric.buildActivity(AnswerDetailActivity.class,
                    shadowOf(from).getNextStartedActivity()).setup().get();
            TextView shown = (TextView) again.findViewById(R.id.tv_accept);
            ServerReplies.until(() -> shown.getText().length() > 0);
            assertEquals("已采纳", shown.getText().toString());
            assertTrue(shown.getGlobalVisibleRect(new Rect()));

            // Saves the same bean again with user 2's token, so the next page is opened as a user
            // who did not ask the question.
            login.data.token = "t-2";
            LoginSession.saveLoginInfo(from, login);
            AnswerDetailActivity.start(from, "2");
            AnswerDetailActivity other = Robolectric.buildActivity(AnswerDetailActivity.class,
                    shadowOf(from).getNextStartedActivity()).setup().get();
            View acceptBar = other.findViewById(R.id.ll_accept);
            // For this user the accept bar goes, and the answer bar is checked to be on screen
            // instead.
            ServerReplies.until(() -> acceptBar.getVisibility() == View.GONE);
            assertEquals(View.GONE, acceptBar.getVisibility());
            assertTrue(other.findViewById(R.id.ll_answer).getGlobalVisibleRect(new Rect()));
        } finally {
            server.stop();
        }
    }

    // Job: an answer's 收藏 (POST v1/collect) is kept: the answer opened again shows it kept.
    @Test
    public void aFavouritedAnswerOpenedAgainShowsKept() throws Exception {
        // No favourites to start with.
        ApiServer server = startWithFavourites("");
        try {
            Activity from = loggedInAs("t-1");
            AnswerDetailActivity answer = opened(from, "2");
            tap(answer, answer.findViewById(R.id.ll_collect));
            // Waits for the icon to switch to the selected resource once the favourite is saved.
            ServerReplies.until(() -> keptIcon(answer) == R.drawable.question_detail_btn_collect_s);
            // A freshly opened page reads the favourite back from the server.
            assertEquals(R.drawable.question_detail_btn_collect_s, keptIcon(opened(from, "2")));
        } finally {
            server.stop();
        }
    }

    // Job: taking one answer's favourite off (DELETE v1/collect) takes off that one: the user's other stays kept.
    @Test
    public void aFavouriteTakenOffLeavesTheOthers() throws Exception {
        // User 1 starts with favourites on answers 1 and 2.
        ApiServer server = startWithFavourites("{'id': '1', 'user_id': '1', 'module': 'answer', 'type': 'favorite', 'record_id': '1'},"
                + " {'id': '2', 'user_id': '1', 'module': 'answer', 'type': 'favorite', 'record_id': '2'}");
        try {
            Activity from = loggedInAs("t-1");
            AnswerDetailActivity answer = opened(from, "2");
            assertEquals(R.drawable.question_detail_btn_collect_s, keptIcon(answer));
            tap(answer, answer.findViewById(R.id.ll_collect));
            ServerReplies.until(() -> keptIcon(answer) == R.drawable.question_detail_btn_collect);
            assertEquals(R.drawable.question_detail_btn_collect, keptIcon(opened(from, "2")));
            // Answer 1 still shows kept, so only answer 2's record was taken off.
            assertEquals(R.drawable.question_detail_btn_collect_s, keptIcon(opened(from, "1")));
        } finally {
            server.stop();
        }
    }

    // Job: 收藏 on an answer that is no longer there (没有找到) leaves the page as it is (the missing answer was read:
    // the page crashed).
    @Test
    public void collectingAMissingAnswerLeavesThePage() throws Exception {
        ApiServer server = startWithFavourites("");
        try {
            Activity from = loggedInAs("t-1");
            // Answer 9 has no record, so the page gets the not-found toast this test waits for.
            AnswerDetailActivity.start(from, "9");
            ActivityController<AnswerDetailActivity> answer = Robolectric.buildActivity(AnswerDetailActivity.class,
                    shadowOf(from).getNextStartedActivity()).setup();
            ServerReplies.until(() -> "没有找到".equals(ShadowToast.getTextOfLatestToast()));
            tap(answer.get(), answer.get().findViewById(R.id.ll_collect));
            // After the tap the page is still there with its collect button on screen.
            assertTrue(answer.get().findViewById(R.id.ll_collect).getGlobalVisibleRect(new Rect()));
            answer.pause().stop().destroy();
        } finally {
            server.stop();
        }
    }

    /**
     * Sets the splash flag and clears the client instance. It then starts a server whose
     * favourites array is built from the given records, so an empty string gives an empty array.
     */
    private static ApiServer startWithFavourites(String favourites) throws Exception {
        SplashActivity.splashState = "isSplashInit";
        BaseHttpClient.instance = null;
        return LocalServer.startOnExample("{'users': [{'id': '1', 'token': 't-1'}], 'question': [{'id': '1', 'user_id': '2', 'title': '婚礼预算怎么做'}],"
                + " 'answer': [{'id': '1', 'user_id': '2', 'question_id': '1', 'content': '先列出每项花费'},"
                + "  {'id': '2', 'user_id': '3', 'question_id': '1', 'content': '再留一成余量'}], 'v1_collect': [" + favourites + "]}");
    }

    /**
     * A plain activity used as the launcher, with a token-only login saved through it.
     */
    private static Activity loggedInAs(String token) {
        Activity from = Robolectric.buildActivity(Activity.class).create().get();
        UserLoginBean login = new UserLoginBean();
        login.data = new UserLoginData();
        login.data.token = token;
        LoginSession.saveLoginInfo(from, login);
        return from;
    }

    /** The answer's page opened from there, once its answer shows. */
    private static AnswerDetailActivity opened(Activity from, String answerId) {
        // Each call builds a new page, so a second call shows what the server now holds.
        AnswerDetailActivity.start(from, answerId);
        AnswerDetailActivity detail = Robolectric.buildActivity(AnswerDetailActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        ServerReplies.until(() -> shown(detail.recyclerView, R.id.tv_answer_content).size() == 1);
        // The favourite icon must be on screen before a test reads or taps it.
        assertTrue(detail.findViewById(R.id.iv_collect).getGlobalVisibleRect(new Rect()));
        return detail;
    }

    private static int keptIcon(AnswerDetailActivity page) {
        // Returns the resource id the shadow says the drawable was built from. Tests compare it
        // with the plain and selected favourite icons.
        return shadowOf(((ImageView) page.findViewById(R.id.iv_collect)).getDrawable()).getCreatedFromResId();
    }

    /** The list of the page's fragment of that class. */
    private static RecyclerView list(FragmentActivity page, Class<?> type) {
        for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            // Returns the first fragment of that class. Its view has to exist by now.
            if (type.isInstance(fragment)) return (RecyclerView) fragment.getView().findViewById(R.id.recyclerView);
        }
        // Fails the test when the page holds no fragment of that class.
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The texts of the rows' views of that id that show inside the window. */
    private static List<String> shown(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View text = list.getChildAt(i).findViewById(id);
            // Rows without the view, or whose view is off screen, are skipped, so the list holds
            // only texts a user could see. The view is cast to `TextView`.
            if (text != null && text.getGlobalVisibleRect(new Rect())) texts.add(((TextView) text).getText().toString());
        }
        return texts;
    }

    /** A finger's tap at the middle of the part of the view that shows, through the page's window; its click then runs. */
    private static void tap(Activity page, View view) {
        Finger.tap(view);
        // Advances the main looper by 100 ms rather than just idling, so work the click posts with
        // a short delay also runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
