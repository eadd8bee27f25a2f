/*
 * Shows one hall of a hotel: an image pager with a page counter, a second picture, size and
 * capacity figures, equipment, and a strip of the hotel's other halls. launch passes the hotel
 * name and id, the whole hall list and the starting index. initData picks that hall, and
 * updateViews fills every hall view from currentHall. Choosing another hall in the strip calls
 * OnRefreshHallInfo, which swaps currentHall and runs updateViews again, rebuilding all hall views
 * each time. Buttons open the panorama screen or a schedule query for the current hall.
 */
package com.peltebex.awedqq.home.ui.hotel.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltebex.awedqq.home.ui.base.bean.BaseImage;
import com.peltebex.awedqq.home.ui.common.activity.ScheduleQueryActivity;
import com.peltebex.awedqq.home.ui.hotel.bean.HotelHallData;
import com.peltebex.awedqq.home.ui.hotel.view.DiscoveryEquipmentView;
import com.peltebex.awedqq.home.ui.hotel.view.DiscoveryHotelOtherHallView;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.common.ImagePxUtil;
import com.peltebex.wedqq.common.MyImageLoader;
import com.peltebex.wedqq.common.bill.adapter.MyPagerAdapter;
import com.peltebex.wedqq.common.bill.util.ParseUtils;
import screen.ScreenUtils;
import com.peltebex.wedqq.special.ui.calendar.CalendarConfig;
import com.peltebex.wedqq.special.ui.calendar.dialog.DateWidgetDayDialogActivity;
import com.peltebex.wedqq.ui.base.activity.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HotelHallInfoActivity extends BaseActivity implements DiscoveryHotelOtherHallView.HallInfoListener {

    private TextView pageIndexView;
    /**
     * Intent keys shared by launch and initData.
     */
    private static String EXTRA_HOTEL_NAME = "hotel_name";
    private static String EXTRA_HOTEL_ID = "hotel_id";
    private static String EXTRA_HALL_INFO = "hotel_hall_info";
    private static String EXTRA_HALL_POSITION = "hotel_hall_position";
    private DiscoveryEquipmentView equipmentView;

    private List<HotelHallData> hallList;
    private String hotelName, hotelId;
    private HotelHallData currentHall;
    private int hallPosition;

    /**
     * Caches in memory and on disk; RGB_565 stores two bytes per pixel instead of four, halving
     * bitmap memory for these photos.
     */
    protected DisplayImageOptions imageOptions;
    private DiscoveryHotelOtherHallView otherHallView;

    public static void launch(Context ctx, String hotelName, String hotelId, List<HotelHallData> hallList, int hallPosition) {
        Intent intent = new Intent(ctx, HotelHallInfoActivity.class);
        intent.putExtra(EXTRA_HOTEL_NAME, hotelName);
        intent.putExtra(EXTRA_HOTEL_ID, hotelId);
        intent.putExtra(EXTRA_HALL_INFO, (Serializable) hallList);
        intent.putExtra(EXTRA_HALL_POSITION, hallPosition);
        ctx.startActivity(intent);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_discovery_hotel_hall_info);
    }

    @Override
    public void initViews() {
        imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        findViewById(R.id.hall_play).setOnClickListener(this);
        findViewById(R.id.hall_check_date).setOnClickListener(this);
        findViewById(R.id.top_bar_back).setOnClickListener(this);
        findViewById(R.id.top_bar_3d).setOnClickListener(this);
        otherHallView = (DiscoveryHotelOtherHallView) findViewById(R.id.discovery_hotel_other_hall);
        // Lets the other-hall strip call OnRefreshHallInfo on this activity.
        otherHallView.setHallInfoListenerr(this);
        equipmentView = (DiscoveryEquipmentView) findViewById(R.id.discovery_hotel_hall_equipment);
        pageIndexView = (TextView) findViewById(R.id.hall_viewpager_index);
    }


    @Override
    public void initData() {
        hotelName = getIntent().getStringExtra(EXTRA_HOTEL_NAME);
        hotelId = getIntent().getStringExtra(EXTRA_HOTEL_ID);
        hallList = (List<HotelHallData>) getIntent().getSerializableExtra(EXTRA_HALL_INFO);
        // Defaults to the first hall when no position extra is given; an index outside hallList
        // throws from get below.
        hallPosition = getIntent().getIntExtra(EXTRA_HALL_POSITION, 0);

        // The strip gets the full list here and the selected hall later through setViewData.
        otherHallView.setViewTotalData(hallList);
        currentHall = hallList.get(hallPosition);
        updateViews();
    }

    @Override
    public void OnRefreshHallInfo(HotelHallData hallData) {
        this.currentHall = hallData;
        updateViews();
    }

    private void updateViews() {
        if (currentHall != null) {
            // Runs on every update, so each hall switch records the newly shown hall.
            recordView(currentHall.hall_id, "hall");
            // True only when pano_images is non-null and non-empty; hall_11 and the 3D button are
            // hidden otherwise.
            boolean isShow3D = currentHall.pano_images != null && (currentHall.pano_images == null || !(currentHall.pano_images.size() == 0));
            if (isShow3D) {
                findViewById(R.id.hall_11).setVisibility(View.VISIBLE);
                findViewById(R.id.top_bar_3d).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.hall_11).setVisibility(View.GONE);
                findViewById(R.id.top_bar_3d).setVisibility(View.GONE);
            }

            List<View> views = new ArrayList<View>();
            ViewPager viewPager = (ViewPager) findViewById(R.id.hall_viewpager);
            int screenWidth = ScreenUtils.getScreenWidth(this);
            // The height is 428/720 of the screen width minus 11dp twice. On a 1080 px wide
            // screen, with 11dp as 33 px: 1080*428/720 = 642, minus 66 = 576 px. Integer division
            // truncates before the subtraction.
            viewPager.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, screenWidth * 428 / 720 - ScreenUtils.dip2px(this, 11) * 2));
            if (currentHall._images.size() > 0) {
                // One CENTER_CROP ImageView per image; ImagePxUtil builds each URL from both
                // image_url and image_url_m.
                for (int i = 0; i < currentHall._images.size(); i++) {
                    BaseImage image = currentHall._images.get(i);
                    ImageView imageView = new ImageView(this);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    MyImageLoader.imageLoader.displayImage(ImagePxUtil.getScalePxImageUrl(image.image_url, image.image_url_m), imageView, imageOptions);
                    views.add(imageView);
                }
            }
            MyPagerAdapter mMyPagerAdapter = new MyPagerAdapter(views);
            // A new adapter replaces the previous hall's pages each time updateViews runs.
            viewPager.setAdapter(mMyPagerAdapter);
            pageIndexView.setText("1" + "/" + this.currentHall._images.size());
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i2) {

                }

                @Override
                public void onPageSelected(int i) {
                    // Pages are zero-based, so page 0 shows as 1/N.
                    pageIndexView.setText((i + 1) + "/" + currentHall._images.size());
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
            // Resets to the first page so the initial 1/N label stays correct after a hall switch.
            viewPager.setCurrentItem(0);

            int screenWidth1 = ScreenUtils.getScreenWidth(this);
            // Same scheme with 406/720: at 1080 px wide, 1080*406/720 = 609, minus 66 = 543 px.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth1, screenWidth1 * 406 / 720 - ScreenUtils.dip2px(this, 11) * 2);
            ImageView hallPic = (ImageView) findViewById(R.id.hall_pic);
            hallPic.setLayoutParams(layoutParams);

            // Uses the second image when the hall has at least two, otherwise the hall's default
            // image.
            if (currentHall._images.size() > 1) {
                MyImageLoader.imageLoader.displayImage(ImagePxUtil.getScalePxImageUrl(currentHall._images.get(1).image_url, currentHall._images.get(1).image_url_m), hallPic, imageOptions);
            } else {
                MyImageLoader.imageLoader.displayImage(ImagePxUtil.getScalePxImageUrl(currentHall.default_image, currentHall.default_image_m), hallPic, imageOptions);
            }

            ((TextView) findViewById(R.id.top_bar_center_title)).setText(currentHall.hall_name);
            // Length times width, truncated to a whole number below: 20.5 and 12 give 246.0, shown
            // as 246㎡.
            float areaValue = ParseUtils.parseFloat(currentHall.partyL) * ParseUtils.parseFloat(currentHall.partyW);
            ((TextView) findViewById(R.id.hall_area)).setText((int) areaValue + "㎡");
            ((TextView) findViewById(R.id.hall_height)).setText(currentHall.partyH + "m");
            ((TextView) findViewById(R.id.hall_column)).setText(currentHall.pillar_num);
            ((TextView) findViewById(R.id.hall_max_table)).setText(currentHall.tables_num + "桌");
            // Tells the strip which hall is now current.
            otherHallView.setViewData(currentHall);
            equipmentView.setEquipment(this, currentHall.equip_prop);

        }
    }


    public void openDateWidget(String dateString, String typeString) {
        // Sets the shared static calendar mode before the dialog activity starts.
        CalendarConfig.mode = 18;
        Intent mIntent = new Intent(this, DateWidgetDayDialogActivity.class);
        mIntent.putExtra("extra_id", dateString);
        mIntent.putExtra("extra_type", typeString);
        startActivity(mIntent);
        // The dialog enters with activity_pop_in; 0 gives this screen no exit animation.
        overridePendingTransition(R.anim.activity_pop_in, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_bar_back://返回
                finish();
                break;
            case R.id.top_bar_3d:
            case R.id.hall_play://全景
                // Both buttons open the panorama with the full hall list and the current hall;
                // Hotel3DActivity.launch starts nothing when that list is empty.
                Hotel3DActivity.launch(this, hallList, currentHall);
                break;
            case R.id.hall_check_date:
                // The query label joins the hotel name and the hall name with a hyphen, for
                // example "Grand-Hall A".
                ScheduleQueryActivity.start(this, "hotel", "1", hotelName + "-" + currentHall.hall_name, hotelId);
                break;
        }
    }
}
