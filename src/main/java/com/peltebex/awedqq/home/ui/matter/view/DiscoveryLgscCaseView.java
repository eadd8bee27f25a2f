/*
 * Shows one LgscColorData group as a titled grid of up to six square tiles, two per row, each with
 * a logo image, color name and picture count. The constructor inflates the layout once, collects
 * the six tile views in order into caseViews, and sizes them so each row fills the screen width
 * minus the side margins and the gap between tiles. setViewData then binds the first six entries
 * of the group's list to those tiles and hides the unused ones. It also makes each filled tile
 * open LgscColorListActivity for its own entry.
 */
package com.peltebex.awedqq.home.ui.matter.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.awedqq.home.ui.matter.activity.LgscColorListActivity;
import com.peltebex.awedqq.home.ui.matter.bean.LgscColorData;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.common.MyImageLoader;
import screen.ScreenUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryLgscCaseView extends LinearLayout {
    private View rootView;
    private DisplayImageOptions imageOptions;

    private TextView numberText;
    private List<View> caseViews;

    public DiscoveryLgscCaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated with a null parent, so the XML root's layout params are dropped; addView at the
        // end supplies match_parent width and wrap_content height instead.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_discovery_lgsc_case, null);
        // RGB_565 stores no alpha and uses two bytes per pixel instead of four, halving bitmap
        // memory for the tile logos.
        imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        numberText = (TextView) rootView.findViewById(R.id.discovery_lgsc_case_number);
        caseViews = new ArrayList<View>();
        int[] caseResId = {R.id.item_include_discovery_lgsc_case1, R.id.item_include_discovery_lgsc_case2,
                R.id.item_include_discovery_lgsc_case3, R.id.item_include_discovery_lgsc_case4,
                R.id.item_include_discovery_lgsc_case5, R.id.item_include_discovery_lgsc_case6};
        for (int i = 0; i < caseResId.length; i++) {
            // Index in caseViews equals the position in data.list that setViewData binds to that
            // tile.
            caseViews.add(i, rootView.findViewById(caseResId[i]));
        }
        // 每行两个正方形条目，右侧条目带左边距
        int marginLeft = ScreenUtils.dip2px(getContext(), 6);
        // Width = (screen width − 2 × p11dp − p6dp) / 2, truncated to int; e.g. 1080px, p11dp =
        // 33px and p6dp = 18px give (1080 − 66 − 18) / 2 = 498px per square tile.
        int itemWidth = (int) ((ScreenUtils.getScreenWidth(getContext()) - getContext().getResources().getDimension(R.dimen.p11dp) * 2 -
                getContext().getResources().getDimension(R.dimen.p6dp)) / 2);
        LinearLayout.LayoutParams param0 = new LinearLayout.LayoutParams(itemWidth, itemWidth);
        rootView.findViewById(caseResId[0]).setLayoutParams(param0);
        LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(itemWidth, itemWidth);
        // Tiles 1, 3 and 5 are the right-hand tile of each row, so only they get the left margin;
        // tiles 0, 2 and 4 start flush.
        param1.leftMargin = marginLeft;
        rootView.findViewById(caseResId[1]).setLayoutParams(param1);
        LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(itemWidth, itemWidth);
        rootView.findViewById(caseResId[2]).setLayoutParams(param2);
        LinearLayout.LayoutParams param3 = new LinearLayout.LayoutParams(itemWidth, itemWidth);
        param3.leftMargin = marginLeft;
        rootView.findViewById(caseResId[3]).setLayoutParams(param3);
        LinearLayout.LayoutParams param4 = new LinearLayout.LayoutParams(itemWidth, itemWidth);
        rootView.findViewById(caseResId[4]).setLayoutParams(param4);
        LinearLayout.LayoutParams param5 = new LinearLayout.LayoutParams(itemWidth, itemWidth);
        param5.leftMargin = marginLeft;
        rootView.findViewById(caseResId[5]).setLayoutParams(param5);
        addView(rootView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Null data or an empty list hides the title and all six tiles; entries beyond the sixth are
     * never shown.
     */
    public void setViewData(LgscColorData data) {
        if (data == null || data.list.size() == 0) {
            rootView.findViewById(R.id.discovery_lgcs_case_title).setVisibility(GONE);
            for (int i = 0; i < caseViews.size(); i++) {
                caseViews.get(i).setVisibility(View.GONE);
            }
            return;
        }
        rootView.findViewById(R.id.discovery_lgcs_case_title).setVisibility(VISIBLE);
        numberText.setText(data.name);
        final List<LgscColorData.ColorData> allData = data.list;
        for (int i = 0; i < caseViews.size(); i++) {
            final View caseView = caseViews.get(i);
            // Past the end of the list: with an odd count the slot right after the last entry
            // turns INVISIBLE to keep its space in the half-filled row, and the rest go GONE. E.g.
            // 3 entries leave tile 3 invisible and tiles 4–5 gone; 4 entries leave tiles 4–5 gone.
            if (i > allData.size() - 1) {
                if (allData.size() % 2 != 0) {
                    if (i == allData.size()) {
                        caseView.setVisibility(View.INVISIBLE);
                    } else {
                        caseView.setVisibility(View.GONE);
                    }
                } else {
                    caseView.setVisibility(View.GONE);
                }
            } else {
                // Declared final so the click listener below captures this tile's own entry rather
                // than a later one.
                final LgscColorData.ColorData colorData = data.list.get(i);
                View itemView = caseViews.get(i);
                itemView.setVisibility(View.VISIBLE);
                MyImageLoader.imageLoader.displayImage(colorData.color_logo,
                        (ImageView) itemView.findViewById(R.id.item_discovery_lgsc_image), imageOptions);
                ((TextView) itemView.findViewById(R.id.item_discovery_lgsc_name)).setText(colorData.color_name);
                ((TextView) itemView.findViewById(R.id.item_discovery_lgsc_number)).setText(colorData.count + " 图");
                // Setting a new listener replaces the previous one, so rebinding the view does not
                // stack click handlers.
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LgscColorListActivity.start(getContext(), colorData);
                    }
                });
            }
        }
    }
}
