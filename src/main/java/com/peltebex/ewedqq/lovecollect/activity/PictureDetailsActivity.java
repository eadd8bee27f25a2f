/*
 * Full-screen pager over the shared picture list in ConfigData.pictureDatas. A fragment starts it
 * for a result with an id, title and start position. initData shows the list from that position,
 * and the page listener keeps currentPosition, pictureId and currentImageUrl on the visible
 * picture. Close sends pictureId with the tag "hxjx" to closeDetails; finishWithResult reports
 * result 22 with the removed position, and share uses the current image. The shared list has to be
 * filled before launch, and the tab screen clears it when that screen is destroyed.
 */
package com.peltebex.ewedqq.lovecollect.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltebex.ewedqq.lovecollect.adapter.PicturePagerAdapter;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.amain.bean.PictureData;
import com.peltebex.wedqq.common.ConfigData;
import com.peltebex.wedqq.special.ui.dialog.ShareDialog;
import com.peltebex.wedqq.special.view.viewpager.HackyViewPager;

import java.util.List;

public class PictureDetailsActivity extends BaseDetailsActivity {
    private static final String KEY_IS_LOCKED = "isLocked";
    private HackyViewPager viewPager;

    protected String pictureId;

    private PicturePagerAdapter adapter;

    private List<PictureData> pictureList;

    private String currentImageUrl;


    /**
     * Launches through the fragment so onActivityResult reaches the fragment, using request code
     * 0. context is cast to Activity to set the slide transition.
     */
    public static void start(Context context, Fragment fragment, String id, String title, int position) {
        Intent intent = new Intent(context, PictureDetailsActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        intent.putExtra("position", position);
        fragment.startActivityForResult(intent, 0);
        ((Activity) context).overridePendingTransition(R.anim.act_translate_in, R.anim.act_translate_out);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pictures_matter_share_home);
        viewPager = (HackyViewPager) findViewById(R.id.pictures_matter_share_home_hackvp);
        // Restores the lock flag from KEY_IS_LOCKED when there is saved state. Otherwise the pager
        // remains unlocked.
        if (savedInstanceState != null) {
            boolean isLocked = savedInstanceState.getBoolean(KEY_IS_LOCKED, false);
            ((HackyViewPager) viewPager).setLocked(isLocked);
        }
    }

    @Override
    public void initViews() {
        indexView = (TextView) findViewById(R.id.tvIndex);

        findViewById(R.id.ivClose).setOnClickListener(this);
        findViewById(R.id.ivShare).setOnClickListener(this);

        bottomBar = (RelativeLayout) findViewById(R.id.rlBottom);

        // The bottom bar's background fades from no_color at the top to half_transparency at the
        // bottom.
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{getResources().getColor(R.color.no_color), getResources().getColor(R.color.half_transparency)});
        bottomBar.setBackgroundDrawable(drawable);
    }

    @Override
    public void initData() {
        pictureId = getIntent().getStringExtra("id");
        // A missing position means 0. Any value outside the list's range makes the get below throw
        // IndexOutOfBoundsException.
        currentPosition = getIntent().getIntExtra("position", 0);
        title = getIntent().getStringExtra("title");

        // The same list object as ConfigData.pictureDatas. A null field makes the get below throw
        // NullPointerException.
        pictureList = ConfigData.pictureDatas;
        currentImageUrl = pictureList.get(currentPosition).default_image_m;
        // Counting starts at 1 for display. With position 0 in a list of 5, the int sum 0+1 is
        // computed first, giving "1/5".
        indexView.setText(currentPosition + 1 + "/" + pictureList.size());

        adapter = new PicturePagerAdapter(this, pictureList, mode);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(pageChangeListener);
        // The fields and index text were already set from the start position before any page
        // change is reported.
        viewPager.setCurrentItem(currentPosition);
    }

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int arg0) {
            indexView.setText(arg0 + 1 + "/" + pictureList.size());
            currentPosition = arg0;
            // From here on, the id sent on close is the selected picture's hxjx_id, not the one
            // from the intent.
            pictureId = pictureList.get(arg0).hxjx_id;
            currentImageUrl = pictureList.get(arg0).default_image_m;
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };

    /**
     * Only true closes the screen, returning result 22 with remove_position so the caller can
     * remove that picture.
     */
    @Override
    protected void finishWithResult(boolean flag) {
        if (flag == true) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("remove_position", currentPosition);
            intent.putExtras(bundle);
            setResult(22, intent);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivClose:
                // "hxjx" tags the id as a picture when closing.
                closeDetails(pictureId, "hxjx");
                break;

            case R.id.ivShare:
                // currentImageUrl follows the visible page, so the shared image is always the one
                // currently shown.
                initShareData("picture", currentImageUrl, getString(R.string.setting_share_picture_content), null, "灵感素材", currentImageUrl, ConfigData.SharePictureUrl);
                ShareDialog shareDialog = new ShareDialog(this, shareData, null, this);
                Window window = shareDialog.getWindow();
                window.setGravity(Gravity.BOTTOM);//此处可以设置dialog显示的位置
                window.setWindowAnimations(R.style.dialogstyle); //添加动画
                shareDialog.show();
                break;
        }
    }
}
