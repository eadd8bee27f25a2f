package com.peltebex.cwedqq.community.ui.activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.amain.bean.MyPublishBean;
import com.peltebex.wedqq.net.request.RequestManager;
import com.peltebex.wedqq.splash.SplashActivity;
import com.peltebex.wedqq.testing.Finger;
import com.peltebex.wedqq.testing.LocalServer;
import com.peltebex.wedqq.testing.ServerReplies;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import library.util.JsonUtil;
import server.ApiServer;

import static org.junit.Assert.assertTrue;

/** A new look's page: a look published with its photo and words shows among its writer's looks. */
@RunWith(RobolectricTestRunner.class)
public class CommunityLookPublishActivityTest {

    private static void set(Object screen, String name, String value) throws Exception {
        Field field = screen.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(screen, value);
    }

    // Job: logged in, on the example's routes with records of this test's own, a look published shows first
    // among the writer's looks on his page, above his earlier one, and another user's look does not.
    @Test
    public void aPublishedLookShowsAmongTheWritersLooks() throws Exception {
        SplashActivity.splashState = "isSplashInit";
        ApiServer server = LocalServer.startOnExample("{'zhibo': [{'id': '1', 'tid': '1', 'user_id': '1', 'message': '海边日落'}, {'id': '2', 'tid': '2', 'user_id': '2', 'message': '别人的'}],"
                + " 'thread': [{'id': '1'}, {'id': '2'}], 'users': [{'id': '1', 'member_uid': '1', 'member_username': '禾', 'token': 't-1'}, {'id': '2', 'member_uid': '2'}]}");
        ServerReplies.logIn();
        RequestManager.getInstance(RuntimeEnvironment.getApplication()).setHttpCookie("auth=t-1; saltkey=");
        try {
            // 发表 uploads the photo to Qiniu first, which no run here reaches: the look is sent as the upload's
            // answer leaves it, with the words typed and the photo's address.
            CommunityLookPublishActivity publish = Robolectric.buildActivity(CommunityLookPublishActivity.class).setup().get();
            EditText words = publish.findViewById(R.id.publish_text);
            Finger.tap(words);
            words.setText("草坪上的仪式");
            set(publish, "content", words.getText().toString());
            set(publish, "uploadedImageUrl", "http://127.0.0.1:1/look.png");
            Method submit = CommunityLookPublishActivity.class.getDeclaredMethod("submitPost");
            submit.setAccessible(true);
            submit.invoke(publish);
            ServerReplies.until(publish::isFinishing);
            assertTrue(publish.isFinishing());

            Intent page = new Intent(RuntimeEnvironment.getApplication(), CommunityMyZanHomePageActivity.class).putExtra("publish_data",
                    JsonUtil.fromJson("{\"author_id\": \"1\", \"author\": \"禾\"}", MyPublishBean.Variable.MyPublishData.class));
            ListView list = Robolectric.buildActivity(CommunityMyZanHomePageActivity.class, page).setup().get().findViewById(R.id.list_view);
            ServerReplies.until(() -> Finger.shownTexts(list).contains("草坪上的仪式"));
            String shown = Finger.shownTexts(list);
            assertTrue(shown, shown.matches(".*草坪上的仪式;.*海边日落;.*") && !shown.contains("别人的"));
        } finally {
            server.stop();
            ServerReplies.logOut();
            RequestManager.getInstance(RuntimeEnvironment.getApplication()).setHttpCookie(null);
        }
    }
}
