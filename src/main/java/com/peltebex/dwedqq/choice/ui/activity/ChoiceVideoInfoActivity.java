/*
 * Detail screen for one video entry, started with its id under the "choice_info_id" extra.
 * showChoiceInfo receives the loaded ChoiceInfoBean and stores the title and video URL in fields.
 * It then binds the common info, a top image sized to the screen, and the extra info. onClick
 * later reads those fields. The share button fills share data and shows a bottom-anchored
 * ShareDialog, and the play button opens VideoShowActivity with the title and URL.
 */
package com.peltebex.dwedqq.choice.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltebex.dwedqq.choice.ui.bean.ChoiceInfoBean;
import com.peltebex.dwedqq.choice.ui.bean.InfoItemData;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.common.ConfigData;
import com.peltebex.wedqq.common.ImagePxUtil;
import com.peltebex.wedqq.common.MyImageLoader;
import com.peltebex.wedqq.common.bill.util.ImageUtils;
import screen.ScreenUtils;
import com.peltebex.wedqq.special.ui.dialog.ShareDialog;
import com.peltebex.wedqq.special.view.video.VideoShowActivity;

/**
 * 精选视频详情
 */
public class ChoiceVideoInfoActivity extends BaseChoiceInfoActivity {

    /**
     * Set only in showChoiceInfo when hxjx is present. Until then it is null, and share and play
     * pass null along.
     */
    private String title;
    private String videoUrl;

    @Override
    protected void showCollectStatus(boolean isCollect) {
        // Collect state is shown only through the selected state of the top bar collect view.
        findViewById(R.id.top_bar_collect).setSelected(isCollect);
    }

    public static void start(Context context, String choiceId) {
        Intent intent = new Intent(context, ChoiceVideoInfoActivity.class);
        // The "choice_info_id" extra carries the entry id to the new screen.
        intent.putExtra("choice_info_id", choiceId);
        context.startActivity(intent);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_choice_video_info);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        findViewById(R.id.btn_be_play).setOnClickListener(this);
    }

    @Override
    protected void showChoiceInfo(ChoiceInfoBean b) {
        super.showChoiceInfo(b);
        // If there is no hxjx block, only the base binding runs, and title and videoUrl keep their
        // earlier values.
        if (b.hxjx != null) {
            title = b.hxjx.hxjx_name;
            videoUrl = b.hxjx.jxsp_video;
            bindInfo(b.hxjx);
            bindTopImage(b.hxjx);
            bindExtraInfo(b.hxjx);
        }
    }

    /**
     * 顶部图片绑定
     */
    private void bindTopImage(InfoItemData d) {
        ImageView img = (ImageView) findViewById(R.id.video_info_top_img);
        // Width is the screen width minus twice the p11dp side margin. ImageUtils.getImageHeight
        // then derives the height from a 720 by 406 reference size and this width.
        int imageWidth = (int) (ScreenUtils.getScreenWidth(this) - getResources().getDimension(R.dimen.p11dp) * 2);
        int imageHeight = ImageUtils.getImageHeight(720, 406,  imageWidth);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
        img.setLayoutParams(layoutParams);
        // ImagePxUtil chooses between default_image and default_image_m. imageOptions is
        // inherited.
        MyImageLoader.imageLoader.displayImage(ImagePxUtil.getScalePxImageUrl(d.default_image, d.default_image_m), img, imageOptions);
        // An empty or null description hides the description view rather than leaving it blank.
        if (!TextUtils.isEmpty(d.description)) {
            TextView tvDescription = (TextView) findViewById(R.id.info_top_description);
            tvDescription.setText(d.description);
        } else {
            findViewById(R.id.info_top_description).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Base click handling runs before the cases below.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.top_bar_share:
                // Collect data and share data are both filled in before the dialog is built.
                // shareImageUrl and shareDescription are inherited fields.
                setCollectInfo(choiceId, "hxjx");
                setShareInfo("video", choiceId, title, null, shareImageUrl,
                        shareDescription, ConfigData.ShareChoiceVideoUrl);
                ShareDialog shareDialog = new ShareDialog(this,
                        false, new ShareDialog.CollectStatusListener() {
                    @Override
                    public void updateCollectStatus(boolean isCollect) {
                    }
                }, this);
                // Gravity and animation are set on the window before show(), so the dialog slides
                // in at the bottom.
                Window window = shareDialog.getWindow();
                window.setGravity(Gravity.BOTTOM);
                window.setWindowAnimations(R.style.dialogstyle);
                shareDialog.show();
                break;
            case R.id.btn_be_play:
                // Uses the title and videoUrl captured in showChoiceInfo.
                VideoShowActivity.start(this, title, videoUrl);
                break;
        }
    }

}
