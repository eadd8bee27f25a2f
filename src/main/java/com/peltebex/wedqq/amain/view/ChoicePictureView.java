/*
 * Fills a fixed set of four image slots from a picture list. The constructor computes a square
 * size from the screen width, and each setViewData call resizes the slots, hides the ones that
 * have no data and binds the rest to the detail screen.
 */
package com.peltebex.wedqq.amain.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.peltebex.dwedqq.choice.ui.activity.ChoicePictureInfoActivity;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.amain.bean.PictureData;
import com.peltebex.wedqq.common.ImagePxUtil;
import com.peltebex.wedqq.common.MyImageLoader;
import screen.ScreenUtils;
import com.peltebex.wedqq.special.view.ImageView.MaskRoundedImageView;

import java.util.List;

/**
 * 发现婚礼 - 婚礼图片
 */
public class ChoicePictureView extends BaseChoiceWeddingView {
    /**
     * The slots are filled in this order from list indexes 0 to 3, and any items past the fourth
     * are ignored.
     */
    private int[] pictureIds = {R.id.picture_bg11, R.id.picture_bg12, R.id.picture_bg21, R.id.picture_bg22};


    /**
     * Half of the width left after the two p11dp margins, minus p4_5dp. For example, a 1080 px
     * screen with 33 px and 13.5 px dimensions gives (1080-66)/2-13.5 = 493.5, which is cast to
     * 493.
     */
    private int pictureSize;

    public ChoicePictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated without a parent, as in the other card views, so the layout params set in code
        // take effect.
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_choice_picture_new, null);
        pictureSize = (int) (((ScreenUtils.getScreenWidth(getContext()) - getContext().getResources().getDimension(R.dimen.p11dp) * 2) / 2) - getContext().getResources().getDimension(R.dimen.p4_5dp));
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(contentView, layoutParams);
    }

    public void setViewData(List<PictureData> pictures) {
        // New params are made on every call. The second and fourth slots also get a 9dp left
        // margin.
        LayoutParams layoutParam = new LayoutParams(pictureSize,pictureSize);
        contentView.findViewById(pictureIds[0]).setLayoutParams(layoutParam);
        LayoutParams layoutParam2 = new LayoutParams(pictureSize,pictureSize);
        layoutParam2.leftMargin=ScreenUtils.dip2px(getContext(),9);
        contentView.findViewById(pictureIds[1]).setLayoutParams(layoutParam2);
        LayoutParams layoutParam3 = new LayoutParams(pictureSize,pictureSize);
        contentView.findViewById(pictureIds[2]).setLayoutParams(layoutParam3);
        LayoutParams layoutParam4 = new LayoutParams(pictureSize,pictureSize);
        layoutParam4.leftMargin=ScreenUtils.dip2px(getContext(),9);
        contentView.findViewById(pictureIds[3]).setLayoutParams(layoutParam4);
        for (int i = 0; i < pictureIds.length; i++) {
            // Slots past the end of the list are hidden; a slot with a picture is set visible
            // again on a later call.
            if (pictures == null || i > pictures.size() - 1) {
                contentView.findViewById(pictureIds[i]).setVisibility(GONE);
            } else {
                // The cast needs each slot in the layout to be a MaskRoundedImageView.
                final MaskRoundedImageView img = (MaskRoundedImageView) contentView.findViewById(pictureIds[i]);
                img.setVisibility(VISIBLE);

                final PictureData picture = pictures.get(i);
                // This uses top_image and top_image_m, not default_image.
                MyImageLoader.imageLoader.displayImage(ImagePxUtil.getScalePxImageUrl(picture.top_image, picture.top_image_m), img, imageOptions);
                // Each call replaces the listener, so a tap opens the picture from the latest
                // data.
                img.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ChoicePictureInfoActivity.start(getContext(), picture.hxjx_id);
                    }
                });
            }
        }
    }
}
