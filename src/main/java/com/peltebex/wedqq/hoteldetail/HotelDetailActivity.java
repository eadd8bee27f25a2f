/*
 * Shows a wedding hotel's detail screen for a hotel item passed in the launching Intent.
 * loadIntentData reads that item, fills the basic info and title, and starts a chain of requests.
 * The detail response binds the header, share data, map coordinates and favourite state, then asks
 * for banquet halls; the hall response sets the 3D entry and asks for the menu; a menu success
 * shows the content. Every response comes back through onRequestSuccess or onRequestError and is
 * routed by its request tag. The favourite button stays disabled until 900 ms after the detail
 * binds, and toggling it needs a login; a login that returns through onActivityResult reloads the
 * detail.
 */
package com.peltebex.wedqq.hoteldetail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.amap.api.maps2d.AMap;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.SimpleTarget;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.appointment.AppointmentActivity;
import com.peltebex.wedqq.common.BroadcastManager;
import com.peltebex.wedqq.common.LoginChecker;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import com.peltebex.wedqq.homepage.bean.hotel.BaseHotelData;
import com.peltebex.wedqq.homepage.bean.WeddingFeastDataListItem;
import com.peltebex.wedqq.homepage.bean.WishHotelData;
import com.peltebex.wedqq.baserooter.HaloBaseHotelActivity;
import com.peltebex.wedqq.hoteldetail.bean.WeddingFeastHotelBanquetBean;
import com.peltebex.wedqq.hoteldetail.bean.WeddingFeastHotelDetailBean;
import com.peltebex.wedqq.hoteldetail.bean.WeddingFeastHotelDetailDataHotel;
import com.peltebex.wedqq.licheng.hotel.bean.WeddingFeastHotelMenuBeanV2;
import com.peltebex.wedqq.hoteldetail.view.WeddingHotelBanquetListView;
import com.peltebex.wedqq.hoteldetail.view.WeddingHotelInfoView;
import com.peltebex.wedqq.hoteldetail.view.WeddingHotelMenuListView;
import com.peltebex.wedqq.location.ChangeLocationDialogActivity;
import com.peltebex.wedqq.user.login.LoginActivity;
import com.peltebex.wedqq.weddingdetail.util.CollectAnimUtil;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import bitmap.BitmapUtils;
import library.app.base.util.ClickUtils;
import com.peltebex.app.util.ViewUtil;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;

/**
 * The activity passes itself as the request callback and the click listener. headerView,
 * footerView, titleView, coverImageView and the share fields coverUrl, shareTitle, regionName,
 * shareUrl and thumbnailBitmap are used here without being declared, so they come from
 * HaloBaseHotelActivity.
 */
public class HotelDetailActivity extends HaloBaseHotelActivity {

    private WeddingHotelInfoView hotelInfoView;
    private WeddingHotelBanquetListView banquetListView;
    private WeddingHotelMenuListView menuListView;

    /**
     * The tags are compile-time constants because the response switches use them as case labels,
     * so each one must stay distinct.
     */
    private static final String detailRequestTag = "request_wedding_feast_hotel_detail_data";//酒店详情
    private static final String addWishRequestTag = "request_wedding_add_wish";//添加进心愿单
    private static final String banquetRequestTag = "request_wedding_feast_hotel_detail_banquet_data";//宴会厅列表
    private static final String menuRequestTag = "request_wedding_feast_hotel_detail_menu_data";//菜单列表

    private ImageView collectImage;
    /**
     * Set to the inverse of the button's selection at the moment a favourite response arrives.
     */
    private boolean favoriteToggled = false;// 收藏按钮切换后的选中状态
    /**
     * If true when the detail binds and the hotel is not yet a favourite, bindHotelDetail submits
     * the favourite request itself. It is cleared on a tap, on login return and after a favourite
     * success.
     */
    private boolean pendingFavorite = false;// 加载详情后是否直接收藏

    private String hotelId;//酒店id
    /**
     * latitude and longitude stay null until the detail binds, and onMapClick checks both before
     * opening the map.
     */
    private String latitude;
    private String longitude;
    private String hotelName;
    private String hotelAddress;
    private AMap aMap;
    private Bundle savedBundle;//保存的Bundle

    /**
     * Null until a hall response with iRet "1" arrives, and every hall or 3D click does nothing
     * while it is null.
     */
    private WeddingFeastHotelBanquetBean banquetBean;//宴会厅信息

    /**
     * Both starters store the item under the same extra key. loadIntentData casts it to
     * BaseHotelData, so the item must be a Serializable subtype of it.
     */
    public static void startWithListItem(Activity activity, WeddingFeastDataListItem item) {
        Intent intent = new Intent(activity, HotelDetailActivity.class);
        intent.putExtra("wedding_feast_hotel_detail_bean", item);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
    }

    public static void startWithWish(Activity activity, WishHotelData item) {
        Intent intent = new Intent(activity, HotelDetailActivity.class);
        intent.putExtra("wedding_feast_hotel_detail_bean", item);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
    }

    /**
     * Only swaps the stored Intent and does not reload anything itself; a later getIntent in
     * loadIntentData sees the new one.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        setIntent(intent);
    }

    @Override
    public void initLayout(Bundle savedInstanceState) {
        super.initLayout(savedInstanceState);
        setContentView(R.layout.activity_wedding_hotel_info);
        savedBundle = savedInstanceState;
    }

    @Override
    public void initData() {
        super.initData();
        // bindViews must run before setListeners, because the listeners are attached to the views
        // it finds.
        bindViews(savedBundle);
        setListeners();
    }

    /**
     * 绑定布局文件
     */
    private void bindViews(Bundle savedBundle) {
        // These views live in footerView, which must already be inflated by createFooterView.
        hotelInfoView = (WeddingHotelInfoView) footerView.findViewById(R.id.wedding_hotel_info);
        banquetListView = (WeddingHotelBanquetListView) footerView.findViewById(R.id.wedding_hotel_banquet_info);
        menuListView = (WeddingHotelMenuListView) footerView
                .findViewById(R.id.wedding_hotel_menu_info);

        // 3D全景点击事件
        headerView.findViewById(R.id.image_3d_video).setOnClickListener(this);
        collectImage = hotelInfoView.getImageCollected();
        // The favourite button starts unclickable, so taps are ignored until the delayed runnable
        // in bindHotelDetail enables it.
        collectImage.setClickable(false);

    }

    /**
     * 加载Intent传递的数据
     */
    @Override
    public void loadIntentData() {
        super.loadIntentData();
        showLoading();
        Intent intent = getIntent();
        // Requires the extra set by startWithListItem or startWithWish, because hotelData is
        // dereferenced straight away.
        BaseHotelData hotelData = (BaseHotelData) intent.getSerializableExtra("wedding_feast_hotel_detail_bean");

        hotelId = hotelData.id;
        hotelName = hotelData.name;
        hotelAddress = hotelData.address;

        hotelInfoView.setBaseData(hotelData);

        // Shows the passed name until bindHotelDetail replaces it with the server's name.
        if (!TextUtils.isEmpty(hotelName))
            titleView.setText(hotelName);

        // 发送酒店详情请求
        if (!TextUtils.isEmpty(hotelId))
            requestHotelDetail(hotelId, hotelName);
        else {
            ToastUtil.show(this, "该酒店Id为空");
        }
    }

    /**
     * 请求宴会厅数据
     */
    private void requestBanquetData(String id) {
        // The path carries the id and then "hall"; the parsed WeddingFeastHotelBanquetBean returns
        // to onRequestSuccess under banquetRequestTag.
        HLRequestParamsEntity entity = new HLRequestParamsEntity().addUrlPart("id", id).addUrlPart("hall").build();
        HttpRequest.getInstance(this).request(0X7D1, 0XFA2, 0XBBA, 0X1389, banquetRequestTag, entity, ApiUrls.BASE_URL, WeddingFeastHotelBanquetBean.class, this);
    }

    /**
     * 请求菜单数据
     */
    private void requestMenuData(String id) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity().addUrlPart("id", id).addUrlPart("menu").build();
        // Unlike the detail and hall requests, the menu request goes to ApiUrls.MENU_URL.
        HttpRequest.getInstance(this).request(0X7D1, 0XFA2, 0XBBA, 0X1389, menuRequestTag, entity, ApiUrls.MENU_URL, WeddingFeastHotelMenuBeanV2.class, this);
    }

    /**
     * 请求详情数据
     */
    private void requestHotelDetail(String id, String hotelName) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity().addUrlPart("id", id).build();
        HttpRequest.getInstance(this).request(0X7D1, 0XFA2, 0XBBA, 0X1389, detailRequestTag, entity, ApiUrls.BASE_URL, WeddingFeastHotelDetailBean.class, this);
    }

    private void setListeners() {

        hotelInfoView.setOnHotelListener(new WeddingHotelInfoView.HotelInfoListener() {
            @Override
            public void onShareClick() {
                // coverUrl is assigned in bindHotelDetail, so sharing depends on the detail having
                // bound.
                if (!TextUtils.isEmpty(coverUrl)) {
                    showShareDialog(shareTitle, regionName, coverUrl, shareUrl);
                } else {
                    ToastUtil.show(HotelDetailActivity.this, "分享链接为空");
                }
            }

            @Override
            public void onMapClick() {
                if (latitude != null && longitude != null) {
                    MapActivity.start(HotelDetailActivity.this, latitude, longitude, hotelName, hotelAddress);
                } else {
                    ToastUtil.show(HotelDetailActivity.this, "地址加载中，请稍后");
                }
            }
        });

        banquetListView.setOnBanquetListener(new WeddingHotelBanquetListView.BanquetListener() {
            @Override
            public void onPhotoClick() {
                if (banquetBean != null) {
                    // image_num is compared as text. "0" shows the no-photo toast, and any other
                    // value such as "12" opens the hall screen with true, the photo mode; the
                    // full-view path passes false.
                    if (banquetBean.data.image_num.equals("0")) {
                        ToastUtil.show(HotelDetailActivity.this, PelteBexApplication.getInstance().getString(R.string.no_photo));
                    } else {
                        HotelHallDetailActivity.start(HotelDetailActivity.this, hotelId, hotelName, banquetBean, true);
                    }
                }

            }

            @Override
            public void onFullViewClick() {
                if (banquetBean != null) {
                    if (banquetBean.data.pano_num.equals("0")) {
                        ToastUtil.show(HotelDetailActivity.this, PelteBexApplication.getInstance().getString(R.string.no_full_view));
                    } else {
                        HotelHallDetailActivity.start(HotelDetailActivity.this, hotelId, hotelName, banquetBean, false);
                    }
                }

            }
        });


        findViewById(R.id.tv_make_appointment).setOnClickListener(this);

    }

    /**
     * 绑定头部数据
     */
    private void bindHotelDetail(WeddingFeastHotelDetailBean bean) {
        // If any level is null nothing binds, and the hall request is never sent, so the chain
        // stops here.
        if (bean != null && bean.data != null && bean.data.hotel != null) {
            WeddingFeastHotelDetailDataHotel hotel = bean.data.hotel;
            String name = hotel.name;
            String address = hotel.address;
            String lat = hotel.lat;
            String lng = hotel.lng;
            String cover = hotel.cover;

            coverUrl = hotel.cover;

            ViewUtil.setTextSafely(titleView, name, false);

            // 把封面图缩放后用于分享
            Glide.with(this).asBitmap().load(coverUrl).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                    // 封面图
                    // 自己进行缩放
                    thumbnailBitmap = BitmapUtils.scaleBitmap(resource, 300, 300, false);
                }
            });


            shareUrl = hotel.share_url;
            shareTitle = name;
            regionName = hotel.region_name;

            latitude = lat;
            longitude = lng;

            hotelName = name;
            hotelAddress = address;


            // 加载封面图
            if (!TextUtils.isEmpty(cover)) {
                // The cover's click listener is attached only after Picasso loads the image
                // successfully, and it opens photo mode only once banquetBean exists.
                Picasso.with(HotelDetailActivity.this).load(cover).into(coverImageView, new Callback() {
                    @Override
                    public void onError() {

                    }

                    @Override
                    public void onSuccess() {
                        coverImageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (banquetBean != null)
                                    HotelHallDetailActivity.start(HotelDetailActivity.this, hotelId, hotelName, banquetBean, true);
                            }
                        });
                    }
                });
            }

            // 绑定收藏的状态
            if ("1".equals(hotel.is_favorite)) {
                collectImage.setSelected(true);
            } else {
                if (pendingFavorite) {
                    addToWish(hotelId);
                } else {
                    collectImage.setSelected(false);
                }
            }

            hotelInfoView.setViewData(bean);


            // 延时开启收藏按钮的点击响应
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    collectImage.setClickable(true);
                    setCollectClickListener();
                }
            }, 900);

            // 请求宴会厅数据
            requestBanquetData(hotelId);


        }
    }

    /**
     * 绑定宴会厅信息
     */
    private void updateBanquetInfo(WeddingFeastHotelBanquetBean banquetBean) {
        // INVISIBLE hides the 3D icon but keeps its layout space, so the header does not shift.
        if (banquetBean.data.pano_num.equals("0")) {
            findViewById(R.id.image_3d_video).setVisibility(View.INVISIBLE);
        } else {
            findViewById(R.id.image_3d_video).setVisibility(View.VISIBLE);
        }
        banquetListView.bindData(banquetBean, hotelId, hotelName);
        // 绑定数据之后，再来发送菜单的请求
        requestMenuData(hotelId);
    }

    /**
     * 绑定菜单信息
     */
    private void bindMenu(WeddingFeastHotelMenuBeanV2 menuBean) {
        menuListView.setViewData(menuBean);
    }

    @Override
    protected void createHeaderView() {
        // Inflated without a parent; bindViews looks up the 3D icon in this view.
        headerView = LayoutInflater.from(this).inflate(
                R.layout.layout_hotel_info_header, null);
    }

    @Override
    protected void createFooterView() {
        footerView = LayoutInflater.from(this).inflate(
                R.layout.layout_wedding_hotel_info_footer, null);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 8214 is the request code given to LoginActivity.startForResult in
        // setCollectClickListener, and the login screen must return 8213. The detail is then
        // fetched again so the favourite state reflects the logged-in user.
        if (requestCode == 8214 && resultCode == 8213) {
            pendingFavorite = false;
            requestHotelDetail(hotelId, hotelName);
            sendRefreshBroadcast();
        }
    }

    private void setCollectClickListener() {
        collectImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Taps that ClickUtils.isFastClick(500) reports are dropped. A tap by a logged-out
                // user opens login instead of toggling.
                if (!ClickUtils.isFastClick(500)) {
                    if (LoginChecker.isLogin()) {
                        pendingFavorite = false;
                        // Disabled until the favourite response arrives. Both the success branch
                        // and the error branch enable it again.
                        collectImage.setClickable(false);
                        addToWish(hotelId);
                    } else {
                        LoginActivity.startForResult(HotelDetailActivity.this, 8214);
                    }
                }
            }
        });
    }

    private void addToWish(String id) {
        // The same request both adds and removes a favourite, and the server's info text tells
        // onRequestSuccess which one happened.
        HLRequestParamsEntity entity = new HLRequestParamsEntity().add("zhb", "zhb").addUrlPart("id", id)
                .addUrlPart("favorite").build();
        HttpRequest.getInstance(this).submit(0X7D2, 0XFA1, addWishRequestTag, entity, ApiUrls.BASE_URL, BaseHaloBean.class, this);
    }

    /**
     * Sends a global broadcast whose action is ChangeLocationDialogActivity's class name, so only
     * receivers registered for that action with the refresh_data extra react.
     */
    private void sendRefreshBroadcast() {
        Intent intent1 = new Intent();
        intent1.putExtra("refresh_data", "refresh_all_data");
        intent1.setAction(ChangeLocationDialogActivity.class.getName());
        sendBroadcast(intent1);
    }

    @Override
    public void onRequestSuccess(String requestTag, int flag, String hintMessage, BaseHaloBean bean) {
        super.onRequestSuccess(requestTag, flag, hintMessage, bean);

        switch (requestTag) {
            case detailRequestTag:// 详情
                WeddingFeastHotelDetailBean detailBean = (WeddingFeastHotelDetailBean) bean;
                // iRet "1" means success; any other value shows the server's info text as a toast.
                if ("1".equals(detailBean.iRet)) {
                    bindHotelDetail(detailBean);
                } else {
                    ToastUtil.show(this, detailBean.info);
                }
                break;
            case banquetRequestTag://宴会厅
                // banquetBean is stored only when iRet is "1", so the click handlers never hold
                // a failed response.
                WeddingFeastHotelBanquetBean hallBean = (WeddingFeastHotelBanquetBean) bean;
                if ("1".equals(hallBean.iRet)) {
                    banquetBean = hallBean;
                    updateBanquetInfo(banquetBean);
                } else {
                    ToastUtil.show(this, hallBean.info);
                }
                break;
            case menuRequestTag:// 菜单
                WeddingFeastHotelMenuBeanV2 menuBean = (WeddingFeastHotelMenuBeanV2) bean;
                if ("1".equals(menuBean.iRet)) {
                    // The loading view shown in loadIntentData is replaced by content when the
                    // menu succeeds, the last step of the chain, or when a banquet or menu request
                    // fails in onRequestError.
                    showContent();
                    bindMenu(menuBean);
                } else {
                    ToastUtil.show(this, menuBean.info);
                }
                break;
            case addWishRequestTag:// 收藏
                if ("1".equals(bean.iRet)) {
                    if (bean != null) {
                        // 置反操作
                        favoriteToggled = !collectImage.isSelected();
                        if ("成功加入心愿单".equals(bean.info)) {
                            if (favoriteToggled) {
                                collectImage.setSelected(favoriteToggled);
                                CollectAnimUtil.play(this, collectImage);
                            } else {
                                collectImage.setSelected(true);
                                CollectAnimUtil.play(this, collectImage);
                            }
                            ToastUtil.show(HotelDetailActivity.this, "成功加入心愿单");
                        } else if ("取消心愿单操作成功".equals(bean.info)) {
                            if (!favoriteToggled) {
                                collectImage.setSelected(favoriteToggled);
                            } else {
                                collectImage.setSelected(false);
                            }
                            ToastUtil.show(HotelDetailActivity.this, "取消心愿单操作成功");
                        }

                        if (pendingFavorite) {
                            pendingFavorite = false;
                        }
                        collectImage.setClickable(true);
                        // Sent through BroadcastManager so that other screens showing the wish
                        // list reload it.
                        BroadcastManager.getInstance().sendBroadcast(HotelDetailActivity.this, "refreshWish");
                    }
                } else {
                    collectImage.setClickable(true);
                    ToastUtil.show(HotelDetailActivity.this, bean.info);
                }
                break;
        }

    }

    @Override
    public void onRequestError(String requestTag, int flag, String hintMessage, BaseHaloBean bean) {
        switch (requestTag) {
            case addWishRequestTag://收藏
                collectImage.setClickable(true);
                ToastUtil.show(this, PelteBexApplication.getInstance().getString(R.string.no_network_please_check));
                break;
            // Only a failed detail request reaches the base error handling and swaps the back
            // icon; banquet and menu failures show the content already bound with a network
            // message.
            case banquetRequestTag:
            case menuRequestTag:
                showContent();
                ToastUtil.show(this, PelteBexApplication.getInstance().getString(R.string.no_network_please_check));
                break;
            case detailRequestTag:
                ((ImageView) findViewById(R.id.topBarBackWhite)).setImageResource(R.drawable.btn_back);
                super.onRequestError(requestTag, flag, hintMessage, bean);
                break;
            // Tags not listed here are ignored.
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own clicks first, then this switch handles the booking button
        // and the 3D icon registered in bindViews and setListeners.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_make_appointment:
                // hotelId comes from the Intent item, so booking works before the detail arrives,
                // as long as the id is not empty.
                if (!TextUtils.isEmpty(hotelId)) {
                    AppointmentActivity.launch(this, hotelId, "hotel");
                } else {
                    ToastUtil.show(this, "酒店id为空");
                }
                break;
            case R.id.image_3d_video:
                // Same rule as onFullViewClick: nothing happens until the halls load, and a
                // pano_num of "0" only shows a toast.
                if (banquetBean != null) {
                    if (banquetBean.data.pano_num.equals("0")) {
                        ToastUtil.show(this, getResources().getString(R.string.no_full_view));
                    } else {
                        HotelHallDetailActivity.start(this, hotelId, hotelName, banquetBean, false);
                    }
                }
                break;
        }
    }
}
