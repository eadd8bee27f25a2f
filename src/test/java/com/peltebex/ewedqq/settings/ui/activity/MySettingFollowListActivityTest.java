package com.peltebex.ewedqq.settings.ui.activity;

import android.view.ViewGroup;
import android.widget.ListView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.net.request.RequestManager;
import com.peltebex.wedqq.testing.ExampleUsers;
import com.peltebex.wedqq.testing.Finger;
import com.peltebex.wedqq.testing.LocalServer;
import com.peltebex.wedqq.testing.ServerReplies;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.ApiServer;

import static org.junit.Assert.assertEquals;

/** 我的关注: the users whom the logged-in user follows; one unfollowed with 取消关注 is gone when the list opens again. */
@RunWith(RobolectricTestRunner.class)
public class MySettingFollowListActivityTest {

    private static ListView open(ActivityController<MySettingFollowListActivity>[] opened, String shown) {
        opened[0] = Robolectric.buildActivity(MySettingFollowListActivity.class).setup();
        ListView list = opened[0].get().findViewById(R.id.list_view);
        ServerReplies.until(() -> shown.equals(Finger.shownTexts(list)));
        return list;
    }

    // Job: logged in by the auth cookie, on the example's routes with records of this test's own, the list shows
    // the user's own follows (named from their users' records, not another user's follows); 取消关注 on a row
    // unfollows him, and the list opened again lists the other one only.
    @SuppressWarnings("unchecked")
    @Test
    public void theListIsTheUsersOwnAndAnUnfollowIsKept() throws Exception {
        ApiServer server = LocalServer.startOnExample("{'follow': [{'id': '2', 'uid': '2', 'user_id': '1', 'follow': true, 'follow_status': true},"
                + "  {'id': '3', 'uid': '3', 'user_id': '1', 'follow': true, 'follow_status': true}, {'id': '4', 'uid': '4', 'user_id': '2', 'follow': true}],"
                + " 'users': [{'id': '1', 'member_uid': '1', 'token': 't-1'}, {'id': '2', 'member_uid': '2', 'member_username': '禾'},"
                + "  {'id': '3', 'member_uid': '3', 'member_username': '木'}, {'id': '4', 'member_uid': '4', 'member_username': '石'}]}");
        RequestManager.getInstance(RuntimeEnvironment.getApplication()).setHttpCookie("auth=t-1; saltkey=");
        ActivityController<MySettingFollowListActivity>[] opened = new ActivityController[1];
        try {
            ListView list = open(opened, "禾;取消关注;木;取消关注;");
            assertEquals("禾;取消关注;木;取消关注;", Finger.shownTexts(list));
            Finger.tap(((ViewGroup) list.getChildAt(0)).getChildAt(2));
            ServerReplies.until(() -> Finger.shownTexts(list).startsWith("禾;关注;"));
            opened[0].pause().stop().destroy();

            assertEquals("木;取消关注;", Finger.shownTexts(open(opened, "木;取消关注;")));
            opened[0].pause().stop().destroy();
        } finally {
            server.stop();
            RequestManager.getInstance(RuntimeEnvironment.getApplication()).setHttpCookie(null);
        }
    }

    // Job: a followed user shows under the name he has now: on the example, after 陈 changes his
    // 昵称, 林's list shows him under the new one.
    @SuppressWarnings("unchecked")
    @Test
    public void aFollowedUsersNewNameShows() throws Exception {
        ApiServer server = ExampleUsers.start();
        ActivityController<MySettingFollowListActivity>[] opened = new ActivityController[1];
        try {
            ExampleUsers.rename("3", "老陈");
            ExampleUsers.actAs("1");
            assertEquals("老陈;取消关注;周;取消关注;", Finger.shownTexts(open(opened, "老陈;取消关注;周;取消关注;")));
            opened[0].pause().stop().destroy();
        } finally {
            server.stop();
            ExampleUsers.actAs(null);
        }
    }
}
