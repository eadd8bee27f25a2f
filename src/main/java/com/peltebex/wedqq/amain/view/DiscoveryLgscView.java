/*
 * Discovery row whose image clicks open LgscColorActivity with the clicked item; unlike the
 * merchant and hotel rows, it sends no region extra. It supplies its labels and type index 4 to
 * WeddingHorizontalView.
 */
package com.peltebex.wedqq.amain.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import com.peltebex.awedqq.home.ui.common.bean.WeddingItemBean;
import com.peltebex.awedqq.home.ui.common.view.WeddingBaseHorizontalView;
import com.peltebex.awedqq.home.ui.common.view.WeddingHorizontalView;
import com.peltebex.awedqq.home.ui.matter.activity.LgscColorActivity;

public class DiscoveryLgscView extends WeddingHorizontalView implements WeddingBaseHorizontalView.WeddingImageClickListener {
    public DiscoveryLgscView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnWeddingImageViewClick(this);
    }


    @Override
    protected String getWeddingInfo1() {
        return "ins";
    }

    @Override
    protected String getWeddingNoUnit() {
        return "图";
    }

    /**
     * Declared public here, which widens the protected override the other rows use.
     */
    @Override
    public int getWeddingTypeIndex() {
        return 4;
    }


    @Override
    public void OnWeddingImageViewClick(WeddingItemBean weddingItemBean) {
        Intent intent = new Intent(getContext(), LgscColorActivity.class);
        intent.putExtra("WeddingItemBean", weddingItemBean);
        getContext().startActivity(intent);
    }
}
