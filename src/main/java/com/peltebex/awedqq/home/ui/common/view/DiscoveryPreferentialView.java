/*
 * Shows a discount-offer block with a count header and up to three offer cards separated by
 * divider lines. bindPreferentials hides the block's title, cards and dividers when the list is
 * empty. Otherwise it fills the cards in order, hides unused cards with their leading dividers,
 * and remembers listId. Tapping a card opens that offer's detail screen; tapping the header opens
 * the list screen for the stored listId.
 */
package com.peltebex.awedqq.home.ui.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.awedqq.home.ui.common.activity.PreferentialListActivity;
import com.peltebex.dwedqq.choice.ui.activity.ChoicePreferentialActionInfoActivity;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.amain.bean.PreferentialActionData;
import com.peltebex.wedqq.common.ImagePxUtil;
import com.peltebex.wedqq.common.MyImageLoader;
import com.peltebex.wedqq.special.view.ImageView.MaskRoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * 发现-详情-优惠 组件
 *
 */
public class DiscoveryPreferentialView extends LinearLayout implements View.OnClickListener {

    /**
     * Holds the title, all cards and all dividers; every lookup goes through it.
     */
    private View rootView;

    private TextView numberView;

    private DisplayImageOptions imageOptions;

    public DiscoveryPreferentialView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        LayoutInflater inflater = LayoutInflater.from(context);
        rootView = inflater.inflate(R.layout.layout_discovery_preferential, null);
        rootView.findViewById(R.id.discovery_preferential_ll).setOnClickListener(this);
        imageOptions = new DisplayImageOptions.Builder()//
                .cacheInMemory(true)//
                .cacheOnDisk(true)//
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        numberView = (TextView) rootView.findViewById(R.id.discovery_preferential_number);
        this.addView(rootView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Set only on a non-empty bind. After an empty bind the header still opens the last non-empty
     * list, or passes null if none was ever bound.
     */
    private String listId;

    /**
     * onDataGet
     *
     * @param preferentials
     */
    public void bindPreferentials(String listId, String count, final List<PreferentialActionData> preferentials) {

        // The empty case hides the title, all three cards and both dividers, but leaves
        // numberView's text unchanged.
        if (preferentials == null || preferentials.size() == 0) {
            rootView.findViewById(R.id.discovery_preferential_title).setVisibility(View.GONE);
            rootView.findViewById(itemIds[0]).setVisibility(View.GONE);
            rootView.findViewById(R.id.item_discovery_preferential12_line).setVisibility(View.GONE);
            rootView.findViewById(itemIds[1]).setVisibility(View.GONE);
            rootView.findViewById(R.id.item_discovery_preferential13_line).setVisibility(View.GONE);
            rootView.findViewById(itemIds[2]).setVisibility(View.GONE);
        } else {

            this.listId = listId;
            // Concatenating with "" turns a null count into the text "null".
            numberView.setText(count + "");
            rootView.findViewById(R.id.discovery_preferential_title).setVisibility(View.VISIBLE);

            for (int i = 0; i < itemIds.length; i++) {

                final View itemView = rootView.findViewById(itemIds[i]);

                // lineIds[i - 1] is the divider above card i, so nothing precedes the first card.
                // With two offers, card 2 and divider 1-2 show; at i = 2, divider 1-3 and card 3
                // are hidden. Because the list is non-empty here, i is at least 1 whenever this
                // branch runs.
                if (i > preferentials.size() - 1) {
                    rootView.findViewById(lineIds[i - 1]).setVisibility(View.GONE);
                    itemView.setVisibility(View.GONE);
                } else {

                    final PreferentialActionData data = preferentials.get(i);

                    // Cards and dividers are made visible again explicitly because a previous bind
                    // may have hidden them.
                    itemView.setVisibility(View.VISIBLE);
                    if (i > 0) {
                        rootView.findViewById(lineIds[i - 1]).setVisibility(View.VISIBLE);
                    }

                    MaskRoundedImageView imageView = (MaskRoundedImageView) itemView.findViewById(R.id.discovery_preferential_bg);
                    // The image URL is chosen by ImagePxUtil from the two fields default_image and
                    // default_image_m.
                    MyImageLoader.imageLoader.displayImage(ImagePxUtil.getScalePxImageUrl(data.default_image, data.default_image_m), imageView, imageOptions);

                    ((TextView) itemView.findViewById(R.id.discovery_preferential_name)).setText(data.yhhd_name);

                    TextView textV = (TextView) itemView.findViewById(R.id.discovery_preferential_price_market);
                    // Sets strike-through and anti-aliasing on the market-price paint; setFlags
                    // replaces the existing flags rather than adding to them.
                    textV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

                    textV.setText(getContext().getString(R.string.action_market_price) + "：" + data.market_price);

                    ((TextView) itemView.findViewById(R.id.discovery_preferential_price_current)).setText(data.shop_price);

                    // The listener captures this card's data, so each card opens its own offer; a
                    // later bind replaces it.
                    itemView.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            ChoicePreferentialActionInfoActivity.start(getContext(), data.yhhd_id, data.yhhd_name, null, data.default_image);
                        }

                    });
                }
            }
        }
    }

    /**
     * Three card slots in display order. lineIds holds the dividers before cards 2 and 3, which is
     * why it is one entry shorter.
     */
    private int[] itemIds = new int[]{R.id.item_include_discovery_preferential1, R.id.item_include_discovery_preferential2, R.id.item_include_discovery_preferential3};
    private int[] lineIds = new int[]{R.id.item_discovery_preferential12_line, R.id.item_discovery_preferential13_line};

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.discovery_preferential_ll:
                PreferentialListActivity.start(getContext(), this.listId);
                break;
        }
    }
}
