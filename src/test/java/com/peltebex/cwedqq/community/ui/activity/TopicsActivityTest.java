package com.peltebex.cwedqq.community.ui.activity;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.data.local.prefs.PrefsHelper;
import com.peltebex.wedqq.special.ui.user.bean.UserVariable;
import com.peltebex.wedqq.splash.SplashActivity;
import com.peltebex.wedqq.testing.ExampleUsers;
import com.peltebex.wedqq.testing.Finger;
import com.peltebex.wedqq.testing.ServerReplies;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The forum page's +: a logged-in user goes on to 发布. */
@RunWith(RobolectricTestRunner.class)
public class TopicsActivityTest {

    private static String screenThePlusOpens(Application context) {
        TopicsActivity page = Robolectric.buildActivity(TopicsActivity.class, new Intent(context, TopicsActivity.class).putExtra("fid", "2")).setup().get();
        Finger.tap(page.findViewById(R.id.ivAdd));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(page).getNextStartedActivity().getComponent().getClassName();
    }

    // Job: after the phone-code login (LoginSession) and after the account login (PrefsHelper's user variable), + opens 发布.
    @Test
    public void thePlusOpensPublishAfterEitherLogin() {
        SplashActivity.splashState = "isSplashInit";
        Application context = RuntimeEnvironment.getApplication();
        try {
            ServerReplies.logIn();
            assertEquals(PublishTopicActivity.class.getName(), screenThePlusOpens(context));
            ServerReplies.logOut();

            UserVariable variable = new UserVariable();
            variable.member_uid = "5";
            variable.auth = "t-5";
            PrefsHelper.saveUserVariable(context, variable);
            assertEquals(PublishTopicActivity.class.getName(), screenThePlusOpens(context));
        } finally {
            ServerReplies.logOut();
        }
    }

    // Job (issue 64's kind): a thread's writer shows under the name she has now: on the example, after 林 changes her
    // 昵称, the forum's list shows her thread under the new one.
    @Test
    public void aWritersNewNameShows() throws Exception {
        SplashActivity.splashState = "isSplashInit";
        ApiServer server = ExampleUsers.start();
        try {
            ExampleUsers.rename("1", "小满");
            ActivityController<TopicsActivity> forum = Robolectric.buildActivity(TopicsActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), TopicsActivity.class).putExtra("fid", "1")).setup();
            ListView threads = forum.get().findViewById(R.id.list_view);
            ServerReplies.until(() -> Finger.shownTexts(threads).contains("三亚海边的婚礼场地求推荐"));
            assertTrue(Finger.shownTexts(threads), Finger.shownTexts(threads).contains("三亚海边的婚礼场地求推荐;小满;"));
            forum.pause().stop().destroy();
        } finally {
            server.stop();
            ExampleUsers.actAs(null);
        }
    }
}
