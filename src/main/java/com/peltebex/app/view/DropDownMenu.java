/*
 * Builds itself as a vertical stack: a white 44dp tab row, a 1px divider, then a frame holding the
 * caller's content, a grey mask over it and a popup frame on top. setDropDownMenu creates the
 * tabs, mask and popup frame, so the open and close paths check popupLayout for null before it has
 * run. Tab index i opens the popup child at the same index, and currentTab, -1 when closed, is the
 * state that switchMenu, closeMenu, isShowing and setTabText all read. Views added to the frame
 * later draw above earlier ones, which is why the mask covers the content and the popup sits above
 * the mask.
 */
package com.peltebex.app.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 下拉筛选菜单：顶部一排标签，点击标签在内容上方展开对应的筛选视图（带半透明遮罩），
 * 再点同一标签或遮罩收起；setTabText 修改当前展开的标签文字。
 */
public class DropDownMenu extends LinearLayout {

    private static final int COLOR_SELECTED = Color.parseColor("#FE3E62");
    private static final int COLOR_NORMAL = Color.parseColor("#333333");
    /**
     * Semi-transparent grey with alpha 0x88, used for the mask.
     */
    private static final int COLOR_MASK = 0x88888888;

    private LinearLayout tabLayout;
    private FrameLayout containerLayout;
    private FrameLayout popupLayout;
    private View maskView;
    /**
     * Index of the open tab, or -1 when nothing is open.
     */
    private int currentTab = -1;

    public DropDownMenu(Context context) {
        this(context, null);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DropDownMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        tabLayout = new LinearLayout(context);
        tabLayout.setOrientation(HORIZONTAL);
        tabLayout.setBackgroundColor(Color.WHITE);
        // Tab row fixed at 44dp; each tab added later takes an equal share of its width.
        addView(tabLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44)));
        View divider = new View(context);
        divider.setBackgroundColor(Color.parseColor("#EEEEEE"));
        addView(divider, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        containerLayout = new FrameLayout(context);
        // Fills the height left below the tab row and the divider.
        addView(containerLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private int dp(float value) {
        // Converts dp to pixels and truncates; 44dp at density 3 gives 132px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * @param tabTexts   标签文字
     * @param popupViews 各标签展开的筛选视图，与 tabTexts 一一对应
     * @param contentView 菜单下方的内容
     */
    public void setDropDownMenu(List<String> tabTexts, List<View> popupViews, View contentView) {
        // Clears the previous tabs and views so the method can be called again; currentTab is
        // reset because an old index would no longer match.
        tabLayout.removeAllViews();
        containerLayout.removeAllViews();
        currentTab = -1;
        for (int i = 0; i < tabTexts.size(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(14);
            tab.setTextColor(COLOR_NORMAL);
            tab.setSingleLine(true);
            tab.setText(tabTexts.get(i));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchMenu(index);
                }
            });
            // Width 0 with weight 1 splits the row equally, so three tabs on a 1080px row get
            // 360px each.
            tabLayout.addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        // Detaches the view from any current parent first, since a view that already has a parent
        // cannot be added again.
        if (contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        containerLayout.addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Added after the content so it draws over it; tapping it closes the open menu.
        maskView = new View(getContext());
        maskView.setBackgroundColor(COLOR_MASK);
        maskView.setVisibility(GONE);
        maskView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
            }
        });
        containerLayout.addView(maskView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Added last so it sits above the mask; WRAP_CONTENT height leaves the mask below it
        // visible and tappable.
        popupLayout = new FrameLayout(getContext());
        popupLayout.setVisibility(GONE);
        containerLayout.addView(popupLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Popups are added in list order, which is how switchMenu matches them to tab indices; all
        // start hidden.
        for (View popupView : popupViews) {
            if (popupView.getParent() instanceof ViewGroup) {
                ((ViewGroup) popupView.getParent()).removeView(popupView);
            }
            popupView.setVisibility(GONE);
            popupLayout.addView(popupView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private void switchMenu(int index) {
        // Guards taps before setDropDownMenu has built the popup frame.
        if (popupLayout == null) {
            return;
        }
        // Tapping the open tab again closes the menu instead of reopening it.
        if (currentTab == index) {
            closeMenu();
            return;
        }
        // Highlights only the tapped tab and shows only its popup; a tab with no matching popup
        // still highlights and shows the mask over an empty popup frame.
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            ((TextView) tabLayout.getChildAt(i)).setTextColor(i == index ? COLOR_SELECTED : COLOR_NORMAL);
            if (i < popupLayout.getChildCount()) {
                popupLayout.getChildAt(i).setVisibility(i == index ? VISIBLE : GONE);
            }
        }
        popupLayout.setVisibility(VISIBLE);
        maskView.setVisibility(VISIBLE);
        currentTab = index;
    }

    /**
     * 修改当前展开的标签的文字
     */
    public void setTabText(String text) {
        // Ignored while no tab is open.
        if (currentTab >= 0 && currentTab < tabLayout.getChildCount()) {
            ((TextView) tabLayout.getChildAt(currentTab)).setText(text);
        }
    }

    public boolean isShowing() {
        // True from the moment a tab opens until closeMenu resets currentTab.
        return currentTab >= 0;
    }

    public void closeMenu() {
        // Restores the normal colour of the open tab before forgetting which tab it was.
        if (currentTab >= 0 && currentTab < tabLayout.getChildCount()) {
            ((TextView) tabLayout.getChildAt(currentTab)).setTextColor(COLOR_NORMAL);
        }
        // popupLayout and maskView are created together, so checking one covers both.
        if (popupLayout != null) {
            popupLayout.setVisibility(GONE);
            maskView.setVisibility(GONE);
        }
        // Calling it when already closed only reapplies the hidden state.
        currentTab = -1;
    }
}
