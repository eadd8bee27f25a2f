/*
 * Tests the craftsman page, ServiceCateDetailActivity. The page is opened with a CraftsManItem
 * under the "current_bean" extra and fills its header, cases and comments from a local server. One
 * test spells out the server's envelope, routes and records in full; the others hand records to
 * startOnExample. The last test goes from the page through the appointment form to 我的预约 and then
 * to the saved appointment's detail. Each test stops its server in finally, and tearDown clears
 * the splash state and the login.
 */
package com.peltebex.wedqq.serviceappoint;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.peltebex.wedqq.R;

import com.peltebex.wedqq.serviceappoint.bean.CraftsManItem;
import com.peltebex.wedqq.setting.activity.MyAppointmentActivity;
import com.peltebex.wedqq.splash.SplashActivity;
import com.peltebex.wedqq.usercenter.mine.EditNickNameActivity;
import com.peltebex.wedqq.testing.Finger;
import com.peltebex.wedqq.testing.LocalServer;
import com.peltebex.wedqq.testing.ServerReplies;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;

import app.network.BaseHttpClient;
import server.ApiServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A craftsman's page (his header, cases and comments). */
@RunWith(RobolectricTestRunner.class)
public class ServiceCateDetailActivityTest {

    @After
    public void tearDown() {
        SplashActivity.splashState = null;
        ServerReplies.logOut();
    }

    // Job: a craftsman's page shows his own comment, not another craftsman's.
    @Test
    public void theCraftsmanShowsHisOwnComment() throws Exception {
        SplashActivity.splashState = "isSplashInit";
        // Two craftsmen each have one comment by a different author, so the page for craftsman 2
        // must show only the second author's comment.
        ApiServer server = LocalServer.start("{'envelopes': {'default': {'data': 'data', 'message': 'info',"
                + " 'success': {'iRet': '1'}, 'failure': {'iRet': '0'}}},"
                + " 'routes': {'v1/service/cate/detail': {'action': 'one', 'collection': 'service_cate'},"
                + "  'v1/service/cate/comment': {'action': 'list', 'collection': 'comments', 'list': 'list', 'names': {'id': 'craf_id'}}},"
                + " 'records': {'service_cate': [{'id': '1', 'craf': {'id': '1', 'name': '王一'}, 'cases': []},"
                + "   {'id': '2', 'craf': {'id': '2', 'name': '李二'}, 'cases': []}],"
                + "  'comments': [{'craf_id': '1', 'username': '甲', 'content': '一号的评语'}, {'craf_id': '2', 'username': '乙', 'content': '二号的评语'}]}}");
        try {
            // BaseHttpClient.instance is static and shared, so it is reset before the activity is
            // built in this test.
            BaseHttpClient.instance = null;
            CraftsManItem craftsman = new CraftsManItem();
            craftsman.id = "2";
            craftsman.name = "李二";
            craftsman.cate = "1";
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceCateDetailActivity.class);
            intent.putExtra("current_bean", craftsman);
            ServiceCateDetailActivity page = Robolectric.buildActivity(ServiceCateDetailActivity.class, intent).setup().get();
            // The semicolons on both sides make the author's name match a whole shown text, not
            // part of a longer one.
            ServerReplies.until(() -> Finger.shownTexts(page.getWindow().getDecorView()).contains(";乙;"));
            String texts = Finger.shownTexts(page.getWindow().getDecorView());
            // the comment's author shows inside the window (its words lie under 预约)
            assertTrue(texts, texts.contains(";乙;") && !texts.contains("甲"));
        } finally {
            server.stop();
        }
    }

    // Job: a comment on a craftsman shows its writer under the name he has now, after his 昵称 is saved.
    @Test
    public void aCommentShowsItsWritersNameAsHeNowHasIt() throws Exception {
        SplashActivity.splashState = "isSplashInit";
        ServerReplies.logIn();
        // User 1 starts with one name and has a comment on craftsman 2, so the row can show either
        // the old name or the saved one.
        ApiServer server = LocalServer.startOnExample("{'users': [{'id': '1', 'username': '林', 'token': 't-1'}],"
                + " 'service_cate': [{'id': '2', 'craf': {'id': '2', 'name': '周宁'}, 'cases': []}],"
                + " 'service_cate_comment': [{'craf_id': '2', 'user_id': '1', 'content': '声音好听'}]}");
        try {
            Activity from = Robolectric.buildActivity(Activity.class).create().get();
            EditNickNameActivity.start(from);
            // The nickname screen is started through its own start() from a bare host, so its
            // intent is the one the app builds. visible() attaches the window so taps land on it.
            ActivityController<EditNickNameActivity> name = Robolectric.buildActivity(EditNickNameActivity.class,
                    shadowOf(from).getNextStartedActivity()).setup().visible();
            ((EditText) name.get().findViewById(R.id.tv_username)).setText("小满");
            // Saving is done through the top bar's right title, and the activity finishing marks
            // that the save is done.
            Finger.tap(name.get().findViewById(R.id.topBarRightTitle));
            ServerReplies.until(name.get()::isFinishing);
            // The nickname screen is fully torn down before the craftsman page exists, so only the
            // server's saved name can reach the comment row.
            name.pause().stop().destroy();

            CraftsManItem craftsman = new CraftsManItem();
            craftsman.id = "2";
            craftsman.cate = "1";
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceCateDetailActivity.class);
            ActivityController<ServiceCateDetailActivity> page = Robolectric.buildActivity(ServiceCateDetailActivity.class,
                    intent.putExtra("current_bean", craftsman)).setup();
            // The row must show the newly saved nickname, which shows that the name follows the
            // user's current record.
            ServerReplies.until(() -> Finger.shownTexts(page.get().getWindow().getDecorView()).contains(";小满;"));
            String texts = Finger.shownTexts(page.get().getWindow().getDecorView());
            assertTrue(texts, texts.contains(";小满;"));
            page.pause().stop().destroy();
        } finally {
            server.stop();
        }
    }

    // Job: 预约 on a craftsman's page opens the form with him, and the appointment made there is listed in 我的预约
    // and opens (the form asked for appointment "0", which was not found: nothing showed).
    @Test
    public void anAppointmentMadeOnTheCraftsmansPageIsListedAndOpens() throws Exception {
        SplashActivity.splashState = "isSplashInit";
        ServerReplies.logIn();
        // Only craftsman 2 has craf.content, so that text appearing shows that his page, not
        // craftsman 1's, has loaded.
        ApiServer server = LocalServer.startOnExample("{'users': [{'id': '1', 'token': 't-1'}], 'service_cate': ["
                + "{'id': '1', 'name': '林晓', 'cate': '司仪', 'level': '金牌司仪', 'tag': '中英双语', 'price': '3800', 'craf': {'id': '1', 'name': '林晓'}, 'cases': []},"
                + "{'id': '2', 'name': '周宁', 'cate': '司仪', 'level': '资深司仪', 'tag': '户外婚礼', 'price': '2800', 'craf': {'id': '2', 'name': '周宁', 'content': '声音温暖。'}, 'cases': []}]}");
        try {
            CraftsManItem craftsman = new CraftsManItem();
            craftsman.id = "2";
            craftsman.name = "周宁";
            craftsman.cate = "1";
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceCateDetailActivity.class);
            intent.putExtra("current_bean", craftsman);
            ServiceCateDetailActivity page = Robolectric.buildActivity(ServiceCateDetailActivity.class, intent).setup().get();
            ServerReplies.until(() -> Finger.shownTexts(page.getWindow().getDecorView()).contains("声音温暖。"));
            Finger.tap(page.findViewById(R.id.tv_appoint));
            // peekNextStartedActivity looks at the started intent without consuming it, so
            // getNextStartedActivity below still returns it.
            ServerReplies.until(() -> shadowOf(page).peekNextStartedActivity() != null);
            ServiceAppointmentDetailActivity form = Robolectric.buildActivity(ServiceAppointmentDetailActivity.class,
                    shadowOf(page).getNextStartedActivity()).setup().get();
            ServerReplies.until(() -> form.findViewById(R.id.tv_submit).isShown());
            View price = form.findViewById(R.id.tv_host_price);
            // scrolled to it, as a finger would
            price.requestRectangleOnScreen(new Rect(0, 0, price.getWidth(), price.getHeight()), true);
            ServerReplies.until(() -> true);
            String shown = Finger.shownTexts(form.getWindow().getDecorView());
            // The form must show craftsman 2's name immediately followed by his price of 2800.
            assertTrue(shown, shown.contains(";周宁;2800;"));

            View time = form.findViewById(R.id.ll_choose_time);
            time.requestRectangleOnScreen(new Rect(0, 0, time.getWidth(), time.getHeight()), true);
            ServerReplies.until(() -> true);
            Finger.tap(time);
            ServerReplies.until(() -> form.findViewById(R.id.pick_time).isShown());
            // find returns the first NumberPicker in depth-first order, and the test uses it as
            // the year. Setting it to the current year plus one puts the chosen time in the
            // future.
            NumberPicker year = (NumberPicker) find(form.findViewById(R.id.pick_time), NumberPicker.class, null);
            year.setValue(Calendar.getInstance().get(Calendar.YEAR) + 1);
            // The confirm control is found by its label 确认 among the picker's TextViews.
            Finger.tap(find(form.findViewById(R.id.pick_time), TextView.class, "确认"));
            ServerReplies.until(() -> !form.findViewById(R.id.pick_time).isShown());
            ((EditText) form.findViewById(R.id.et_name)).setText("李雷");
            ((EditText) form.findViewById(R.id.et_phone)).setText("13800138000");
            View submit = form.findViewById(R.id.tv_submit);
            Finger.tap(submit);
            // The submit label turning into 提醒商家响应 is the sign that the appointment was created.
            ServerReplies.until(() -> "提醒商家响应".contentEquals(((TextView) submit).getText()));
            // Scrolls back to the price to check that the form still shows the same craftsman
            // after submitting.
            price.requestRectangleOnScreen(new Rect(0, 0, price.getWidth(), price.getHeight()), true);
            ServerReplies.until(() -> true);
            shown = Finger.shownTexts(form.getWindow().getDecorView());
            assertTrue(shown, shown.contains(";周宁;2800;"));

            // A fresh MyAppointmentActivity reads from the server, so a listed row proves the
            // appointment was saved there.
            MyAppointmentActivity mine = Robolectric.buildActivity(MyAppointmentActivity.class).setup().get();
            ServerReplies.until(() -> Finger.shownTexts(mine.getWindow().getDecorView()).contains("周宁"));
            Finger.tap(find(mine.getWindow().getDecorView(), TextView.class, "周宁"));
            ServerReplies.until(() -> shadowOf(mine).peekNextStartedActivity() != null);
            ServiceAppointmentDetailActivity detail = Robolectric.buildActivity(ServiceAppointmentDetailActivity.class,
                    shadowOf(mine).getNextStartedActivity()).setup().get();
            ServerReplies.until(() -> detail.findViewById(R.id.tv_submit).isShown());
            shown = Finger.shownTexts(detail.getWindow().getDecorView());
            // The detail must show the contact name typed into the form and end with the waiting
            // label.
            assertTrue(shown, shown.contains(";李雷;") && shown.endsWith(";提醒商家响应;"));
            View keptPrice = detail.findViewById(R.id.tv_host_price);
            keptPrice.requestRectangleOnScreen(new Rect(0, 0, keptPrice.getWidth(), keptPrice.getHeight()), true);
            ServerReplies.until(() -> true);
            shown = Finger.shownTexts(detail.getWindow().getDecorView());
            assertTrue(shown, shown.contains(";周宁;2800;"));
        } finally {
            server.stop();
        }
    }

    /**
     * Depth-first search that returns the first view of the given type, and, when text is not
     * null, only one whose text equals it. The TextView cast runs only when text is given. It
     * returns null when nothing matches.
     */
    private static View find(View view, Class<?> type, String text) {
        if (type.isInstance(view) && (text == null || text.contentEquals(((TextView) view).getText()))) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), type, text);
            if (found != null) return found;
        }
        return null;
    }
}
