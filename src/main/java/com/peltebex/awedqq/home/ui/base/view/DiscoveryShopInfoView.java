/*
 * Shows a shop's summary card. The constructor inflates a fixed layout, registers this view as the
 * click handler of three areas, and adds the layout at full width. bindShopInfo then fills the
 * rating, name, badges, counts, address and description from a BaseInfoData. Taps on the comment,
 * address and description areas are forwarded to the ShopInfoListener set through
 * setOnShopInfoListener. Every lookup goes through rootView, so bindShopInfo can be called again
 * to refresh the same card.
 */
package com.peltebex.awedqq.home.ui.base.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.peltebex.awedqq.home.ui.base.bean.BaseInfoData;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.common.bill.util.ParseUtils;
import screen.ScreenUtils;

public class DiscoveryShopInfoView extends LinearLayout implements View.OnClickListener {
    private View rootView;
    private ShopInfoListener listener;

    public DiscoveryShopInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // With a null parent the layout's own root layout attributes are dropped, and the
        // MATCH_PARENT by WRAP_CONTENT params passed to addView take their place.
        rootView = layoutInflater.inflate(R.layout.layout_discovery_shop_info_description, null);
        rootView.findViewById(R.id.shop_info_comment_ll).setOnClickListener(this);
        rootView.findViewById(R.id.shop_info_address_rl).setOnClickListener(this);
        rootView.findViewById(R.id.shop_info_description_rl).setOnClickListener(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(rootView, layoutParams);
    }

    /**
     * 绑定店铺单项
     */
    public void bindShopInfo(BaseInfoData baseInfoData, String name, String location) {
        //店铺评分
        RatingBar ratingBar = (RatingBar) rootView.findViewById(R.id.shop_info_rating_bar);
        ratingBar.setRating(ParseUtils.parseFloat(baseInfoData.comment_score));
        TextView textView = (TextView) rootView.findViewById(R.id.shop_info_name);
        // Two parsed values drive the badges: rgrade equal to 2 shows the vip badge, and a
        // positive yykd_num shows the ding badge.
        int rgrade = ParseUtils.parseInt(baseInfoData.rgrade);
        int yykdNum = ParseUtils.parseInt(baseInfoData.yykd_num);
        // The name width depends on the badges. With rgrade 2 and yykd_num 3 both badges show,
        // eitherAB stays true and the cap is 224dp. With rgrade 2 and yykd_num 0, or rgrade 1 and
        // yykd_num 3, one badge shows, eitherAB ends false and the cap is 264dp.
        if (rgrade == 2 || yykdNum > 0) {
            boolean eitherAB = false;
            if (rgrade == 2) {
                rootView.findViewById(R.id.shop_info_vip).setVisibility(View.VISIBLE);
                eitherAB = true;
            } else {
                rootView.findViewById(R.id.shop_info_vip).setVisibility(View.GONE);
                eitherAB = false;
            }
            if (yykdNum > 0) {
                rootView.findViewById(R.id.shop_info_ding).setVisibility(View.VISIBLE);
            } else {
                rootView.findViewById(R.id.shop_info_ding).setVisibility(View.GONE);
                eitherAB = false;
            }
            if (eitherAB) {
                textView.setMaxWidth(ScreenUtils.dip2px(getContext(), 224.0F));
            } else {
                textView.setMaxWidth(ScreenUtils.dip2px(getContext(), 264.0F));
            }
        } else {
            // With no badge, 30000 pixels is simply a very large cap, so only the layout limits
            // the name.
            textView.setMaxWidth(30000);
            rootView.findViewById(R.id.shop_info_ding).setVisibility(View.GONE);
            rootView.findViewById(R.id.shop_info_vip).setVisibility(View.GONE);
        }
        // name must not be null, because it is trimmed directly.
        textView.setText(name.trim());
        TextView collectTextView = (TextView) rootView.findViewById(R.id.shop_info_collects);
        collectTextView.setText(baseInfoData.collects);

        TextView commentTextView = (TextView) rootView.findViewById(R.id.shop_info_comment);
        // String concatenation would render a null comments or base_amount as the word null inside
        // these labels.
        commentTextView.setText(baseInfoData.comments + "条");

        TextView consumeTextView = (TextView) rootView.findViewById(R.id.shop_info_average_consume);
        consumeTextView.setText("人均" + baseInfoData.base_amount + "元");

        // A null or empty location hides the whole address row, which also takes away its click
        // target.
        if (!TextUtils.isEmpty(location)) {
            rootView.findViewById(R.id.shop_info_address_rl).setVisibility(View.VISIBLE);
            TextView addressTextView = (TextView) rootView.findViewById(R.id.shop_info_address);
            addressTextView.setText("地址：" + location.trim());
        } else {
            rootView.findViewById(R.id.shop_info_address_rl).setVisibility(View.GONE);
        }
        // Unlike the address row, the description row always stays visible; an empty description
        // shows the 暂无 placeholder instead.
        if (!TextUtils.isEmpty(baseInfoData.description)) {
            TextView descriptionTextView = (TextView) rootView.findViewById(R.id.shop_info_description);
            descriptionTextView.setText("概览：" + baseInfoData.description.trim());
        } else {
            ((TextView) rootView.findViewById(R.id.shop_info_description)).setText("概览：暂无");
        }
    }

    /**
     * Set this before the card can be tapped, because onClick calls the listener with no null
     * check.
     */
    public void setOnShopInfoListener(ShopInfoListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Only the three ids registered in the constructor are routed here, one listener method
        // each.
        switch (v.getId()) {
            case R.id.shop_info_comment_ll:
                listener.onCommentClick();
                break;
            case R.id.shop_info_address_rl:
                listener.onAddressClick();
                break;
            case R.id.shop_info_description_rl:
                listener.onDescriptionClick();
                break;
        }
    }

    /**
     * Callback for the three tappable areas of the card; the implementer decides what each tap
     * opens.
     */
    public interface ShopInfoListener {
        void onCommentClick();

        void onAddressClick();

        void onDescriptionClick();
    }
}
