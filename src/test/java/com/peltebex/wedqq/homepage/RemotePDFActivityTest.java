package com.peltebex.wedqq.homepage;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.liulishuo.filedownloader.services.FileDownloadService;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.testing.ServerReplies;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.share.PrivacyVersion;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A PDF opened by its address is downloaded into the cache by the download library's service. */
@RunWith(RobolectricTestRunner.class)
public class RemotePDFActivityTest {

    @After
    public void tearDown() {
        ServerReplies.logOut();
    }

    @Test
    public void startsItsDownload() {
        Application app = RuntimeEnvironment.getApplication();
        // Consent given: the downloader is set up as the consent's SDK start sets it up.
        PrivacyVersion.setPrivacyVersion(1);
        PelteBexApplication.initHttpClient();
        ServerReplies.logIn();
        // The system binds the download service that the manifest declares.
        Intent bind = new Intent(app, FileDownloadService.SeparateProcessService.class);
        ResolveInfo declared = app.getPackageManager().resolveService(bind, 0);
        ComponentName service = new ComponentName(declared.serviceInfo.packageName, declared.serviceInfo.name);
        shadowOf(app).setComponentNameAndServiceForBindService(service,
                Robolectric.buildService(FileDownloadService.SeparateProcessService.class, bind).create().get().onBind(bind));

        Intent intent = new Intent(app, RemotePDFActivity.class).putExtra("title", "婚礼手册")
                .putExtra("url", "http://127.0.0.1:8080/files/guide.pdf").putExtra("share_title", "guide");
        RemotePDFActivity screen = Robolectric.buildActivity(RemotePDFActivity.class, intent).setup().get();
        ServerReplies.until(() -> shadowOf(app).peekNextStartedService() != null);

        // The download service is started only when a download starts.
        assertEquals(service, shadowOf(app).getNextStartedService().getComponent());
        assertEquals("http://127.0.0.1:8080/files/guide.pdf", screen.downloadTask.getUrl());
        assertEquals(app.getCacheDir() + "/guide.pdf", screen.localPath);
    }
}
