package com.peltebex.wedqq.usercenter;

import android.app.Activity;
import android.graphics.Rect;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.splash.SplashActivity;
import com.peltebex.wedqq.testing.ExampleUsers;
import com.peltebex.wedqq.testing.ServerReplies;
import com.peltebex.wedqq.usercenter.bean.MyMessageItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import library.util.JsonUtil;
import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 互动消息: the notices that the user received, each under its sender. */
@RunWith(RobolectricTestRunner.class)
public class MyReceiveActivityTest {

    // Job: a notice's sender shows under the name he has now: on the example, after 周 changes his
    // 昵称, the notice of his answer that 林 received shows the new one.
    @Test
    public void aSendersNewNameShows() throws Exception {
        SplashActivity.splashState = "isSplashInit";
        ApiServer server = ExampleUsers.start();
        try {
            ExampleUsers.changeNickName("2", "阿周");
            ExampleUsers.logIn("1");
            Activity from = Robolectric.buildActivity(Activity.class).create().get();
            MyReceiveActivity.start(from, JsonUtil.fromJson("{\"type\": \"interact\"}", MyMessageItem.class));
            ActivityController<MyReceiveActivity> notices = Robolectric.buildActivity(MyReceiveActivity.class,
                    shadowOf(from).getNextStartedActivity()).setup();
            RecyclerView list = notices.get().recyclerView;
            ServerReplies.until(() -> list.getChildCount() == 1);
            TextView name = list.getChildAt(0).findViewById(R.id.tv_name);
            assertEquals("阿周", name.getText().toString());
            assertTrue(name.getGlobalVisibleRect(new Rect()));
            notices.pause().stop().destroy();
        } finally {
            ServerReplies.logOut();
            server.stop();
        }
    }
}
