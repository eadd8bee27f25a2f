package com.peltebex.ewedqq.auth.acitivty;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.testing.Finger;
import com.peltebex.wedqq.testing.LocalServer;
import com.peltebex.wedqq.testing.ServerReplies;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import app.core.AppConfig;
import server.ApiServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 商户认领: the pictures uploaded on the fourth and fifth pages go with the claim sent from the last. */
@RunWith(RobolectricTestRunner.class)
public class AuthProgressActivityTest {

    // Job: a picture picked from the album on the fifth page is uploaded, and the claim sent by 提交 names it by the id the upload answered.
    @Test
    public void theClaimNamesTheUploadedPicture() throws Exception {
        ApiServer server = LocalServer.startOnExample("{'uploadimage': [{'id': '7'}], 'claim': []}");
        try {
            Intent open = new Intent(RuntimeEnvironment.getApplication(), AuthProgressActivity.class)
                    .putExtra("index", 4).putExtra("extra_type", "hotel").putExtra("extra_id", "1");
            AuthProgressActivity page = Robolectric.buildActivity(AuthProgressActivity.class, open).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            Finger.tap(page.findViewById(R.id.flPicFive));
            shadowOf(Looper.getMainLooper()).idle();
            Finger.tap(page.findViewById(R.id.btnAlbum));
            shadowOf(Looper.getMainLooper()).idle();
            Intent album = shadowOf(page).getNextStartedActivity();
            assertNotNull(album);
            String path = new File(page.getFilesDir(), "card.png").getPath();
            try (FileOutputStream out = new FileOutputStream(path)) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            shadowOf(page).receiveResult(album, 20231, new Intent().putExtra("ImageItem", path));
            // 上传中 shows until the upload is answered
            ServerReplies.until(() -> !ShadowDialog.getLatestDialog().isShowing());
            Finger.tap(page.findViewById(R.id.btnFiveNext));
            // the pager's smooth scroll ends in the frame's draw, which Robolectric doesn't run
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            page.findViewById(R.id.vpViews).computeScroll();
            shadowOf(Looper.getMainLooper()).idle();
            Finger.tap(page.findViewById(R.id.btnRemark));
            ServerReplies.until(() -> shadowOf(page).peekNextStartedActivity() != null);
            // the claim as the server keeps it (no page shows a claim's pictures)
            String claim;
            try (InputStream in = new URL(AppConfig.getBaseUrl() + "api/mobile/index.php?act=claim&id=1").openStream()) {
                claim = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            assertTrue(claim, claim.contains("\"imageadd[8]\":\"8\""));
        } finally {
            server.stop();
        }
    }
}
