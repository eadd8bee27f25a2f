/*
 * Adds to the choice detail base a header view and a footer view for subclasses to create, and
 * image options for the header picture that cache in memory and on disk. It also adds per-category
 * icon arrays for companies and teams.
 */
package com.peltebex.dwedqq.choice.ui.activity;

import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 带列表头部的精选详情页基类：头部（headerView）和尾部（footerView）由页面创建，
 * 头部大图用 headerImageOptions 加载；公司、团队的分类图标按分类 id（从 1 开始）取 companyCateIcons /
 * teamCateIcons，超出范围的保留默认图标。
 */
public abstract class BaseChoiceHeaderInfoActivity extends BaseChoiceInfoActivity {

    protected View headerView;
    protected View footerView;

    protected DisplayImageOptions headerImageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    /**
     * 分类图标（资源中没有分类图标，保留布局中的默认图标）
     */
    protected int[] companyCateIcons = new int[0];
    protected int[] teamCateIcons = new int[0];
}
