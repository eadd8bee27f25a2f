/*
 * Booking form for a shop. start passes the shop name, type, id and a serializable list of offers;
 * initData shows the offers in a NestListView and keeps the other values in fields. The
 * free-booking button checks the cellphone number, then posts the yykd action. A reply with ret
 * true opens OrderShopSuccessActivity with the shop name.
 */
package com.peltebex.awedqq.home.ui.common.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.peltebex.awedqq.home.ui.common.adapter.OrderShopAdapter;
import com.peltebex.awedqq.home.ui.common.bean.DefaultBean;
import com.peltebex.awedqq.home.ui.common.bean.OrderShopData;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.net.request.RequestManager;
import com.peltebex.wedqq.common.ConfigData;
import com.peltebex.wedqq.common.bill.util.EditTextIsValidated;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.special.view.scrollview.NestListView;
import com.peltebex.wedqq.ui.base.BaseActivity;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.util.List;

public class OrderShopActivity extends BaseActivity {

    /**
     * Extra keys shared by start and initData. shopNameKey has the same text as the key in
     * OrderShopSuccessActivity, but each class holds its own copy.
     */
    private static String shopListKey = "order_shop";
    private static String shopNameKey = "order_shop_name";
    private static String shopTypeKey = "order_shop_type";
    private static String shopIdKey = "order_shop_id";

    private String shopName;//店铺名称
    private String shopType;//店铺类型
    private String shopId;//店铺id

    /**
     * The shop tag is stored under the type key and later sent as the type parameter. The list is
     * cast to Serializable, so its runtime class and its OrderShopData items must actually be
     * serializable for the extra to be written.
     */
    public static void start(Context context, String shopName, String shopTag, String shopId, List<OrderShopData> list) {
        Intent intent = new Intent(context, OrderShopActivity.class);
        intent.putExtra(shopNameKey, shopName);
        intent.putExtra(shopTypeKey, shopTag);
        intent.putExtra(shopIdKey, shopId);
        intent.putExtra(shopListKey, (Serializable) list);
        context.startActivity(intent);
    }

    @Override
    public void setView(Bundle instanceState) {
        setContentView(R.layout.activity_discovery_order_shop);
    }

    @Override
    public void initView() {
        findViewById(R.id.top_bar_back).setOnClickListener(this);
        findViewById(R.id.discovery_order_shop_free).setOnClickListener(this);
    }

    @Override
    public void initData() {
        shopName = getIntent().getStringExtra(shopNameKey);
        shopType = getIntent().getStringExtra(shopTypeKey);
        shopId = getIntent().getStringExtra(shopIdKey);
        List<OrderShopData> list = (List<OrderShopData>) getIntent().getSerializableExtra(shopListKey);

        OrderShopAdapter adapter = new OrderShopAdapter(this, list);
        NestListView enjoyPreferentialListView = (NestListView) findViewById(R.id.discovery_order_shop_enjoy_preferential);
        enjoyPreferentialListView.setAdapter(adapter);
    }

    /**
     * 提交预约
     */
    private void submitFreeOrder() {
        TextView phoneEditText = (TextView) findViewById(R.id.discovery_order_shop_free_phone);
        // The number is trimmed first, so spaces around it do not fail the cellphone check.
        String phone = phoneEditText.getText().toString().trim();
        boolean b = EditTextIsValidated.isCellphone(phone);
        // Any number the validator rejects, an empty field included, gets the same prompt and
        // sends no request.
        if (!b) {
            ToastUtil.show(this, "请输入手机号");
        } else {
            RequestParams params = new RequestParams();
            params.put("tel", phone);
            params.put("type", shopType);
            params.put("id", shopId);
            // act travels in the URL query here, while tel, type and id go as post parameters.
            String url = ConfigData.url + "?act=yykd";
            RequestManager.getInstance(this).post("yykd", params, url, DefaultBean.class, this);
        }
    }

    @Override
    public void onRequestResult(String method_name, int whatAction, String error, Object object) {
        if (object != null) {
            if (method_name.equals("yykd")) {
                DefaultBean bean = (DefaultBean) object;
                // The success page opens on top of this one, which stays open underneath; a reply
                // with ret false shows no message.
                if (bean.ret) {
                    OrderShopSuccessActivity.start(this, shopName);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_bar_back:
                finish();
                break;
            case R.id.discovery_order_shop_free:
                submitFreeOrder();
                break;
        }
    }
}
