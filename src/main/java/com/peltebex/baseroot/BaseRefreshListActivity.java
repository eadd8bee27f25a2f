/*
 * Adds list-page method names that forward to inherited methods: stopLoading, showNetErrorView and
 * getDataSize.
 */
package com.peltebex.baseroot;

import com.peltebex.wedqq.baserooter.HaloBaseRecyclerActivity;

/**
 * 下拉刷新、上拉加载的列表页面基类：列表、刷新布局和分页都在 HaloBaseRecyclerActivity 中，
 * 这里补上列表页面使用的几个方法名。
 */
public abstract class BaseRefreshListActivity extends HaloBaseRecyclerActivity {

    /**
     * 结束刷新和加载更多
     */
    public void stopLoading() {
        finishLoading();
    }

    public void showNetErrorView() {
        showNoNetworkView();
    }

    /**
     * 列表中已有的数据条数
     */
    public int getDataSize() {
        return getItemCount();
    }
}
