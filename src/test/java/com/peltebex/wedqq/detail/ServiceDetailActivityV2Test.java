/*
 * Three tests drive `ServiceDetailActivityV2` against local servers that answer its banner and
 * service routes from small inline records. Each opens the page the way the app does: a plain
 * activity calls `ServiceDetailActivityV2.start` with id "2", and the intent it started is handed
 * to Robolectric. The first test works the booking dialog opened from the call button, and the
 * second toggles the heart while another user's favourite of the same service exists. The third
 * scrolls to the video row and plays it. `tapHeart` and `heart` reach and read the heart for the
 * second test.
 */
package com.peltebex.wedqq.detail;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.testing.Finger;
import com.peltebex.wedqq.testing.LocalServer;
import com.peltebex.wedqq.testing.ServerReplies;
import com.peltebex.wedqq.view.SampleCoverVideo;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import app.click.NoDoubleClickListener;
import app.network.BaseHttpClient;
import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The service detail: the booking takes the typed name and phone; the heart puts the user's favourite on and off; the
 * video row shows its cover and plays.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceDetailActivityV2Test {

    // Job: booking a service from its page: the empty name is refused, a typed name and phone are sent and the
    // success shows.
    @Test
    public void bookingTakesTheTypedNameAndPhone() throws Exception {
        ApiServer server = LocalServer.start("{'envelopes': {'default': {'data': 'data', 'message': 'info',"
                + " 'success': {'iRet': '1'}, 'failure': {'iRet': '0'}}},"
                + " 'routes': {'api/banner/alt': {'action': 'list', 'collection': 'banners', 'list': 'list'},"
                + "  'api/destination/service/alt': {'action': 'one', 'collection': 'services'},"
                + "  'crm/common/track': {'action': 'add', 'collection': 'tracks'}},"
                + " 'records': {'services': [{'id': '1', 'name': '海岛套系', 'picture': [{'path': 'p1'}]}, {'id': '2', 'name': '草坪套系', 'picture': []}]}}");
        try {
            BaseHttpClient.instance = null;
            Activity services = Robolectric.buildActivity(Activity.class).create().get();
            // Id "2" is 草坪套系, the record with an empty picture list.
            ServiceDetailActivityV2.start(services, "2");
            final ServiceDetailActivityV2 detail = Robolectric.buildActivity(ServiceDetailActivityV2.class,
                    shadowOf(services).getNextStartedActivity()).setup().get();
            ServerReplies.until(() -> detail.serviceInfo != null);
            // `performClick` is called on the view directly, with no scroll to bring it into view.
            detail.findViewById(R.id.ll_call).performClick();
            Dialog booking = ShadowDialog.getLatestDialog();
            EditText name = booking.findViewById(R.id.et_name);
            EditText phone = booking.findViewById(R.id.et_phone);
            assertEquals("", name.getText().toString());
            assertEquals("请输入称呼", name.getHint().toString());
            // Masking with `TYPE_MASK_CLASS` keeps only the class bits, so `TYPE_CLASS_PHONE` with
            // any variation or flag bits set still compares equal.
            assertEquals(InputType.TYPE_CLASS_PHONE, phone.getInputType() & InputType.TYPE_MASK_CLASS);

            // This first confirm is made with the name still empty, so the toast checked next must
            // be the refusal.
            booking.findViewById(R.id.tv_confirm).performClick();
            assertEquals("请输入称呼", ShadowToast.getTextOfLatestToast());
            name.setText("李雷");
            phone.setText("13800138000");
            // Sleeps 100 ms past `NoDoubleClickListener.DOUBLE_CLICK_INTERVAL`, spacing the second
            // confirm beyond that interval from the first.
            Thread.sleep(NoDoubleClickListener.DOUBLE_CLICK_INTERVAL + 100);
            booking.findViewById(R.id.tv_confirm).performClick();
            ServerReplies.until(() -> !booking.isShowing());
            assertFalse(booking.isShowing());
            // Once the booking dialog is closed, the latest dialog is a new one whose title must
            // read 操作成功.
            assertEquals("操作成功", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString());
        } finally {
            server.stop();
        }
    }

    // Job: a finger on the service page's heart puts the user's favourite on (the page asked again shows it), a
    // second takes it off; another user's favourite of the same service doesn't show as the user's.
    @Test
    public void theHeartPutsTheUsersFavouriteOnAndOff() throws Exception {
        // The only favourite in the records is user 8's of service 2; since the heart must start
        // off, that favourite must not count for the user logged in below.
        ApiServer server = LocalServer.start("{'envelopes': {'default': {'data': 'data', 'message': 'info',"
                + " 'success': {'iRet': '1'}, 'failure': {'iRet': '0'}}},"
                + " 'routes': {'api/banner/alt': {'action': 'list', 'collection': 'banners', 'list': 'list'},"
                + "  'api/destination/service/alt': {'action': 'one', 'collection': 'services',"
                + "   'join': {'is_collect': {'collection': 'collect', 'on': 'record_id', 'count': true, 'user': true}}},"
                + "  'api/collect/alt/2': {'action': 'add', 'collection': 'collect', 'user': true, 'key': 'record_id',"
                + "   'fields': {'title': '收藏成功', 'is_favorite': '1'}, 'toggle': {'title': '取消收藏', 'is_favorite': '0'}}},"
                + " 'records': {'users': [{'id': '7', 'token': 't-1'}, {'id': '8', 'token': 't-2'}],"
                + "  'services': [{'id': '2', 'name': '草坪套系', 'picture': []}], 'collect': [{'id': '2', 'user_id': '8', 'record_id': '2'}]}}");
        try {
            ServerReplies.logIn();
            Activity services = Robolectric.buildActivity(Activity.class).create().get();
            ServiceDetailActivityV2.start(services, "2");
            final ServiceDetailActivityV2 detail = Robolectric.buildActivity(ServiceDetailActivityV2.class,
                    shadowOf(services).getNextStartedActivity()).setup().get();
            ServerReplies.until(() -> detail.serviceInfo != null);
            // Runs pending main-looper work so the views read next reflect the reply.
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse("a service with no video draws no play icon", detail.findViewById(R.id.iv_video_play).isShown());
            // Starts on `detail_btn_collect` in spite of user 8's favourite.
            assertEquals(R.drawable.detail_btn_collect, heart(detail));
            tapHeart(detail);
            ServerReplies.until(() -> heart(detail) == R.drawable.hotel_detail_btn_collect_s);
            // Same spacing as in the booking test, so the second heart tap lies beyond the
            // double-click interval.
            Thread.sleep(NoDoubleClickListener.DOUBLE_CLICK_INTERVAL + 100);
            tapHeart(detail);
            ServerReplies.until(() -> heart(detail) == R.drawable.detail_btn_collect);
        } finally {
            server.stop();
        }
    }

    // Job: the service's video row, scrolled to, is 210dp high with its cover shown at that size, and a finger on its
    // play control starts the video.
    @Test
    public void theVideoRowShowsItsCoverAndPlays() throws Exception {
        ApiServer server = LocalServer.start("{'envelopes': {'default': {'data': 'data', 'message': 'info',"
                + " 'success': {'iRet': '1'}, 'failure': {'iRet': '0'}}},"
                + " 'routes': {'api/banner/alt': {'action': 'list', 'collection': 'banners', 'list': 'list'},"
                + "  'api/destination/service/alt': {'action': 'one', 'collection': 'services'}},"
                + " 'records': {'services': [{'id': '2', 'name': '草坪套系', 'picture': [], 'video': 'v2.mp4', 'video_cover': 'c2.png'}]}}");
        // Declared outside the try so the finally block can tear the activity down; it stays null
        // if building it threw.
        ActivityController<ServiceDetailActivityV2> page = null;
        try {
            BaseHttpClient.instance = null;
            // Registers a 60000 ms duration and a zero preparation delay for v2.mp4, so a shadow
            // `MediaPlayer` given that source has media info for it.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("v2.mp4"), new ShadowMediaPlayer.MediaInfo(60000, 0));
            Activity services = Robolectric.buildActivity(Activity.class).create().get();
            ServiceDetailActivityV2.start(services, "2");
            page = Robolectric.buildActivity(ServiceDetailActivityV2.class, shadowOf(services).getNextStartedActivity()).setup();
            final ServiceDetailActivityV2 detail = page.get();
            ServerReplies.until(() -> detail.serviceInfo != null);
            RecyclerView list = detail.findViewById(R.id.recyclerView);
            // Scrolling to position 2 first lets `findViewHolderForAdapterPosition(2)` return a
            // holder, as it gives null for a row that is not laid out.
            list.scrollToPosition(2);
            shadowOf(Looper.getMainLooper()).idle();
            SampleCoverVideo player = list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.cv_video);
            // The player's height must equal `dp_210` converted to pixels at the test's density.
            assertEquals(detail.getResources().getDimensionPixelSize(R.dimen.dp_210), player.getHeight());
            View thumb = player.findViewById(R.id.thumbImage);
            assertEquals(player.getHeight(), thumb.getHeight());
            Rect cover = new Rect();
            // More than 100 px of the cover must lie within the visible window, not just be laid
            // out.
            assertTrue(thumb.getGlobalVisibleRect(cover) && cover.height() > 100);
            Finger.tap(player.findViewById(R.id.start));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(GSYVideoView.CURRENT_STATE_PLAYING, player.getCurrentState());
        } finally {
            // Destroys the activity only when it was built; the server is stopped either way.
            if (page != null) page.pause().stop().destroy();
            server.stop();
        }
    }

    /** Scrolls the page's list as a finger does until the heart, under the pictures and title, shows, and taps it. */
    private static void tapHeart(Activity page) {
        View heart = page.findViewById(R.id.iv_collect);
        int[] at = new int[2];
        // `at[1]` is the heart's top in window pixels; scrolling its grandparent by `at[1] - 200`
        // puts it near 200 px from the top, e.g. from 1100 the scroll is 900.
        heart.getLocationInWindow(at);
        ((View) heart.getParent().getParent()).scrollBy(0, at[1] - 200);
        shadowOf(Looper.getMainLooper()).idle();
        Finger.tap(page.findViewById(R.id.iv_collect));
    }

    /**
     * Returns the resource id the heart's current drawable was created from, after running pending
     * main-looper work so a state just applied is seen.
     */
    private static int heart(Activity page) {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(((ImageView) page.findViewById(R.id.iv_collect)).getDrawable()).getCreatedFromResId();
    }
}
