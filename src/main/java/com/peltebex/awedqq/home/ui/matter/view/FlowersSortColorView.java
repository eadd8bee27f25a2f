/*
 * Builds a color-filter picker: a grid of swatches, nine per row, colored from the
 * matter_flowers_color string array, followed by an "all" button. Tapping a swatch deselects the
 * "all" button and every other swatch, selects the tapped one and reports its grid index to the
 * listener. Tapping "all" clears swatch selection, selects itself and reports -1. The listener has
 * to be set through setOnItemColorClick before any tap, since both handlers call it directly, and
 * release empties each swatch container and drops the list.
 */
package com.peltebex.awedqq.home.ui.matter.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.peltebex.wedqq.R;
import screen.ScreenUtils;

import java.util.ArrayList;

public class FlowersSortColorView extends LinearLayout {

    private LayoutInflater inflater;
    private ArrayList<View> colorViews = new ArrayList<>();
    /**
     * Rows = colors.length / columnCount with integer division, so colors past the last full row
     * are not shown; e.g. 20 colors give 2 rows of 9, and the last 2 colors are skipped.
     */
    private int columnCount = 9;
    private OnItemColorClickListener listener;

    public FlowersSortColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 初始化
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout rootView = (LinearLayout) inflater.inflate(R.layout.layout_discovery_matter_flowers, null);
        LinearLayout flowersSortColorView = createColorLayout(context);
        ((LinearLayout) rootView.findViewById(R.id.matter_colors)).addView(flowersSortColorView);
        addView(rootView);
    }

    protected LinearLayout createColorLayout(final Context context) {
        LinearLayout colorLayout = new LinearLayout(context);
        colorLayout.setOrientation(VERTICAL);
        final ImageView allView = new ImageView(context);
        allView.setImageResource(R.drawable.all_color_selector);
        // "All" starts selected, so no swatch is selected until one is tapped.
        allView.setSelected(true);
        // 颜色
        int colorIndex = 0;
        String[] colors = context.getResources().getStringArray(R.array.matter_flowers_color);
        for (int row = 0; row < colors.length / columnCount; row++) {
            LinearLayout columnlayout = new LinearLayout(context);
            columnlayout.setOrientation(LinearLayout.HORIZONTAL);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;

            for (int column = 0; column < columnCount; column++) {
                final LinearLayout colorItem = (LinearLayout) inflater.inflate(R.layout.item_flower_color, null);
                final View colorView = colorItem.findViewById(R.id.item_flowers_color);
                // Id = row × 9 + column, e.g. row 1, column 2 → 11, which equals colorIndex, so
                // the reported id is the color's position in the array.
                colorView.setId(row * columnCount + column);
                colorView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        allView.setSelected(false);
                        clearSelection();
                        // Selection is set on the container, not on the swatch view, matching what
                        // colorViews holds and what clearSelection resets.
                        colorItem.setSelected(true);
                        listener.onItemColorClick(v.getId());
                    }
                });
                // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so
                // each array entry must be a valid color string.
                colorView.setBackgroundColor(Color.parseColor(colors[colorIndex]));
                colorViews.add(colorItem);
                columnlayout.addView(colorItem);
                colorIndex++;
            }
            colorLayout.addView(columnlayout, params);
        }
        LinearLayout.LayoutParams allParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        allParams.gravity = Gravity.LEFT;
        allView.setPadding(0, ScreenUtils.dip2px(context, 10), 0, 0);
        allView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clearSelection();
                allView.setSelected(true);
                // -1 is sent for "all", distinct from every swatch id, which is always 0 or more.
                listener.onItemColorClick(-1);
            }
        });
        colorLayout.addView(allView, allParams);
        return colorLayout;
    }

    private void clearSelection() {
        for (int i = 0; i < colorViews.size(); i++) {
            colorViews.get(i).setSelected(false);
        }
    }

    /**
     * Removes the children of each swatch container and nulls the list; a second call does nothing
     * because of the null check.
     */
    public void release() {
        if (colorViews != null) {
            for (int i = 0; i < colorViews.size(); i++) {
                ((LinearLayout) colorViews.get(i)).removeAllViews();
            }
            colorViews = null;
        }
    }

    public void setOnItemColorClick(OnItemColorClickListener listener) {
        this.listener = listener;
    }

    /**
     * Listener the click event of color list
     */
    public interface OnItemColorClickListener {
        /**
         * Receives a swatch's grid index, or -1 for the "all" button.
         */
        void onItemColorClick(int colorId);
    }
}
