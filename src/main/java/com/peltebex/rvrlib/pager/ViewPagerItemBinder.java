package com.peltebex.rvrlib.pager;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.peltebex.rvrlib.HLFragmentAdapter;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 显示 ViewPagerItem：上方一排标题（点击切页，当前页的标题为选中状态），下方 ViewPager
 */
public class ViewPagerItemBinder extends ItemViewBinder<ViewPagerItem, ViewPagerItemBinder.ViewHolder> {
    private final FragmentManager fragmentManager;

    public ViewPagerItemBinder(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        LinearLayout layout = new LinearLayout(parent.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(layout, fragmentManager);
    }

    @Override
    protected void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull ViewPagerItem item) {
        holder.tabs.removeAllViews();
        int count = item.titles == null ? 0 : item.titles.size();
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(holder.itemView.getContext());
            tab.setText(String.valueOf(item.titles.get(i)));
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}}, new int[]{Color.rgb(0xE0, 0x3C, 0x5A), Color.DKGRAY}));
            tab.setPadding(0, 24, 0, 24);
            final int position = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.viewPager.setCurrentItem(position);
                }
            });
            holder.tabs.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        holder.adapter.setFragments(item.fragments);
        ViewGroup.LayoutParams lp = holder.viewPager.getLayoutParams();
        lp.height = item.height == -1 ? ViewGroup.LayoutParams.WRAP_CONTENT : item.height;
        holder.viewPager.setLayoutParams(lp);
        holder.selectTab(holder.viewPager.getCurrentItem());
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final LinearLayout tabs;
        final ViewPager viewPager;
        final HLFragmentAdapter adapter;

        ViewHolder(LinearLayout layout, FragmentManager fragmentManager) {
            super(layout);
            tabs = new LinearLayout(layout.getContext());
            viewPager = new ViewPager(layout.getContext()) {
                @Override
                protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    if (View.MeasureSpec.getMode(heightMeasureSpec) != View.MeasureSpec.EXACTLY) {
                        // 各页在 super.onMeasure 里才加入，先量一次
                        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                        int height = 0;
                        for (int i = 0; i < getChildCount(); i++) {
                            View child = getChildAt(i);
                            child.measure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                            height = Math.max(height, child.getMeasuredHeight());
                        }
                        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
                    }
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            };
            viewPager.setId(View.generateViewId());
            layout.addView(tabs, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            layout.addView(viewPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            adapter = new HLFragmentAdapter(fragmentManager, null);
            viewPager.setAdapter(adapter);
            viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    selectTab(position);
                }
            });
        }

        void selectTab(int position) {
            for (int i = 0; i < tabs.getChildCount(); i++) {
                tabs.getChildAt(i).setSelected(i == position);
            }
        }
    }
}
