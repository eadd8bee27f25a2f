/*
 * Shows one goods item: it fetches the detail by id, downloads animation frames first when the
 * item has them, then rebuilds the list from a top item (animation or banner), a header item and
 * the content images. The add-to-cart and buy buttons either open the spec dialog or send an
 * add-to-cart request whose tag carries a 0 or 1 suffix. Every response returns through
 * onRequestSuccess, where the tag picks the branch. A broadcast receiver marks cart changes so
 * that onResume re-queries the badge count, and a login broadcast triggers a full refresh. A
 * scroll listener adds up the vertical offset and uses it to fade in the top bar and the status
 * bar colour.
 */
package com.peltebex.wedqq.goods;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.SimpleTarget;
import log.Logger;
import com.gyf.immersionbar.ImmersionBar;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.base.BaseShareListActivity;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.goods.adapter.GoodsDetailAdapterHelper;
import com.peltebex.wedqq.goods.bean.CarNumBean;
import com.peltebex.wedqq.goods.bean.GoodsDetailBean;
import com.peltebex.wedqq.goods.bean.GoodsDetailHeaderItem;
import com.peltebex.wedqq.goods.bean.GoodsDetailTopAnimItem;
import com.peltebex.wedqq.goods.bean.GoodsDetailTopBannerItem;
import com.peltebex.wedqq.goods.binder.GoodsDetailContentViewBinder;
import com.peltebex.wedqq.goods.binder.GoodsDetailHeaderViewBinder;
import com.peltebex.wedqq.goods.dialog.GoodsAttrDialog;
import com.peltebex.wedqq.goods.dialog.GoodsSpecDialog;
import com.peltebex.wedqq.goods.helper.GoodsPicDownloader;
import com.peltebex.wedqq.goods.helper.GoodsSpecHelper;
import com.peltebex.wedqq.common.BroadcastManager;
import com.peltebex.wedqq.common.LoginChecker;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import com.peltebex.wedqq.serviceappoint.PhotoViewActivity;
import com.peltebex.wedqq.user.login.LoginActivity;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.List;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;
import number.NumberUtils;
import bitmap.BitmapUtils;
import library.app.base.util.ClickUtils;
import screen.ScreenUtils;
import screen.StatusBarUtils;
import library.view.badge.BadgeView;
import library.view.pulltorefresh.xrecyclerview.XRecyclerView;

/**
 * 道具详情
 */
public class GoodsDetailActivity extends BaseShareListActivity {

    /**
     * Sent as the is_shopping_cart suffix, where "1" means buy now and "0" means add to cart;
     * STATE_TRUE is also compared with goods_status, where any other value counts as off the
     * shelf.
     */
    public static final String STATE_TRUE = "1";
    public static final String STATE_FALSE = "0";

    /**
     * These tags mark which request a callback belongs to, because onRequestSuccess matches its
     * url argument against them.
     */
    private static final String REQUEST_GOODS_DETAIL_TAG = "request_goods_detail";//请求道具详情
    private static final String REQUEST_CAR_COUNT_TAG = "request_car_count";//请求购物车数量
    /**
     * STATE_TRUE or STATE_FALSE is appended when the request is sent, so the response switch can
     * tell buy now apart from add to cart.
     */
    private static final String REQUEST_ADD_TO_CART_TAG = "request_good_add_to_shop_cart";//请求添加到购物车标识
    /**
     * Built in fillDetail, and the spec dialog's dismiss listener rewrites its choose_des, so it
     * has to exist before that dialog is shown.
     */
    private GoodsDetailHeaderItem headerItem;

    private String goodsId;//商品id
    private String goodsName;//商品名称
    /**
     * Stays null until a detail response arrives with iRet "1"; the buttons and header that read
     * it are only wired up in fillDetail.
     */
    private GoodsDetailBean detailBean;
    private GoodsAttrDialog attrDialog;//产品参数弹框

    private ChangeReceiver changeReceiver;//广播接收器
    /**
     * Set by the receiver when the cart changes and cleared in onResume, so several changes while
     * the page is away cause only one count request.
     */
    private boolean needCarRefresh = false;//是否需要刷新购物车数量
    private GoodsSpecDialog specDialog;//规格选择弹框
    private ImageView cartButton;//购物车
    private BadgeView badgeView;//角标
    private GoodsPicDownloader animDownloader;//加载动画帧需要的下载器
    /**
     * Status bar alpha in the range 0 to 255, derived from scrollY.
     */
    private float scrollAlpha;
    private FrameLayout titleFrame;//title
    private FrameLayout mainFrame;//frame
    private RelativeLayout topBar;//top
    /**
     * scrollY divided by 575 and capped at 1; it drives the top bar alpha.
     */
    private float scrollFraction = 0.0f;//滚动比例
    /**
     * Accumulated vertical scroll in pixels, clamped to 0 when scrolling back past the top.
     */
    private int scrollY = 0;//所有的y

    private TextView addCarButton;//加入购物车
    private TextView buyButton;//立即购买
    private LinearLayout controlLayout;//下半部布局
    private GoodsSpecHelper specHelper;
    private TextView remarkText;//备注

    /**
     * 显示规格选择弹框
     */
    private void showSpecDialog(int btnPosition) {
        // Both callbacks reuse the helper's current selection; onAddToCart sends STATE_FALSE and
        // onBuyNow sends STATE_TRUE, so their responses land in different switch cases.
        specDialog = new GoodsSpecDialog(this, specHelper, detailBean, btnPosition, new GoodsSpecDialog.OnSpecActionListener() {
            @Override
            public void onAddToCart() {
                addToCart(detailBean.data.id, specHelper.getSelectedSpec(), specHelper.getSelectedSku().sku, String.valueOf(specHelper.getSelectedCount()), STATE_FALSE);
            }

            @Override
            public void onBuyNow() {
                addToCart(detailBean.data.id, specHelper.getSelectedSpec(), specHelper.getSelectedSku().sku, String.valueOf(specHelper.getSelectedCount()), STATE_TRUE);
            }
        }, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                //刷新一下规格显示
                headerItem.choose_des = specHelper.getChooseDescription(detailBean.data.spec);
                adapter.notifyDataSetChanged();
            }
        });
        specDialog.showDialog();
    }

    /**
     * 启动
     */
    public static void start(Activity activity, String orderId, String shopName) {
        // initView reads the "id" and "name" extras back; a non-empty name sets the title before
        // the detail arrives.
        Intent intent = new Intent(activity, GoodsDetailActivity.class);
        intent.putExtra("id", orderId);
        intent.putExtra("name", shopName);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
    }

    /**
     * 启动
     */
    public static void start(Context activity, String orderId) {
        // This variant passes no name, so the title stays empty until fillDetail fills it from the
        // detail.
        Intent intent = new Intent(activity, GoodsDetailActivity.class);
        intent.putExtra("id", orderId);
        activity.startActivity(intent);
    }


    /**
     * 添加到购物车
     *
     * @param is_shopping_cart 0加入购物车，1立即购买
     */
    private void addToCart(String goods_id, String selectParams, String sku, String num, String is_shopping_cart) {

        //检测是否登录
        if (!LoginChecker.isLogin()) {
            // A logged-out user is sent to login for a result and nothing is sent; the add is not
            // retried here.
            LoginActivity.startForResultDefault(this);
        } else { //请求网络，添加到购物车
            // The response carries these params back in requestParamsEntity.paramsMap, and the
            // buy-now branch reads goods_id and sku from there.
            HLRequestParamsEntity params = new HLRequestParamsEntity()
                    .add("goods_id", goods_id)
                    .add("goods_spec", selectParams)
                    .add("sku", sku)
                    .add("num", num)
                    .build();

            // For example, is_shopping_cart "1" gives the tag "request_good_add_to_shop_cart1",
            // which the STATE_TRUE case in onRequestSuccess matches.
            HttpRequest.with(this).request(2002, 4001, REQUEST_ADD_TO_CART_TAG + is_shopping_cart, params, ApiUrls.ADD_TO_SHOP_CART, BaseHaloBean.class, this);
        }
    }


    /**
     * Builds a confirm dialog for the given number; the positive callback opens the dialer with a
     * tel: URI and the other callback only dismisses.
     */
    private void showCallDialog(final Context context, final String phone) {
        new MaterialDialog.Builder(context)
                .l(R.color.black)
                .O(R.color.app_theme_main_color)
                .b(true)
                .d(false)
                .c(true)
                .a("致电商家：")
                .b(phone)
                .w(ContextCompat.getColor(context, R.color.app_theme_main_color))
                .A(ContextCompat.getColor(context, R.color.app_theme_main_color))
                .c("拨打电话")
                .e("取消")
                .a(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // ACTION_DIAL only fills in the dialer, so no call starts until the user
                        // confirms there.
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:" + phone);
                        intent.setData(data);
                        context.startActivity(intent);
                        dialog.dismiss();
                    }
                }) //添加选中监听
                .b(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .h()
                .show();
    }

    private void showAttrDialog() {
        // Only a non-empty attribute list opens the dialog; a null or empty list shows a toast
        // instead.
        if (detailBean.data.attr != null && detailBean.data.attr.size() != 0) {
            //展示基本属性
            attrDialog = new GoodsAttrDialog(this, detailBean.data.attr);
            // The content height is two thirds of the screen, so a 1920 px screen gives 1280 px.
            attrDialog.setContentHeight(ScreenUtils.getScreenHeight(this) * 2 / 3);
            attrDialog.showDialog(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true, R.style.dialog_slide_in_from_bottom, true, Gravity.BOTTOM, true);
        } else {
            ToastUtil.show(PelteBexApplication.getInstance(), "没有产品参数");
        }
    }

    /**
     * 请求商品详情
     */
    private void requestDetail() {
        // The id is put into the URL rather than the request body.
        HLRequestParamsEntity entity = new HLRequestParamsEntity().addUrlPart("id", goodsId).build();
        HttpRequest
                .with(this)
                .requestWithCodes(2001,
                        4002,
                        3001,
                        5002,
                        REQUEST_GOODS_DETAIL_TAG, entity, ApiUrls.GOODS_DETAIL, GoodsDetailBean.class, this);
    }

    /**
     * 请求购物车数量
     */
    private void requestCarCount() {
        // Skipped when logged out, so the badge keeps whatever number it last showed.
        if (LoginChecker.isLogin()) {
            HLRequestParamsEntity entity = new HLRequestParamsEntity().build();
            HttpRequest.with(this).requestWithCodes(2001,
                    4002,
                    3001,
                    5002,
                    REQUEST_CAR_COUNT_TAG, entity,
                    ApiUrls.SHOP_CART_COUNT, CarNumBean.class, this);
        }
    }

    /**
     * 填充道具详情
     */
    private void fillDetail() {
        // Clears the old items so a refresh rebuilds the list rather than appending to it.
        items.clear();
        // Resets the spec helper with the spec count, sku list and id, because
        // getChooseDescription below and the dialogs read its state.
        specHelper.init(detailBean.data.spec.size(), detailBean.data.sku, detailBean.data.id);
        //添加分享图片
        if (shareBitmap == null) {
            Glide.with(getApplicationContext()).asBitmap().load(detailBean.data.share_image).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                    shareBitmap = BitmapUtils.scaleBitmap(resource, 300, 300, true);
                }
            });
        }

        // is_animation "1" puts the frame animation at the top; any other value, including null,
        // uses the thumb banner.
        if ("1".equals(detailBean.data.is_animation)) { //有动画
            GoodsDetailTopAnimItem animTopItem = new GoodsDetailTopAnimItem();
            animTopItem.anim = detailBean.data.animation;
            // The top item gets the downloader that has already fetched the frames in
            // onRequestSuccess.
            animTopItem.goodsPicDownloader = animDownloader;
            animTopItem.deviation = detailBean.data.deviation;
            animTopItem.zoom = detailBean.data.zoom;
            items.add(animTopItem);

        } else { //没动画
            GoodsDetailTopBannerItem topItem = new GoodsDetailTopBannerItem();
            topItem.thumb = detailBean.data.thumb;
            items.add(topItem);

        }

        headerItem = new GoodsDetailHeaderItem();
        headerItem.name = detailBean.data.name;
        headerItem.sell_price = detailBean.data.sell_price;
        headerItem.is_free_shipping = detailBean.data.is_free_shipping;
        headerItem.subtitle = detailBean.data.subtitle;
        //默认选择规格
        headerItem.choose_des = specHelper.getChooseDescription(detailBean.data.spec);
        items.add(headerItem);

        //添加图片
        for (int i = 0; i < detailBean.data.content.size(); i++) {
            detailBean.data.content.get(i).position = i;
        }

        items.addAll(detailBean.data.content);

        //通知adapter更新
        adapter.notifyDataSetChanged();

        // Share fields are copied here, and onShare does nothing while the title or URL is still
        // empty.
        shareTitle = detailBean.data.name;
        shareDesc = detailBean.data.share_desc;
        shareUrl = detailBean.data.share_url;
        shareImage = detailBean.data.share_image;

        // Sets the title only when start() passed no name.
        if (TextUtils.isEmpty(titleView.getText().toString())) {
            titleView.setText(detailBean.data.name);
        }

        // The controls stay hidden until the detail arrives, and the login receiver hides them
        // again before it refreshes.
        controlLayout.setVisibility(View.VISIBLE);

        // Any goods_status other than "1" disables both buttons: their listeners are removed, the
        // text is dimmed and the remark is shown.
        if (!STATE_TRUE.equals(detailBean.data.goods_status)) {//不是上架商品
            //下架
            addCarButton.setTextColor(Color.parseColor("#aaffffff"));
            buyButton.setTextColor(Color.parseColor("#aaffffff"));
            addCarButton.setOnClickListener(null);
            buyButton.setOnClickListener(null);

            //设置备注消息
            remarkText.setVisibility(View.VISIBLE);
            // An empty remark leaves whatever text the view already holds.
            if (!TextUtils.isEmpty(detailBean.data.remark)) {
                remarkText.setText(detailBean.data.remark);
            }

        } else {
            remarkText.setVisibility(View.GONE);
            addCarButton.setTextColor(ContextCompat.getColor(this, R.color.black));
            buyButton.setTextColor(ContextCompat.getColor(this, R.color.white));
            // Add to cart always opens the dialog, with button position 0.
            addCarButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSpecDialog(0);
                }
            });

            buyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Buy now skips the dialog when a full selection already exists and sends the
                    // request directly; otherwise it opens the dialog with position 1.
                    if (specHelper.isSelectComplete()) {
                        addToCart(detailBean.data.id, specHelper.getSelectedSpec(), specHelper.getSelectedSku().sku, String.valueOf(specHelper.getSelectedCount()), STATE_TRUE);
                    } else {
                        showSpecDialog(1);
                    }
                }
            });

        }

        // The cart button requires login; a logged-out user is sent to the login screen instead.
        cartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //登录
                if (!LoginChecker.isLogin()) {
                    LoginActivity.startForResultDefault(GoodsDetailActivity.this);
                } else {
                    PurchaseGoodsActivity.start(GoodsDetailActivity.this);
                }
            }
        });

    }

    /**
     * 注册广播接收器
     */
    private void registerReceiver() {
        // The null check keeps repeated calls from registering a second receiver.
        if (changeReceiver == null) {
            changeReceiver = new ChangeReceiver();
            List<String> action = new ArrayList<>();
            action.clear();
            //登录成功
            action.add("login_success");
            //购物车内容改变
            action.add("halo_bearcar_is_changed");

            // Both actions share one receiver, which tells them apart by the intent action.
            BroadcastManager.getInstance().register(this, action, changeReceiver);

        }
    }

    /**
     * 去除广播接收器
     */
    private void unregisterReceiver() {
        if (changeReceiver != null) {
            BroadcastManager.getInstance().unregister(this, changeReceiver);
        }
    }

    @Override
    public void initView() {
        super.initView();

        // Registered first so broadcasts are caught for the activity's whole life; it is
        // unregistered in onDestroy.
        registerReceiver();

        titleFrame = (FrameLayout) ViewUtil.findView(rootView, R.id.frameTitle);
        mainFrame = (FrameLayout) findViewById(R.id.fl_main);//总布局
        topBar = (RelativeLayout) findViewById(R.id.bar_top);

        specHelper = new GoodsSpecHelper();
        // These come from start(); name is null when the Context variant was used.
        goodsId = getIntent().getStringExtra("id");
        goodsName = getIntent().getStringExtra("name");
        if (!TextUtils.isEmpty(goodsName)) {
            titleView.setText(goodsName);
        }
        addCarButton = (TextView) findViewById(R.id.tv_btn_add_car);
        buyButton = (TextView) findViewById(R.id.tv_btn_buy);
        controlLayout = (LinearLayout) findViewById(R.id.ll_control);
        remarkText = (TextView) findViewById(R.id.tv_remark);

        statusBarHelper = ImmersionBar.with(this);
        statusBarHelper.init();

        // The cart button is created in code and added to the main frame, anchored bottom right
        // with 15 dp margins.
        cartButton = new ImageView(this);
        cartButton.setImageResource(R.drawable.goods_img_shopping_cart);
        cartButton.setScaleType(ImageView.ScaleType.CENTER_CROP);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        params.setMargins(0, 0, ScreenUtils.dp2px(this, 15), ScreenUtils.dp2px(this, 15));
        cartButton.setLayoutParams(params);
        mainFrame.addView(cartButton);
        // The badge is attached to the cart button, and its number is set only from cart count
        // responses.
        badgeView = new BadgeView(this);
        badgeView.bindTarget(cartButton)
                .setBadgeGravity(8388661)
                .setBadgePadding(6, false)
                .setGravityOffset(0, 0, false)
                .setBadgeTextSize(8.0f, true)
                .setBadgeTextColor(ContextCompat.getColor(this, R.color.white))
                .setBadgeBackgroundColor(ContextCompat.getColor(this, R.color.fe3e62));

    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_goods_detail);
    }

    @Override
    public void onRequestFailed(String url, int requestCode, String requestName) {
        super.onRequestFailed(url, requestCode, requestName);
    }

    @Override
    public void onRequestSuccess(String url, int responseCode, String requestName, BaseHaloBean object) {
        //获取商品详情
        if (REQUEST_GOODS_DETAIL_TAG.equals(url)) {
            if ("1".equals(object.iRet)) {
                detailBean = (GoodsDetailBean) object;
                goodsName = detailBean.data.name;
                if ("1".equals(detailBean.data.is_animation)) { //有动画
                    // With animation, the content is filled only after the frames finish
                    // downloading; with fewer than two frames nothing is filled here.
                    if (detailBean.data.animation.size() >= 2) {
                        animDownloader.download(GoodsDetailActivity.this, detailBean.data.animation, new GoodsPicDownloader.DownloadListener() {

                            @Override
                            public void onCompleted(BaseDownloadTask task) {
                                if (recyclerView != null) {
                                    recyclerView.refreshComplete();
                                }
                                if (loadingView != null) {
                                    loadingView.showContent();
                                }
                                //填充道具详情
                                fillDetail();
                                //请求购物车数量
                                requestCarCount();
                            }

                            @Override
                            public void onProgress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                            }

                            @Override
                            public void onConnected(BaseDownloadTask task, String fileUrl, boolean fs, int position, int total) {

                            }

                            @Override
                            public void onError(BaseDownloadTask task, Throwable e) {
                                //下载失败
                                stopLoading();
                                showLoadFailed();
                                ToastUtil.show(PelteBexApplication.getInstance(), PelteBexApplication.getInstance().getString(R.string.no_network_please_check));
                                if (loadingView != null) {
                                    loadingView.setVisibility(View.VISIBLE);
                                    loadingView.showError();
                                }
                            }
                        });
                    }
                } else {
                    // Without animation, at least one thumb is needed; an empty thumb list fills
                    // nothing.
                    if (detailBean.data.thumb.size() > 0) {
                        if (recyclerView != null) {
                            recyclerView.refreshComplete();
                        }
                        if (loadingView != null) {
                            loadingView.showContent();
                        }
                        //填充道具详情
                        fillDetail();
                        //请求购物车数量
                        requestCarCount();
                    }
                }
            } else if ("0".equals(object.iRet)) {
                // iRet "0" shows the empty view with the sold-out image; any other non-"1" code
                // shows the server's info text.
                loadingView.showEmpty("道具已下架", R.drawable.blank_img_soldout, "");
            } else {
                ToastUtil.show(this, object.info);
            }
        } else {
            // Cart responses first go to the base class, then to this switch; the case labels are
            // constant concatenations, so they are valid switch labels.
            super.onRequestSuccess(url, responseCode, requestName, object);
            //购物车的返回
            switch (url) {
                case REQUEST_ADD_TO_CART_TAG + STATE_FALSE:
                    hideProgressDialog();
                    if ("1".equals(object.iRet)) {
                        //通知购物车页面刷新
                        BroadcastManager.getInstance().send(this, "halo_bearcar_is_changed");
                        //刷新购物车数量--添加成功请求购物车数量
                        requestCarCount();
                    } else {
                        ToastUtil.show(GoodsDetailActivity.this, object.info);
                    }
                    break;
                case REQUEST_ADD_TO_CART_TAG + STATE_TRUE:
                    hideProgressDialog();
                    if ("1".equals(object.iRet)) {
                        //跳转购物车
                        PurchaseGoodsActivity.startWithGoods(GoodsDetailActivity.this, object.requestParamsEntity.paramsMap.get("goods_id"), object.requestParamsEntity.paramsMap.get("sku"));
                        //通知购物车页面刷新
                        BroadcastManager.getInstance().send(this, "halo_bearcar_is_changed");
                    } else {
                        ToastUtil.show(GoodsDetailActivity.this, object.info);
                    }
                    break;
                case REQUEST_CAR_COUNT_TAG:
                    if ("1".equals(object.iRet)) {
                        CarNumBean carNum = (CarNumBean) object;
                        // Each successful count also broadcasts that the shop list changed.
                        BroadcastManager.getInstance().send(this, "halo_bearshop_list_is_changed");
                        // The badge is set for positive counts and cleared for zero or less. An
                        // empty value leaves the previously shown number in place.
                        if (!TextUtils.isEmpty(carNum.data.num)) {
                            if (NumberUtils.toInt(carNum.data.num) > 0) {
                                badgeView.setBadgeNumber(NumberUtils.toInt(carNum.data.num));
                            } else {
                                badgeView.setBadgeNumber(0);
                            }
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onRequestDataError(String url, int responseCode, String requestName, BaseHaloBean object) {
        // Errors from the cart count request are dropped so a failing badge query shows nothing;
        // all other errors go to the base handling.
        if (!REQUEST_CAR_COUNT_TAG.equals(url)) {
            super.onRequestDataError(url, responseCode, requestName, object);
        }

    }

    @Override
    public void setStatusBar() {
        // Uses the current scrollAlpha, so reapplying the status bar keeps the faded level that
        // scrolling reached.
        StatusBarUtils.setColorWithAlpha(this, getResources().getColor(R.color.white), (int) scrollAlpha, titleFrame);
    }

    @Override
    public void initData() {
        super.initData();
        // Created before the detail response needs it, handed to the animated top item, and
        // released in onDestroy.
        animDownloader = new GoodsPicDownloader();
        GoodsDetailAdapterHelper.register(adapter, this, (LinearLayoutManager) recyclerView.getLayoutManager(), recyclerView, new GoodsDetailContentViewBinder.OnImageClickListener() {
            @Override
            public void onImageClick(int position) {
                if (detailBean != null) {
                    List<String> picList = new ArrayList<>();
                    // Collects every content image's src_url in list order, so the clicked index
                    // lines up with the viewer's list.
                    for (int i = 0; i < detailBean.data.content.size(); i++) {
                        picList.add(detailBean.data.content.get(i).src_url);
                    }
                    if (picList.size() != 0) {
                        PhotoViewActivity.start(GoodsDetailActivity.this, picList, position);
                    }

                }
            }
        }, new GoodsDetailHeaderViewBinder.OnHeaderActionListener() {
            @Override
            public void onChooseSpec() {
                showSpecDialog(2);
            }

            @Override
            public void onShowAttr() {
                //展示基本属性
                showAttrDialog();
            }

            @Override
            public void onShare() {
                if (!ClickUtils.isFastClick(800)) {
                    // Sharing needs the title and URL that fillDetail copies in.
                    if (!TextUtils.isEmpty(shareTitle) && !TextUtils.isEmpty(shareUrl)) {
                        share(shareTitle, shareDesc, shareImage, shareUrl);
                    }
                }
            }
        });
        recyclerView.setAdapter(adapter);
        // onRefresh re-requests the detail; pull gestures are turned off below, so refreshes only
        // come from code such as the login receiver.
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                requestDetail();
            }

            @Override
            public void onLoadMore() {

            }
        });
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, final int dy) {
                super.onScrolled(recyclerView, dx, dy);

                //累计滚动距离，不小于0
                if (dy > 0) {//向上滚动—渐显
                    scrollY += dy;
                } else {//向下滚动—渐隐
                    scrollY += dy;
                    if (scrollY < 0) {
                        scrollY = 0;
                    }
                }

                // For example, scrollY 115 gives a fraction of 0.2 and an alpha of 51; at 575 or
                // more they are capped at 1 and 255.
                if (scrollY < 575) {
                    scrollFraction = (float) scrollY * 1 / 575;
                    scrollAlpha = ((float) scrollY * 1 / 575) * 255;
                    if (scrollAlpha > 255) {
                        scrollAlpha = 255;
                    }
                } else {
                    scrollFraction = 1;
                    scrollAlpha = 255;
                }
                Logger.e("scrolldy", "scrolldy:" + scrollAlpha);
                StatusBarUtils.setColorWithAlpha(GoodsDetailActivity.this, getResources().getColor(R.color.white), (int) scrollAlpha, titleFrame);
                // The top bar stays invisible until the fraction passes 0.15, about 87 px of
                // scroll, and then follows the fraction.
                if (scrollFraction <= 0.15) {
                    ViewHelper.setAlpha(topBar, 0);
                } else {
                    ViewHelper.setAlpha(topBar, scrollFraction);
                }

                // Dark status bar icons switch on once alpha reaches 10, which scrollY 23 gives
                // (23 * 255 / 575 is about 10.2).
                if (scrollAlpha >= 10) {
                    StatusBarUtils.setStatusBarDarkFont(statusBarHelper, true);
                } else {
                    StatusBarUtils.setStatusBarDarkFont(statusBarHelper, false);
                }
            }
        });
    }

    @Override
    public void loadData() {
        super.loadData();
        // The first detail request; later ones come from onRefresh.
        requestDetail();
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        //LinearLayoutManager
        LinearLayoutManager manager = new LinearLayoutManager(this);
        //设置为竖向
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        return manager;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing both dialogs and releasing the helper and downloader here keeps them from
        // outliving the activity.
        unregisterReceiver();
        specHelper.release();
        if (attrDialog != null) {
            attrDialog.dismissDialog();
        }
        if (specDialog != null) {
            specDialog.dismissDialog();
        }

        if (animDownloader != null) {
            animDownloader.release();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before the request, so each batch of cart changes triggers one count
        // query on return.
        if (needCarRefresh) {
            needCarRefresh = false;
            requestCarCount();
        }
    }

    /**
     * 购物车改变
     */
    public class ChangeReceiver extends BroadcastReceiver {


        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                if ("login_success".equals(action)) {
                    // After login the controls are hidden and the list is refreshed; the new
                    // detail response shows them again through fillDetail and fetches the cart
                    // count.
                    controlLayout.setVisibility(View.GONE);
                    recyclerView.refresh();
                } else if ("halo_bearcar_is_changed".equals(action)) {
                    //需要刷新购物车数量
                    needCarRefresh = true;
                }
            }
        }
    }

}
