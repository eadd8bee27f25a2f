/*
 * Confirmation page shown after a booking succeeds. start puts the shop name in the intent,
 * initData writes it into the name text view, and the back button closes the page.
 */
package com.peltebex.awedqq.home.ui.common.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.ui.base.BaseActivity;

public class OrderShopSuccessActivity extends BaseActivity {

    /**
     * Same key text as OrderShopActivity's own copy; start and initData here must both use this
     * field.
     */
    private static String shopNameKey = "order_shop_name";

    public static void start(Context context, String shopName) {
        Intent intent = new Intent(context, OrderShopSuccessActivity.class);
        intent.putExtra(shopNameKey, shopName);
        context.startActivity(intent);
    }

    @Override
    public void setView(Bundle instanceState) {
        setContentView(R.layout.activity_discovery_order_shop_success);
    }

    @Override
    public void initView() {
        findViewById(R.id.top_bar_back).setOnClickListener(this);
    }

    @Override
    public void initData() {
        String shopName = getIntent().getStringExtra(shopNameKey);
        ((TextView) findViewById(R.id.discovery_order_shop_name)).setText(shopName);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_bar_back:
                finish();
                break;
        }
    }
}
