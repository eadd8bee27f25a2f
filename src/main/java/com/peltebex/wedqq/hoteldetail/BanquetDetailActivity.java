/*
 * Shows one banquet hall passed in through an Intent: its figures, picture counts, cover image,
 * and buttons for panorama, photos and booking. The BaseActivity hooks run in a set order.
 * onCreateView sets the layout, onInitData looks up every view, and onBindData reads the extras
 * and fills those views. bindBanquet and initStatusBar dereference the looked-up fields, so the
 * lookup must happen before either runs. openFullView and openPhotos are reached both from clicks
 * handled by onClick and from listeners that are installed only after the cover loads. Each checks
 * the bean first and shows a toast instead of navigating.
 */
package com.peltebex.wedqq.hoteldetail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltebex.base.BaseActivity;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.appointment.AppointmentActivity;
import com.peltebex.wedqq.config.RequestCodes;
import com.peltebex.wedqq.hoteldetail.bean.WeddingHotelBanquetItemBean;
import com.peltebex.wedqq.view.LoadingImageView;

import number.NumberUtils;
import screen.StatusBarUtils;

/**
 * 宴会厅详情
 */

public class BanquetDetailActivity extends BaseActivity {

    private static final String EXTRA_HOTEL_ID = "hotel_id";
    private static final String EXTRA_BANQUET_BEAN = "hotel_banquet_bean";

    private String hotelId;
    private String hotelName;
    private TextView hotelNameText;
    private TextView realPictureLabel;
    private TextView overallPictureLabel;
    private TextView realPictureCount;
    private TextView overallPictureCount;
    private ImageView coverImage;
    private LoadingImageView loadingImage;
    private ImageView play3dButton;
    private RelativeLayout topBar;

    private WeddingHotelBanquetItemBean banquetBean;
    private TextView tableCountText;
    private TextView squareText;
    private TextView roomHeightText;
    private TextView columnText;
    private TextView typeText;
    /**
     * 加入缺省字符串
     */
    private static final String EMPTY_STRING = "";

    /**
     * 跳转
     *
     * @param activity
     * @param id
     * @param name
     * @param bean
     */
    public static void start(Activity activity, String id, String name, WeddingHotelBanquetItemBean bean) {
        Intent intent = new Intent(activity, BanquetDetailActivity.class);
        intent.putExtra(EXTRA_HOTEL_ID, id);
        // This key is a literal rather than a constant, so the reader in onBindData must use the
        // same text.
        intent.putExtra("hotel_name", name);
        intent.putExtra(EXTRA_BANQUET_BEAN, bean);
        activity.startActivity(intent);
        // The slide animation is applied to the calling activity right after it starts this one.
        activity.overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
    }


    /**
     * A null or empty value leaves whatever text the layout already shows.
     */
    private void setTextIfNotEmpty(TextView tv, String str) {
        if (!TextUtils.isEmpty(str)) {
            tv.setText(str);
        }
    }

    @Override
    public void onInitData() {
        super.onInitData();
        initBanquetViews();
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        setContentView(R.layout.activity_hotel_banquet_detail);
    }

    @Override
    public void initStatusBar() {
        StatusBarUtils.fitTopBar(this, topBar);
    }


    @Override
    public void onBindData() {
        super.onBindData();
        // When the extra is missing, the bean stays null. Nothing is bound, and later clicks fall
        // through to the toast branches.
        banquetBean = (WeddingHotelBanquetItemBean) getIntent().getSerializableExtra(EXTRA_BANQUET_BEAN);
        if (banquetBean != null) {
            bindBanquet(banquetBean);
        }
        hotelId = getIntent().getStringExtra(EXTRA_HOTEL_ID);
        hotelName = getIntent().getStringExtra("hotel_name");
        // The play button is shown only for has_pano equal to the string "1". Any other value,
        // including null, hides it.
        if (banquetBean != null && "1".equals(banquetBean.has_pano)) {
            play3dButton.setVisibility(View.VISIBLE);
        } else {
            play3dButton.setVisibility(View.GONE);
        }
    }


    /**
     * The local hotelName shadows the field of the same name and holds the hall's name, which goes
     * to the header text.
     */
    private void bindBanquet(WeddingHotelBanquetItemBean bean) {
        String hotelName = bean.name;
        String tableCount = bean.table_num;
        String square = bean.area;
        String roomHeight = bean.room_h;
        String column = bean.pillar_num;
        String type = bean.shape;
        String cover = bean.cover2;
        // The bean's attach list must be non-null here and in openPhotos. Converting its size to a
        // string always gives digits, such as "3", and never an empty string.
        String photo = "" + bean.attach.size();

        setTextIfNotEmpty(hotelNameText, hotelName);
        setTextIfNotEmpty(tableCountText, "" + tableCount);
        setTextIfNotEmpty(squareText, "" + square);
        setTextIfNotEmpty(roomHeightText, "" + roomHeight);
        setTextIfNotEmpty(columnText, "" + column);
        setTextIfNotEmpty(typeText, "" + type);

        // Because photo is never empty, only the count matters. Zero clears the label, while 3
        // shows "(3)" beside it.
        if (TextUtils.isEmpty(photo) || NumberUtils.toInt(photo) == 0) {
            realPictureLabel.setText(EMPTY_STRING);
        } else {
            realPictureCount.setText("(" + photo + ")");
        }
        // A panorama counts as at most one picture, so only "(1)" or a cleared label is possible.
        if ("1".equals(bean.has_pano)) {
            overallPictureCount.setText("(1)");
        } else {
            overallPictureLabel.setText(EMPTY_STRING);
        }
        // The play button and image get click handlers only after the cover has loaded
        // successfully. Before the load finishes or if it fails, neither responds to taps from
        // here.
        loadingImage.setOnLoadListener(new LoadingImageView.LoadListener() {
            @Override
            public void onLoadSuccess() {
                play3dButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openFullView();
                    }
                });
                loadingImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openPhotos();
                    }
                });
            }

            @Override
            public void onLoadFailed() {

            }
        });
        // The image comes from the bean's cover2 field.
        loadingImage.loadUrlWithPicasso(cover, LoadingImageView.Type.BIG);
    }

    /**
     * Every field used by bindBanquet and initStatusBar is assigned here. This activity is
     * registered as the click handler for four views, which are dispatched in onClick.
     */
    private void initBanquetViews() {
        tableCountText = (TextView) findViewById(R.id.tv_tab_count);
        squareText = (TextView) findViewById(R.id.tv_square);
        roomHeightText = (TextView) findViewById(R.id.tv_tab_room_height);
        columnText = (TextView) findViewById(R.id.tv_column);
        typeText = (TextView) findViewById(R.id.tv_tab_type);

        hotelNameText = (TextView) findViewById(R.id.tv_hotel_name);
        realPictureLabel = (TextView) findViewById(R.id.tv_real_picture);
        overallPictureLabel = (TextView) findViewById(R.id.tv_overall_picture);
        realPictureCount = (TextView) findViewById(R.id.tv_real_picture_number);
        overallPictureCount = (TextView) findViewById(R.id.tv_overall_picture_number);
        loadingImage = (LoadingImageView) findViewById(R.id.image_view);
        coverImage = (ImageView) findViewById(R.id.image);
        play3dButton = (ImageView) findViewById(R.id.image_3d_play);
        // Unlike the others, topBar is looked up through rootView with ViewUtil.
        topBar = (RelativeLayout) ViewUtil.findView(rootView, R.id.barTop);
        findViewById(R.id.rl_photo).setOnClickListener(this);
        findViewById(R.id.rl_full_view).setOnClickListener(this);
        findViewById(R.id.topBarBack).setOnClickListener(this);
        findViewById(R.id.tv_make_appointment).setOnClickListener(this);
    }

    /**
     * 全景图
     */
    private void openFullView() {
        if (null != banquetBean) {
            if ("1".equals(banquetBean.has_pano)) {
                HotelHallDetailActivity.startFromSubmenu(BanquetDetailActivity.this, hotelId, hotelName, banquetBean, true, false);
            } else {
                ToastUtil.show(BanquetDetailActivity.this, PelteBexApplication.getInstance().getString(R.string.no_full_view));
            }
        } else {
            ToastUtil.show(BanquetDetailActivity.this, PelteBexApplication.getInstance().getString(R.string.no_full_view));
        }
    }

    /**
     * 实景图
     */
    private void openPhotos() {
        if (null != banquetBean) {
            if (banquetBean.attach.size() > 0) {
                HotelHallDetailActivity.startFromSubmenu(BanquetDetailActivity.this, hotelId, hotelName, banquetBean, true, true);
            } else {
                ToastUtil.show(BanquetDetailActivity.this, PelteBexApplication.getInstance().getString(R.string.no_photo));
            }
        } else {
            ToastUtil.show(BanquetDetailActivity.this, PelteBexApplication.getInstance().getString(R.string.no_photo));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs only when the appointment request code comes back together with the literal result
        // code 8213. It then follows the same path as tapping the booking button.
        if (requestCode == RequestCodes.APPOINTMENT_REQUEST_CODE && resultCode == 8213) {
            if (!TextUtils.isEmpty(hotelId)) {
                AppointmentActivity.launch(BanquetDetailActivity.this, hotelId, "hotel");
            } else {
                // An empty hotel id shows a toast whose text is the empty string.
                ToastUtil.show(BanquetDetailActivity.this, EMPTY_STRING);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first for every click, then the view id selects the action.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.topBarBack:
                finish();
                break;
            case R.id.rl_full_view:
                openFullView();
                break;
            case R.id.rl_photo:
                openPhotos();
                break;
            case R.id.tv_make_appointment:
                // Booking requires a non-empty hotel id from the extras and is launched with the
                // type "hotel".
                if (!TextUtils.isEmpty(hotelId)) {
                    AppointmentActivity.launch(BanquetDetailActivity.this, hotelId, "hotel");
                } else {
                    ToastUtil.show(BanquetDetailActivity.this, EMPTY_STRING);
                }
                break;
        }
    }
}
