package com.peltebex.ewedqq.shop.ui.activity;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.testing.Finger;
import com.peltebex.wedqq.testing.LocalServer;
import com.peltebex.wedqq.testing.ServerReplies;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ApiServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** 精选商品 of the owner's company: a product deleted there is gone from the company's products when the page is opened again. */
@RunWith(RobolectricTestRunner.class)
public class CompanyProductChoiceActTest {

    /** The company's 精选商品 page as the company's products page opens it, once its products are shown. */
    private static ListView openProducts() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CompanyProductChoiceAct.class).putExtra("companyId", "5");
        ListView list = Robolectric.buildActivity(CompanyProductChoiceAct.class, open).setup().get().findViewById(R.id.lvSuits);
        ServerReplies.until(() -> list.getChildCount() > 0);
        return list;
    }

    // Job: 删除 on a product deletes it: gone from the list, and from the company's products when the page is opened again.
    @Test
    public void aDeletedProductIsGoneFromTheCompany() throws Exception {
        ApiServer server = LocalServer.startOnExample("{'companyproduct': [{'id': '31', 'company': '5', 'type': 'jxsp', 'product_id': '31', 'product_name': '森系花艺'},"
                + " {'id': '32', 'company': '5', 'type': 'jxsp', 'product_id': '32', 'product_name': '海岛跟拍'}]}");
        try {
            ListView list = openProducts();
            assertTrue(Finger.shownTexts(list), Finger.shownTexts(list).contains("森系花艺"));
            Finger.tap(((ViewGroup) list.getChildAt(0)).getChildAt(2));
            ServerReplies.until(() -> !Finger.shownTexts(list).contains("森系花艺"));
            String shown = Finger.shownTexts(openProducts());
            assertTrue(shown, shown.contains("海岛跟拍"));
            assertFalse(shown, shown.contains("森系花艺"));
        } finally {
            server.stop();
        }
    }
}
