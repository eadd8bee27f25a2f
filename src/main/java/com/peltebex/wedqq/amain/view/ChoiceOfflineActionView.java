/*
 * Shows a single offline-activity card. The constructor fixes the card size from the screen width,
 * and setViewData fills the card from the first list item and links it to the detail screen.
 */
package com.peltebex.wedqq.amain.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.dwedqq.choice.ui.activity.ChoiceOfflineActionInfoActivity;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.amain.bean.OfflineActionData;
import com.peltebex.wedqq.common.ImagePxUtil;
import com.peltebex.wedqq.common.MyImageLoader;
import com.peltebex.wedqq.common.bill.util.ImageUtils;
import screen.ScreenUtils;
import util.ListUtils;
import com.peltebex.wedqq.special.view.ImageView.SelectableRoundedImageView;

import java.util.List;

/**
 * 线下活动
 */
public class ChoiceOfflineActionView extends BaseChoiceWeddingView {

    /**
     * Built once in the constructor and applied to the card on every setViewData call.
     */
    private LinearLayout.LayoutParams imageLayoutParams;

    public ChoiceOfflineActionView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view is inflated with no parent, so the root's own layout attributes are dropped and
        // the params built below are used instead.
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_choice_offline_action, null);
        // The card fills the screen width minus a p11dp margin on each side.
        int width = (int) (ScreenUtils.getScreenWidth(context) - context.getResources().getDimension(R.dimen.p11dp) * 2);
        // ImageUtils.getImageHeight receives the 338 by 180 reference size and this width to give
        // the card height.
        int height = ImageUtils.getImageHeight(338, 180, width);
        imageLayoutParams = new LayoutParams(width, height);
        // Adds a 9dp gap above the card.
        imageLayoutParams.topMargin = ScreenUtils.dip2px(context, 9);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(contentView, layoutParams);
    }

    /**
     * Only the first activity is shown. An empty or null list hides the card, and a later
     * non-empty list shows it again.
     */
    public void setViewData(List<OfflineActionData> offlinActions) {
        final View view = contentView.findViewById(R.id.choice_offline_action);
        view.setLayoutParams(imageLayoutParams);
        if (ListUtils.isEmpty(offlinActions)) {
            view.setVisibility(GONE);
            return;
        }
        view.setVisibility(VISIBLE);
        final SelectableRoundedImageView img = (SelectableRoundedImageView) view.findViewById(R.id.choice_wedding_offline_action_img);
        // If the image is missing, the card stays visible but keeps any text and click action from
        // an earlier call.
        if (img == null) {
            return;
        }
        final OfflineActionData offlineAction = offlinActions.get(0);
        // ImagePxUtil.getScalePxImageUrl receives both image paths and chooses the URL that is
        // loaded.
        MyImageLoader.imageLoader.displayImage(ImagePxUtil.getScalePxImageUrl(offlineAction.default_image, offlineAction.default_image_m), img, imageOptions);
        TextView offlineActionName = (TextView) view.findViewById(R.id.choice_wedding_offline_action_name);
        TextView offlineActionDate = (TextView) view.findViewById(R.id.choice_wedding_offline_action_date);
        TextView offlineActionAddress = (TextView) view.findViewById(R.id.choice_wedding_offline_action_address);
        offlineActionName.setText(offlineAction.xxhd_name);
        // Each label string is joined to its value with a full-width colon, and a null date shows
        // up as the text "null".
        offlineActionDate.setText(getContext().getString(R.string.offline_date) + "：" + offlineAction.date);
        offlineActionAddress.setText(getContext().getString(R.string.offline_address) + "：" + offlineAction.address);
        // Each call replaces the listener, so a tap always uses the activity from the latest call.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the id, name, null and the image path, in that order.
                ChoiceOfflineActionInfoActivity.start(getContext(), offlineAction.xxhd_id, offlineAction.xxhd_name, null, offlineAction.default_image);
            }
        });
    }
}
