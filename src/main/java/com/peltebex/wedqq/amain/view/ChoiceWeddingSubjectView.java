/*
 * Shows up to two wedding subject cards, each with an image, a description and a click that opens
 * that subject's info screen. The constructor inflates the layout into the inherited contentView,
 * builds one LayoutParams for the cards and adds the layout. setViewData then fills or hides each
 * card slot from a list, loading images with the inherited imageOptions.
 */
package com.peltebex.wedqq.amain.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.dwedqq.choice.ui.activity.ChoiceWeddingSubjectInfoActivity;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.amain.bean.WeddingSubjectData;
import com.peltebex.wedqq.common.ImagePxUtil;
import com.peltebex.wedqq.common.MyImageLoader;
import com.peltebex.wedqq.common.bill.util.ImageUtils;
import screen.ScreenUtils;
import com.peltebex.wedqq.special.view.ImageView.SelectableRoundedImageView;

import java.util.List;

public class ChoiceWeddingSubjectView extends BaseChoiceWeddingView {
    /**
     * Card slots are filled in this order, so the array's length caps how many subjects are shown.
     */
    private int[] subjectIds = {R.id.choice_wedding_month_subject_first,
            R.id.choice_wedding_month_subject_second};
    private LinearLayout.LayoutParams itemLayoutParams;

    public ChoiceWeddingSubjectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_choice_wedding_month_subject, null);
        // Card width is the screen width less twice p11dp; for example, a 1080px screen with p11dp
        // at 33px gives 1080 - 66 = 1014px.
        float margin = getContext().getResources().getDimension(R.dimen.p11dp) * 2.0F;
        int width = (int) (ScreenUtils.getScreenWidth(getContext()) - margin);
        // The height comes from ImageUtils.getImageHeight, given 338, 180 and the computed width.
        int height = ImageUtils.getImageHeight(338, 180, width);
        // One LayoutParams instance is shared by every card that is shown.
        itemLayoutParams = new LinearLayout.LayoutParams(width, height);
        itemLayoutParams.topMargin = ScreenUtils.dip2px(getContext(), 9.0F);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(contentView, layoutParams);
    }

    public void setViewData(List<WeddingSubjectData> list) {
        for (int i = 0; i < subjectIds.length; i++) {
            View item = contentView.findViewById(subjectIds[i]);
            // Slot i is shown only when the list has an element at index i. A null list hides both
            // slots, a one-item list shows the first and hides the second, and a list of three
            // shows only the first two.
            if (list != null && i <= list.size() - 1) {
                item.setLayoutParams(itemLayoutParams);
                item.setVisibility(VISIBLE);
                final WeddingSubjectData subject = list.get(i);
                SelectableRoundedImageView img = (SelectableRoundedImageView) item.findViewById(R.id.choice_wedding_month_subject_img);
                // A card without the image view ends the whole call, and any later slots keep
                // their previous state.
                if (img == null)
                    return;
                MyImageLoader.imageLoader.displayImage(ImagePxUtil.getScalePxImageUrl(subject.default_image, subject.default_image_m),
                        img, imageOptions);
                TextView subject_intro = (TextView) item.findViewById(R.id.choice_wedding_month_subject_txt);
                subject_intro.setText(subject.description);
                // The subject is captured as final, so each card's click opens the info screen for
                // its own hlzt_id.
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ChoiceWeddingSubjectInfoActivity.start(getContext(), subject.hlzt_id);
                    }
                });
            } else {
                item.setVisibility(GONE);
            }
        }
    }
}
