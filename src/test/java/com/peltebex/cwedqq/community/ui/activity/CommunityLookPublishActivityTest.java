/*
 * Robolectric test that publishes a look from the publish page and follows it to where it shows:
 * first the writer's page, then the detail page opened from that list. The photo is written as a
 * PNG of one solid colour, so the detail page's image can be matched pixel for pixel. The user is
 * logged in both through ServerReplies and through an auth cookie matching user 1's token. Cleanup
 * in finally stops the server and undoes both logins.
 */
package com.peltebex.cwedqq.community.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.amain.bean.MyPublishBean;
import com.peltebex.wedqq.net.request.RequestManager;
import com.peltebex.wedqq.splash.SplashActivity;
import com.peltebex.wedqq.testing.Finger;
import com.peltebex.wedqq.testing.LocalServer;
import com.peltebex.wedqq.testing.ServerReplies;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import library.util.JsonUtil;
import server.ApiServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A new look's page: a look published with its photo and words shows among its writer's looks, and its page shows the photo. */
@RunWith(RobolectricTestRunner.class)
public class CommunityLookPublishActivityTest {

    private static final int PHOTO = 0xff3a6b5c; // the photo's colour, which no placeholder has

    // Job: logged in, on the example's routes with records of this test's own, a look published with its photo (uploaded
    // to the storage) shows first among the writer's looks on his page, above his earlier one (another user's does not),
    // and the look opened from there shows the photo.
    @Test
    public void aPublishedLookShowsAmongTheWritersLooksWithItsPhoto() throws Exception {
        SplashActivity.splashState = "isSplashInit";
        // Look 1, 海边日落, is user 1's earlier look; look 2 belongs to user 2 and must stay off user
        // 1's page.
        ApiServer server = LocalServer.startOnExample("{'zhibo': [{'id': '1', 'tid': '1', 'user_id': '1', 'message': '海边日落'}, {'id': '2', 'tid': '2', 'user_id': '2', 'message': '别人的'}],"
                + " 'thread': [{'id': '1'}, {'id': '2'}], 'users': [{'id': '1', 'member_uid': '1', 'member_username': '禾', 'token': 't-1'}, {'id': '2', 'member_uid': '2'}]}");
        ServerReplies.logIn();
        // The cookie's auth value matches user 1's token, so the published look is stored under
        // user 1.
        RequestManager.getInstance(RuntimeEnvironment.getApplication()).setHttpCookie("auth=t-1; saltkey=");
        try {
            String photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "look.png").getPath();
            // A 40 by 30 bitmap filled with PHOTO. PNG is lossless and ignores the quality
            // argument, so pixel (0, 0) reads back exactly as PHOTO.
            Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(PHOTO);
            try (FileOutputStream out = new FileOutputStream(photo)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            CommunityLookPublishActivity publish = Robolectric.buildActivity(CommunityLookPublishActivity.class,
                    new Intent().putExtra("photo_file_path", photo)).setup().get(); // as startForPhoto opens it
            EditText words = publish.findViewById(R.id.publish_text);
            // Tapped first, as a user would, then filled.
            Finger.tap(words);
            words.setText("草坪上的仪式");
            Finger.tap(publish.findViewById(R.id.top_bar_right_finish));
            shadowOf(Looper.getMainLooper()).idle();
            // Publishing goes through the server, so the test waits for the page to finish itself.
            ServerReplies.until(publish::isFinishing);
            assertTrue(publish.isFinishing());

            Intent page = new Intent(RuntimeEnvironment.getApplication(), CommunityMyZanHomePageActivity.class).putExtra("publish_data",
                    JsonUtil.fromJson("{\"author_id\": \"1\", \"author\": \"禾\"}", MyPublishBean.Variable.MyPublishData.class));
            // The writer's page for author 1, opened the way a post opens it.
            ListView list = Robolectric.buildActivity(CommunityMyZanHomePageActivity.class, page).setup().get().findViewById(R.id.list_view);
            ServerReplies.until(() -> Finger.shownTexts(list).contains("草坪上的仪式"));
            String shown = Finger.shownTexts(list);
            // The regex requires the new look to come before 海边日落, and the other user's look must
            // be absent.
            assertTrue(shown, shown.matches(".*草坪上的仪式;.*海边日落;.*") && !shown.contains("别人的"));

            Intent look = new Intent(RuntimeEnvironment.getApplication(), CommunityLookDetailActivity.class)
                    .putExtra("look_publishdata_detail", (MyPublishBean.Variable.MyPublishData) list.getAdapter().getItem(1));
            // visible() attaches the page to a window, which getGlobalVisibleRect needs.
            ImageView image = Robolectric.buildActivity(CommunityLookDetailActivity.class, look).setup().visible().get().findViewById(R.id.look_image_bg);
            // Waits until the image holds a bitmap; the pixel check then tells the uploaded photo
            // apart from anything else shown there.
            ServerReplies.until(() -> image.getDrawable() instanceof BitmapDrawable);
            assertTrue(image.getGlobalVisibleRect(new Rect()));
            assertTrue(((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(0, 0) == PHOTO);
        } finally {
            server.stop();
            // Logging out and clearing the cookie keep user 1 from carrying into later tests.
            ServerReplies.logOut();
            RequestManager.getInstance(RuntimeEnvironment.getApplication()).setHttpCookie(null);
        }
    }
}
