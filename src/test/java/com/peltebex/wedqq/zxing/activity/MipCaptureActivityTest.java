/*
 * Robolectric tests of the scanner and the screens it leads to. Decoded text is fed straight to
 * handleDecode. A login code leads, through the server's status for its token, to the confirmation
 * screen, and a hall code leads to the 3D player on one plan. Server replies come from
 * PlanDetailActivityTest.answer or ServerReplies, with no camera used. The confirmation screen's
 * handling of an expired code and of a failed request is checked too. The last test serves a zip
 * from a local HTTP server through the file downloader's in-process service. It records the thread
 * of each files-directory lookup and of the completion callback, then checks where the library was
 * unpacked and on which threads the lookups and the callback ran.
 */
package com.peltebex.wedqq.zxing.activity;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.peltebex.lcdiy.UnityPlayerActivity;
import com.peltebex.lcdiy.util.JniUtil;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.login.QrLoginActivity;
import com.peltebex.wedqq.plan.PlanDetailActivityTest;
import com.peltebex.wedqq.splash.SplashActivity;
import com.peltebex.wedqq.testing.Finger;
import com.peltebex.wedqq.testing.ServerReplies;
import com.peltebex.wedqq.zxing.bean.QrLoginBean;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.core.LoginSession;
import app.network.BaseHttpClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Scanning a computer's login code: the server's word on the code opens the login confirmation, and an expired code offers a new scan. */
@RunWith(RobolectricTestRunner.class)
public class MipCaptureActivityTest {

    /**
     * The splash state and the saved login are cleared after every test, so a logged-in session
     * cannot leak into the next one.
     */
    @After
    public void tearDown() {
        SplashActivity.splashState = null;
        LoginSession.clear(RuntimeEnvironment.getApplication());
    }

    @Test
    public void scannedLoginCodeOpensTheConfirmation() throws IOException {
        // The scanner is launched from the activity that loggedIn returns and built from the
        // intent that activity started.
        Activity from = PlanDetailActivityTest.loggedIn();
        MipCaptureActivity.launch(from);
        // Only create() is run; handleDecode is called directly with a Result, so no camera
        // preview is involved.
        MipCaptureActivity scanner = Robolectric.buildActivity(MipCaptureActivity.class, shadowOf(from).getNextStartedActivity()).create().get();

        // Result takes the text, raw bytes, points and format; the text names the login action and
        // carries the computer's token pc-42.
        scanner.handleDecode(new Result("{\"wed_action\":\"wed_login\",\"lg_token\":\"pc-42\"}", null, null, BarcodeFormat.QR_CODE), null);
        // Supplies the reply to the REQUEST_QR_LOGIN request for path /v1/qrlogin/pc-42, which
        // carries the token from the code; data.status is 1.
        PlanDetailActivityTest.answer(scanner, "REQUEST_QR_LOGIN", QrLoginBean.class, "/v1/qrlogin/pc-42", "{\"iRet\":\"1\",\"info\":\"ok\",\"data\":{\"status\":\"1\"}}");
        Intent confirm = shadowOf(scanner).getNextStartedActivity();
        assertEquals(QrLoginActivity.class.getName(), confirm.getComponent().getClassName());
        // The status from the reply and the token from the code are both passed on to the
        // confirmation screen as extras.
        assertEquals("1", confirm.getStringExtra("status"));
        assertEquals("pc-42", confirm.getStringExtra("token"));
        assertTrue(scanner.isFinishing());

        QrLoginActivity screen = Robolectric.buildActivity(QrLoginActivity.class, confirm).setup().get();
        assertEquals("确认登录", ((TextView) screen.findViewById(R.id.tv_ok)).getText().toString());
        // The server says the code has expired: a new scan is offered.
        PlanDetailActivityTest.answer(screen, "REQUEST_QR_LOGIN", QrLoginBean.class, "/v1/qrlogin/pc-42", "{\"iRet\":\"1\",\"info\":\"二维码已过期\",\"data\":{\"status\":\"0\"}}");
        // The reply's info text differs from the new title, so the title is the screen's own for
        // status 0, not the server's message.
        assertEquals("二维码已失效", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        // performClick runs the click listener directly; it must start the scanner again and close
        // this screen.
        screen.findViewById(R.id.tv_ok).performClick();
        assertEquals(MipCaptureActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    // A scanned JSON code that names no action leaves the scanner open and starts nothing (it crashed).
    @Test
    public void aCodeWithNoActionStartsNothing() {
        Activity from = PlanDetailActivityTest.loggedIn();
        MipCaptureActivity.launch(from);
        MipCaptureActivity scanner = Robolectric.buildActivity(MipCaptureActivity.class, shadowOf(from).getNextStartedActivity()).create().get();

        // Valid JSON with no wed_action field: the scanner must start nothing and stay open.
        scanner.handleDecode(new Result("{\"id\":\"7\"}", null, null, BarcodeFormat.QR_CODE), null);
        assertNull(shadowOf(scanner).getNextStartedActivity());
        assertFalse(scanner.isFinishing());
    }

    // The confirmation sent with no server there: the failure is told and its loading dialog closes.
    @Test
    public void aFailedConfirmationClosesItsLoadingDialog() {
        // No local server is started in this test, so the confirmation request cannot be answered.
        ServerReplies.logIn();
        BaseHttpClient.instance = null;
        Activity from = Robolectric.buildActivity(Activity.class).create().get();
        QrLoginActivity.start(from, "1", "pc-42");
        QrLoginActivity screen = Robolectric.buildActivity(QrLoginActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        Finger.tap(screen.findViewById(R.id.tv_ok));
        // The expected message is read from the app's resources instead of being written out here.
        String noNetwork = screen.getString(R.string.no_network_please_check);
        ServerReplies.until(() -> noNetwork.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(noNetwork, ShadowToast.getTextOfLatestToast());
        // The latest dialog is the loading dialog shown for the request; once the failure is
        // handled it must no longer be showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    // A scanned hall VR-pro code opens the 3D player on the plan of the code's version (the reply was cast to the wrong bean).
    @Test
    public void aHallVrCodeOpensThePlayerOnItsPlan() {
        Activity from = PlanDetailActivityTest.loggedIn();
        // Hall 5's reply lists two plans, p1 with version v1 and p2 with version v2.
        ServerReplies.install().reply("GET /v1/hall/detail/5", "{\"iRet\":\"1\",\"info\":\"ok\",\"data\":{\"hall_id\":\"5\","
                + "\"title\":\"金色大厅\",\"goods_list\":[{\"id\":\"p1\",\"version\":\"v1\"},{\"id\":\"p2\",\"version\":\"v2\"}]}}");
        MipCaptureActivity.launch(from);
        MipCaptureActivity scanner = Robolectric.buildActivity(MipCaptureActivity.class, shadowOf(from).getNextStartedActivity()).create().get();

        // The id picks the hall and the version picks the plan: v2 matches the second entry, so p2
        // is expected as the player's plan id.
        scanner.handleDecode(new Result("{\"wed_action\":\"vr_pro_detail\",\"id\":\"5\",\"version\":\"v2\"}", null, null, BarcodeFormat.QR_CODE), null);
        // peek leaves the intent in place, so the getNextStartedActivity call that follows still
        // returns it.
        ServerReplies.until(() -> shadowOf(scanner).peekNextStartedActivity() != null);
        Intent player = shadowOf(scanner).getNextStartedActivity();
        assertEquals(UnityPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("p2", player.getStringExtra("unity_3d_model_plan_id"));
    }

    // The 3D player's runtime library, once downloaded, is unpacked off the main thread (it froze the screen), and the
    // player is still told on the main thread.
    @Test
    public void theDownloadedRuntimeIsUnpackedOffTheMainThread() throws Exception {
        // An in-memory zip with one entry, libmain.so, holding two bytes. Closing the stream
        // writes the zip's central directory, so zip.size() is read only after the try block.
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("libmain.so"));
            out.write("so".getBytes(StandardCharsets.UTF_8));
        }
        // Port 0 lets the system pick a free port, read back later with getAddress().getPort(); a
        // backlog of 0 means the system default.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/unity.zip", exchange -> {
            // The declared length equals the zip's size, so the response body is sent with a fixed
            // length.
            exchange.sendResponseHeaders(200, zip.size());
            exchange.getResponseBody().write(zip.toByteArray());
            exchange.close();
        });
        http.start();
        try {
            PelteBexApplication.initHttpClient(); // the downloader's setup, as the start after the privacy consent
            final Context app = RuntimeEnvironment.getApplication();
            // The downloader's service is built in this process instead of a separate one.
            Service downloads = Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get();
            // one process here: the service's messages go straight to the tasks, as once a first task has started
            MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
            // each message to the main thread on its own: a batch that an earlier test's end dropped would hold them all
            FileDownloader.disableAvoidDropFrame();
            // Binding to the service's component returns this service's binder, so the downloader
            // talks to the instance built above.
            shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                    new ComponentName(app, FileDownloadService.SeparateProcessService.class), downloads.onBind(new Intent()));
            // A copy-on-write list, because lookups are added on worker threads while the test
            // thread reads the list.
            final List<Thread> lookups = new CopyOnWriteArrayList<>(); // where the library's folder is looked up
            // Only getApplicationContext is overridden; the context it returns records the calling
            // thread on every getFilesDir call.
            Context watched = new ContextWrapper(app) {
                @Override
                public Context getApplicationContext() {
                    return new ContextWrapper(app) {
                        @Override
                        public File getFilesDir() {
                            lookups.add(Thread.currentThread());
                            return super.getFilesDir();
                        }
                    };
                }
            };
            // A one-element array, because the anonymous listener cannot assign a local variable
            // but can write into an array the local refers to.
            final Thread[] told = new Thread[1];
            JniUtil.getInstance().setOnDownloadListener(new JniUtil.DownloadStatusListener() {
                @Override
                public void onComplete(Context context) {
                    told[0] = Thread.currentThread();
                }

                @Override
                public void onZipError(Context context) {
                }
            });
            // Starts the download of the zip from the local server, passing the watched context
            // and the id 7.
            JniUtil.getInstance().loadLibrary(watched, "7", "http://127.0.0.1:" + http.getAddress().getPort() + "/unity.zip");
            // Each poll advances the main looper by 20 ms, so callbacks posted there get to run
            // before the condition is checked again.
            ServerReplies.until(() -> { // the downloader hands its callbacks to the main thread a few ms later
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                return told[0] != null;
            });
            // The library directory is looked up with the real application context; the zip's
            // single entry must have been unpacked there.
            assertTrue(new File(JniUtil.getInstance().getLibraryDir(app), "libmain.so").exists());
            assertEquals(Looper.getMainLooper().getThread(), told[0]);
            // The latest files-directory lookup through the watched context must have run on a
            // thread other than the main one.
            assertNotEquals(Looper.getMainLooper().getThread(), lookups.get(lookups.size() - 1));
        } finally {
            // Restores the downloader's frame-drop avoidance even when the test fails, then stops
            // the HTTP server with no delay.
            FileDownloader.enableAvoidDropFrame();
            http.stop(0);
        }
    }
}
