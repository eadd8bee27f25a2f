/*
 * Adapts HaloBaseRecyclerFragment to the method names the invitation pages use. Subclasses
 * implement registerItems and onLoadMoreData, which the base class reaches through
 * registerItemBinders and loadMoreData. loadData sets currentPage to 0, runs the base reload and
 * then shows the loading state. Subclasses call addData, finishLoad, setNoMoreData and the show
 * methods as responses arrive. loadingLayout refers to the same StateLayout as stateLayout.
 */
package com.peltebex.invitation_card.baserooter;

import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.wedqq.baserooter.HaloBaseRecyclerFragment;
import com.peltebex.wedqq.baserooter.layoutview.StateLayout;

import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 请帖模块带下拉刷新、上拉加载列表的Fragment父类
 * 列表、刷新控件与状态页沿用 HaloBaseRecyclerFragment / HaloBaseHttpFragment，
 * 这里补上请帖页面使用的名字（loadingLayout、currentPage、addData、finishLoad 等）。
 */
public abstract class HaloBaseRefreshFragment extends HaloBaseRecyclerFragment {

    /**
     * 状态页（加载中、空数据、出错），与 stateLayout 是同一个控件，在 initData 中赋值
     */
    public StateLayout loadingLayout;
    /**
     * 当前已加载到的页码，由子类在请求成功后维护；loadData 时回到 0
     */
    public int currentPage = 0;

    /**
     * 注册列表的 ItemViewBinder
     */
    public abstract void registerItems(MultiTypeAdapter adapter);

    /**
     * 上拉加载下一页
     */
    public abstract void onLoadMoreData();

    @Override
    public void registerItemBinders(MultiTypeAdapter adapter) {
        registerItems(adapter);
    }

    @Override
    public void loadMoreData() {
        onLoadMoreData();
    }

    @Override
    public void initData() {
        super.initData();
        // Copied after super.initData; until initData runs, loadingLayout is null.
        loadingLayout = stateLayout;
    }

    /**
     * RecyclerView 设置好 LayoutManager 之后、设置 Adapter 之前回调，子类在这里添加分割线等
     */
    public void initRecyclerView(RecyclerView recyclerView) {
    }

    @Override
    public void onRecyclerViewCreated(RecyclerView r) {
        super.onRecyclerViewCreated(r);
        // Runs after the base class's own setup of the RecyclerView.
        initRecyclerView(r);
    }

    /**
     * 从第一页重新加载：清空列表并显示加载中
     */
    @Override
    public void loadData() {
        // currentPage is set to 0 before the base reload. showLoadingLayout runs after that
        // reload.
        currentPage = 0;
        super.loadData();
        showLoadingLayout();
    }

    public void addData(List<?> list) {
        addAllItems(list);
        // The adapter is notified after the items are added, so the list shows them.
        notifyAdapterChanged();
    }

    public void clearData() {
        clearItems();
        notifyAdapterChanged();
    }

    public int getDataCount() {
        return getItemCount();
    }

    /**
     * 结束下拉刷新和上拉加载
     */
    public void finishLoad() {
        finishRefresh();
        // Ends both states, since the caller may be in either one.
        finishLoadMore();
    }

    /**
     * 结束上拉加载；刷新控件的替身不区分成功与失败，两种情况都只结束加载
     */
    public void finishLoadMore(boolean success) {
        // success is ignored; both outcomes end the load-more state the same way.
        finishLoadMore();
    }

    /**
     * 已加载全部数据，不再上拉加载
     */
    public void setNoMoreData() {
        // refreshLayout may be null when there is no view; the call is then skipped.
        if (refreshLayout != null) {
            refreshLayout.setNoMoreData(true);
        }
    }

    public void showContentView() {
        showContent();
    }

    public void hideLoadingView() {
        // Same as showContentView: hiding the loading state means showing the content.
        showContent();
    }
}
