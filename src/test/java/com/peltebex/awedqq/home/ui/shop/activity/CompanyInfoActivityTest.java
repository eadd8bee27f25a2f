package com.peltebex.awedqq.home.ui.shop.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.testing.Finger;
import com.peltebex.wedqq.testing.LocalServer;
import com.peltebex.wedqq.testing.ServerReplies;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A shop's page (older module API): its picture cases show as tiles, two a row, and a tile opens its own case. */
@RunWith(RobolectricTestRunner.class)
public class CompanyInfoActivityTest {

    @Test
    public void caseTileOpensItsCase() throws Exception {
        ApiServer server = LocalServer.start("{'envelopes': {'mobile': {'data': '', 'message': 'msg',"
                + " 'success': {'ret': true}, 'failure': {'ret': false}}},"
                + " 'routes': {'api/mobile/index.php?act=companyinfo': {'action': 'one', 'collection': 'company',"
                + "  'id': 'company', 'envelope': 'mobile'}},"
                + " 'records': {'company': [{'id': '9', 'company': {'company_id': '9', 'company_name': '喜悦婚庆', 'jxal_num': '3'},"
                + "  'jxal': [{'product_id': '1', 'product_name': '草坪婚礼'}, {'product_id': '2', 'product_name': '城堡婚礼'},"
                + "   {'product_id': '3', 'product_name': '海边婚礼'}], 'spal': [], 'commentlist': []}]}}");
        try {
            Activity from = Robolectric.buildActivity(Activity.class).create().get();
            CompanyInfoActivity.start(from, "9");
            CompanyInfoActivity shop = Robolectric.buildActivity(CompanyInfoActivity.class,
                    shadowOf(from).getNextStartedActivity()).setup().get();
            ServerReplies.until(() -> shop.findViewById(R.id.ll_discovery_contact).getVisibility() == View.VISIBLE);
            ((ListView) shop.findViewById(R.id.discovery_info_list)).setSelection(1);
            View third = shop.findViewById(R.id.item_include_discovery_picture_case3);
            ServerReplies.until(() -> third.getGlobalVisibleRect(new Rect()));

            assertTrue(third.findViewById(R.id.item_include_img).getGlobalVisibleRect(new Rect()));
            assertEquals("海边婚礼", ((TextView) third.findViewById(R.id.item_include_name)).getText().toString());
            // an odd count keeps the fourth tile's place in the row
            assertEquals(View.INVISIBLE, shop.findViewById(R.id.item_include_discovery_picture_case4).getVisibility());
            third.performClick();
            Intent opened = shadowOf(shop).getNextStartedActivity();
            assertEquals(CasePictureInfoActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals("3", opened.getStringExtra("product_id"));
        } finally {
            server.stop();
        }
    }

    // The example's company shows its offers (优惠特选), which the example holds for it.
    @Test
    public void theExamplesCompanyShowsItsOffers() throws Exception {
        ApiServer server = LocalServer.start(new String(Files.readAllBytes(Paths.get("stubs/server/wedqq.json")), StandardCharsets.UTF_8));
        try {
            Activity from = Robolectric.buildActivity(Activity.class).create().get();
            CompanyInfoActivity.start(from, "1");
            CompanyInfoActivity shop = Robolectric.buildActivity(CompanyInfoActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
            ServerReplies.until(() -> shop.findViewById(R.id.ll_discovery_contact).getVisibility() == View.VISIBLE);
            ListView list = (ListView) shop.findViewById(R.id.discovery_info_list);
            View offers = shop.findViewById(R.id.discovery_preferential);
            ServerReplies.until(() -> {
                list.scrollListBy(60); // as a finger scrolls down, a little at a time, to the offers
                return Finger.shownTexts(offers).contains("草坪婚礼立减");
            });
            String shown = Finger.shownTexts(offers);
            assertTrue(shown, shown.contains("冬季婚礼特惠;") && shown.contains("草坪婚礼立减;"));
        } finally {
            server.stop();
        }
    }
}
