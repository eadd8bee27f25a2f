/*
 * Shows the user's gift coupons in a list and offers an invite button. initViews binds the adapter
 * to the shared tickets list, then initData reads the detail URL from the launching intent and
 * fires a GET. A successful reply refills that same list in place and notifies the adapter, or
 * swaps the list for a placeholder when there are no coupons. The invite button forwards the
 * stored detail URL to the share screen.
 */
package com.peltebex.wedqq.center;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.peltebex.wedqq.baserooter.manager.ApiConfig;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.BaseActivity2;
import com.peltebex.wedqq.center.adapter.TicketListAdapter;
import com.peltebex.wedqq.center.bean.MyGiftTicketDatas;
import com.peltebex.wedqq.center.bean.MyGiftTicketsBean;
import com.peltebex.wedqq.setting.activity.ShareGiftActivity;

import java.util.ArrayList;
import java.util.List;

import library.base.bean.BaseHaloBean;
import library.http.HttpRequest;
import util.ListUtils;

public class MyGiftTicketActivity extends BaseActivity2{
    private static final String EXTRA_DETAIL_URL="activity_detail_url";
    private static final String requestTicketKey='r'+"equest_my_ticket";
    private RecyclerView ticketList;
    private TicketListAdapter ticketAdapter;
    private String detailUrl;
    /**
     * The adapter holds this same list instance, so it must be cleared and refilled rather than
     * reassigned for changes to show.
     */
    private List<MyGiftTicketDatas.MyTicketInfo> tickets=new ArrayList<>();
    public static void start(Activity activity,String giftDetailUrl){
        Intent intent=new Intent(activity,MyGiftTicketActivity.class);
        intent.putExtra(EXTRA_DETAIL_URL,giftDetailUrl);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
    }
    @Override
    public void initLayout(Bundle savedInstanceState) {
        super.initLayout(savedInstanceState);
        setContentView(R.layout.activity_my_gift_ticket);
    }

    @Override
    public void initViews() {
        super.initViews();
        findViewById(R.id.btn_invite_friends_ms).setOnClickListener(this);
        ticketList= (RecyclerView) findViewById(R.id.rv_my_gift_ticket);
        ticketList.setLayoutManager(new LinearLayoutManager(this));
        ticketAdapter=new TicketListAdapter(this,tickets);
        ticketList.setAdapter(ticketAdapter);
    }

    @Override
    public void initData() {
        super.initData();
        // Read before the request starts, so detailUrl is set before the invite button forwards
        // it; without the extra it is null and passed on as is.
        detailUrl=getIntent().getStringExtra(EXTRA_DETAIL_URL);
        requestTickets();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.btn_invite_friends_ms:
                ShareGiftActivity.start(this,detailUrl);
                break;
            default:
                break;
        }
    }

    private void requestTickets() {
        // Sends no query parameters; the reply comes back through onResult, matched by the tag.
        HttpRequest.getInstance(this).requestGet(requestTicketKey, null, ApiConfig.BASE_URL + "/v1/coupon/my", MyGiftTicketsBean.class, this);
    }
    @Override
    public void onResult(String tag, int code, String msg, BaseHaloBean bean) {
        super.onResult(tag, code, msg, bean);
        if (tag.equals(requestTicketKey)){
            MyGiftTicketsBean data=(MyGiftTicketsBean)bean;
            // Any code other than "1" leaves the list and placeholder as they were.
            if (data.iRet.equals("1")){
                showTickets(data);
            }
        }
    }

    private void showTickets(MyGiftTicketsBean data) {
        // When ListUtils reports no coupons, the placeholder is shown and the list hidden; earlier
        // tickets stay in the list but are not visible.
        if (ListUtils.isEmpty(data.data.coupons)){
            findViewById(R.id.ll_no_own_ticket).setVisibility(View.VISIBLE);
            findViewById(R.id.rv_my_gift_ticket).setVisibility(View.GONE);
        }else {
            findViewById(R.id.ll_no_own_ticket).setVisibility(View.GONE);
            findViewById(R.id.rv_my_gift_ticket).setVisibility(View.VISIBLE);
            tickets.clear();
            tickets.addAll(data.data.coupons);
            if (ticketAdapter!=null){
                ticketAdapter.notifyDataSetChanged();
            }
        }
    }
}
