package com.peltebex.wedqq.knowledge.questionanswer;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.login.bean.UserLoginBean;
import com.peltebex.wedqq.baserooter.login.bean.UserLoginData;
import com.peltebex.wedqq.splash.SplashActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.core.LoginSession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Asking a question: the title is cut to 30 characters, kept as a draft when the page is left, and taken on to the details. */
@RunWith(RobolectricTestRunner.class)
public class AskActivityTest {

    @After
    public void tearDown() {
        SplashActivity.splashState = null;
        LoginSession.clear(RuntimeEnvironment.getApplication());
    }

    private static ActivityController<AskActivity> open(Activity from) {
        AskActivity.start(from);
        return Robolectric.buildActivity(AskActivity.class, shadowOf(from).getNextStartedActivity()).setup();
    }

    @Test
    public void titleIsCappedKeptAndTakenOn() {
        SplashActivity.splashState = "isSplashInit";
        Activity from = Robolectric.buildActivity(Activity.class).create().get();
        UserLoginBean login = new UserLoginBean();
        login.data = new UserLoginData();
        login.data.token = "web-token";
        LoginSession.saveLoginInfo(from, login);

        ActivityController<AskActivity> first = open(from);
        AskActivity screen = first.get();
        EditText question = (EditText) screen.findViewById(R.id.et_question);
        question.setText("   ");
        screen.findViewById(R.id.tv_next).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());

        String thirty = "婚礼当天下雨怎么办户外仪式要不要准备帐篷还有什么备选方案呀呀";
        question.setText(thirty + "呢？");
        assertEquals(thirty, question.getText().toString());
        assertEquals("30/30", ((TextView) screen.findViewById(R.id.tv_num)).getText().toString());
        screen.findViewById(R.id.tv_next).performClick();
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals(AskDescActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(thirty, details.getStringExtra(AskDescActivity.EXTRA_ASK_TITLE));

        first.pause().stop().destroy();
        AskActivity again = open(from).get();
        assertEquals(thirty, ((EditText) again.findViewById(R.id.et_question)).getText().toString());
    }
}
