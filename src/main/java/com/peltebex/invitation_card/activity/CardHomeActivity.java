package com.peltebex.invitation_card.activity;

import android.os.Bundle;

import com.peltebex.invitation_card.baserooter.HaloBaseRecyclerActivity;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * Screen that has no behaviour of its own. Every callback it overrides is empty.
 */
public class CardHomeActivity extends HaloBaseRecyclerActivity {

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void configureAdapter(MultiTypeAdapter adapter) {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

}
