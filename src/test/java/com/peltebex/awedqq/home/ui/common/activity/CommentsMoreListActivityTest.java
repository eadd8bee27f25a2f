package com.peltebex.awedqq.home.ui.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.testing.ExampleUsers;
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

import java.io.File;
import java.io.FileOutputStream;

import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A shop's comments (更多点评): a comment posted from its 发表点评 page shows in the list of the same hotel. */
@RunWith(RobolectricTestRunner.class)
public class CommentsMoreListActivityTest {

    @After
    public void tearDown() {
        ServerReplies.logOut();
    }

    /** The texts that show inside the window in the view and its children. */
    private static String shownTexts(View view) {
        if (view instanceof ViewGroup) {
            StringBuilder texts = new StringBuilder();
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.append(shownTexts(((ViewGroup) view).getChildAt(i)));
            return texts.toString();
        }
        return view instanceof TextView && ((TextView) view).length() > 0 && view.isShown() && view.getGlobalVisibleRect(new Rect())
                ? ((TextView) view).getText() + ";" : "";
    }

    // Job: on the example's routes, with records of this test's own, hotel 7's list shows its comment; 发表点评, a
    // score, a typed comment and 完成 post it (content, username, score), and the list, reloaded on the page's
    // result, shows it under hotel 7 with the user's name and picture.
    @Test
    public void aPostedCommentShowsInItsHotelsList() throws Exception {
        // the user's picture, at an address the image loader reads here (the server serves no pictures of its own)
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String records = "{'users': [{'id': '7', 'token': 't-1', 'member_username': 'Lin', 'avatar_url': 'file://" + picture.getPath() + "'}], 'comment': [{'id': '7', 'comment_id': '1', 'type': 'hotel', 'score': '5',"
                + " 'comment': '草坪很美', 'user_name': '周'}, {'id': '8', 'comment_id': '2', 'type': 'hotel', 'score': '4',"
                + " 'comment': '菜品丰富', 'user_name': '陈'}]}";
        ApiServer server = LocalServer.startOnExample(records);
        ServerReplies.logIn();
        try {
            Activity from = Robolectric.buildActivity(Activity.class).create().get();
            CommentsMoreListActivity.start(from, "7", "hotel", "1");
            CommentsMoreListActivity list = Robolectric.buildActivity(CommentsMoreListActivity.class,
                    shadowOf(from).getNextStartedActivity()).setup().get();
            ListView rows = list.listView;
            ServerReplies.until(() -> rows.getChildCount() == 1);

            Finger.tap(list.findViewById(R.id.comment_title_publishcomments));
            shadowOf(Looper.getMainLooper()).idle();
            Intent publishing = shadowOf(list).getNextStartedActivity();
            CommentsPublishActivity publish = Robolectric.buildActivity(CommentsPublishActivity.class, publishing).setup().get();
            EditText content = (EditText) publish.findViewById(R.id.comment_content);
            Finger.tap(content);
            content.setText("管家服务周到");
            ((RatingBar) publish.findViewById(R.id.comment_rating_bar_point)).setRating(4);
            Finger.tap(publish.findViewById(R.id.top_bar_right_finish));
            ServerReplies.until(publish::isFinishing);
            shadowOf(list).receiveResult(publishing, shadowOf(publish).getResultCode(), null);

            ServerReplies.until(() -> rows.getChildCount() == 2);
            assertEquals("周;草坪很美;", shownTexts(rows.getChildAt(0)));
            assertEquals("Lin;管家服务周到;", shownTexts(rows.getChildAt(1)).replaceAll("\\d{4}-.*;", ""));
            ImageView avatar = (ImageView) ((ViewGroup) rows.getChildAt(1)).getChildAt(0);
            ServerReplies.until(() -> avatar.getDrawable() instanceof BitmapDrawable);
            assertTrue(avatar.getDrawable() instanceof BitmapDrawable && avatar.getGlobalVisibleRect(new Rect()));
        } finally {
            server.stop();
        }
    }

    // Job: a comment shows its writer's picture as he now has it: after his 头像 is saved (picked,
    // uploaded to the storage), his comment in the hotel's list shows the uploaded picture (30 by 20).
    @Test
    public void aCommentShowsItsWritersPictureAsHeNowHasIt() throws Exception {
        ApiServer server = LocalServer.startOnExample("{'users': [{'id': '1', 'username': 'Lin', 'token': 't-1', 'avatar_url': ''}],"
                + " 'comment': [{'id': '7', 'comment_id': '1', 'type': 'hotel', 'comment': '草坪很美', 'user_id': '1', 'user_name': 'Lin'}]}");
        ServerReplies.logIn();
        try {
            ExampleUsers.saveAvatar();

            Activity from = Robolectric.buildActivity(Activity.class).create().get();
            CommentsMoreListActivity.start(from, "7", "hotel", "1");
            ActivityController<CommentsMoreListActivity> list = Robolectric.buildActivity(CommentsMoreListActivity.class,
                    shadowOf(from).getNextStartedActivity()).setup();
            ListView rows = list.get().listView;
            ServerReplies.until(() -> rows.getChildCount() == 1);
            ImageView avatar = (ImageView) ((ViewGroup) rows.getChildAt(0)).getChildAt(0);
            ServerReplies.until(() -> avatar.getDrawable() instanceof BitmapDrawable);
            assertTrue(avatar.getDrawable() instanceof BitmapDrawable && avatar.getGlobalVisibleRect(new Rect()));
            Bitmap shown = ((BitmapDrawable) avatar.getDrawable()).getBitmap();
            assertEquals(1.5f, shown.getWidth() / (float) shown.getHeight(), 0.01f);
            list.pause().stop().destroy();
        } finally {
            server.stop();
        }
    }

    // Job: a comment shows its writer under the name he now has: after 林's 修改用户名 (settinguser),
    // his comment in the example's hotel 1 shows his new name.
    @Test
    public void aCommentShowsItsWritersNameAsHeNowHasIt() throws Exception {
        ApiServer server = ExampleUsers.start();
        try {
            ExampleUsers.rename("1", "小满");
            Activity from = Robolectric.buildActivity(Activity.class).create().get();
            CommentsMoreListActivity.start(from, "1", "hotel", "2");
            ActivityController<CommentsMoreListActivity> list = Robolectric.buildActivity(CommentsMoreListActivity.class,
                    shadowOf(from).getNextStartedActivity()).setup();
            ListView rows = list.get().listView;
            ServerReplies.until(() -> rows.getChildCount() == 2);
            assertEquals("小满;880元/人;雨林里的玻璃礼堂很美，管家服务周到。;", shownTexts(rows.getChildAt(0)).replaceAll("\\d{4}-.*;", ""));
            list.pause().stop().destroy();
        } finally {
            server.stop();
            ExampleUsers.actAs(null);
        }
    }
}
