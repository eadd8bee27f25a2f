package com.peltebex.ewedqq.settings.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.net.request.RequestManager;
import com.peltebex.wedqq.testing.Finger;
import com.peltebex.wedqq.testing.LocalServer;
import com.peltebex.wedqq.testing.ServerReplies;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.ApiServer;

import static org.junit.Assert.assertEquals;

/** 我的婚礼: the logged-in user's weddings; one deleted from its page (删除) is gone from the list. */
@RunWith(RobolectricTestRunner.class)
public class SettingsMyWeddingActivityTest {

    // Job: logged in by the auth cookie, on the example's routes with records of this test's own, the list shows the
    // user's own weddings (not another user's), and a wedding deleted with 删除 on its page is not listed any more.
    @Test
    public void theListIsTheUsersWeddingsAndADeletedOneGoes() throws Exception {
        ApiServer server = LocalServer.startOnExample("{'mythread': [{'id': 'forum', 'fid': '2'}],"
                + " 'thread': [{'id': '7', 'tid': '7', 'fid': '2', 'user_id': '6', 'subject': '海边婚礼'}, {'id': '8', 'tid': '8', 'fid': '2', 'user_id': '6', 'subject': '草坪婚礼'},"
                + "  {'id': '9', 'tid': '9', 'fid': '2', 'user_id': '1', 'subject': '别人的婚礼'}],"
                + " 'viewthread_post': [{'id': '71', 'pid': '71', 'tid': '7', 'message': '海边婚礼'}],"
                + " 'users': [{'id': '6', 'member_uid': '6', 'token': 't-6'}]}");
        RequestManager.getInstance(RuntimeEnvironment.getApplication()).setHttpCookie("auth=t-6; saltkey=");
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MySettingWeddingEditorDetailsActivity.class).putExtra("pid", "71").putExtra("tid", "7");
            Activity page = Robolectric.buildActivity(MySettingWeddingEditorDetailsActivity.class, intent).setup().get();
            Finger.tap(page.findViewById(R.id.btn_del));
            ServerReplies.until(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
            Finger.tap(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
            ServerReplies.until(page::isFinishing);

            Activity weddings = Robolectric.buildActivity(SettingsMyWeddingActivity.class).setup().get();
            ListView list = weddings.findViewById(R.id.list_view);
            ServerReplies.until(() -> Finger.shownTexts(list).contains("草坪婚礼"));
            String shown = Finger.shownTexts(list);
            assertEquals(shown, true, shown.contains("草坪婚礼;") && !shown.contains("海边婚礼") && !shown.contains("别人的婚礼"));
        } finally {
            server.stop();
            RequestManager.getInstance(RuntimeEnvironment.getApplication()).setHttpCookie(null);
        }
    }
}
