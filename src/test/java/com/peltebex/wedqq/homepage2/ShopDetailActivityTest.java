/*
 * One test with no server: it builds a ShopDetailData in memory with two images and passes it
 * through ShopDetailActivity.start, then passes lists of HotGood through
 * WeddingPlanActivity.start. Each page is built from the Intent its start helper fires from a bare
 * Activity, and the test reads its allItems list and its views. The plans page is tried twice,
 * with two goods and with none. tearDown clears the static splash state.
 */
package com.peltebex.wedqq.homepage2;

import android.app.Activity;
import android.graphics.Rect;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.homepage2.bean.ShopDetailBean;
import com.peltebex.wedqq.splash.SplashActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shop page lists the shop it was given (its cover 100dp high in the window), then its pictures; its plans page lists the plans, and closes with none. */
@RunWith(RobolectricTestRunner.class)
public class ShopDetailActivityTest {

    @After
    public void tearDown() {
        SplashActivity.splashState = null;
    }

    @Test
    public void shopThenPicturesThenPlans() {
        SplashActivity.splashState = "isSplashInit";
        Activity from = Robolectric.buildActivity(Activity.class).create().get();
        ShopDetailBean.ShopDetailData shop = new ShopDetailBean.ShopDetailData();
        shop.name = "南山店";
        shop.images = new ArrayList<>();
        shop.images.add(new ShopDetailBean.ImageBean());
        shop.images.add(new ShopDetailBean.ImageBean());
        ShopDetailActivity.start(from, shop);
        ShopDetailActivity page = Robolectric.buildActivity(ShopDetailActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        // allItems holds the shop first and then one item per image: 1 + 2 = 3, and the adapter
        // shows one row for each item.
        assertEquals(3, page.allItems.size());
        assertEquals("南山店", ((ShopDetailBean.ShopDetailData) page.allItems.get(0)).name);
        assertTrue(page.allItems.get(1) instanceof ShopDetailBean.ImageBean);
        assertEquals(3, page.recyclerView.getAdapter().getItemCount());
        Rect cover = new Rect();
        // The first laid-out child is the shop row; its cover must be on screen.
        assertTrue(page.recyclerView.getChildAt(0).findViewById(R.id.iv_cover).getGlobalVisibleRect(cover));
        // 100dp converted to pixels with the screen density, for example 100px at density 1.0 or
        // 200px at 2.0; the cover may be taller but not shorter.
        assertTrue(cover.height() >= Math.round(100 * page.getResources().getDisplayMetrics().density));

        ArrayList<ShopDetailBean.HotGood> goods = new ArrayList<>();
        goods.add(new ShopDetailBean.HotGood());
        goods.add(new ShopDetailBean.HotGood());
        WeddingPlanActivity.start(from, goods);
        WeddingPlanActivity plans = Robolectric.buildActivity(WeddingPlanActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        assertEquals(2, plans.allItems.size());
        // assertSame on the class requires exactly HotGood, not a subclass.
        assertSame(ShopDetailBean.HotGood.class, plans.allItems.get(1).getClass());
        assertFalse(plans.isFinishing());

        // An empty list of plans makes the page finish as soon as it is set up.
        WeddingPlanActivity.start(from, new ArrayList<ShopDetailBean.HotGood>());
        WeddingPlanActivity none = Robolectric.buildActivity(WeddingPlanActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        assertTrue(none.isFinishing());
    }
}
