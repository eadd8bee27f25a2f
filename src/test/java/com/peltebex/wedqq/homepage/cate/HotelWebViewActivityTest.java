package com.peltebex.wedqq.homepage.cate;

import android.app.Activity;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A hall's page (a hotel page's hall row opens it before the privacy terms are agreed): the hall's web page. */
@RunWith(RobolectricTestRunner.class)
public class HotelWebViewActivityTest {

    // Job: a hall page of a hotel whose name holds a space and '&' hands the page that name whole.
    @Test
    public void pageGetsTheHotelsNameWhole() {
        Activity hotel = Robolectric.buildActivity(Activity.class).create().get();
        HotelWebViewActivity.launch(hotel, "file:/hall/index.html", "Sun & Sea 酒店", "11", "1", "2", "Sun & Sea 酒店", "1");
        ActivityController<HotelWebViewActivity> opened = Robolectric.buildActivity(HotelWebViewActivity.class,
                shadowOf(hotel).getNextStartedActivity()).setup();
        Uri page = Uri.parse(shadowOf(opened.get().webView).getLastLoadedUrl());
        assertEquals("Sun & Sea 酒店", page.getQueryParameter("title"));
        assertEquals("1", page.getQueryParameter("detail"));
        opened.pause().stop().destroy();
    }
}
