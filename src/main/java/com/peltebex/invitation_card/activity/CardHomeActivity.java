package com.peltebex.invitation_card.activity;

import android.os.Bundle;

import com.peltebex.invitation_card.R;
import com.peltebex.invitation_card.baserooter.HaloBaseRecyclerActivity;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * Screen that has no behaviour of its own: the card home layout, and every other callback it overrides is empty.
 */
public class CardHomeActivity extends HaloBaseRecyclerActivity {

    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(R.layout.hl_activity_invitation_card_home);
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
