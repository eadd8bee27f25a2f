/*
 * Shows the user's gift tickets fetched from the coupon endpoint. initData reads the detail URL
 * extra and requests the list, and a reply with iRet "1" either fills the RecyclerView or shows
 * the empty placeholder. The invite button passes the stored detail URL on to ShareGiftActivity.
 */
package com.peltebex.wedqq.user.center;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.peltebex.base.BaseActivity;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import com.peltebex.wedqq.setting.activity.ShareGiftActivity;
import com.peltebex.wedqq.user.center.adapter.GiftTicketAdapter;
import com.peltebex.wedqq.user.center.bean.MyGiftTicketDatas;
import com.peltebex.wedqq.user.center.bean.MyGiftTicketsBean;

import java.util.ArrayList;
import java.util.List;

import util.ListUtils;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;

public class MyGiftTicketActivity extends BaseActivity {
    private static final String REQUEST_MY_TICKET_TAG = "request_my_ticket";
    private static final String DETAIL_URL_KEY = "activity_detail_url";

    private GiftTicketAdapter ticketAdapter;
    /**
     * The same list object is handed to the adapter in initViews; showTickets refills it in place
     * rather than assigning a new list.
     */
    private List<MyGiftTicketDatas.MyTicketInfo> tickets = new ArrayList<>();
    private RecyclerView ticketList;
    private String detailUrl;

    /**
     * detail_url travels as an intent extra and is read back in initData; it is the only data
     * passed.
     */
    public static void start(Activity activity, String detail_url) {
        Intent intent = new Intent(activity, MyGiftTicketActivity.class);
        intent.putExtra(DETAIL_URL_KEY, detail_url);
        activity.startActivity(intent);

        activity.overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
    }

    @Override
    public void initViews() {
        super.initViews();
        findViewById(R.id.btn_invite_friends_ms).setOnClickListener(this);
        ticketList = (RecyclerView) findViewById(R.id.rv_my_gift_ticket);
        ticketList.setLayoutManager(new LinearLayoutManager(this));
        ticketAdapter = new GiftTicketAdapter(this, tickets);
        ticketList.setAdapter(ticketAdapter);
    }

    @Override
    public void setLayout(Bundle savedInstanceState) {
        super.setLayout(savedInstanceState);
        setContentView(R.layout.activity_my_gift_ticket);
    }


    private void showTickets(MyGiftTicketsBean bean) {
        // An empty coupon list shows the ll_no_own_ticket placeholder and hides the list, leaving
        // any earlier tickets in the list untouched.
        if (ListUtils.isEmpty(bean.data.coupons)) {
            findViewById(R.id.ll_no_own_ticket).setVisibility(View.VISIBLE);
            findViewById(R.id.rv_my_gift_ticket).setVisibility(View.GONE);
        } else {
            findViewById(R.id.ll_no_own_ticket).setVisibility(View.GONE);
            findViewById(R.id.rv_my_gift_ticket).setVisibility(View.VISIBLE);
            // Clearing first means a repeated reply replaces the tickets instead of appending
            // duplicates.
            tickets.clear();
            tickets.addAll(bean.data.coupons);

            if (ticketAdapter != null) {
                ticketAdapter.notifyDataSetChanged();
            }
        }
    }

    private void requestTickets() {
        // The request carries no parameters of its own, so params is built empty.
        HLRequestParamsEntity params = new HLRequestParamsEntity().build();
        HttpRequest.getInstance(this).request(
                2001,
                4001,
                REQUEST_MY_TICKET_TAG,
                params,
                ApiUrls.BASE_URL + "/v1/coupon/my",
                MyGiftTicketsBean.class,
                this);
    }

    @Override
    public void onSuccess(String what, int requestCode, String info, BaseHaloBean infoBean) {
        super.onSuccess(what, requestCode, info, infoBean);
        if (what.equals(REQUEST_MY_TICKET_TAG)) {
            MyGiftTicketsBean bean = (MyGiftTicketsBean) infoBean;
            // A reply with any other iRet leaves the screen as it was.
            if (bean.iRet.equals("1")) {
                showTickets(bean);
            }
        }
    }

    @Override
    public void initData() {
        super.initData();
        // getStringExtra gives null when the extra is missing, and that null is passed on
        // unchanged to ShareGiftActivity by onClick.
        detailUrl=getIntent().getStringExtra(DETAIL_URL_KEY);
        requestTickets();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_invite_friends_ms:
                ShareGiftActivity.start(this, detailUrl);
                break;
            default:
                break;
        }
    }
}
