/*
 * Discovery row of hotels whose image clicks always open the hotel selective list with the clicked
 * item. It adds the chosen city as "region" when the city id parses to a positive number.
 * Registering itself as the listener ties the row's taps to OnWeddingImageViewClick.
 */
package com.peltebex.wedqq.amain.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import com.peltebex.awedqq.home.ui.common.bean.WeddingItemBean;
import com.peltebex.awedqq.home.ui.common.view.WeddingBaseHorizontalView;
import com.peltebex.awedqq.home.ui.common.view.WeddingHorizontalView;
import com.peltebex.awedqq.home.ui.hotel.activity.HotelSelectiveListActivity;
import com.peltebex.wedqq.app.data.prefs.LocationHelper;
import com.peltebex.wedqq.common.bill.util.ParseUtils;

public class DiscoveryHotelView extends WeddingHorizontalView implements WeddingBaseHorizontalView.WeddingImageClickListener {

    public DiscoveryHotelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnWeddingImageViewClick(this);
    }

    @Override
    protected String getWeddingInfo1() {
        return "pla";
    }

    @Override
    protected String getWeddingNoUnit() {
        return "商户";
    }

    @Override
    public void OnWeddingImageViewClick(WeddingItemBean weddingItemBean) {
        Intent intent = new Intent(getContext(), HotelSelectiveListActivity.class);
        intent.putExtra("WeddingItemBean", weddingItemBean);
        // Same city rule as the merchant row: a value that parses to zero or less leaves the extra
        // out.
        String choose_city_id = LocationHelper.getString(getContext(), "choose_city_id");
        if (ParseUtils.parseInt(choose_city_id) > 0) {
            intent.putExtra("region", choose_city_id);
        }
        getContext().startActivity(intent);
    }

    @Override
    protected int getWeddingTypeIndex() {
        // Type index 1, between the merchant row's 0 and the Lgsc row's 4.
        return 1;
    }
}
