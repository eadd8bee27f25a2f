/*
 * Robolectric tests of the plan booking page, opened with type goodsType and a BaseGoodData extra.
 * Two tests use the example data file and log in through its login route (startOnTheExample). One
 * uses an inline server config with a store list route. One uses canned replies from
 * ServerReplies.install and inspects the form it sends. They share static state: the login
 * session, BaseHttpClient.instance, LocationStore's current_shop and SplashActivity.splashState,
 * each reset in the test's finally block.
 */
package com.peltebex.wedqq.licheng.plan;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.location.data.LocationStore;
import com.peltebex.wedqq.baserooter.login.bean.UserLoginBean;
import com.peltebex.wedqq.plan.bean.BaseGoodData;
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

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import app.core.AppConfig;
import app.core.LoginSession;
import app.network.BaseHttpClient;
import library.util.JsonUtil;
import okhttp3.FormBody;
import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The plan booking page that the plan detail's 预约 opens. */
@RunWith(RobolectricTestRunner.class)
public class AppointCaseActivityTest {

    // Job: the form below the plan and the store runs past the window; a finger dragging the page up brings 确认预约 in, and a tap on it answers.
    @Test
    public void confirmComesIntoTheWindowWhenThePageIsDraggedUp() throws Exception {
        // Reset to null in the finally block.
        SplashActivity.splashState = "isSplashInit";
        // The envelope marks success with iRet "1" and failure with "0", carries the payload under
        // data and the message under info. v1/store/list lists the store collection under list.
        ApiServer server = LocalServer.start("{'envelopes': {'default': {'data': 'data', 'message': 'info', 'success': {'iRet': '1'}, 'failure': {'iRet': '0'}}},"
                + " 'routes': {'v1/store/list': {'action': 'list', 'collection': 'store', 'list': 'list'}},"
                + " 'records': {'store': [{'id': '1', 'name': '静安店', 'address': '南京西路1号'}, {'id': '2', 'name': '徐汇店', 'address': '漕溪北路2号'}]}}");
        try {
            // The shared client is cleared before logging in, as startOnTheExample also does after
            // its login.
            BaseHttpClient.instance = null;
            ServerReplies.logIn();
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppointCaseActivity.class);
            intent.putExtra("type", AppointCaseActivity.goodsType);
            intent.putExtra("BaseGoodData", JsonUtil.fromJson("{\"id\": \"77\", \"title\": \"森系草坪\", \"sub_title\": \"户外\", \"sell_price\": \"9999\"}", BaseGoodData.class));
            AppointCaseActivity page = Robolectric.buildActivity(AppointCaseActivity.class, intent).setup().get();
            View confirm = page.findViewById(R.id.tv_confirm_Appoint);
            TextView store = page.findViewById(R.id.tv_store_title);
            // The first store's name showing means the list reply has been applied.
            ServerReplies.until(() -> "静安店".contentEquals(store.getText()));
            // Before any drag, 确认预约 lies below the window.
            assertFalse(confirm.getGlobalVisibleRect(new Rect()));
            View window = confirm.getRootView();
            // The finger goes down at y 400 and moves up 20 px at a time to 100, each move 20 ms
            // later (y 380 at t+20, y 100 at t+300), then lifts at t+320: 300 px in all.
            long t = SystemClock.uptimeMillis();
            window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 160, 400, 0));
            for (int y = 380; y >= 100; y -= 20) {
                window.dispatchTouchEvent(MotionEvent.obtain(t, t + 400 - y, MotionEvent.ACTION_MOVE, 160, y, 0));
            }
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + 320, MotionEvent.ACTION_UP, 160, 100, 0));
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(confirm.getGlobalVisibleRect(new Rect()));
            Finger.tap(confirm);
            shadowOf(Looper.getMainLooper()).idle();
            // No phone number was entered, so the tap answers with the phone prompt instead of
            // booking.
            assertEquals("请输入您的手机号", ShadowToast.getTextOfLatestToast());
        } finally {
            server.stop();
            SplashActivity.splashState = null;
            ServerReplies.logOut();
        }
    }

    // Job: on the example the store block lists its stores: the first shows, and 选择门店, touched, lists both; a finger on the second shows it.
    @Test
    public void theExampleStoresShowAndAnotherIsChosenByTouch() throws Exception {
        ApiServer server = startOnTheExample();
        try {
            AppointCaseActivity page = open();
            TextView store = page.findViewById(R.id.tv_store_title);
            ServerReplies.until(() -> "静安旗舰店".contentEquals(store.getText()));
            assertEquals("静安旗舰店;", Finger.shownTexts(store));
            Finger.tap(page.findViewById(R.id.tv_select_store));
            shadowOf(Looper.getMainLooper()).idle();
            ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
            // The list is taken from the dialog's layout: the first child of the content's first
            // child.
            ListView stores = (ListView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
            // The second row is 西湖体验店.
            Finger.tap(stores.getChildAt(1));
            // Gives the choice 300 ms of looper time to reach the page.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            assertEquals("西湖体验店", store.getText().toString());
            assertEquals("杭州市西湖区北山街68号", ((TextView) page.findViewById(R.id.tv_store_location)).getText().toString());
        } finally {
            server.stop();
            ServerReplies.logOut();
        }
    }

    // Job: the example's user, logged in, books by touch on 确认预约: the pop-up's title and line show.
    @Test
    public void aBookingByTouchShowsThePopupsTwoLines() throws Exception {
        ApiServer server = startOnTheExample();
        try {
            AppointCaseActivity page = open();
            View confirm = page.findViewById(R.id.tv_confirm_Appoint);
            ((ScrollView) confirm.getParent().getParent()).scrollTo(0, confirm.getTop());
            shadowOf(Looper.getMainLooper()).idle();
            Finger.tap(confirm);
            // Waits for the booking reply's pop-up.
            ServerReplies.until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            // On failure, the latest toast explains why no pop-up came.
            assertNotNull("no pop-up; toast: " + ShadowToast.getTextOfLatestToast(), popup);
            TextView title = popup.getContentView().findViewById(R.id.tv_title);
            TextView line = popup.getContentView().findViewById(R.id.tv_pop_content);
            assertEquals("预约成功", title.getText().toString());
            assertEquals("请保持电话畅通，婚礼顾问将尽快联系您！", line.getText().toString());
            assertTrue(title.getGlobalVisibleRect(new Rect()) && line.getGlobalVisibleRect(new Rect()));
        } finally {
            server.stop();
            ServerReplies.logOut();
        }
    }

    // Job: a booking goes to the store that the page shows (the list's one store), not to the store kept from before.
    @Test
    public void theBookingIsSentForTheStoreShown() {
        ServerReplies.logIn();
        // The kept store is id 1, while the list below has only id 2.
        LocationStore.put("current_shop", "{\"id\": \"1\", \"name\": \"静安店\"}");
        // Canned replies stand in for the server: the store list, and the booking POST that is
        // recorded for inspection.
        ServerReplies server = ServerReplies.install()
                .reply("GET /v1/store/list/list", "{\"iRet\": \"1\", \"data\": {\"total\": 1, \"list\": [{\"id\": \"2\", \"name\": \"徐汇店\"}]}}")
                .reply("POST /v1/reserve", "{\"iRet\": \"1\", \"data\": {\"title\": \"预约成功\", \"remark\": \"请保持电话畅通\"}}");
        try {
            AppointCaseActivity page = open();
            TextView store = page.findViewById(R.id.tv_store_title);
            ServerReplies.until(() -> "徐汇店".contentEquals(store.getText()));
            ((EditText) page.findViewById(R.id.et_number)).setText("13900139000");
            ((EditText) page.findViewById(R.id.et_code)).setText("1234");
            View confirm = page.findViewById(R.id.tv_confirm_Appoint);
            ((ScrollView) confirm.getParent().getParent()).scrollTo(0, confirm.getTop());
            shadowOf(Looper.getMainLooper()).idle();
            Finger.tap(confirm);
            // Waits until the booking POST has been recorded.
            ServerReplies.until(() -> server.last("POST /v1/reserve") != null);
            FormBody sent = (FormBody) server.last("POST /v1/reserve").body();
            String shop = null;
            // Scans the form fields for shop_id, keeping the last match.
            for (int i = 0; i < sent.size(); i++) {
                if ("shop_id".equals(sent.name(i))) shop = sent.value(i);
            }
            // "2" is the store shown, not the kept "1".
            assertEquals("2", shop);
            page.finish();
        } finally {
            // Clears the kept store so later tests start without one.
            LocationStore.put("current_shop", null);
            ServerReplies.logOut();
        }
    }

    /** The example data file, whose first user logs in through its login route (13800138000, 1234). */
    private static ApiServer startOnTheExample() throws Exception {
        // The server must be running before the login below posts to it.
        ApiServer server = LocalServer.start(new String(Files.readAllBytes(Paths.get("stubs/server/wedqq.json")), StandardCharsets.UTF_8));
        // Posts the phone and code as a form to the example's login route at the configured base
        // URL.
        HttpURLConnection login = (HttpURLConnection) new URL(AppConfig.getBaseUrl() + "api/login").openConnection();
        login.setDoOutput(true);
        login.getOutputStream().write("phone=13800138000&code=1234".getBytes(StandardCharsets.UTF_8));
        try (InputStream answer = login.getInputStream()) {
            // The login reply is parsed as a UserLoginBean and saved as the session.
            LoginSession.saveLoginInfo(RuntimeEnvironment.getApplication(), JsonUtil.fromJson(new String(answer.readAllBytes(), StandardCharsets.UTF_8), UserLoginBean.class));
        }
        // The shared client is cleared after the session is saved.
        BaseHttpClient.instance = null;
        return server;
    }

    /**
     * Opens the page the way the tests expect: type goodsType and plan 77 parsed from JSON. setup
     * runs the activity through create, start and resume.
     */
    private static AppointCaseActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppointCaseActivity.class);
        intent.putExtra("type", AppointCaseActivity.goodsType);
        intent.putExtra("BaseGoodData", JsonUtil.fromJson("{\"id\": \"77\", \"title\": \"森系草坪\", \"sub_title\": \"户外\", \"sell_price\": \"9999\"}", BaseGoodData.class));
        return Robolectric.buildActivity(AppointCaseActivity.class, intent).setup().get();
    }
}
