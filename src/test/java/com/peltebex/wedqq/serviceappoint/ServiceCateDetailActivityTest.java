package com.peltebex.wedqq.serviceappoint;

import android.content.Intent;
import android.view.View;

import com.peltebex.wedqq.serviceappoint.bean.CraftsManItem;
import com.peltebex.wedqq.splash.SplashActivity;
import com.peltebex.wedqq.testing.Finger;
import com.peltebex.wedqq.testing.LocalServer;
import com.peltebex.wedqq.testing.ServerReplies;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.network.BaseHttpClient;
import server.ApiServer;

import static org.junit.Assert.assertTrue;

/** A craftsman's page (his header, cases and comments). */
@RunWith(RobolectricTestRunner.class)
public class ServiceCateDetailActivityTest {

    @After
    public void tearDown() {
        SplashActivity.splashState = null;
    }

    // Job: a craftsman's page shows his own comment, not another craftsman's.
    @Test
    public void theCraftsmanShowsHisOwnComment() throws Exception {
        SplashActivity.splashState = "isSplashInit";
        ApiServer server = LocalServer.start("{'envelopes': {'default': {'data': 'data', 'message': 'info',"
                + " 'success': {'iRet': '1'}, 'failure': {'iRet': '0'}}},"
                + " 'routes': {'v1/service/cate/detail': {'action': 'one', 'collection': 'service_cate'},"
                + "  'v1/service/cate/comment': {'action': 'list', 'collection': 'comments', 'list': 'list', 'names': {'id': 'craf_id'}}},"
                + " 'records': {'service_cate': [{'id': '1', 'craf': {'id': '1', 'name': '王一'}, 'cases': []},"
                + "   {'id': '2', 'craf': {'id': '2', 'name': '李二'}, 'cases': []}],"
                + "  'comments': [{'craf_id': '1', 'username': '甲', 'content': '一号的评语'}, {'craf_id': '2', 'username': '乙', 'content': '二号的评语'}]}}");
        try {
            BaseHttpClient.instance = null;
            CraftsManItem craftsman = new CraftsManItem();
            craftsman.id = "2";
            craftsman.name = "李二";
            craftsman.cate = "1";
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceCateDetailActivity.class);
            intent.putExtra("current_bean", craftsman);
            ServiceCateDetailActivity page = Robolectric.buildActivity(ServiceCateDetailActivity.class, intent).setup().get();
            ServerReplies.until(() -> Finger.shownTexts(page.getWindow().getDecorView()).contains(";乙;"));
            String texts = Finger.shownTexts(page.getWindow().getDecorView());
            // the comment's author shows inside the window (its words lie under 预约)
            assertTrue(texts, texts.contains(";乙;") && !texts.contains("甲"));
        } finally {
            server.stop();
        }
    }
}
