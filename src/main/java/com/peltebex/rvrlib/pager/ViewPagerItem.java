package com.peltebex.rvrlib.pager;

import androidx.fragment.app.Fragment;

import java.util.List;

/**
 * 列表中的一项：带标题栏的 ViewPager，每页一个 Fragment；height 为 -1 时高度随内容
 */
public class ViewPagerItem {
    public List<Fragment> fragments;
    public List titles;
    public int height = -1;
}
