/*
 * Discovery row of merchants whose image clicks open a product list chosen by the item's type. The
 * clicked item is passed along, and so is the chosen city when one is set. The view registers
 * itself as its own image click listener, and its overrides supply labels and a type index to
 * WeddingHorizontalView.
 */
package com.peltebex.wedqq.amain.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import com.peltebex.awedqq.home.ui.common.bean.WeddingItemBean;
import com.peltebex.awedqq.home.ui.common.view.WeddingBaseHorizontalView;
import com.peltebex.awedqq.home.ui.common.view.WeddingHorizontalView;
import com.peltebex.awedqq.home.ui.shop.activity.CompanyProductSelectiveListActivity;
import com.peltebex.awedqq.home.ui.shop.activity.TeamProductSelectiveListActivity;
import com.peltebex.wedqq.app.data.prefs.LocationHelper;
import com.peltebex.wedqq.common.bill.util.ParseUtils;

public class DiscoveryCompanyView extends WeddingHorizontalView implements WeddingBaseHorizontalView.WeddingImageClickListener {
    public DiscoveryCompanyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registers this view, so OnWeddingImageViewClick below handles taps on the row's images.
        setOnWeddingImageViewClick(this);
    }

    @Override
    protected String getWeddingNoUnit() {
        return "商户";
    }

    @Override
    protected String getWeddingInfo1() {
        return "ser";
    }

    @Override
    public void OnWeddingImageViewClick(WeddingItemBean weddingItemBean) {
        // Type 2 opens the company product list and type 3 the team product list; any other type
        // does nothing.
        switch (weddingItemBean.getType()) {
            case 2:
                Intent intent = new Intent(getContext(), CompanyProductSelectiveListActivity.class);
                intent.putExtra("WeddingItemBean", weddingItemBean);
                // The stored city id is sent as "region" only when it parses to a positive number,
                // so a missing or non-positive value leaves the extra out.
                String choose_city_id = LocationHelper.getString(getContext(), "choose_city_id");
                if (ParseUtils.parseInt(choose_city_id) > 0) {
                    intent.putExtra("region", choose_city_id);
                }
                getContext().startActivity(intent);
                break;
            case 3:
                Intent intent2 = new Intent(getContext(), TeamProductSelectiveListActivity.class);
                intent2.putExtra("WeddingItemBean", weddingItemBean);
                String choose_city_id1 = LocationHelper.getString(getContext(), "choose_city_id");
                if (ParseUtils.parseInt(choose_city_id1) > 0) {
                    intent2.putExtra("region", choose_city_id1);
                }
                getContext().startActivity(intent2);
                break;

        }

    }

    @Override
    protected int getWeddingTypeIndex() {
        // Type index 0 for this row; the hotel row uses 1 and the Lgsc row uses 4.
        return 0;
    }
}
