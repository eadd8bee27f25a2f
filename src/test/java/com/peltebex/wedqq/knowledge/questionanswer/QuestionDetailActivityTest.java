package com.peltebex.wedqq.knowledge.questionanswer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.splash.SplashActivity;
import com.peltebex.wedqq.testing.LocalServer;
import com.peltebex.wedqq.testing.ServerReplies;
import com.peltebex.wedqq.testing.Finger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.network.BaseHttpClient;
import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A question's page: its answers listed below the top bar, with back and 回答 in a finger's reach. */
@RunWith(RobolectricTestRunner.class)
public class QuestionDetailActivityTest {

    @After
    public void tearDown() {
        SplashActivity.splashState = null;
    }

    // Job: a question opened from a list shows its answers below the top bar, the asker's picture at the
    // avatar's size; a finger on 回答 opens the answer page, and one on back closes the question.
    @Test
    public void answersLieBelowTheBarAndBackAndAnswerTakeAFinger() throws Exception {
        SplashActivity.splashState = "isSplashInit";
        ApiServer server = LocalServer.start("{'envelopes': {'default': {'data': 'data', 'message': 'info',"
                + " 'success': {'iRet': '1'}, 'failure': {'iRet': '0'}}},"
                + " 'routes': {'v1/question/detail': {'action': 'one', 'collection': 'question'}},"
                + " 'records': {'question': [{'id': '1', 'title': '婚礼预算怎么做', 'answer_num': 2, 'is_my_question': 0,"
                + "  'answer': [{'id': 'a1', 'content': '先列出每项花费'}, {'id': 'a2', 'content': '再留一成余量'}]}]}}");
        try {
            BaseHttpClient.instance = null;
            Activity from = Robolectric.buildActivity(Activity.class).create().get();
            QuestionDetailActivity.launch(from, "1");
            final QuestionDetailActivity question = Robolectric.buildActivity(QuestionDetailActivity.class,
                    shadowOf(from).getNextStartedActivity()).setup().get();
            final View answer = question.findViewById(R.id.ll_answer);
            ServerReplies.until(() -> answer.getVisibility() == View.VISIBLE);

            Rect bar = new Rect();
            Rect answers = new Rect();
            assertTrue(question.findViewById(R.id.topBarBack).getGlobalVisibleRect(bar));
            assertTrue(question.recyclerView.getGlobalVisibleRect(answers));
            assertTrue(answers.top >= bar.bottom && answers.height() > 200);
            assertEquals(3, question.recyclerView.getAdapter().getItemCount());
            Rect avatar = new Rect();
            assertTrue(question.recyclerView.getChildAt(0).findViewById(R.id.image_wedding).getGlobalVisibleRect(avatar));
            assertTrue(avatar.height() > 16);

            tap(question, answer);
            Intent opened = shadowOf(question).getNextStartedActivity();
            assertEquals(AnswerDescActivity.class.getName(), opened.getComponent().getClassName());
            tap(question, question.findViewById(R.id.topBarBack));
            assertTrue(question.isFinishing());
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
