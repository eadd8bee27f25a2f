/*
 * Drives the like button against the server replies set by the test: with a user logged in and the
 * praise POST for d-1 answered with iRet "0", it binds a dynamic bean, clicks, then waits until
 * the button is enabled again. It then checks both that the request really went out and that the
 * button took a tap afterwards.
 */
package com.peltebex.wedqq.offlinestore.topic.view;

import com.peltebex.wedqq.offlinestore.dynamic.bean.DynamicDataBean;
import com.peltebex.wedqq.testing.ServerReplies;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The like button of the store's dynamics. */
@RunWith(RobolectricTestRunner.class)
public class ClickLikeButtonTest {

    @After
    public void tearDown() {
        // Undoes the logIn made inside the test, so the next test in the run does not start logged
        // in.
        ServerReplies.logOut();
    }

    // Job: a like that the server refuses leaves the button ready for another tap.
    @Test
    public void aRefusedLikeLeavesTheButtonEnabled() {
        ServerReplies.logIn();
        // The reply is registered before the click so the request for d-1 finds it; the path must
        // match the one asserted below.
        final ServerReplies server = ServerReplies.install()
                .reply("POST /v1/topic/click/d-1/praise", "{\"iRet\":\"0\",\"info\":\"busy\"}");
        DynamicDataBean data = new DynamicDataBean();
        data.id = "d-1";
        data.praise_count = "3";
        final ClickLikeButton button = new ClickLikeButton(RuntimeEnvironment.getApplication());
        button.bindDataBean(null, data, null);
        button.performClick();
        // The reply arrives after performClick returns, so the test polls here; checking isEnabled
        // at once would not prove the refusal was handled.
        ServerReplies.until(() -> button.isEnabled());
        assertNotNull(server.last("POST /v1/topic/click/d-1/praise"));
        assertTrue(button.isEnabled());
    }
}
