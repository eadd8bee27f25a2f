/*
 * Tests of the settings main page. Each test stores a logged-in user in the local stores
 * (UserInfoStore, and the user variable in PrefsHelper), sometimes starts a local ApiServer, opens
 * the page and taps one row. It then waits with ServerReplies.until for the delayed outcome: a
 * dialog, a finishing page, or a started activity. The logout test checks that confirming empties
 * both stores. Three 商家管理 tests check which shop page starts, given the store state the login
 * saved and, where a server runs, the state it answers. Every test deletes what it saved in its
 * finally block, so a failing assertion still leaves no session behind.
 */
package com.peltebex.ewedqq.settings.ui.activity;

import android.app.Application;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.peltebex.ewedqq.settings.ui.bean.UserInfoBean;
import com.peltebex.ewedqq.shop.ui.activity.ShopNewBuiltActivity;
import com.peltebex.ewedqq.shop.ui.activity.StartManagerShopAct;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.data.local.prefs.PrefsHelper;
import com.peltebex.wedqq.data.local.prefs.UserInfoStore;
import com.peltebex.wedqq.net.request.RequestManager;
import com.peltebex.wedqq.special.ui.user.ui.UserActivity;
import com.peltebex.wedqq.special.ui.user.bean.UserVariable;
import com.peltebex.wedqq.splash.SplashActivity;
import com.peltebex.wedqq.testing.Finger;
import com.peltebex.wedqq.testing.LocalServer;
import com.peltebex.wedqq.testing.ServerReplies;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import library.util.JsonUtil;
import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 退出登录: on the example's routes, 确认 unbinds the push channel, clears the session and closes the page. */
@RunWith(RobolectricTestRunner.class)
public class MySettingMainActivityTest {

    @Test
    public void confirmingLogOutClearsTheSessionAndCloses() throws Exception {
        // This is a static field, so its value outlives one test; every test here sets it itself
        // before it builds any activity.
        SplashActivity.splashState = "isSplashInit";
        Application context = RuntimeEnvironment.getApplication();
        // The user info is parsed from a Variables envelope through JsonUtil. This is the form the
        // page reads the logged-in user (uid 5) from.
        UserInfoStore.saveUserInfo(context, JsonUtil.fromJson("{\"Variables\":{\"member_uid\":\"5\",\"member_username\":\"禾\"}}", UserInfoBean.class));
        UserVariable variable = new UserVariable();
        // PrefsHelper.getCookie reads its cookie from this saved user variable (uid plus auth).
        // That is why the assertion after logout expects getCookie to return null.
        variable.member_uid = "5";
        variable.auth = "a5";
        PrefsHelper.saveUserVariable(context, variable);
        // The only record this test adds to the example's routes is an empty pushbinduser
        // collection, which answers the push unbind made on logout.
        String records = "{\"pushbinduser\": []}";
        ApiServer server = LocalServer.startOnExample(records);
        try {
            MySettingMainActivity page = Robolectric.buildActivity(MySettingMainActivity.class).setup().get();
            Finger.tap(page.findViewById(R.id.my_setting_personal_exit_account));
            // The confirm dialog may appear only after queued work has run, so the test polls for
            // it instead of reading it at once.
            ServerReplies.until(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
            // POSITIVE is the dialog's confirm action; tapping it starts the logout.
            Finger.tap(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
            // The page finishes only after the logout reply comes back, so this wait must come
            // before the toast and store checks.
            ServerReplies.until(page::isFinishing);
            assertTrue(page.isFinishing());
            assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
            assertNull(PrefsHelper.getCookie(context));
            assertNull(UserInfoStore.getUserInfo(context));
        } finally {
            server.stop();
            // Stopping the server comes first; the user info is then removed even if an assertion
            // above failed.
            UserInfoStore.deleteUserInfo(context);
        }
    }

    // Job: 商家管理 after the account login, whose user variable carries the store's state: it asks the store's state and opens the shop page.
    @Test
    public void businessManagementOpensTheShopPage() throws Exception {
        SplashActivity.splashState = "isSplashInit";
        Application context = RuntimeEnvironment.getApplication();
        UserInfoStore.saveUserInfo(context, JsonUtil.fromJson("{\"Variables\":{\"member_uid\":\"5\",\"member_username\":\"禾\"}}", UserInfoBean.class));
        PrefsHelper.saveUserVariable(context, JsonUtil.fromJson("{\"member_uid\":\"5\",\"auth\":\"a5\",\"store\":{\"state\":\"0\"}}", UserVariable.class));
        // Here the server is given a whole config instead of the example's routes: one route
        // answered from the storestate collection, wrapped in the mobile envelope's success or
        // failure shape.
        ApiServer server = LocalServer.start("{'envelopes': {'mobile': {'data': '', 'message': 'msg', 'success': {'ret': true}, 'failure': {'ret': false}}},"
                + " 'routes': {'api/mobile/index.php?act=storestate': {'action': 'one', 'collection': 'storestate', 'id': 'app', 'envelope': 'mobile'}},"
                + " 'records': {'storestate': [{'id': 'store', 'store': {'state': '0', 'apply_state': '1'}}]}}");
        try {
            MySettingMainActivity page = Robolectric.buildActivity(MySettingMainActivity.class).setup().get();
            Finger.tap(page.findViewById(R.id.my_setting_personal_business_management));
            // peekNextStartedActivity leaves the started intent queued. getNextStartedActivity on
            // the next line then takes it off to check its class.
            ServerReplies.until(() -> shadowOf(page).peekNextStartedActivity() != null);
            assertEquals(ShopNewBuiltActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        } finally {
            server.stop();
            UserInfoStore.deleteUserInfo(context);
            // The user variable saved above is removed along with the cookie it yields.
            PrefsHelper.deleteCookie(context);
        }
    }

    // Job: 商家管理 after the account login of a user whose shop is open (the login's store state not 0): the shop's
    // management page opens.
    @Test
    public void businessManagementOfAnOpenShopOpensItsManagement() throws Exception {
        SplashActivity.splashState = "isSplashInit";
        Application context = RuntimeEnvironment.getApplication();
        UserInfoStore.saveUserInfo(context, JsonUtil.fromJson("{\"Variables\":{\"member_uid\":\"5\",\"member_username\":\"禾\"}}", UserInfoBean.class));
        PrefsHelper.saveUserVariable(context, JsonUtil.fromJson("{\"member_uid\":\"5\",\"auth\":\"a5\",\"store\":{\"state\":\"1\"}}", UserVariable.class));
        // No local server runs in this test. The opened page must follow from the store state "1"
        // saved in the user variable.
        try {
            MySettingMainActivity page = Robolectric.buildActivity(MySettingMainActivity.class).setup().get();
            Finger.tap(page.findViewById(R.id.my_setting_personal_business_management));
            ServerReplies.until(() -> shadowOf(page).peekNextStartedActivity() != null);
            assertEquals(StartManagerShopAct.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        } finally {
            UserInfoStore.deleteUserInfo(context);
            PrefsHelper.deleteCookie(context);
        }
    }

    // Job: 商家管理 on the example after the account login (lin/123456): the login's store state and the one asked are the
    // user's own, who has no shop yet, so it opens the shop's opening page.
    @Test
    public void businessManagementOnTheExampleFollowsTheUsersState() throws Exception {
        SplashActivity.splashState = "isSplashInit";
        Application context = RuntimeEnvironment.getApplication();
        // The server reads the example's full config from a path relative to the working
        // directory, so the test must run where stubs/server is present.
        ApiServer server = LocalServer.start(new String(Files.readAllBytes(Paths.get("stubs/server/wedqq.json")), StandardCharsets.UTF_8));
        try {
            UserActivity login = Robolectric.buildActivity(UserActivity.class).setup().get();
            for (int id : new int[] {R.id.user_login_account, R.id.user_login_password}) {
                // Each field is tapped before its text is set, as a user would focus it first. The
                // ternary picks the account for the first id and the password for the second.
                Finger.tap(login.findViewById(id));
                ((EditText) login.findViewById(id)).setText(id == R.id.user_login_account ? "lin" : "123456");
            }
            Finger.tap(login.findViewById(R.id.user_btn_login));
            // The login page finishes only after the server accepts the login, so the settings
            // page below opens with the stored session already in place.
            ServerReplies.until(login::isFinishing);
            MySettingMainActivity page = Robolectric.buildActivity(MySettingMainActivity.class).setup().get();
            Finger.tap(page.findViewById(R.id.my_setting_personal_business_management));
            ServerReplies.until(() -> shadowOf(page).peekNextStartedActivity() != null);
            assertEquals(ShopNewBuiltActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        } finally {
            server.stop();
            UserInfoStore.deleteUserInfo(context);
            PrefsHelper.deleteCookie(context);
            // The RequestManager singleton may still hold the cookie the login set, so it is
            // cleared here along with the local stores.
            RequestManager.getInstance(context).setHttpCookie(null);
        }
    }
}
