/*
 * Fills up to three discount-offer rows, each with an image, name, category and two prices. Each
 * row is paired with a separator line that has the same index, and a tap opens the offer's detail
 * screen.
 */
package com.peltebex.wedqq.amain.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.dwedqq.choice.ui.activity.ChoicePreferentialActionInfoActivity;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.amain.bean.PreferentialActionData;
import com.peltebex.wedqq.common.ImagePxUtil;
import com.peltebex.wedqq.common.MyImageLoader;
import screen.ScreenUtils;
import com.peltebex.wedqq.special.view.ImageView.MaskRoundedImageView;

import java.util.List;

/**
 * 优惠活动
 */
public class ChoicePreferentialActionView extends BaseChoiceWeddingView {

    private LinearLayout.LayoutParams imageLayoutParams;
    /**
     * Row views in display order, indexed in step with actionLineIds.
     */
    private int[] actionIds = {R.id.choice_preferential_action_first, R.id.choice_preferential_action_second, R.id.choice_preferential_action_three};
    /**
     * Separator views that are hidden together with the row of the same index.
     */
    private int[] actionLineIds = {R.id.choice_preferential_line_1, R.id.choice_preferential_line_2, R.id.choice_preferential_line_3};

    public ChoicePreferentialActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_choice_preferential_action, null);
        // Scales p96dp by the screen width over 720, multiplying before dividing so integer
        // division loses less. For example, 192 px on a 1080 px screen gives 192*1080/720 = 288.
        int size = (int) getContext().getResources().getDimension(R.dimen.p96dp);
        size = size * ScreenUtils.getScreenWidth(context) / 720;
        // A square size, and this one instance is set on all three images.
        imageLayoutParams = new LayoutParams(size, size);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(contentView, layoutParams);
    }

    public void setViewData(List<PreferentialActionData> preferentialActions) {
        for (int i = 0; i < actionIds.length; i++) {
            final View view = contentView.findViewById(actionIds[i]);
            // A null list hides all three rows, and a list of one item hides the second and third
            // rows.
            if (preferentialActions == null || i > preferentialActions.size() - 1) {
                view.setVisibility(GONE);
                contentView.findViewById(actionLineIds[i]).setVisibility(GONE);
            } else {
                view.setVisibility(VISIBLE);
                // The first row's line is never made visible here, so it keeps whatever state the
                // layout or an earlier hide left it in.
                if (i > 0) {
                    contentView.findViewById(actionLineIds[i]).setVisibility(VISIBLE);
                }
                final PreferentialActionData preferentialAction = preferentialActions.get(i);
                final MaskRoundedImageView img = (MaskRoundedImageView) view.findViewById(R.id.choice_preferential_action_bg);
                if (img == null) {
                    // This return ends the whole method, so rows after this one are not updated on
                    // this call.
                    return;
                }
                img.setLayoutParams(imageLayoutParams);
                MyImageLoader.imageLoader.displayImage(ImagePxUtil.getScalePxImageUrl(preferentialAction.default_image, preferentialAction.default_image_m), img, imageOptions);
                TextView preferentialActionName = (TextView) view.findViewById(R.id.choice_preferential_action_name);
                TextView preferentialActionCate = (TextView) view.findViewById(R.id.choice_preferential_action_cate);
                TextView preferentialActionPriceMarket = (TextView) view.findViewById(R.id.choice_preferential_action_price_market);
                // setFlags replaces all paint flags, so the text is left with only strike-through
                // and anti-aliasing.
                preferentialActionPriceMarket.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                TextView preferentialActionPriceCurrent = (TextView) view.findViewById(R.id.choice_preferential_action_price_current);
                preferentialActionName.setText(preferentialAction.yhhd_name);
                preferentialActionCate.setText(preferentialAction.shop_cate_name);
                // The market price gets a label and a full-width colon, while shop_price is shown
                // as it is.
                preferentialActionPriceMarket.setText(getContext().getString(R.string.action_market_price) + "：" + preferentialAction.market_price);
                preferentialActionPriceCurrent.setText(preferentialAction.shop_price);
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the id, name, null and the image path, in that order.
                        ChoicePreferentialActionInfoActivity.start(getContext(), preferentialAction.yhhd_id, preferentialAction.yhhd_name, null, preferentialAction.default_image);
                    }
                });
            }
        }
    }
}
