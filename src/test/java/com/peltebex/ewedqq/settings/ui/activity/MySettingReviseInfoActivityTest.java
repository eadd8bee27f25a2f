/*
 * Tests of the profile pages (个人资料 and the pages it opens). Each test stores user 5's info, starts
 * a server either from DATA or from the example's routes with records of its own, and drives the
 * pages by taps. It waits with ServerReplies.until for server-filled text, then checks that the
 * text is truly on screen, not just set. logInByAuthCookie and logOut form a pair around the tests
 * that need the auth cookie. find and collect walk a dialog's view tree so the picker test can
 * reach the wheels and buttons by position.
 */
package com.peltebex.ewedqq.settings.ui.activity;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.peltebex.ewedqq.settings.ui.bean.UserInfoBean;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.login.bean.UserLoginBean;
import com.peltebex.wedqq.data.local.prefs.UserInfoStore;
import com.peltebex.wedqq.data.local.prefs.PrefsHelper;
import com.peltebex.wedqq.net.request.RequestManager;
import com.peltebex.wedqq.special.ui.user.bean.UserVariable;
import com.peltebex.wedqq.splash.SplashActivity;
import com.peltebex.wedqq.testing.Finger;
import com.peltebex.wedqq.testing.LocalServer;
import com.peltebex.wedqq.testing.ServerReplies;
import com.peltebex.wedqq.view.bottom.ShowPhotoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.core.LoginSession;
import library.util.JsonUtil;
import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 个人资料 opened the first time, with no profile saved yet: it asks for the profile and shows the wedding date. */
@RunWith(RobolectricTestRunner.class)
public class MySettingReviseInfoActivityTest {

    /**
     * The config has one route: the profile module, answered from the profile collection by the
     * uid, placed under Variables in the mobile envelope. Its single record, id 5, holds the
     * wedding date in field1.
     */
    private static final String DATA = "{'envelopes': {'mobile': {'data': '', 'message': 'msg', 'success': {'ret': true}, 'failure': {'ret': false}}},"
            + " 'routes': {'group/api/mobile/index.php?module=profile': {'action': 'one', 'collection': 'profile', 'id': 'uid', 'as': 'Variables', 'envelope': 'mobile'}},"
            + " 'records': {'profile': [{'id': '5', 'space': {'field1': '2028-10-01', 'field2': '杭州'}}]}}";

    @Test
    public void theProfileFillsTheWeddingDate() throws Exception {
        SplashActivity.splashState = "isSplashInit";
        Application context = RuntimeEnvironment.getApplication();
        // The JSON is written with single quotes; the replace turns it into double-quoted JSON
        // before JsonUtil parses it into the login bean. Its user id and token match user 5.
        LoginSession.saveLoginInfo(context, JsonUtil.fromJson("{'iRet':'1','data':{'token':'t-5','user':{'id':'5','username':'禾'}}}"
                .replace('\'', '"'), UserLoginBean.class));
        UserInfoStore.saveUserInfo(context, JsonUtil.fromJson("{\"Variables\":{\"member_uid\":\"5\",\"member_username\":\"禾\"}}", UserInfoBean.class));
        ApiServer server = LocalServer.start(DATA);
        try {
            ActivityController<MySettingReviseInfoActivity> controller = Robolectric.buildActivity(MySettingReviseInfoActivity.class).setup();
            TextView date = controller.get().findViewById(R.id.my_setting_personal_wedding_date_value);
            ServerReplies.until(() -> "2028-10-01".equals(date.getText().toString()));
            assertEquals("2028-10-01", date.getText().toString());
            // getGlobalVisibleRect returns true only when some part of the view is visible on
            // screen. This catches text that was set on a hidden or zero-sized view.
            assertTrue(date.getGlobalVisibleRect(new Rect()));
            controller.pause().stop().destroy();
        } finally {
            server.stop();
            UserInfoStore.deleteUserInfo(context);
            ServerReplies.logOut();
        }
    }

    // Job: on the example's routes, 婚礼信息's 完成 (settinguser, the user named by the auth cookie) is what 婚礼信息 and the profile show after.
    @Test
    public void theChangedWeddingDateIsReadBack() throws Exception {
        SplashActivity.splashState = "isSplashInit";
        Application context = RuntimeEnvironment.getApplication();
        UserInfoStore.saveUserInfo(context, JsonUtil.fromJson("{\"Variables\":{\"member_uid\":\"5\",\"member_username\":\"禾\"}}", UserInfoBean.class));
        // A second user with a different date and place is kept on purpose. If the page read user
        // 6 instead of the cookie's user 5, the waits would see 2028-11-11 and time out.
        String records = "{'users': [{'id': '5', 'member_uid': '5', 'token': 't-5', 'field1': '2028-10-01', 'field2': '杭州'},"
                + " {'id': '6', 'member_uid': '6', 'token': 't-6', 'field1': '2028-11-11', 'field2': '上海'}]}";
        ApiServer server = LocalServer.startOnExample(records);
        // This runs after the server starts, so the first page opened already sends user 5's
        // cookie.
        logInByAuthCookie(context);
        try {
            TextView shown = Robolectric.buildActivity(MySettingReviseInfoActivity.class).setup().get().findViewById(R.id.my_setting_personal_wedding_date_value);
            ServerReplies.until(() -> "2028-10-01".equals(shown.getText().toString()));
            MySettingReviseWeddingActivity wedding = Robolectric.buildActivity(MySettingReviseWeddingActivity.class).setup().get();
            ((TextView) wedding.findViewById(R.id.my_setting_wedding_date)).setText("2029-09-09");
            Finger.tap(wedding.findViewById(R.id.top_bar_right_finish));
            ServerReplies.until(wedding::isFinishing);
            // The reopened wedding page is checked with no wait, so the new date must be shown as
            // soon as setup returns.
            TextView again = Robolectric.buildActivity(MySettingReviseWeddingActivity.class).setup().get().findViewById(R.id.my_setting_wedding_date);
            assertEquals("2029-09-09", again.getText().toString());

            MySettingReviseInfoActivity info = Robolectric.buildActivity(MySettingReviseInfoActivity.class).setup().get();
            TextView date = info.findViewById(R.id.my_setting_personal_wedding_date_value);
            // A fresh profile page asks the server again; seeing 2029-09-09 here shows the change
            // was saved on the server side.
            ServerReplies.until(() -> "2029-09-09".equals(date.getText().toString()));
            assertEquals("2029-09-09", date.getText().toString());
            assertTrue(date.getGlobalVisibleRect(new Rect()));
        } finally {
            server.stop();
            logOut(context);
        }
    }

    // Job: 婚礼地点 opens the region picker on the shown province and city; a touch below the city wheel's middle
    // turns it to the next city, and 确定 saves and shows it (the picker was empty: the region table held nothing).
    @Test
    public void aCityChosenInThePickerIsTheWeddingPlace() throws Exception {
        SplashActivity.splashState = "isSplashInit";
        Application context = RuntimeEnvironment.getApplication();
        UserInfoStore.saveUserInfo(context, JsonUtil.fromJson("{\"Variables\":{\"member_uid\":\"5\",\"member_username\":\"禾\"}}", UserInfoBean.class));
        // The place is stored as province and city joined by one space. The picker splits that to
        // choose its starting rows.
        ApiServer server = LocalServer.startOnExample("{'users': [{'id': '5', 'member_uid': '5', 'token': 't-5', 'field2': '浙江省 杭州市'}]}");
        logInByAuthCookie(context);
        try {
            MySettingReviseInfoActivity info = Robolectric.buildActivity(MySettingReviseInfoActivity.class).setup().get();
            TextView place = info.findViewById(R.id.my_setting_personal_wedding_location_value);
            ServerReplies.until(() -> "浙江省 杭州市".equals(place.getText().toString()));
            Finger.tap(info.findViewById(R.id.my_setting_personal_wedding_location));
            // Idling the main looper runs the click's queued work, so the region dialog exists
            // before it is read.
            shadowOf(info.getMainLooper()).idle();
            View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            // In drawing order the first NumberPicker is the province wheel and the second is the
            // city wheel.
            NumberPicker province = find(picker, NumberPicker.class, 0);
            NumberPicker city = find(picker, NumberPicker.class, 1);
            assertEquals("浙江省", province.getDisplayedValues()[province.getValue()]);
            assertEquals("杭州市", city.getDisplayedValues()[city.getValue()]);

            Rect wheel = new Rect();
            assertTrue(city.getGlobalVisibleRect(wheel));
            long now = SystemClock.uptimeMillis();
            // The touch point sits one sixth of the wheel's height above its bottom. For a wheel
            // from 0 to 300 px, y = 300 - 50 = 250, in the lower row below the middle one.
            float y = wheel.bottom - wheel.height() / 6f;
            // Down and up at the same point 50 ms apart make a tap, not a drag, so the wheel moves
            // by one row.
            picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, wheel.exactCenterX(), y, 0));
            picker.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, wheel.exactCenterX(), y, 0));
            // The wheel turns as the screen draws its frames (Robolectric draws none of itself): a second on, one frame.
            shadowOf(info.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // The bitmap only serves as a drawing target the size of the dialog; nothing reads it
            // afterwards.
            picker.draw(new Canvas(Bitmap.createBitmap(picker.getWidth(), picker.getHeight(), Bitmap.Config.ARGB_8888)));
            assertEquals("宁波市", city.getDisplayedValues()[city.getValue()]);
            // Index 2 is the third TextView in drawing order, the confirm button.
            Finger.tap(find(picker, TextView.class, 2));  // 取消, 选择地区, 确定
            ServerReplies.until(() -> "浙江省 宁波市".equals(place.getText().toString()));
            assertEquals("浙江省 宁波市", place.getText().toString());
            assertTrue(place.getGlobalVisibleRect(new Rect()));
        } finally {
            server.stop();
            logOut(context);
        }
    }

    // Job: 修改用户名 from 个人资料's 昵称 (settinguser), then 个人资料 opened again shows the new name.
    @Test
    public void aRenamedUserShowsWhenTheProfileOpensAgain() throws Exception {
        SplashActivity.splashState = "isSplashInit";
        Application context = RuntimeEnvironment.getApplication();
        UserInfoStore.saveUserInfo(context, JsonUtil.fromJson("{\"Variables\":{\"member_uid\":\"5\",\"member_username\":\"禾\"}}", UserInfoBean.class));
        // A second user is kept on purpose, so renaming the wrong account would not make 青禾 show
        // for user 5.
        ApiServer server = LocalServer.startOnExample("{'users': [{'id': '5', 'member_uid': '5', 'member_username': '禾', 'token': 't-5'},"
                + " {'id': '6', 'member_uid': '6', 'member_username': '木', 'token': 't-6'}]}");
        logInByAuthCookie(context);
        try {
            MySettingReviseInfoActivity info = Robolectric.buildActivity(MySettingReviseInfoActivity.class).setup().get();
            Finger.tap(info.findViewById(R.id.my_setting_personal_nickname));
            // Idling lets the nickname row's click start its activity, so the started intent can
            // be taken on the next line.
            shadowOf(Looper.getMainLooper()).idle();
            // The rename page is built from the very intent the profile page started, so it gets
            // whatever extras that page sent.
            MySettingReviseUserNameActivity rename = Robolectric.buildActivity(MySettingReviseUserNameActivity.class,
                    shadowOf(info).getNextStartedActivity()).setup().get();
            Finger.tap(rename.findViewById(R.id.my_setting_revise_username_new));
            ((EditText) rename.findViewById(R.id.my_setting_revise_username_new)).setText("青禾");
            Finger.tap(rename.findViewById(R.id.top_bar_right_finish));
            ServerReplies.until(rename::isFinishing);

            // A new profile page is built instead of reusing the first one, so the name must come
            // from a fresh read.
            TextView name = Robolectric.buildActivity(MySettingReviseInfoActivity.class).setup().get().findViewById(R.id.my_setting_personal_nickname_value);
            ServerReplies.until(() -> "青禾".equals(name.getText().toString()));
            assertEquals("青禾", name.getText().toString());
            assertTrue(name.getGlobalVisibleRect(new Rect()));
        } finally {
            server.stop();
            logOut(context);
        }
    }

    // Job: 个人资料's avatar opens the photo sheet; a finger on its 取消 closes it.
    @Test
    public void thePhotoSheetsCancelClosesIt() {
        SplashActivity.splashState = "isSplashInit";
        Application context = RuntimeEnvironment.getApplication();
        UserInfoStore.saveUserInfo(context, JsonUtil.fromJson("{\"Variables\":{\"member_uid\":\"5\",\"member_username\":\"禾\"}}", UserInfoBean.class));
        try {
            MySettingReviseInfoActivity info = Robolectric.buildActivity(MySettingReviseInfoActivity.class).setup().get();
            Finger.tap(info.findViewById(R.id.my_setting_personal_head));
            shadowOf(Looper.getMainLooper()).idle();
            ShowPhotoView sheet = info.findViewById(R.id.showPop);
            assertTrue(sheet.isPopupShowing());
            // Finger.tap returns a Rect. Its height must equal the button's full height for the
            // test to pass.
            Rect shown = Finger.tap(info.findViewById(R.id.btnCancel));
            assertEquals(info.findViewById(R.id.btnCancel).getHeight(), shown.height());
            // The sheet closes through queued work, so the looper is idled before checking that it
            // is gone.
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(sheet.isPopupShowing());
        } finally {
            UserInfoStore.deleteUserInfo(context);
        }
    }

    /** User 5 logged in as the account login leaves it: his auth (t-5) as the module API's cookie. */
    private static void logInByAuthCookie(Application context) {
        UserVariable variable = new UserVariable();
        variable.member_uid = "5";
        variable.auth = "t-5";
        PrefsHelper.saveUserVariable(context, variable);
        // The variable must be saved before this call, because getCookie reads the cookie from
        // what was saved. The RequestManager singleton then sends that cookie on requests.
        RequestManager.getInstance(context).setHttpCookie(PrefsHelper.getCookie(context));
    }

    /**
     * logOut undoes both logInByAuthCookie and the saved user info. The finally blocks call it
     * after stopping the server.
     */
    private static void logOut(Application context) {
        UserInfoStore.deleteUserInfo(context);
        PrefsHelper.deleteCookie(context);
        RequestManager.getInstance(context).setHttpCookie(null);
    }

    /** The n-th view of that class in the tree, in the order drawn. */
    private static <T extends View> T find(View view, Class<T> type, int n) {
        // found.get(n) throws IndexOutOfBoundsException when the tree holds n or fewer matching
        // views. type.cast checks the element against the class that was asked for.
        List<View> found = new ArrayList<>();
        collect(view, type, found);
        return type.cast(found.get(n));
    }

    /**
     * collect walks the tree depth-first, parent before its children and children by index. A
     * matching ViewGroup is therefore added before any match inside it.
     */
    private static void collect(View view, Class<?> type, List<View> found) {
        if (type.isInstance(view)) {
            found.add(view);
        }
        // The loop tests instanceof on each pass, so a plain View only checks itself and adds no
        // children.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), type, found);
        }
    }
}
