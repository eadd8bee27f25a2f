/*
 * Full-screen pager that shows a list of image URLs, starting at a chosen index. start packs the
 * list and the index into the launch intent. initView reads them back through readIntent and hands
 * the list to HotelPhotoAdapter. When the list is empty it shows a no-images toast instead.
 */
package com.peltebex.wedqq.serviceappoint;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.peltebex.base.BaseActivity;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.hoteldetail.adapter.HotelPhotoAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PhotoViewActivity extends BaseActivity {

    private static final String EXTRA_IMAGE_URLS = "img_url_datas";
    private static final String EXTRA_POSITION = "img_url_position";

    private ViewPager viewPager;
    private HotelPhotoAdapter adapter;
    private List<String> imageUrls = new ArrayList<>();

    private int position;

    /**
     * @param context   上下文对象
     * @param imageUrls 图片链接集合
     * @param position  显示的图片的位置
     */
    public static void start(Context context, List<String> imageUrls, int position) {
        Intent intent = new Intent(context, PhotoViewActivity.class);
        // The list must be Serializable, as an ArrayList is, or this cast throws
        // ClassCastException before the activity starts.
        intent.putExtra(EXTRA_IMAGE_URLS, (Serializable) imageUrls);
        intent.putExtra(EXTRA_POSITION, position);
        context.startActivity(intent);
    }

    private void readIntent() {
        imageUrls = (List<String>) getIntent().getSerializableExtra(EXTRA_IMAGE_URLS);
        // The position defaults to 0, the first image, when the extra is absent.
        position = getIntent().getIntExtra(EXTRA_POSITION, 0);
    }

    @Override
    public void initView() {
        super.initView();
        readIntent();
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        // An empty list leaves the pager without an adapter, so the screen shows only the toast.
        if (imageUrls.size() > 0) {
            adapter = new HotelPhotoAdapter(this, imageUrls);
            viewPager.setAdapter(adapter);
            // This call comes after setAdapter because the pager can only move to a page that its
            // adapter provides.
            viewPager.setCurrentItem(position);
        } else {
            ToastUtil.show(PelteBexApplication.getInstance(), "暂无图片资源");
        }
    }

    @Override
    public void initLayout(Bundle bundle) {
        super.initLayout(bundle);
        setContentView(R.layout.fragment_photo_view);
    }
}
