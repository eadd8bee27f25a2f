/*
 * Shows one hotel's detail page. initData reads the hotel id from the launching intent and sends a
 * "hotelinfo" request. onRequestResult stores a successful reply in hotelInfo and binds it into
 * the header, shop-info, hall, menu and comment views. Several click handlers and the shop-info
 * callbacks check hotelInfo first, so before that reply they do nothing or just finish. While
 * views are set up, FileUtil copies the "panorama" path on a background thread. Leaving through
 * back or the top-bar back button hands the loaded hotel and the collected flag to
 * finishWithResult.
 */
package com.peltebex.awedqq.home.ui.hotel.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.peltebex.awedqq.home.ui.base.activity.BaseActivity;
import com.peltebex.awedqq.home.ui.base.view.DiscoveryShopInfoView;
import com.peltebex.awedqq.home.ui.common.activity.CommentsMoreListActivity;
import com.peltebex.awedqq.home.ui.common.activity.CommentsPublishActivity;
import com.peltebex.awedqq.home.ui.common.activity.OrderShopActivity;
import com.peltebex.awedqq.home.ui.common.view.DiscoveryCommentView;
import com.peltebex.awedqq.home.ui.hotel.bean.HotelInfoBeanNew;
import com.peltebex.awedqq.home.ui.hotel.view.DiscoveryHotelHallView;
import com.peltebex.awedqq.home.ui.hotel.view.DiscoveryHotelMenuView;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.data.local.prefs.PrefsHelper;
import com.peltebex.wedqq.net.request.RequestManager;
import com.peltebex.wedqq.common.ConfigData;
import com.peltebex.wedqq.common.ImagePxUtil;
import com.peltebex.wedqq.common.MyImageLoader;
import com.peltebex.wedqq.common.bill.util.ParseUtils;
import com.peltebex.wedqq.common.bill.view.bean.CommentListBean;
import com.peltebex.wedqq.common.tools.FileUtil;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.special.ui.dialog.ShareDialog;
import com.peltebex.wedqq.special.ui.easemob.chatui.activity.ChatActivity;
import com.peltebex.wedqq.common.LoginChecker;
import com.loopj.android.http.RequestParams;

public class HotelInfoActivity extends BaseActivity {

    /**
     * Starts the page without a result under the same "extra_id" key that initData reads; no list
     * position is sent, so position falls back to 0.
     */
    public static void start2(Context context, String id) {
        Intent intent = new Intent(context, HotelInfoActivity.class);
        intent.putExtra("extra_id", id);
        context.startActivity(intent);
    }


    // 带上列表中的位置启动，返回时用于更新列表
    public static void startForResult(Activity context, String id, int position) {
        Intent intent = new Intent(context, HotelInfoActivity.class);
        intent.putExtra("extra_id", id);
        intent.putExtra("info_position", position);
        // Request code 0 is used; HotelListAct picks its case by result code, not by this request
        // code.
        context.startActivityForResult(intent, 0);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_discovery_hotel_info_new);
    }


    @Override
    protected void initHeader() {
        // Inflated with no parent; headerView is a base-class field that is only set here.
        headerView = LayoutInflater.from(this).inflate(R.layout.layout_discovery_hotel_info_header, null);
    }

    @Override
    protected void initFooter() {

        footerView = LayoutInflater.from(this).inflate(R.layout.layout_discovery_hotel_info_footer, null);
    }


    private DiscoveryHotelHallView hallView;
    private DiscoveryHotelMenuView menuView;

    @Override
    public void initViews() {
        super.initViews();
        // footerView must already be inflated by initFooter, because the hall and menu views are
        // looked up inside it rather than in the content view.
        hallView = (DiscoveryHotelHallView) footerView.findViewById(R.id.discovery_shop_hotel_hall);
        menuView = (DiscoveryHotelMenuView) footerView.findViewById(R.id.discovery_shop_hotel_menu);

        //将全景图片copy到本地
        new Thread(new Runnable() {
            @Override
            public void run() {
                FileUtil fu = new FileUtil(HotelInfoActivity.this);
                String path = "panorama";
                fu.copyFileOrDir(path);
            }
        }).start();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        findViewById(R.id.btn_discovery_private).setOnClickListener(this);
        shopInfoView.setOnShopInfoListener(new DiscoveryShopInfoView.ShopInfoListener() {

            @Override
            public void onDescriptionClick() {
                // hotelInfo is only set after a successful "hotelinfo" response, so these shop-info
                // callbacks do nothing until that response has arrived.
                if (hotelInfo == null) {
                    return;
                }
                HotelInfoDescActivity.start(HotelInfoActivity.this, hotelInfo.hotel);
            }

            @Override
            public void onAddressClick() {
                if (hotelInfo == null) {
                    return;
                }
                openMap(hotelInfo.hotel.lng, hotelInfo.hotel.lat, hotelInfo.hotel.hotel_name, hotelInfo.hotel.address);
            }

            @Override
            public void onCommentClick() {
                // Passes commentCount as text; bindHotel sets it from the server, and each
                // published comment raises it by one.
                CommentsMoreListActivity.start(HotelInfoActivity.this, extraId, TYPE_HOTEL, "" + commentCount);
            }
        });
        commentView.setCommentsListener(new DiscoveryCommentView.CommentActionListener() {

            @Override
            public void onCommentsClick() {
                CommentsMoreListActivity.start(HotelInfoActivity.this, extraId, TYPE_HOTEL, "" + commentCount);
            }

            @Override
            public void onNoCommentClick() {
                // Request code 100 is used, but the publish result is recognised in
                // onActivityResult by result code 200.
                Intent intent = new Intent(HotelInfoActivity.this, CommentsPublishActivity.class);
                intent.putExtra("extra_id", extraId);
                intent.putExtra("type", TYPE_HOTEL);
                startActivityForResult(intent, 100);
            }
        });
    }

    /**
     * Passed as the item kind wherever comments, sharing or collecting need one, so those screens
     * and requests treat extraId as a hotel.
     */
    private static final String TYPE_HOTEL = "hotel";

    /**
     * Null until a "hotelinfo" response with ret true arrives; it stays null if that request fails
     * or initData returns early without an id.
     */
    private HotelInfoBeanNew hotelInfo;


    @Override
    public void initData() {
        super.initData();
        extraId = getIntent().getStringExtra("extra_id");
        position = getIntent().getIntExtra("info_position", 0);
        // With no id, no request is sent and hotelInfo stays null for the life of the page.
        if (extraId == null || TextUtils.isEmpty(extraId))
            return;
        String uid = PrefsHelper.getString(this, "member_uid");

        RequestParams params = new RequestParams();
        params.put("uid",uid);
        params.put("hotel", extraId);
        params.put("act", "hotelinfo");
        // The reply comes back to onRequestResult with reqType "hotelinfo", the tag given here.
        RequestManager.getInstance(this).request("hotelinfo", params, HotelInfoBeanNew.class, this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 200 is acted on, whatever the request code. The count is raised locally
        // before page 1 of comments is fetched again.
        switch (resultCode) {
            case 200:
                if (!TextUtils.isEmpty(extraId)) {
                    commentCount++;

                    RequestParams params2 = new RequestParams();
                    params2.put("id", extraId);
                    params2.put("type", TYPE_HOTEL);
                    params2.put("act", "commentlist");
                    params2.put("page", "1");
                    // The "commentlist" reply reaches onRequestResult, where this class handles
                    // only "hotelinfo", so what happens with it is left to the base class.
                    RequestManager.getInstance(HotelInfoActivity.this).request("commentlist", params2, CommentListBean.class, HotelInfoActivity.this);
                }
                break;
        }
    }

    @Override
    public void onRequestResult(String reqType, int errorCode,
                                String errorDesc, Object obj) {
        super.onRequestResult(reqType, errorCode, errorDesc, obj);
        // A null obj is ignored entirely, so hideLoading runs only when a response object came
        // back, whether ret is true or false.
        if (obj != null) {
            if (reqType.equals("hotelinfo")) {
                HotelInfoBeanNew result = (HotelInfoBeanNew) obj;
                if (result.ret) {
                    hotelInfo = result;
                    bindHotel(hotelInfo);
                    // Any non-zero collected flag counts as collected. ParseUtils parses the
                    // collects string, and the count is shown at once.
                    collected = hotelInfo.hotel.collected != 0;
                    collectCount = ParseUtils.parseInt(hotelInfo.hotel.collects);
                    showCollectCount(collectCount);
                } else {
                    ToastUtil.show(HotelInfoActivity.this, result.msg);
                }
                hideLoading();
            }
        }
    }


    /**
     * Fills the page from one response. When yykd has at least one entry, the order bar is shown
     * with the first entry's title; otherwise the contact bar is shown instead. Shop info, title,
     * top image, halls, menus and comments are then bound.
     */
    private void bindHotel(HotelInfoBeanNew data) {
        findViewById(R.id.hotel_hall_play).setOnClickListener(this);
        if (data.yykd != null && data.yykd.size() > 0) {
            //底部预约和订店按钮（绑定预约和订店）
            findViewById(R.id.rl_discovery_order_info).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_discovery_order_info).setOnClickListener(this);
            TextView priceText = (TextView) findViewById(R.id.txt_order_price);
            priceText.setText(hotelInfo.yykd.get(0).title);
        } else {
            findViewById(R.id.ll_discovery_contact).setVisibility(View.VISIBLE);
        }
        HotelInfoBeanNew.HotelInfo info = data.hotel;

        setShopInfo(info);

        //绑定数据
        if (!TextUtils.isEmpty(info.hotel_name))
            titleView.setText(info.hotel_name);
        // ImagePxUtil chooses between the full and the m-sized image URL; the rule for that choice
        // lives there.
        MyImageLoader.imageLoader.displayImage(ImagePxUtil.getScalePxImageUrl(info.default_image, info.default_image_m), topImageView, imageOptions);
        shopInfoView.bindShopInfo(info, info.hotel_name, info.address);
        hallView.setHallData(data.hotel.hotel_name, extraId, data.halls);
        menuView.setViewData(data.menus);
        // commentCount starts from the server's comments string, so later increments in
        // onActivityResult build on that figure.
        commentCount = ParseUtils.parseInt(info.comments);
        commentView.showComments(data.commentlist, info.comments);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On the first back press, the page finishes with a result when hotel data is loaded and
        // without one otherwise; the event still goes to super afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            if (hotelInfo != null) {
                finishWithResult(hotelInfo.hotel, collected);
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.top_bar_back:
                if (hotelInfo != null) {
                    finishWithResult(hotelInfo.hotel, collected);
                } else {
                    finish();
                }
                break;
            case R.id.top_bar_share:
                // Sharing needs the hotel's name, description and image, so it is skipped until
                // data has loaded.
                if (hotelInfo == null) {
                    break;
                }
                recordShare(extraId, TYPE_HOTEL);
                setShareData(TYPE_HOTEL, extraId, hotelInfo.hotel.hotel_name, null, hotelInfo.hotel.description, hotelInfo.hotel.default_image, ConfigData.ShareHotelUrl);
                // The dialog receives the current collected flag. Its status listener here is
                // empty, so a change made in the dialog does not update collected on this page.
                ShareDialog dlg = new ShareDialog(HotelInfoActivity.this, collected, new ShareDialog.CollectStatusListener() {

                    @Override
                    public void updateCollectStatus(boolean b) {
                    }
                }, this);
                Window window = dlg.getWindow();
                window.setGravity(Gravity.BOTTOM);
                window.setWindowAnimations(R.style.dialogstyle); // 添加动画
                dlg.show();
                break;
            case R.id.top_bar_collect:
                // Chooses by the local collected flag; this handler itself does not change
                // collected or the count.
                if (collected) {
                    cancelCollect(extraId, TYPE_HOTEL);
                } else {
                    collect(extraId, TYPE_HOTEL);
                }
                break;
            case R.id.btn_discovery_order_info:
                // Needs loaded data and a non-null yykd list; the whole list is handed to
                // OrderShopActivity.
                if (hotelInfo != null && hotelInfo.yykd != null)
                    OrderShopActivity.start(HotelInfoActivity.this, hotelInfo.hotel.hotel_name, TYPE_HOTEL, hotelInfo.hotel.hotel_id,
                            hotelInfo.yykd);
                break;
            case R.id.btn_discovery_private:
                // 1.判断是否登录
                if (LoginChecker.isLoggedIn(this)) {
                    if (hotelInfo != null && hotelInfo.hotel != null) {
                        // An rgrade of "0" opens a service chat using the response's service_id
                        // and the region name; any other grade chats with the hotel's store_id.
                        if(hotelInfo.hotel.rgrade.equals("0")){
                            ChatActivity.startServiceChat(this, hotelInfo.service_id, hotelInfo.hotel.hotel_name, hotelInfo.hotel.region_name);
                        }else{
                            ChatActivity.startChat(this, hotelInfo.hotel.store_id);

                        }
                    }
                } else {
                    // 2.未登录，跳转到登录界面
                    LoginChecker.requestLogin(this, 0);
                }
                break;
            case R.id.hotel_hall_play://开始播放
                // The 3D viewer opens on the first hall with the whole list, so nothing happens
                // when halls is empty.
                if(hotelInfo.halls.size()>0){
                    Hotel3DActivity.launch(HotelInfoActivity.this,hotelInfo.halls,hotelInfo.halls.get(0));
                }
                break;
            default:
                break;
        }
    }
}
