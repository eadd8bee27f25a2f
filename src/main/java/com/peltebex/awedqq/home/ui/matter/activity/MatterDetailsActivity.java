/*
 * Shows the materials in ConfigData.matterDatas full screen in a swipeable pager, opened at a
 * given position. start passes the id, title and position in the intent and plays a slide
 * transition. initData reads them, shows an "n/total" index, builds the pager adapter, jumps to
 * the position and records a view for the item id. Each page change updates the index and
 * currentImageUrl, which the share dialog reads. The dialog's collect callback adds or cancels the
 * collection for itemId and stores the new state.
 */
package com.peltebex.awedqq.home.ui.matter.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltebex.awedqq.home.ui.matter.adapter.MatterPagerAdapter;
import com.peltebex.awedqq.home.ui.matter.bean.MatterData;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.common.ConfigData;
import com.peltebex.wedqq.special.ui.dialog.ShareDialog2;
import com.peltebex.wedqq.special.view.viewpager.HackyViewPager;
import com.peltebex.wedqq.ui.base.image.BaseImageActivity;
import com.peltebex.wedqq.common.MyImageLoader;

import java.util.List;

public class MatterDetailsActivity extends BaseImageActivity {

    /**
     * Bundle key holding the pager's locked state, read in setView to restore it.
     */
    private static final String LOCKED_KEY = "isLocked";


    private HackyViewPager pager;
    private List<MatterData> matterDatas;
    protected String itemId;
    private MatterPagerAdapter adapter;
    private String currentImageUrl;

    public static void start(Context context, String id, String title, int position) {
        Intent intent = new Intent(context, MatterDetailsActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        intent.putExtra("position", position);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.act_translate_in, R.anim.act_translate_out);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pictures_matter_share_home);
        pager = (HackyViewPager) findViewById(R.id.pictures_matter_share_home_hackvp);
        if (savedInstanceState != null) {
            boolean locked = savedInstanceState.getBoolean(LOCKED_KEY, false);
            pager.setLocked(locked);
        }
    }

    @Override
    public void initView() {
        super.initView();
        indexText = (TextView) findViewById(R.id.tvIndex);
        findViewById(R.id.ivShare).setOnClickListener(this);
        findViewById(R.id.ivClose).setVisibility(View.GONE);

        bottomLayout = (RelativeLayout) findViewById(R.id.rlBottom);
        // The bottom bar gets a top-to-bottom gradient from no_color to half_transparency.
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{getResources().getColor(R.color.no_color), getResources().getColor(R.color.half_transparency)});//括号内传入起始颜色和过度后要变成的颜色
        bottomLayout.setBackgroundDrawable(drawable);
    }

    @Override
    public void initData() {
        itemId = getIntent().getStringExtra("id");
        position = getIntent().getIntExtra("position", 0);
        title = getIntent().getStringExtra("title");
        // The shared list must be filled before this screen starts, and the position must lie
        // inside it; the list screens set it to null in their onDestroy.
        matterDatas = ConfigData.matterDatas;
        currentImageUrl = matterDatas.get(position).image_url;
        // Example: position 0 in a list of 10 shows "1/10".
        indexText.setText(position + 1 + "" + "/" + matterDatas.size() + "");
        adapter = new MatterPagerAdapter(this, matterDatas, MyImageLoader.imageLoader);
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(pageListener);
        // The listener is set before the jump, so the index text and currentImageUrl follow the
        // page in view.
        pager.setCurrentItem(position);
        recordView(itemId, "lgsc");
    }

    ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int index) {
            indexText.setText((index + 1) + "/" + matterDatas.size());
            currentImageUrl = matterDatas.get(index).image_url;
            // The adapter is refreshed on each page change.
            adapter.notifyDataSetChanged();
        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivShare:
                recordShare(itemId, "lgsc");
                // The share uses currentImageUrl, so it always matches the page being viewed, not
                // the one first opened.
                setShareData("picture", currentImageUrl, getString(R.string.setting_share_picture_content), null, "灵感素材", currentImageUrl, ConfigData.SharePictureUrl);
                ShareDialog2 sharedialog = new ShareDialog2(this, isCollected, new ShareDialog2.CollectListener() {

                    @Override
                    public void updateCollectStatus(boolean isCollect) {
                        if (isCollect) {
                            addCollect(itemId, "lgsc");
                        } else {
                            cancelCollect(itemId, "lgsc");
                        }
                        // The flag is stored after the add or cancel call, so the next dialog
                        // opens with the new state.
                        isCollected = isCollect;
                    }
                }, this);
                Window window = sharedialog.getWindow();
                window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
                window.setWindowAnimations(R.style.dialogstyle); // 添加动画
                sharedialog.show();
                break;
            case R.id.ivClose:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void setCollected(boolean isCollect) {
        this.isCollected = isCollect;
    }
}
