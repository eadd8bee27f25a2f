package com.peltebex.wedqq.hoteldetail;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.hoteldetail.fragment.MonthFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.Collections;

import static org.junit.Assert.assertEquals;

/** Date query for a hotel: three year tabs from this year, each page a year's twelve months to pick from. */
@RunWith(RobolectricTestRunner.class)
public class HotelQueryScheduleActivityTest {

    @Test
    public void pickingAMonthOnAYearPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotelQueryScheduleActivity.class)
                .putExtra("hotel_id", "7");
        HotelQueryScheduleActivity screen = Robolectric.buildActivity(HotelQueryScheduleActivity.class, intent).setup().get();

        int year = Calendar.getInstance().get(Calendar.YEAR);
        ViewGroup tabs = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.mTabLayout)).getChildAt(0);
        assertEquals(3, tabs.getChildCount());
        assertEquals(String.valueOf(year + 2), ((TextView) tabs.getChildAt(2)).getText().toString());

        tabs.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        ViewPager pager = (ViewPager) screen.findViewById(R.id.mViewPager);
        assertEquals(1, pager.getCurrentItem());

        MonthFragment nextYear = (MonthFragment) pager.getAdapter().instantiateItem(pager, 1);
        GridView months = (GridView) nextYear.getView().findViewById(R.id.grid_month);
        months.performItemClick(null, 4, 4);
        assertEquals(Collections.singletonList((year + 1) + "-05"), nextYear.getSelectedMonths());
    }
}
