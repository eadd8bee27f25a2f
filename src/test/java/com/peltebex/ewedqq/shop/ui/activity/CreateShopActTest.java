package com.peltebex.ewedqq.shop.ui.activity;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.testing.Finger;
import com.peltebex.wedqq.testing.LocalServer;
import com.peltebex.wedqq.testing.ServerReplies;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** 创建商铺: the partner's name typed and its kind chosen, 下一步 lists the partners of that kind whose names hold it. */
@RunWith(RobolectricTestRunner.class)
public class CreateShopActTest {

    // Job: part of a team's name, typed with 婚礼人士 chosen, lists that team on the next page, and no other.
    @Test
    public void typedPartOfANameListsThePartnersThatHoldIt() throws Exception {
        ApiServer server = LocalServer.startOnExample("{'teamlist': [{'id': '1', 'team_id': '1', 'team_name': '白纱婚礼团队'},"
                + " {'id': '2', 'team_id': '2', 'team_name': '青禾摄影'}]}");
        try {
            CreateShopAct create = Robolectric.buildActivity(CreateShopAct.class).setup().get();
            ((EditText) create.findViewById(R.id.etParnterName)).setText("白纱");
            Finger.tap(create.findViewById(R.id.rlWedMan));
            Finger.tap(create.findViewById(R.id.btnNext));
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(create).getNextStartedActivity();
            ManagerShopAct partners = Robolectric.buildActivity(ManagerShopAct.class, next).setup().get();
            ServerReplies.until(() -> partners.listView.getChildCount() > 0);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, partners.listView.getAdapter().getCount() - partners.listView.getHeaderViewsCount());
            assertEquals(true, Finger.shownTexts(partners.listView).contains("白纱婚礼团队"));
        } finally {
            server.stop();
        }
    }
}
