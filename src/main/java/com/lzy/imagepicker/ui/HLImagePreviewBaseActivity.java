/*
 * Builds the shared preview screen. It loads the image list either from the launching intent or
 * from the current folder list held in DataHolder, binds it to a pager adapter, and opens the
 * pager at the requested index. Subclasses use the filled fields after super.onCreate returns and
 * supply toggleBars, which a tap on any page calls.
 */
package com.lzy.imagepicker.ui;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.DataHolder;
import com.lzy.imagepicker.R;
import com.lzy.imagepicker.adapter.ImagePreviewAdapter;
import com.lzy.imagepicker.util.DisplayUtils;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.view.ViewPagerFixed;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;

public abstract class HLImagePreviewBaseActivity extends ImageBaseActivity {

    protected View contentView;
    protected ViewPagerFixed viewPager;
    protected ImagePreviewAdapter adapter;
    protected ImagePicker imagePicker;
    protected TextView imageCountText;
    protected View topBar;
    /**
     * Index into imageItems of the page shown; 0 when the intent carries no position.
     */
    protected int currentPosition = 0;
    protected ArrayList<ImageItem> imageItems;
    protected ArrayList<ImageItem> selectedItems;
    protected boolean fromItems = false;
    protected TextView setFirstText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hl_image_preview);
        currentPosition = getIntent().getIntExtra("selected_image_position", 0);
        fromItems = getIntent().getBooleanExtra("extra_from_items", false);
        setFirstText = (TextView) findViewById(R.id.tvSetFirst);
        // Either source must yield a non-null list, since its size is read right after.
        if (fromItems) {
            imageItems = (ArrayList<ImageItem>) getIntent().getSerializableExtra("extra_image_items");
        } else {
            imageItems = (ArrayList<ImageItem>) DataHolder.getInstance().getData("dh_current_image_folder_items");
        }

        Log.e("isFromItems","isFromItems:"+fromItems+"\tmImageItemsSize:"+imageItems.size());
        imagePicker = ImagePicker.getInstance();
        selectedItems = imagePicker.getSelectedImages();
        contentView = findViewById(R.id.content);
        topBar = findViewById(R.id.top_bar);

        //给头部加上状态栏的高度
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) topBar.getLayoutParams();
            lp.topMargin = DisplayUtils.getStatusBarHeight((Context) this);
            topBar.setLayoutParams(lp);
        }

        // Hidden here; subclasses that need a done button make it visible again.
        topBar.findViewById(R.id.btn_ok).setVisibility(View.GONE);
        // Plain finish with no result set; a subclass may replace this listener.
        topBar.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        imageCountText = (TextView) findViewById(R.id.tv_des);

        viewPager = (ViewPagerFixed) findViewById(R.id.viewpager);
        adapter = new ImagePreviewAdapter(this, imageItems);
        adapter.setOnTapListener(new ImagePreviewAdapter.OnTapListener() {
            @Override
            public void onTap(View view, float x, float y) {
                toggleBars();
            }
        });
        viewPager.setAdapter(adapter);
        // false jumps straight to the page without a scroll animation.
        viewPager.setCurrentItem(currentPosition, false);
        imageCountText.setText(getString(R.string.ip_preview_image_count, currentPosition + 1, imageItems.size()));
    }

    /**
     * toolbar和bottombar的显示与隐藏
     */
    public abstract void toggleBars() ;
}
