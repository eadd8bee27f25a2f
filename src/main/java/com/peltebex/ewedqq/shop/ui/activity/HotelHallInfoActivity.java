/*
 * Shows a hotel's halls in a list and keeps that list in step with the server as halls are added,
 * deleted, edited or reloaded. The HotelInfoBean from the intent owns the halls list shared with
 * HallListAdapter, so each successful reply mutates that list and then notifies the adapter. The
 * adapter asks for a delete by sending MSG_DELETE_HALL with a row index to the handler, and the
 * footer row sends add requests. Edit screens report back through onActivityResult. finish returns
 * the possibly changed HotelInfoBean with RESULT_OK, and the back key is routed through finish.
 */
package com.peltebex.ewedqq.shop.ui.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.peltebex.awedqq.home.ui.hotel.bean.HotelHallData;
import com.peltebex.awedqq.home.ui.hotel.bean.HotelInfoBean;
import com.peltebex.ewedqq.shop.ui.adapter.HallListAdapter;
import com.peltebex.ewedqq.shop.ui.bean.ShopResultBean;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.net.request.RequestManager;
import com.peltebex.wedqq.common.ConfigData;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.ui.base.BaseActivity;
import com.loopj.android.http.RequestParams;

/**
 * 酒店宴会厅信息显示
 */
public class HotelHallInfoActivity extends BaseActivity {
    /**
     * Result code set by the hall edit screens; their result intent carries the position and hall
     * extras read in onActivityResult.
     */
    public static final int RESULT_HALL_EDITED = 21;
    /**
     * Result code that makes this screen reload every hall from the server.
     */
    public static final int RESULT_REFRESH = 22;
    /**
     * The message what the adapter sends to the handler; msg.obj holds the row index as an
     * Integer.
     */
    public static final int MSG_DELETE_HALL = 20;

    private Handler handler;

    private ListView hallList;
    private HallListAdapter hallAdapter;

    private String shopId;
    private HotelInfoBean hotelInfo;

    private int selectedIndex;

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_discovery_hotel_product_info);
    }

    @Override
    public void initView() {
        findViewById(R.id.top_bar_back).setOnClickListener(this);
        hallList = (ListView) findViewById(R.id.lvHall);
        hallList.setSelector(new ColorDrawable(0));
    }

    @Override
    public void initData() {
        shopId = getIntent().getStringExtra("shop_id");
        hotelInfo = (HotelInfoBean) getIntent().getSerializableExtra("hotelInfoBean");

        View addView = LayoutInflater.from(this).inflate(R.layout.hotal_add_hall_view, null);
        // A footer is not part of the adapter's data, so the add row stays last however many halls
        // there are.
        hallList.addFooterView(addView);
        RelativeLayout addHall = (RelativeLayout) addView.findViewById(R.id.rlAddHall);
        addHall.setOnClickListener(this);

        // The handler is passed to the adapter below, so it must be created before the adapter is
        // built.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_DELETE_HALL:
                        // The index is stored in a field for deleteHall, which tags the request
                        // with the hall id so the reply removes that hall.
                        selectedIndex = (Integer) msg.obj;
                        deleteHall();
                        break;
                    default:
                        break;
                }
            }

        };
        hallAdapter = new HallListAdapter(this, hotelInfo.halls, handler);
        hallList.setAdapter(hallAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_bar_back:
                finish();
                break;
            case R.id.rlAddHall:
                addHall();
                break;
            default:
                break;
        }
    }

    private void addHall() {
        RequestParams params = new RequestParams();
        // The new hall gets a fixed default name, and the same string is set locally when the
        // reply arrives.
        params.put("name", getString(R.string.new_hall));
        String url = ConfigData.url + "?hid=" + shopId
                + "&act=halladd&app=store";
        RequestManager.getInstance(this).post("halladd", params, url, true,
                ShopResultBean.class, this);
    }

    private void deleteHall() {
        // An entry without an id cannot be addressed on the server, so no request is sent for it.
        HotelHallData del = hotelInfo.halls.get(selectedIndex);
        if (del == null || TextUtils.isEmpty(del.hall_id)) {
            return;
        }
        String url = ConfigData.url + "?id=" + del.hall_id
                + "&app=store&act=halldel";
        // The hall id is appended to the request type, so for example id 17 gives "halldel17", and
        // this tag comes back in onRequestComplete.
        RequestManager.getInstance(this).post("halldel" + del.hall_id, null, url, true,
                ShopResultBean.class, this);
    }

    @Override
    public void onRequestComplete(String type, int responseCode, String msg, Object o) {
        // Replies without a parsed object are ignored for every request type.
        if (o == null) {
            return;
        }
        if (type.equals("halladd")) {
            ShopResultBean resultBean = (ShopResultBean) o;
            if (resultBean.ret) {
                HotelHallData addHall = new HotelHallData();
                // Only the server id and the default name are set on the new entry here.
                addHall.hall_id = resultBean.id;
                addHall.hall_name = getString(R.string.new_hall);
                hotelInfo.halls.add(addHall);
                hallAdapter.notifyDataSetChanged();
            } else {
                ToastUtil.show(this, resultBean.msg);
            }
        } else if (type.startsWith("halldel")) {
            ShopResultBean resultBean = (ShopResultBean) o;
            if (resultBean.ret) {
                // Removes the hall whose id tagged the request, so other deletes cannot shift it.
                String delId = type.substring("halldel".length());
                // The hall is found by id rather than by index; if no hall matches, the list is
                // left as is but the adapter is still notified.
                for (int i = 0; i < hotelInfo.halls.size(); i++) {
                    HotelHallData delHall = hotelInfo.halls.get(i);
                    if (delHall != null && delId.equals(delHall.hall_id)) {
                        hotelInfo.halls.remove(i);
                        break;
                    }
                }
                hallAdapter.notifyDataSetChanged();
            } else {
                ToastUtil.show(this, resultBean.msg);
            }
        } else if (type.equals("hotelhall")) {
            // 更新宴会厅信息
            HotelInfoBean resultBean = (HotelInfoBean) o;

            // Clearing and refilling keeps the same list object the adapter holds, instead of
            // replacing it.
            hotelInfo.halls.clear();
            hotelInfo.halls.addAll(resultBean.halls);
            hallAdapter.notifyDataSetChanged();
        }
    }

    private void refreshHalls() {
        RequestParams params = new RequestParams();
        // Relies on the hotel field of hotelInfo being set; the reply comes back tagged
        // "hotelhall".
        params.put("hotel", hotelInfo.hotel.hotel_id);
        params.put("act", "hotelhall");
        RequestManager.getInstance(this).request("hotelhall", params, HotelInfoBean.class, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case RESULT_HALL_EDITED:
                // 宴会厅信息编辑之后返回的结果
                int position = data.getExtras().getInt("position");
                HotelHallData hall = (HotelHallData) data.getExtras()
                        .getSerializable("hall");
                // Removing and re-adding at the same index keeps the row order.
                hotelInfo.halls.remove(position);
                hotelInfo.halls.add(position, hall);
                hallAdapter.notifyDataSetChanged();
                break;
            case RESULT_REFRESH:
                refreshHalls();
                break;
            default:
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void finish() {
        // Both the back button and the back key reach here, so the caller gets the current halls
        // even if nothing changed.
        Intent intent = new Intent();
        intent.putExtra("hotelInfoBean", hotelInfo);
        setResult(RESULT_OK, intent);
        super.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a repeat count of 0 acts, so holding the back key triggers finish once.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getRepeatCount() == 0) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued delete messages so none runs after the screen is gone.
        handler.removeCallbacksAndMessages(null);
    }
}
