/*
 * Drives the shop (company) page through Robolectric against a local API server. Each test opens a
 * shop through CompanyInfoActivity.start and waits until its contact bar shows, which means the
 * shop has loaded. It then scrolls the info list to a section and checks the texts shown or the
 * activity started. One test covers the picture-case tiles, one the comment count after writing
 * through CommentsPublishActivity, and one the offers from the example file. Every test stops its
 * server in finally.
 */
package com.peltebex.awedqq.home.ui.shop.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.peltebex.awedqq.home.ui.common.activity.CommentsPublishActivity;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.testing.Finger;
import com.peltebex.wedqq.testing.LocalServer;
import com.peltebex.wedqq.testing.ServerReplies;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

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

    /**
     * The server config serves a single company, 9, through the companyinfo route, with three
     * picture cases and no others.
     */
    @Test
    public void caseTileOpensItsCase() throws Exception {
        // jxal_num is '3' and three cases are listed, giving one full row of two tiles and a
        // second row with one tile.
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
            // The visible contact bar marks the shop as loaded; the case tiles are only filled
            // after that.
            ServerReplies.until(() -> shop.findViewById(R.id.ll_discovery_contact).getVisibility() == View.VISIBLE);
            ((ListView) shop.findViewById(R.id.discovery_info_list)).setSelection(1);
            View third = shop.findViewById(R.id.item_include_discovery_picture_case3);
            // Scrolling down lays out the tiles; the third one only counts once it is on screen.
            ServerReplies.until(() -> third.getGlobalVisibleRect(new Rect()));

            assertTrue(third.findViewById(R.id.item_include_img).getGlobalVisibleRect(new Rect()));
            // The third tile shows the third case, 海边婚礼, whose product_id is '3'.
            assertEquals("海边婚礼", ((TextView) third.findViewById(R.id.item_include_name)).getText().toString());
            // an odd count keeps the fourth tile's place in the row
            assertEquals(View.INVISIBLE, shop.findViewById(R.id.item_include_discovery_picture_case4).getVisibility());
            third.performClick();
            Intent opened = shadowOf(shop).getNextStartedActivity();
            // The opened case is picked by the product_id extra, so it must be the tapped tile's
            // own "3".
            assertEquals(CasePictureInfoActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals("3", opened.getStringExtra("product_id"));
        } finally {
            server.stop();
        }
    }

    // Job: a comment written from a shop's page counts once, also after the write page was left once unsent.
    @Test
    public void aWrittenCommentCountsOnce() throws Exception {
        // Writing a comment needs a logged-in user; finally logs out again.
        ServerReplies.logIn();
        // Company 2 starts with no comments, so the count after one sent comment must be "1;".
        ApiServer server = LocalServer.startOnExample("{'users': [{'id': '7', 'token': 't-1', 'username': 'Lin'}],"
                + " 'company': [{'id': '2', 'company': {'company_id': '2', 'company_name': '海岸婚纱摄影'}}], 'comment': []}");
        try {
            Activity from = Robolectric.buildActivity(Activity.class).create().get();
            CompanyInfoActivity.start(from, "2");
            ActivityController<CompanyInfoActivity> page = Robolectric.buildActivity(CompanyInfoActivity.class, shadowOf(from).getNextStartedActivity()).setup();
            CompanyInfoActivity shop = page.get();
            ServerReplies.until(() -> shop.findViewById(R.id.ll_discovery_contact).getVisibility() == View.VISIBLE);
            ListView list = (ListView) shop.findViewById(R.id.discovery_info_list);
            // The first pass (null) leaves the write page through back without sending; the second
            // pass sends 拍得很美. That checks that leaving once unsent adds nothing.
            for (String text : new String[]{null, "拍得很美"}) {
                // Scrolling to the last row brings the comment button into the layout, and it is
                // looked up again each pass because the comments reload.
                list.setSelection(list.getCount() - 1); // as a finger scrolls down to the comments
                View write = shop.findViewById(R.id.btn_comment_no);
                ServerReplies.until(() -> write.getGlobalVisibleRect(new Rect()));
                Finger.tap(write);
                // Idling lets the tap's posted work run, so the publish intent has been recorded.
                shadowOf(Looper.getMainLooper()).idle();
                Intent publishing = shadowOf(shop).getNextStartedActivity();
                ActivityController<CommentsPublishActivity> writing = Robolectric.buildActivity(CommentsPublishActivity.class, publishing).setup();
                CommentsPublishActivity publish = writing.get();
                if (text == null) {
                    Finger.tap(publish.findViewById(R.id.top_bar_back));
                } else {
                    ((EditText) publish.findViewById(R.id.comment_content)).setText(text);
                    ((RatingBar) publish.findViewById(R.id.comment_rating_bar_point)).setRating(4);
                    Finger.tap(publish.findViewById(R.id.top_bar_right_finish));
                }
                ServerReplies.until(publish::isFinishing);
                // Robolectric does not pass results between activities built separately, so the
                // publish page's result code and intent are delivered to the shop by hand.
                shadowOf(shop).receiveResult(publishing, shadowOf(publish).getResultCode(), shadowOf(publish).getResultIntent());
                // The write page is destroyed on every pass so that each pass works with a fresh
                // one.
                writing.destroy();
                // A detached button shows the shop has rebuilt its comments after the result; the
                // next pass or the final checks read the reloaded list.
                ServerReplies.until(() -> !write.isAttachedToWindow()); // the comments reloaded
            }
            ServerReplies.until(() -> Finger.shownTexts(shop.findViewById(R.id.discovery_comment)).contains("拍得很美"));
            // Two passes but only one sent comment, so the count must read "1;".
            assertEquals("1;", Finger.shownTexts(shop.findViewById(R.id.discovery_comments_number)));
            page.pause().stop().destroy();
        } finally {
            server.stop();
            ServerReplies.logOut();
        }
    }

    // The example's company shows its offers (优惠特选), which the example holds for it.
    @Test
    public void theExamplesCompanyShowsItsOffers() throws Exception {
        // Reads the example data file by a path relative to the working directory.
        ApiServer server = LocalServer.start(new String(Files.readAllBytes(Paths.get("stubs/server/wedqq.json")), StandardCharsets.UTF_8));
        try {
            Activity from = Robolectric.buildActivity(Activity.class).create().get();
            CompanyInfoActivity.start(from, "1");
            CompanyInfoActivity shop = Robolectric.buildActivity(CompanyInfoActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
            ServerReplies.until(() -> shop.findViewById(R.id.ll_discovery_contact).getVisibility() == View.VISIBLE);
            ListView list = (ListView) shop.findViewById(R.id.discovery_info_list);
            View offers = shop.findViewById(R.id.discovery_preferential);
            // Each check scrolls 60 pixels further, so the list moves down step by step until the
            // offers section is drawn with its texts.
            ServerReplies.until(() -> {
                list.scrollListBy(60); // as a finger scrolls down, a little at a time, to the offers
                return Finger.shownTexts(offers).contains("草坪婚礼立减");
            });
            String shown = Finger.shownTexts(offers);
            // Both example offers for company 1 must be listed, each followed by ";".
            assertTrue(shown, shown.contains("冬季婚礼特惠;") && shown.contains("草坪婚礼立减;"));
        } finally {
            server.stop();
        }
    }
}
