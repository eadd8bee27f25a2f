package com.peltebex.wedqq.detail;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.splash.SplashActivity;
import com.peltebex.wedqq.testing.Finger;
import com.peltebex.wedqq.testing.LocalServer;
import com.peltebex.wedqq.testing.ServerReplies;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.ApiServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A case's page: its comments. */
@RunWith(RobolectricTestRunner.class)
public class CaseDetailActivityTest {

    @After
    public void tearDown() {
        SplashActivity.splashState = null;
        ServerReplies.logOut();
    }

    private static CaseDetailActivity open(String caseId) {
        return Robolectric.buildActivity(CaseDetailActivity.class, new Intent().putExtra(CaseDetailActivity.caseIdKey, caseId)).setup().get();
    }

    // Job: a comment sent on a case shows among the case's comments when its page opens again (not on another case's).
    @Test
    public void aSentCommentShowsWhenTheCaseOpensAgain() throws Exception {
        SplashActivity.splashState = "isSplashInit";
        ServerReplies.logIn();
        ApiServer server = LocalServer.startOnExample("{'users': [{'id': '7', 'token': 't-1', 'username': 'Lin'}],"
                + " 'cases': [{'id': '1', 'title': '沙滩婚礼', 'images': []}, {'id': '2', 'title': '城堡婚礼', 'images': []}]}");
        try {
            CaseDetailActivity page = open("1");
            ServerReplies.until(() -> page.caseDetail != null);
            Finger.tap(page.findViewById(R.id.ll_edit));
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.et_content)).setText("海边的光真好");
            Finger.tap(dialog.findViewById(R.id.tv_send));
            ServerReplies.until(() -> !dialog.isShowing());

            CaseDetailActivity again = open("1");
            ServerReplies.until(() -> again.caseDetail != null);
            again.recyclerView.scrollBy(0, 600); // as a finger scrolls down past the case to its comments
            shadowOf(Looper.getMainLooper()).idle();
            String texts = Finger.shownTexts(again.getWindow().getDecorView());
            assertTrue(texts, texts.contains("海边的光真好;"));
            CaseDetailActivity other = open("2");
            ServerReplies.until(() -> other.caseDetail != null);
            other.recyclerView.scrollBy(0, 600);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(!Finger.shownTexts(other.getWindow().getDecorView()).contains("海边的光真好"));
        } finally {
            server.stop();
        }
    }
}
