/*
 * Shows a hotel's description page from a HotelInfo object passed whole in the intent rather than
 * by id. start stores it as a Serializable under "hotel_info", and initData reads it back, hands
 * it to the base showBaseInfo and sets the star text from level_name.
 */
package com.peltebex.awedqq.home.ui.hotel.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.peltebex.awedqq.home.ui.base.activity.BaseDescActivity;
import com.peltebex.awedqq.home.ui.hotel.bean.HotelInfoBeanNew;
import com.peltebex.wedqq.R;

public class HotelInfoDescActivity extends BaseDescActivity {

    private static String EXTRA_HOTEL_INFO = "hotel_info";

    public static void start(Context context, HotelInfoBeanNew.HotelInfo hotelInfo) {
        Intent intent = new Intent(context, HotelInfoDescActivity.class);
        intent.putExtra(EXTRA_HOTEL_INFO, hotelInfo);
        context.startActivity(intent);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_discovery_hotel_desc);
    }

    @Override
    public void initData() {
        HotelInfoBeanNew.HotelInfo hotel = (HotelInfoBeanNew.HotelInfo) getIntent().getSerializableExtra(EXTRA_HOTEL_INFO);
        showBaseInfo(hotel);
        ((TextView) findViewById(R.id.discovery_hotel_desc_content_star)).setText(hotel.level_name);
    }
}
