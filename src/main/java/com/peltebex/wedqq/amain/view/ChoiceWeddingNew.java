/*
 * Fills up to three featured-wedding cards from a list. Each card gets a size fixed in the
 * constructor, an image, name, company, view and share counts, and a tap that opens the wedding's
 * detail screen.
 */
package com.peltebex.wedqq.amain.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.dwedqq.choice.ui.activity.ChoiceWeddingInfoActivity;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.amain.bean.WeddingData;
import com.peltebex.wedqq.common.ImagePxUtil;
import com.peltebex.wedqq.common.MyImageLoader;
import com.peltebex.wedqq.common.bill.util.ImageUtils;
import screen.ScreenUtils;
import com.peltebex.wedqq.special.view.ImageView.MaskRoundedImageView;

import java.util.List;

/**
 * 精选婚礼 - 最新
 */
public class ChoiceWeddingNew extends BaseChoiceWeddingView {
    /**
     * Card slots in display order, and list items past the third are ignored.
     */
    private int[] weddingIds = {R.id.choice_wedding_new_first, R.id.choice_wedding_new_second, R.id.choice_wedding_new_three};
    /**
     * This one params instance is applied to every card slot, not just to the image.
     */
    private LinearLayout.LayoutParams imageLayoutParams;

    public ChoiceWeddingNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_choice_wedding_new, null);
        // Card width is the screen width minus two p11dp margins, and the height comes from
        // ImageUtils.getImageHeight with the 338 by 180 reference size.
        int width = (int) (ScreenUtils.getScreenWidth(getContext()) - getContext().getResources().getDimension(R.dimen.p11dp) * 2);
        int height = ImageUtils.getImageHeight(338, 180, width);
        imageLayoutParams = new LayoutParams(width, height);
        imageLayoutParams.topMargin = ScreenUtils.dip2px(getContext(), 9);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(contentView, layoutParams);
    }

    public void setViewData(List<WeddingData> weddings) {
        for (int i = 0; i < weddingIds.length; i++) {
            View view = contentView.findViewById(weddingIds[i]);
            // A slot without data is hidden; a slot with data is made visible again.
            if (weddings == null || i > weddings.size() - 1) {
                view.setVisibility(GONE);
            } else {
                view.setVisibility(VISIBLE);
                view.setLayoutParams(imageLayoutParams);
                final WeddingData wedding = weddings.get(i);
                // The tag is checked first because the image's id no longer matches
                // R.id.wedding_bg after the first call.
                final MaskRoundedImageView img = (MaskRoundedImageView) (view.getTag(R.id.wedding_bg) != null ? view.getTag(R.id.wedding_bg) : view.findViewById(R.id.wedding_bg));
                if (img == null) {
                    // This return ends the whole method, so later slots are not updated on this
                    // call.
                    return;
                }
                MyImageLoader.imageLoader.displayImage(ImagePxUtil.getScalePxImageUrl(wedding.default_image, wedding.default_image_m), img, imageOptions);
                TextView name = (TextView) view.findViewById(R.id.wedding_name);
                TextView companyName = (TextView) view.findViewById(R.id.wedding_company_name);
                TextView read = (TextView) view.findViewById(R.id.wedding_read);
                TextView share = (TextView) view.findViewById(R.id.wedding_share);
                name.setText(wedding.hxjx_name);
                companyName.setText(wedding.company_name);
                // Counts are shown as the raw string, a space and a localized label.
                read.setText(wedding.views + " " + getContext().getString(R.string.read));
                share.setText(wedding.points + " " + getContext().getString(R.string.share));
                // This replaces the id R.id.wedding_bg with the slot index, so the image is
                // kept as a tag on the slot for repeated calls to find it again.
                view.setTag(R.id.wedding_bg, img);
                img.setId(i);
                // Each call replaces the listener, so a tap opens the wedding from the latest
                // data.
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ChoiceWeddingInfoActivity.start(getContext(), wedding.hxjx_id);
                    }
                });
            }
        }
    }
}
