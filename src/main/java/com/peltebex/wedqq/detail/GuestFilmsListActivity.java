/*
 * Screen that only inflates the guest films list layout and adds no behaviour of its own beyond
 * the base activity.
 */
package com.peltebex.wedqq.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseHttpAppActivity;

import app.core.ActivityNavigator;

public class GuestFilmsListActivity extends HaloBaseHttpAppActivity {

    /**
     * Passes no extras, so the screen needs no input from the caller.
     */
    public static void start(Context mContext) {
        Intent mIntent = new Intent(mContext, GuestFilmsListActivity.class);
        ActivityNavigator.navigate(mContext, mIntent, false);
    }

    @Override
    public void readSavedState(Bundle savedInstanceState) {
        setContentView(R.layout.activity_guest_films_list);
    }

    @Override
    public void initView() {
        super.initView();


    }
}
