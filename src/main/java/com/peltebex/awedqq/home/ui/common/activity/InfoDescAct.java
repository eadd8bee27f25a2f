/*
 * Shows the description text of a hotel, company or team. initData uses the product extra to
 * choose the title, the name of the id parameter and the act value, then sends one infoDesc
 * request. onRequestResult copies whichever description comes back into the text view.
 */
package com.peltebex.awedqq.home.ui.common.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.peltebex.awedqq.home.ui.common.bean.InfoDescBean;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.net.request.RequestManager;
import com.peltebex.wedqq.ui.base.BaseActivity;
import com.loopj.android.http.RequestParams;

/**
 * 公司、婚宴酒店、婚宴团队详情
 */
public class InfoDescAct extends BaseActivity {

    private TextView titleView;
    private String product;
    private String extraId;
    private TextView descView;

    @Override
    public void setView(Bundle instanceState) {
        setContentView(R.layout.activity_brief);
    }

    @Override
    public void initView() {
        findViewById(R.id.top_bar_back).setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.top_bar_center_title);
        descView = (TextView) findViewById(R.id.tvDesc);
    }

    @Override
    public void initData() {
        product = getIntent().getStringExtra("product");
        extraId = getIntent().getStringExtra("extra_id");
        RequestParams params = new RequestParams();
        // product must be present, because switching on a null String throws NullPointerException.
        // An unknown product leaves the title unset and sends the request with empty params.
        switch (product) {
            case "hotel":
                titleView.setText("酒店简介");
                params.put("hotel", extraId);
                params.put("act", "hoteldesc");
                break;
            case "company":
                titleView.setText("公司简介");
                params.put("company", extraId);
                params.put("act", "companydesc");
                break;
            case "team":
                titleView.setText("团队简介");
                params.put("team", extraId);
                params.put("act", "teamdesc");
                break;
        }
        RequestManager.getInstance(this).request("infoDesc", params, InfoDescBean.class, this);
    }

    @Override
    public void onRequestResult(String method_name, int whatAction, String error, Object object) {
        if (object != null) {
            if (method_name.equals("infoDesc")) {
                InfoDescBean bean = (InfoDescBean) object;
                // The three checks run one after another. If a reply carried several descriptions,
                // the last non-empty one wins, team over company over hotel. With none, the view
                // keeps its layout text.
                if (bean.hotel != null && !TextUtils.isEmpty(bean.hotel.description)) {
                    descView.setText(bean.hotel.description);
                }
                if (bean.company != null && !TextUtils.isEmpty(bean.company.description)) {
                    descView.setText(bean.company.description);
                }
                if (bean.team != null && !TextUtils.isEmpty(bean.team.description)) {
                    descView.setText(bean.team.description);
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
        }
    }
}
