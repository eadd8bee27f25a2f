/*
 * Builds each choice adapter over one bean in a bare activity's ListView, then checks through
 * getGlobalVisibleRect that the first row's words match the bean and that its image lies in the
 * window. The colour page, the video list and the video page run against a LocalServer whose JSON
 * config names envelopes, routes and records; each of those tests polls with ServerReplies.until
 * before asserting. firstRow and assertCardShows share the list setup, while shownTexts and
 * shownView walk the decor tree for what shows. Each test destroys its controller, and the server
 * tests stop the server in finally.
 */
package com.peltebex.wedqq.amain.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.peltebex.awedqq.home.ui.common.bean.WeddingItemBean;
import com.peltebex.awedqq.home.ui.matter.activity.LgscColorActivity;
import com.peltebex.dwedqq.choice.ui.activity.ChoiceVideoInfoActivity;
import com.peltebex.dwedqq.choice.ui.activity.ChoiceVideoListActivity;
import com.peltebex.dwedqq.choice.ui.adapter.OfflineActionAdapter;
import com.peltebex.dwedqq.choice.ui.adapter.PictureAdapter;
import com.peltebex.dwedqq.choice.ui.adapter.PreferentialActionAdapter;
import com.peltebex.dwedqq.choice.ui.adapter.VideoAdapter;
import com.peltebex.dwedqq.choice.ui.adapter.WeddingAdapter;
import com.peltebex.dwedqq.choice.ui.adapter.WeddingSubjectAdapter;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.amain.bean.OfflineActionData;
import com.peltebex.wedqq.amain.bean.PictureData;
import com.peltebex.wedqq.amain.bean.PreferentialActionData;
import com.peltebex.wedqq.amain.bean.VideoData;
import com.peltebex.wedqq.amain.bean.WeddingData;
import com.peltebex.wedqq.amain.bean.WeddingSubjectData;
import com.peltebex.wedqq.testing.Finger;
import com.peltebex.wedqq.testing.LocalServer;
import com.peltebex.wedqq.testing.ServerReplies;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;

import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The choice cards of the lists, the colour tiles and the video page: each shows its bound image and words. */
@RunWith(RobolectricTestRunner.class)
public class ChoiceViewsTest {

    /**
     * Opening of a server config: an envelope named "mobile" that marks success with ret true and
     * failure with ret false. It ends inside the 'routes' object, so each caller appends its own
     * route, closes the braces and adds its records.
     */
    private static final String MOBILE = "{'envelopes': {'mobile': {'data': '', 'message': 'msg',"
            + " 'success': {'ret': true}, 'failure': {'ret': false}}}, 'routes': {";

    @Test
    public void videoCardShowsItsCoverAndName() {
        // The bean's image string is only bound, never loaded or compared. The image check in
        // assertCardShows is about size and place, not about which picture shows.
        VideoData video = new VideoData();
        video.hxjx_name = "草坪婚礼";
        video.default_image = "v1";
        assertCardShows(page -> new VideoAdapter(page, Collections.singletonList(video)), R.id.choice_video_new_first, R.id.video_name, "草坪婚礼");
    }

    @Test
    public void weddingCardShowsItsCoverAndName() {
        WeddingData wedding = new WeddingData();
        wedding.hxjx_name = "城堡婚礼";
        wedding.default_image = "w1";
        // Same shape as the video card, but the slot and name view have their own ids in this
        // adapter's layout.
        assertCardShows(page -> new WeddingAdapter(page, Collections.singletonList(wedding)), R.id.choice_wedding_new_first, R.id.wedding_name, "城堡婚礼");
    }

    @Test
    public void subjectCardShowsItsCoverAndWords() {
        WeddingSubjectData subject = new WeddingSubjectData();
        subject.description = "五月专题";
        subject.default_image = "s1";
        // The subject card's words come from description, not from a name field.
        assertCardShows(page -> new WeddingSubjectAdapter(page, Collections.singletonList(subject)),
                R.id.choice_wedding_month_subject_first, R.id.choice_wedding_month_subject_txt, "五月专题");
    }

    @Test
    public void offlineCardShowsItsCoverAndName() {
        OfflineActionData action = new OfflineActionData();
        action.xxhd_name = "婚博会";
        action.default_image = "o1";
        // The offline card's name is read from xxhd_name.
        assertCardShows(page -> new OfflineActionAdapter(page, Collections.singletonList(action)), R.id.choice_offline_action,
                R.id.choice_wedding_offline_action_name, "婚博会");
    }

    @Test
    public void offerCardShowsItsPictureAndName() {
        PreferentialActionData offer = new PreferentialActionData();
        offer.yhhd_name = "婚纱套餐";
        offer.default_image = "a1";
        // The offer card does not go through assertCardShows. Its picture is found by its own id
        // and checked only for showing, not for its height against the slot.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        View slot = firstRow(controller, new PreferentialActionAdapter(controller.get(), Collections.singletonList(offer)))
                .findViewById(R.id.choice_preferential_action_first);
        TextView name = slot.findViewById(R.id.choice_preferential_action_name);
        assertEquals("婚纱套餐", name.getText().toString());
        assertTrue(name.getGlobalVisibleRect(new Rect()));
        assertTrue(slot.findViewById(R.id.choice_preferential_action_bg).getGlobalVisibleRect(new Rect()));
        // Taking the page through pause, stop and destroy ends its life before the next test
        // builds another.
        controller.pause().stop().destroy();
    }

    @Test
    public void pictureCardShowsItsSquarePicture() {
        PictureData picture = new PictureData();
        picture.top_image = "p1";
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Rect shown = new Rect();
        // The picture card has no words, so only the picture is found, by its id, and must show in
        // the window.
        assertTrue(firstRow(controller, new PictureAdapter(controller.get(), Collections.singletonList(picture)))
                .findViewById(R.id.picture_bg11).getGlobalVisibleRect(shown));
        // The visible part must be square: 300x300 passes and 300x200 fails. A picture clipped by
        // the window would also fail, because its visible rect would be shorter than it is wide.
        assertEquals(shown.width(), shown.height());
        controller.pause().stop().destroy();
    }

    /** The first row of a list that fills the page, as the list shows it. */
    private static View firstRow(ActivityController<Activity> page, BaseAdapter adapter) {
        // Setting the list as the page's content gives it the window's size. The idle lets layout
        // run so the list creates its rows. With nothing scrolled, child 0 is adapter position 0,
        // and it is null if the adapter is empty.
        ListView list = new ListView(page.get());
        page.get().setContentView(list);
        list.setAdapter(adapter);
        shadowOf(Looper.getMainLooper()).idle();
        return list.getChildAt(0);
    }

    /** The list's first card, shown as its list shows it: the slot's image and named text lie in the window. */
    private static void assertCardShows(Function<Activity, BaseAdapter> adapter, int slotId, int textId, String text) {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        // The slot must be a ViewGroup, because its first child is taken below as the image.
        ViewGroup slot = firstRow(controller, adapter.apply(controller.get())).findViewById(slotId);
        TextView words = slot.findViewById(textId);
        assertEquals(text, words.getText().toString());
        assertTrue(words.getGlobalVisibleRect(new Rect()));
        // the image (the video and wedding cards renumber it) is the slot's first view, the card's size
        Rect image = new Rect();
        assertTrue(slot.getChildAt(0).getGlobalVisibleRect(image));
        // The visible image must be as tall as the whole slot. An image cut off by the window or
        // shorter than the card fails here.
        assertEquals(slot.getHeight(), image.height());
        controller.pause().stop().destroy();
    }

    // Job: a colour category's page shows each colour of its first group as a square tile, its logo and name.
    @Test
    public void colourTilesShowTheirLogoAndName() throws Exception {
        // The colour page's request is answered by a 'list' action over the 'colors' records,
        // wrapped in the mobile envelope. The records hold one group, 暖色系, with three colours and
        // no second group, which the last check on the cool group relies on.
        ApiServer server = LocalServer.start(MOBILE + "'api/mobile/index.php?act=lgsccolors': {'action': 'list',"
                + " 'collection': 'colors', 'list': 'colors', 'envelope': 'mobile'}},"
                + " 'records': {'colors': [{'name': '暖色系', 'list': [{'color_name': '红色', 'count': '12', 'color_logo': 'l1'},"
                + "  {'color_name': '橙色', 'count': '3', 'color_logo': 'l2'}, {'color_name': '黄色', 'count': '5', 'color_logo': 'l3'}]}]}}");
        try {
            ActivityController<LgscColorActivity> controller = Robolectric.buildActivity(LgscColorActivity.class,
                    new Intent().putExtra("WeddingItemBean", new WeddingItemBean(null, "色系", null, null, "7", 0))).setup();
            View warm = controller.get().findViewById(R.id.discovery_lgsc_case_warm);
            TextView name = warm.findViewById(R.id.discovery_lgsc_case_number);
            // Polls until the answer has been bound, shown by the warm group's title carrying the
            // record's name. contentEquals is used because getText returns a CharSequence.
            ServerReplies.until(() -> "暖色系".contentEquals(name.getText()));
            // The third tile should hold the third colour of the list, 黄色.
            View third = warm.findViewById(R.id.item_include_discovery_lgsc_case3);
            Rect logo = new Rect();
            assertTrue(third.findViewById(R.id.item_discovery_lgsc_image).getGlobalVisibleRect(logo));
            // The logo's visible height equals the tile's width, so a tile 240 px wide needs a
            // logo 240 px tall.
            assertEquals(third.getWidth(), logo.height());
            TextView colour = third.findViewById(R.id.item_discovery_lgsc_name);
            assertEquals("黄色", colour.getText().toString());
            assertTrue(colour.getGlobalVisibleRect(new Rect()));
            // a group with no colours hides its title with its name
            assertFalse(controller.get().findViewById(R.id.discovery_lgsc_case_cool).findViewById(R.id.discovery_lgsc_case_number).isShown());
            controller.pause().stop().destroy();
        } finally {
            server.stop();
        }
    }

    // Job: on the example's routes, the video list's styles (the last, 全部, chooses none) each list their own videos.
    @Test
    public void eachVideoStyleListsItsOwnVideos() throws Exception {
        // Two jxsp videos with different tags, so each style filter should keep exactly one of
        // them.
        String records = "{'hxjx': [{'id': '5', 'hxjx_id': '5', 'type': 'jxsp', 'tag': '微电影', 'hxjx_name': '花房晚宴'},"
                + " {'id': '6', 'hxjx_id': '6', 'type': 'jxsp', 'tag': '快剪', 'hxjx_name': '海边快剪'}]}";
        ApiServer server = LocalServer.startOnExample(records);
        try {
            ActivityController<ChoiceVideoListActivity> controller = Robolectric.buildActivity(ChoiceVideoListActivity.class).setup();
            View page = controller.get().getWindow().getDecorView();
            // Waits for both names to show before checking their order, which follows the records.
            ServerReplies.until(() -> shownTexts(page, R.id.video_name).size() == 2);
            assertEquals(Arrays.asList("花房晚宴", "海边快剪"), shownTexts(page, R.id.video_name));
            // Each row holds the label to tap, then the names expected in order. 全部 comes last so
            // that, after two filters, it checks that the list returns to both videos.
            String[][] styles = {{"快剪", "海边快剪"}, {"微电影", "花房晚宴"}, {"全部", "花房晚宴", "海边快剪"}};
            for (String[] style : styles) {
                // subList(1) drops the label: {"快剪", "海边快剪"} leaves ["海边快剪"].
                List<String> videos = Arrays.asList(style).subList(1, style.length);
                Finger.tap(shownView(page, style[0]));
                // The lists are compared in order, so the same names in another order keep
                // waiting.
                ServerReplies.until(() -> shownTexts(page, R.id.video_name).equals(videos));
                assertEquals(videos, shownTexts(page, R.id.video_name));
            }
            controller.pause().stop().destroy();
        } finally {
            server.stop();
        }
    }

    /** The texts of the views of that id that show in the window. */
    private static List<String> shownTexts(View view, int id) {
        List<String> shown = new ArrayList<>();
        // A view counts only if its id matches and part of it lies in the window, so hidden or
        // scrolled-off rows are skipped. The cast assumes every view with that id is a TextView.
        if (view.getId() == id && view.getGlobalVisibleRect(new Rect())) shown.add(((TextView) view).getText().toString());
        // Children are walked depth-first in child order, so list rows come out top to bottom.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) shown.addAll(shownTexts(((ViewGroup) view).getChildAt(i), id));
        return shown;
    }

    /** The text view with that text that shows in the window (the style labels are renumbered). */
    private static View shownView(View view, String text) {
        // Matches by shown text rather than by id. The first match in depth-first order wins, and
        // null comes back when none shows.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.getGlobalVisibleRect(new Rect())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shownView(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    // Job: a video's page shows its top picture at the size the page gives it.
    @Test
    public void videoPageShowsItsTopPicture() throws Exception {
        // The video page's request is answered with the one 'hxjx' record under 'hxjx' in the
        // mobile envelope. Its id 4 is the id passed to start below.
        ApiServer server = LocalServer.start(MOBILE + "'api/mobile/index.php?act=hxjxinfo': {'action': 'one',"
                + " 'collection': 'hxjx', 'as': 'hxjx', 'envelope': 'mobile'}},"
                + " 'records': {'hxjx': [{'id': '4', 'hxjx_id': '4', 'hxjx_name': '海边婚礼', 'default_image': 't1'}]}}");
        try {
            // Only created, since this activity is needed just to record the intent that start
            // fires.
            Activity from = Robolectric.buildActivity(Activity.class).create().get();
            ChoiceVideoInfoActivity.start(from, "4");
            // Building the page from the intent that start fired makes it read its id as it would
            // in the app.
            ActivityController<ChoiceVideoInfoActivity> controller = Robolectric.buildActivity(ChoiceVideoInfoActivity.class,
                    shadowOf(from).getNextStartedActivity()).setup();
            View top = controller.get().findViewById(R.id.video_info_top_img);
            // A positive height shows that layout has run after the answer arrived.
            ServerReplies.until(() -> top.getHeight() > 0);
            Rect picture = new Rect();
            assertTrue(top.getGlobalVisibleRect(picture));
            // The visible height must equal the height the layout params give. This holds only
            // when that height is an exact px value, because MATCH_PARENT (-1) or WRAP_CONTENT
            // (-2) can never equal a rect's height.
            assertEquals(top.getLayoutParams().height, picture.height());
            controller.pause().stop().destroy();
        } finally {
            server.stop();
        }
    }
}
