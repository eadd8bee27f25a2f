/*
 * Robolectric tests that drive the tab at index 4 of HomePageActivity and the points, exchange,
 * payment and favourites screens it leads to. Each test serves records from a LocalServer config
 * or from replies installed with ServerReplies, logs in with ServerReplies.logIn where needed, and
 * passes a condition to ServerReplies.until before it asserts, because the screens load their data
 * asynchronously. The helpers mineTab, shown and exchange share the common steps: opening the tab,
 * checking that a view shows at more than 16 px, and submitting an exchange with an address.
 * tearDown resets the login flag, splashState and the ServerReplies login after each test.
 */
package com.peltebex.wedqq.homepage.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.login.LoginActivity;
import com.peltebex.wedqq.baserooter.webview.WebViewActivity;
import com.peltebex.wedqq.detail.ServiceDetailActivity;
import com.peltebex.wedqq.homepage.HomePageActivity;
import com.peltebex.wedqq.homepage.customer.CustomerInfoListActivity;
import com.peltebex.wedqq.splash.SplashActivity;
import com.peltebex.wedqq.testing.LocalServer;
import com.peltebex.wedqq.testing.ServerReplies;
import com.peltebex.wedqq.usercenter.MineCollectionAcitivityV2;
import com.peltebex.wedqq.usercenter.MinePointActivity;
import com.peltebex.wedqq.usercenter.MinePointGoodsDetailActivity;
import com.peltebex.wedqq.usercenter.MinePointGoodsExchangeRecordActivity;
import com.peltebex.wedqq.usercenter.MinePointHomeActivity;
import com.peltebex.wedqq.usercenter.SettingActivity;
import com.peltebex.wedqq.usercenter.fragment.MineServiceCollectionFragment;
import com.peltebex.wedqq.testing.Finger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.core.LoginLauncher;
import app.network.BaseHttpClient;
import okhttp3.FormBody;
import okhttp3.Request;
import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The "mine" tab against the server's replacement: a user's quote cards, the points page asked for before a login, and its exchange records. */
@RunWith(RobolectricTestRunner.class)
public class MineQuotesAndPointsTest {

    /**
     * This config is shared by the quote, logout and favourites tests. api/login matches phone and
     * code against users, several routes answer only for the logged-in user, and api/collect/alt/2
     * adds to or toggles collections keyed by record_id. The records hold one user, id 7 with
     * token t-1, two proposal records and two collection records that belong to user 7.
     */
    private static final String DATA = "{'envelopes': {'default': {'data': 'data', 'message': 'info',"
            + " 'success': {'iRet': '1'}, 'failure': {'iRet': '0'}}},"
            + " 'routes': {'api/login': {'action': 'login', 'collection': 'users', 'match': ['phone', 'code']},"
            + "  'api/travel/user': {'action': 'one', 'collection': 'users', 'self': true, 'user': true},"
            + "  'api/travel/order/customer/detail': {'action': 'list', 'collection': 'customers', 'list': 'list', 'user': true},"
            + "  'GET mini/proposal': {'action': 'list', 'collection': 'proposal', 'list': 'list'},"
            + "  'GET api/collect': {'action': 'list', 'collection': 'collect', 'list': 'list', 'user': true},"
            + "  'api/collect/alt/2': {'action': 'add', 'collection': 'collect', 'user': true, 'key': 'record_id', 'toggle': {'title': '取消收藏'}}},"
            + " 'records': {'users': [{'id': '7', 'phone': '13800138000', 'code': '2468', 'username': 'Lin', 'token': 't-1'}],"
            + "  'proposal': [{'id': '1', 'title': '海岛婚礼'}, {'id': '2', 'title': '城堡婚礼'}],"
            + "  'collect': [{'id': '3', 'user_id': '7', 'record_id': '3', 'name': '悬崖教堂婚礼', 'tag': '套系'}, {'id': '2', 'user_id': '7', 'record_id': '2', 'name': '海边仪式套系'}]}}";

    /**
     * Unlike the other test class, no LoginSession.clear runs here; the login is undone through
     * ServerReplies.logOut.
     */
    @After
    public void tearDown() {
        LoginLauncher.getInstance().resetLoginFlag();
        SplashActivity.splashState = null;
        ServerReplies.logOut();
    }

    /** The part of the view that shows in the window, more than the loader's 16 px placeholder high. */
    private static Rect shown(View view) {
        Rect shown = new Rect();
        assertTrue(view.getGlobalVisibleRect(shown));
        assertTrue(shown.height() > 16);
        return shown;
    }

    /**
     * splashState and the shared client are reset before the home page is built, so the tab loads
     * its data from whatever server the caller started.
     */
    private static MineFragmentV3 mineTab() {
        SplashActivity.splashState = "isSplashInit";
        BaseHttpClient.instance = null;
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        home.tabLayout.getChildAt(4).performClick();
        // The cast gives access to the tab's fields (quotedItems, quotedLayout, recyclerView and
        // others) that the tests read.
        return (MineFragmentV3) home.fragments.get(4);
    }

    @Test
    public void loggedInMineShowsTheServersQuoteCards() throws Exception {
        ApiServer server = LocalServer.start(DATA);
        try {
            // Logging in before mineTab builds the page means the tab starts in the logged-in
            // state.
            ServerReplies.logIn();
            MineFragmentV3 mine = mineTab();
            // Two quote cards are expected to arrive; the wait bounds the asynchronous load before
            // the exact count is asserted.
            ServerReplies.until(() -> mine.quotedItems.size() == 2);
            assertEquals(2, mine.quotedItems.size());
            assertEquals(View.VISIBLE, mine.quotedLayout.getVisibility());
        } finally {
            server.stop();
        }
    }

    // Job: a user who logs out in the settings no longer sees his quote cards on the mine tab.
    @Test
    public void loggingOutHidesTheQuoteCards() throws Exception {
        ApiServer server = LocalServer.start(DATA);
        try {
            ServerReplies.logIn();
            MineFragmentV3 mine = mineTab();
            ServerReplies.until(() -> mine.quotedItems.size() == 2);
            // The settings screen is then built from the intent that the gear started, so it runs
            // as it would after the tap.
            Finger.tap(mine.getView().findViewById(R.id.iv_setting));
            SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                    shadowOf(mine.getActivity()).getNextStartedActivity()).setup().get();
            Finger.tap(settings.findViewById(R.id.tv_login_out));
            // Idling lets the confirmation dialog opened by the logout tap appear, so
            // getLatestAlertDialog finds it.
            shadowOf(Looper.getMainLooper()).idle();
            Finger.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
            // The tab counts as refreshed once its shown texts include the login prompt.
            ServerReplies.until(() -> Finger.shownTexts(mine.getView()).contains("立即登录"));
            // isShown is false when the layout or any of its parents is not visible, so hiding it
            // anywhere up the tree passes.
            assertFalse(mine.quotedLayout.isShown());
        } finally {
            server.stop();
        }
    }

    @Test
    public void pointsTappedLoggedOutOpenAfterTheLogin() throws Exception {
        ApiServer server = LocalServer.start(DATA);
        try {
            // There is no logIn here, so the tab starts logged out.
            MineFragmentV3 mine = mineTab();
            mine.getView().findViewById(R.id.ll_mine_point).performClick();
            Intent asked = shadowOf(mine.getActivity()).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), asked.getComponent().getClassName());

            LoginActivity login = Robolectric.buildActivity(LoginActivity.class, asked).setup().get();
            ((EditText) login.findViewById(R.id.et_phone)).setText("13800138000");
            ((EditText) login.findViewById(R.id.et_ver_code)).setText("2468");
            login.findViewById(R.id.checkbox_login).performClick();
            login.findViewById(R.id.tv_submit).performClick();
            // The next started activity is read from the login screen, not the home page: after
            // the login, LoginActivity itself opens the points page that was asked for.
            ServerReplies.until(login::isFinishing);
            assertEquals(MinePointHomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        } finally {
            server.stop();
        }
    }

    // 我的积分 → 兑换记录: a finger on a record's cover opens the goods it names (goods_id), not the goods of the record's
    // own id; the covers and the goods' picture banner show at a real size.
    @Test
    public void anExchangeRecordOpensItsGoods() throws Exception {
        // Exchange record 1 has goods_id 2 while its own id is 1, so tapping it must load goods 2
        // (伴手礼礼盒); loading by the record id would show 请柬定制券 instead. The two regions are a
        // province and a city whose parent_id equals the province's region_code.
        ApiServer server = LocalServer.start("{'envelopes': {'default': {'data': 'data', 'message': 'info',"
                + " 'success': {'iRet': '1'}, 'failure': {'iRet': '0'}}},"
                + " 'routes': {'GET api/score': {'action': 'list', 'collection': 'payments', 'list': 'list', 'user': true},"
                + "  'GET api/score/goods/{id}': {'action': 'one', 'collection': 'goods', 'failure': '没有找到'},"
                + "  'mini/region': {'action': 'list', 'collection': 'regions', 'list': 'list'}},"
                + " 'records': {'regions': [{'id': '1', 'parent_id': '0', 'region_code': '460000', 'region_name': '海南省'},"
                + "   {'id': '2', 'parent_id': '460000', 'region_code': '460200', 'region_name': '三亚市'}],"
                + "  'users': [{'id': '7', 'token': 't-1'}],"
                + "  'payments': [{'id': '1', 'user_id': '7', 'title': '伴手礼礼盒', 'status': '1', 'goods_id': '2'},"
                + "   {'id': '2', 'user_id': '7', 'title': '请柬定制券', 'status': '2', 'goods_id': '1'}],"
                + "  'goods': [{'id': '1', 'title': '请柬定制券', 'status': '1', 'images': []}, {'id': '2', 'title': '伴手礼礼盒', 'status': '1', 'images': [{'path': 'http://127.0.0.1/2.png'}]}]}}");
        try {
            ServerReplies.logIn();
            // Cleared again before the first screen is built, since this test does not go through
            // mineTab.
            BaseHttpClient.instance = null;
            MinePointHomeActivity points = Robolectric.buildActivity(MinePointHomeActivity.class).setup().get();
            points.exchangeRecordText.performClick();
            MinePointGoodsExchangeRecordActivity records = Robolectric.buildActivity(MinePointGoodsExchangeRecordActivity.class,
                    shadowOf(points).getNextStartedActivity()).setup().get();
            ServerReplies.until(() -> records.getItemCount() == 2);
            // After the two records arrive, idling lays out the list so a view holder exists at
            // position 0.
            shadowOf(Looper.getMainLooper()).idle();
            View cover = records.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_cover);
            shown(cover);
            Finger.tap(cover);
            shadowOf(Looper.getMainLooper()).idle();
            MinePointGoodsDetailActivity detail = Robolectric.buildActivity(MinePointGoodsDetailActivity.class,
                    shadowOf(records).getNextStartedActivity()).setup().get();
            ServerReplies.until(() -> detail.detailData != null);
            // The title check tells the two lookups apart: goods 2 is 伴手礼礼盒, and goods 1 would be
            // 请柬定制券.
            assertEquals("伴手礼礼盒", detail.detailData.title);
            shadowOf(Looper.getMainLooper()).idle();
            // The picture banner tops the goods, its counter over it.
            Rect banner = shown(detail.findViewById(R.id.banner_ad));
            assertTrue(banner.contains(shown(detail.findViewById(R.id.tv_num))));
            Rect bar = shown(detail.findViewById(R.id.ll_point));
            assertTrue(bar.contains(shown(detail.findViewById(R.id.tv_point)))); // 兑换's word on its button
            // The back button tops the page, the goods under it, and the 兑换 bar closes the window's bottom.
            assertTrue(shown(detail.findViewById(R.id.iv_back)).bottom <= banner.top && banner.bottom <= bar.top);
            // The bar's bottom must equal the decor view's height, so the bar reaches the bottom
            // edge of the window.
            assertEquals(detail.getWindow().getDecorView().getHeight(), bar.bottom);
            // 兑换 asks for the address: its region picker shows its word (选择地区) inside the dialog's window, and a
            // finger on it lists the regions the page asked for; a province and its city fill the field.
            ServerReplies.until(() -> detail.regionData != null);
            Finger.tap(detail.findViewById(R.id.tv_point));
            shadowOf(Looper.getMainLooper()).idle();
            TextView region = ShadowDialog.getLatestDialog().findViewById(R.id.tv_address);
            assertFalse(TextUtils.isEmpty(region.getHint()));
            shown(region);
            Finger.tap(region);
            shadowOf(Looper.getMainLooper()).idle();
            Dialog picker = ShadowDialog.getLatestDialog();
            // Child 0 of each list is the first row: the only province (parent 0), then the only
            // city under it.
            Finger.tap(((RecyclerView) picker.findViewById(R.id.recycler_province)).getChildAt(0));
            shadowOf(Looper.getMainLooper()).idle();
            Finger.tap(((RecyclerView) picker.findViewById(R.id.recycler_region)).getChildAt(0));
            shadowOf(Looper.getMainLooper()).idle();
            // The field joins province and city with a single space.
            assertEquals("海南省 三亚市", region.getText().toString());
            // Submitted, the address the page saves holds the picked region before the detail.
            final List<Request> sent = new CopyOnWriteArrayList<>();
            BaseHttpClient client = BaseHttpClient.getInstance(detail);
            // The interceptor is added to the client the detail page already uses, so only
            // requests made after this point are recorded; each request is still sent on by
            // chain.proceed.
            client.okHttpClient = client.okHttpClient.newBuilder().addInterceptor(chain -> {
                sent.add(chain.request());
                return chain.proceed(chain.request());
            }).build();
            ((EditText) region.getRootView().findViewById(R.id.et_receiver)).setText("林");
            ((EditText) region.getRootView().findViewById(R.id.et_phone)).setText("13800138000");
            ((EditText) region.getRootView().findViewById(R.id.et_address_detail)).setText("亚龙湾路 8 号");
            Finger.tap(region.getRootView().findViewById(R.id.tv_submit));
            ServerReplies.until(() -> !sent.isEmpty());
            // The first recorded request is the submit, so its form body is taken.
            FormBody form = (FormBody) sent.get(0).body();
            String address = null;
            // The loop keeps the last value named address, or null if there is none, which then
            // fails the assertion.
            for (int i = 0; i < form.size(); i++) {
                if ("address".equals(form.name(i))) address = form.value(i);
            }
            // The picked region and the typed detail are joined with no separator between them.
            assertEquals("海南省 三亚市亚龙湾路 8 号", address);
        } finally {
            server.stop();
        }
    }

    // 积分商城: a goods exchanged (兑换, with its address) shows in 兑换记录 with its title, waiting to be sent (待发货).
    @Test
    public void anExchangedGoodsShowsInTheExchangeRecords() throws Exception {
        // User 7 already has one exchange record (status 2) before the test runs, so exchanging
        // goods 2 should bring the list to two records.
        ApiServer server = LocalServer.startOnExample("{'users': [{'id': '7', 'token': 't-1'}],"
                + " 'score_goods': [{'id': '1', 'title': '请柬定制券', 'score': '500', 'status': '1', 'images': []},"
                + "  {'id': '2', 'title': '伴手礼礼盒', 'score': '300', 'status': '1', 'images': []}],"
                + " 'travel_order_payment': [{'id': '1', 'user_id': '7', 'title': '旅拍加选', 'score': '800', 'status': '2', 'goods_id': '9'}]}");
        try {
            ServerReplies.logIn();
            BaseHttpClient.instance = null;
            exchange("2");
            // The exchange is counted as done once the latest dialog's window shows 操作成功.
            ServerReplies.until(() -> Finger.shownTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("操作成功"));
            MinePointGoodsExchangeRecordActivity records = Robolectric.buildActivity(MinePointGoodsExchangeRecordActivity.class).setup().get();
            ServerReplies.until(() -> records.getItemCount() == 2);
            // Scrolling 1000 px down brings the newest record into view, so shownTexts can read
            // it.
            records.recyclerView.scrollBy(0, 1000); // as a finger scrolls down to the last record
            shadowOf(Looper.getMainLooper()).idle();
            String texts = Finger.shownTexts(records.recyclerView);
            // Each shown text is followed by ';': the title, the points and the status 待发货 appear
            // in that order.
            assertTrue(texts, texts.contains("伴手礼礼盒;300;待发货;"));
        } finally {
            server.stop();
        }
    }

    // 积分商城: 兑换 lowers the balance that the mall shows by the goods' points, and 积分明细 lists the deduction (the goods'
    // title, date and points); a goods worth more than what is left is refused (积分不足): the balance stays, nothing listed.
    @Test
    public void anExchangeLowersTheBalanceByTheGoodsPoints() throws Exception {
        // The balance starts at 1000. Goods 2 costs 300, so 1000 − 300 = 700 is left; goods 1
        // costs 800, which is more than 700, so the second exchange must be refused.
        ApiServer server = LocalServer.startOnExample("{'users': [{'id': '7', 'token': 't-1'}],"
                + " 'score_account': [{'id': '1', 'user_id': '7', 'my_score': '1000'}],"
                + " 'score_goods': [{'id': '1', 'title': '旅拍加选', 'score': '800', 'status': '1', 'images': []},"
                + "  {'id': '2', 'title': '伴手礼礼盒', 'score': '300', 'status': '1', 'images': []}]}");
        try {
            ServerReplies.logIn();
            BaseHttpClient.instance = null;
            MinePointHomeActivity points = Robolectric.buildActivity(MinePointHomeActivity.class).setup().get();
            // The starting balance is waited for first, so the later change to 700 can only come
            // from the exchange.
            ServerReplies.until(() -> "1000".equals(points.pointsText.getText().toString()));
            exchange("2");
            ServerReplies.until(() -> "700".equals(points.pointsText.getText().toString()));
            assertEquals("700", points.pointsText.getText().toString());
            // The balance must also be on screen at a real size, not just set as text.
            shown(points.pointsText);
            exchange("1");
            ServerReplies.until(() -> "积分不足".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("积分不足", ShadowToast.getTextOfLatestToast());
            // The refused exchange leaves the balance at 700.
            assertEquals("700", points.pointsText.getText().toString());
            MinePointActivity detail = Robolectric.buildActivity(MinePointActivity.class).setup().get();
            // Exactly one detail row is expected: the refused exchange adds none.
            ServerReplies.until(() -> detail.getItemCount() == 1);
            shadowOf(Looper.getMainLooper()).idle();
            String texts = Finger.shownTexts(detail.recyclerView);
            // The date is the time of the exchange, so it is matched by its shape (yyyy-MM-dd
            // HH:mm) and not by a fixed value.
            assertTrue(texts, texts.matches("伴手礼礼盒;\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d;300;"));
        } finally {
            server.stop();
        }
    }

    // 我的 → 我的付款: it lists the user's payments with their dates, not an exchange just made.
    @Test
    public void myPaymentsListNoExchange() throws Exception {
        // User 7 has two payment rows and enough balance to exchange goods 2, so an exchange
        // record exists alongside the payments.
        ApiServer server = LocalServer.startOnExample("{'users': [{'id': '7', 'token': 't-1'}],"
                + " 'score_account': [{'id': '1', 'user_id': '7', 'my_score': '1000'}],"
                + " 'score_goods': [{'id': '2', 'title': '伴手礼礼盒', 'score': '300', 'status': '1', 'images': []}],"
                + " 'my_payment': [{'id': '1', 'user_id': '7', 'title': '首款', 'pay_time': '2026-11-20 15:40'},"
                + "  {'id': '2', 'user_id': '7', 'title': '尾款', 'pay_time': '2026-12-01 11:00'}]}");
        try {
            ServerReplies.logIn();
            BaseHttpClient.instance = null;
            exchange("2");
            ServerReplies.until(() -> Finger.shownTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("操作成功"));
            CustomerInfoListActivity payments = Robolectric.buildActivity(CustomerInfoListActivity.class,
                    new Intent().putExtra("title", "我的付款").putExtra("type", "payment").putExtra("chance_id", "")).setup().get();
            ServerReplies.until(() -> payments.getItemCount() > 0);
            shadowOf(Looper.getMainLooper()).idle();
            String texts = Finger.shownTexts(payments.recyclerView);
            // The two payments appear first in their seeded order, each with its 付款日期： line.
            assertTrue(texts, texts.startsWith("首款;付款日期：2026-11-20 15:40;尾款;付款日期：2026-12-01 11:00;"));
            // The exchange made above must not appear among the payments.
            assertFalse(texts, texts.contains("伴手礼礼盒"));
        } finally {
            server.stop();
        }
    }

    // 兑换记录 asks the exchanges' address (api/score, where 兑换 adds), not the payments' list, and shows what it answers.
    @Test
    public void theExchangeRecordsComeFromTheExchanges() {
        ServerReplies.logIn();
        // No LocalServer runs here: one reply is installed for GET /api/score, and its single
        // quotes are turned into double quotes to make valid JSON.
        ServerReplies.install().reply("GET /api/score", "{'iRet':'1','data':{'total':1,'deadline':'2027-12-31',"
                + "'list':[{'id':'1','title':'伴手礼礼盒','score':'300','status':'0','goods_id':'3'}]}}".replace('\'', '"'));
        MinePointGoodsExchangeRecordActivity records = Robolectric.buildActivity(MinePointGoodsExchangeRecordActivity.class).setup().get();
        ServerReplies.until(() -> records.getItemCount() == 1);
        // With total 1 and one list entry, the header reads 已兑换 1个.
        assertEquals("已兑换 1个", records.pointsText.getText().toString());
    }

    /** 兑换 on the goods' page, with an address. */
    private static void exchange(String goodsId) {
        // The goods id reaches the page only through the goods_id extra.
        MinePointGoodsDetailActivity detail = Robolectric.buildActivity(MinePointGoodsDetailActivity.class,
                new Intent().putExtra("goods_id", goodsId)).setup().get();
        ServerReplies.until(() -> detail.detailData != null);
        Finger.tap(detail.findViewById(R.id.tv_point));
        shadowOf(Looper.getMainLooper()).idle();
        // The address sheet is the latest dialog opened by the 兑换 tap; no region is picked here,
        // only receiver, phone and address detail.
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.et_receiver)).setText("林");
        ((EditText) sheet.findViewById(R.id.et_phone)).setText("13800138000");
        ((EditText) sheet.findViewById(R.id.et_address_detail)).setText("亚龙湾路 8 号");
        // The helper does not wait for the reply; callers wait for 操作成功 or for the balance to
        // change.
        Finger.tap(sheet.findViewById(R.id.tv_submit));
    }

    // 我的 → 我的收藏: a favourite card shows its cover and no 360 icon (nothing shows, fills or wires it), and a finger on
    // its cover opens the service it holds; with the last heart off, the empty state's words take the list's place.
    @Test
    public void aFavouriteCardOpensItsService() throws Exception {
        ApiServer server = LocalServer.start(DATA);
        try {
            ServerReplies.logIn();
            MineFragmentV3 mine = mineTab();
            ServerReplies.until(() -> mine.quotedItems.size() == 2);
            Finger.tap(mine.getView().findViewById(R.id.ll_my_collect));
            shadowOf(Looper.getMainLooper()).idle();
            MineCollectionAcitivityV2 favourites = Robolectric.buildActivity(MineCollectionAcitivityV2.class,
                    shadowOf(mine.getActivity()).getNextStartedActivity()).setup().get();
            // Fragment 0 of the favourites screen is cast to the service collection list.
            MineServiceCollectionFragment services = (MineServiceCollectionFragment) favourites.fragments.get(0);
            // Both collection records of user 7 are expected to load.
            ServerReplies.until(() -> services.getItemCount() == 2);
            shadowOf(Looper.getMainLooper()).idle();
            View card = services.recyclerView.findViewHolderForAdapterPosition(0).itemView;
            // A false result means no part of the 360 icon is on screen.
            assertFalse(card.findViewById(R.id.iv_360).getGlobalVisibleRect(new Rect()));
            shown(card.findViewById(R.id.iv_cover));
            Finger.tap(card.findViewById(R.id.iv_cover));
            shadowOf(Looper.getMainLooper()).idle();
            // The first card opens ServiceDetailActivity with the service id 3 taken from its
            // collection record.
            assertEquals("3", shadowOf(favourites).getNextStartedActivity().getStringExtra(ServiceDetailActivity.SERVICE_ID_KEY));
            Finger.tap(card.findViewById(R.id.iv_collect)); // its heart takes it off the list
            // The count drops to 1 once the toggle reply has removed the card.
            ServerReplies.until(() -> services.getItemCount() == 1);
            shadowOf(Looper.getMainLooper()).idle();
            View last = services.recyclerView.findViewHolderForAdapterPosition(0).itemView;
            Finger.tap(last.findViewById(R.id.iv_collect)); // the last one off: the empty state takes the list's place
            ServerReplies.until(() -> services.getItemCount() == 0);
            shadowOf(Looper.getMainLooper()).idle();
            // The old card view, kept from before, is no longer shown once the list has no items.
            assertFalse(last.isShown());
            ArrayList<View> words = new ArrayList<>();
            // The empty state is found by its no_null text inside stateLayout, and its first match
            // must be shown with a height above zero.
            services.stateLayout.findViewsWithText(words, favourites.getString(R.string.no_null), View.FIND_VIEWS_WITH_TEXT);
            Rect title = new Rect();
            assertTrue(words.get(0).isShown() && words.get(0).getGlobalVisibleRect(title));
            assertTrue(title.height() > 0);
        } finally {
            server.stop();
        }
    }

    // A customer's 我的 tab shows the order alone, its header at the top of the page (no user row with its 立即登录, no
    // recommended list above it), and lists the order's sections as cards; a finger on a card opens the section's link.
    @Test
    public void aCustomersSectionCardOpensItsLink() throws Exception {
        // The customer-detail route answers with the sections collection and reads orders beside
        // it. User 7 has one order and two sections, each with a link.
        ApiServer server = LocalServer.start("{'envelopes': {'default': {'data': 'data', 'message': 'info',"
                + " 'success': {'iRet': '1'}, 'failure': {'iRet': '0'}}},"
                + " 'routes': {'api/travel/user': {'action': 'one', 'collection': 'users', 'self': true, 'user': true},"
                + "  'api/travel/order/customer/detail': {'action': 'list', 'collection': 'sections', 'list': 'list', 'user': true, 'beside': 'orders'}},"
                + " 'records': {'users': [{'id': '7', 'username': 'Lin', 'token': 't-1'}],"
                + "  'orders': [{'id': '1', 'user_id': '7', 'chance_id': '5', 'order': {'id': '1', 'customer_name': 'Lin'}}],"
                + "  'sections': [{'id': '1', 'user_id': '7', 'title': '收藏', 'type': 'collect', 'link_info': {'type': 'link', 'value': 'http://127.0.0.1/collect'}},"
                + "   {'id': '2', 'user_id': '7', 'title': '酒店', 'type': 'hotel', 'link_info': {'type': 'link', 'value': 'http://127.0.0.1/hotel'}}]}}");
        try {
            ServerReplies.logIn();
            MineFragmentV3 mine = mineTab();
            // Three items are expected: the header at position 0 and the two section cards.
            ServerReplies.until(() -> mine.getItemCount() == 3);
            shadowOf(Looper.getMainLooper()).idle();
            View header = mine.recyclerView.findViewHolderForAdapterPosition(0).itemView;
            // The page top is the scroll view's visible top plus topLayout's top margin; the
            // header starting exactly there means nothing is laid out above it.
            int pageTop = shown(mine.mainScrollView).top + ((ViewGroup.MarginLayoutParams) mine.topLayout.getLayoutParams()).topMargin;
            assertEquals(pageTop, shown(header).top);
            assertFalse(mine.userInfoLayout.isShown());
            assertFalse(mine.adviceLayout.isShown());
            // Position 1 holds the first section card, 收藏.
            View card = mine.recyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cv_item);
            int[] at = new int[2];
            card.getLocationInWindow(at);
            // The card's y position in the window must lie above the scroll view's visible bottom.
            assertTrue(at[1] < shown(mine.mainScrollView).bottom); // the header leaves the first card on the first screen
            // Scrolling by at[1] − 100 brings the card to about 100 px from where the content
            // starts: for example, a card at y 900 scrolls by 800.
            mine.mainScrollView.scrollBy(0, at[1] - 100); // as a finger scrolls the tab down to the card
            shadowOf(Looper.getMainLooper()).idle();
            Finger.tap(card);
            shadowOf(Looper.getMainLooper()).idle();
            Intent page = shadowOf(mine.getActivity()).getNextStartedActivity();
            // The page opened is the first section's link value followed by ?from=app.
            assertTrue(page.getStringExtra(WebViewActivity.EXTRA_WEB_SITE).startsWith("http://127.0.0.1/collect?from=app"));
        } finally {
            server.stop();
        }
    }
}
