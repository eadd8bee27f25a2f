/*
 * Gives a fragment the same paged list: a RecyclerView whose MultiTypeAdapter displays allItems, a
 * refresh layout, and an end-of-list view, wired in initPresenter in the order recycler, refresh
 * layout, sticky header. The refresh listener calls onRefreshData, which by default reaches
 * reloadData. The load-more listener calls loadMoreData, which reaches an empty onLoadMore.
 * loadData resets page and currentPage, clears and redraws the list, and hands off to
 * onInitialLoad, where a subclass starts its first request. The fragment also wraps the
 * superclass's state, network and failure handling, and request failures go through onRequestError
 * so subclasses can intercept them.
 */
package com.peltebex.wedqq.baserooter;

import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import util.ListUtils;

import com.peltebex.haloui.view.HLLinearLayoutManager;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.homepage.bean.ListEndItem;
import com.peltebex.wedqq.view.HLEndLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.wenld.multitypeadapter.HLStickyMultiTypeAdapter;

import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

import views.ViewFinder;

import java.util.LinkedList;
import java.util.List;

import library.base.DynamicTimeFormat;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import log.Logger;

import library.base.bean.BaseHaloBean;

import network.NetworkUtil;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import recycler.RecyclerLayoutUtils;

import scroll.RecyclerScrollUtils;

import sticky.StickyDecorator;

/**
 * 此类是基于MultiType的RecycView和SmartRefreshLayout的库 搭建的
 */
public abstract class HaloBaseRecyclerFragment extends HaloBaseHttpFragment {
    //用于操作 ViewHolder 的Items
    public Items allItems = new Items();
    //用于统计数据统计的列表
    public List<Object> dataItems = new LinkedList<>();
    /**
     * Found by id in initPresenter and may be null; every use checks it first.
     */
    public HLEndLayout endLayout;
    public RecyclerView recyclerView;
    public RefreshLayout refreshLayout;
    /**
     * Replaced with a new MultiTypeAdapter each time setupRecyclerView runs on a non-null view.
     */
    public MultiTypeAdapter adapter;
    /**
     * Reset to 0 by loadData; isFirstPage treats 0 and 1 alike.
     */
    public int page = 0;
    public int pageSize = 20;    //加载的数量分页参数

    public HLLinearLayoutManager layoutManager;

    public ClassicsHeader headerView;
    public ClassicsFooter footerView;

    /**
     * Pull-to-refresh; screens that do not override it reload through reloadData.
     */
    public void onRefreshData() {
        // Runs 100 ms after a pull, just after the listener has closed the header.
        onRefresh();
    }

    /**
     * The name some screens use for onRefreshData.
     */
    public void onRefresh() {
        reloadData();
    }

    /**
     * 手动处理 添加 Adapter 的 registerType 处理
     *
     * @param adapter 需要 Override 重载 建立关系
     */
    public void setAdapter(MultiTypeAdapter adapter) {
        // The single registration hook; registerItemBinders is empty, and setupRecyclerView calls
        // this before setItems and setAdapter.
        registerItemBinders(adapter);
    }

    /**
     * The name some screens use for setAdapter.
     */
    public void registerItemBinders(MultiTypeAdapter adapter) {
    }

    /**
     * Called by the load-more listener 800 ms after the pull; nothing ends the footer unless the
     * subclass calls finishLoadMore or finishLoad.
     */
    public void loadMoreData() {
        onLoadMore();
    }

    /**
     * The name some screens use for loadMoreData.
     */
    public void onLoadMore() {
    }

    /**
     * 当前已加载到的页码（另一版本页面使用的名字），由子类在请求成功后维护；loadData 时回到 0
     */
    public int currentPage = 0;

    /**
     * Runs at the end of setupRefreshLayout, so screens can change the refresh settings.
     */
    public void onSetupRefresh() {
    }

    /**
     * Runs at the end of loadData (the first load and every reload), after the list is cleared.
     */
    public void onInitialLoad() {
    }

    /**
     * setEnableAutoLoadMore: whether reaching the end of the list loads the next page.
     */
    public void setAutoLoad(boolean autoLoad) {
        // setupRefreshLayout turns auto load-more off, so this only sticks when called after it,
        // for example from onSetupRefresh.
        if (refreshLayout != null) {
            refreshLayout.setEnableAutoLoadMore(autoLoad);
        }
    }

    public void addItems(List<?> objects) {
        addAllItems(objects);
    }

    public int getListSize() {
        return getItemCount();
    }

    public void refreshAdapter() {
        notifyAdapterChanged();
    }

    public void showContentView() {
        showContent();
    }

    public void showLoading() {
        showLoadingLayout();
    }

    public void hideLoadingDialog() {
        dismissLoadingDialog();
    }

    public void finishLoad() {
        // finishRefresh here only resets no-more-data; finishLoadMore ends the footer.
        finishRefresh();
        finishLoadMore();
    }

    /**
     * 结束上拉加载；刷新控件的替身不区分成功与失败
     */
    public void finishLoadMore(boolean success) {
        finishLoadMore();
    }

    /**
     * 已加载全部数据：显示列表底部的"没有更多"
     */
    public void showNoMore() {
        if (endLayout != null) {
            endLayout.show();
        }
    }

    /**
     * 加载失败：结束刷新，显示空布局（与请求失败时相同）
     */
    public void showLoadFailed() {
        finishLoad();
        // Ends both indicators first so the spinner does not stay over the empty layout.
        showEmptyLayout();
    }

    public boolean isNetworkConnected() {
        return NetworkUtil.isNetworkAvailable(getActivity());
    }

    public void showNoNetwork() {
        finishLoad();
        // stateLayout comes from the superclass and may be null, in which case only the indicators
        // are ended.
        if (stateLayout != null) {
            stateLayout.showNoNetworkView();
        }
    }

    /**
     * Request failures reach screens under this name too; the default is the base failure handling.
     */
    @Override
    public void onRequestFailed(String tag, int code, String message, BaseHaloBean response) {
        // Routes every failure through onRequestError, whose default calls the superclass handler;
        // a subclass overriding onRequestError replaces that handling unless it calls
        // super.onRequestError.
        onRequestError(tag, code, message, response);
    }

    public void onRequestError(String tag, int code, String message, BaseHaloBean response) {
        super.onRequestFailed(tag, code, message, response);
    }


    public void showEndItem(ListEndItem listEndItem) {
        if (endLayout != null) {
            endLayout.bindItem(listEndItem);
        }
    }

    /**
     * Shows endLayout, as showNoMore does; addEndItemWithLayoutCheck calls it after dropping the
     * end row.
     */
    public void hideEndLayoutNoMore() {
        if (endLayout != null) {
            endLayout.show();
        }
    }

    public void setPage(int page) {
        this.page = page;
    }

    public boolean isStickyEnabled() {
        return false;
    }

    /**
     * On the first page it waits for one global layout, adds the item invisibly, and, if the list
     * cannot scroll either way and the layout-manager check plus checkContentHeight pass, swaps
     * the row for endLayout; otherwise it shows the row and hides endLayout. On later pages it
     * appends the item without a notify.
     */
    public void addEndItemWithLayoutCheck(final ListEndItem endItem) {

        if (isFirstPage(page + "")) {
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    endItem.visiable = (View.INVISIBLE);
                    addItem(endItem);
                    notifyAdapterChanged();

                    Logger.log("checkAddEndItem", RecyclerScrollUtils.canScroll(recyclerView, -1) + "|" + RecyclerScrollUtils.canScroll(recyclerView, 1));
                    //itemview 数量不够屏幕本身 不添加 并且移除
                    if (!RecyclerScrollUtils.canScroll(recyclerView, -1) && !RecyclerScrollUtils.canScroll(recyclerView, 1)) {
                        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                        boolean check = false;
                        if (layoutManager instanceof StaggeredGridLayoutManager) {
                            check = RecyclerLayoutUtils.checkStaggeredGridEnd(recyclerView, (StaggeredGridLayoutManager) layoutManager, endItem);
                        } else if (layoutManager instanceof GridLayoutManager) {
                            check = RecyclerLayoutUtils.checkGridEnd(recyclerView, (GridLayoutManager) layoutManager, endItem);
                        } else if (layoutManager instanceof LinearLayoutManager) {
                            check = RecyclerLayoutUtils.checkLinearEnd(recyclerView, (LinearLayoutManager) layoutManager, endItem);
                        } else {
                            // Any other layout manager keeps the row; this branch notifies itself
                            // because the return skips the final notify.
                            endItem.visiable = (View.VISIBLE);
                            hideEndLayout();
                            notifyAdapterChanged();
                            return;
                        }

                        if (check && RecyclerLayoutUtils.checkContentHeight(recyclerView)) {  //数量 小于 一屏页面 并且 item 占据 了最后一行
                            removeItem(endItem);
                            hideEndLayoutNoMore();
                        } else {
                            endItem.visiable = (View.VISIBLE);
                            hideEndLayout();
                        }
                    } else {
                        endItem.visiable = (View.VISIBLE);
                        hideEndLayout();
                    }
                    // Publishes the visibility change or the removal.
                    notifyAdapterChanged();
                }
            });
        } else {
            addItem(endItem);
        }
    }

    public int getPageSize() {
        return pageSize;
    }

    public RecyclerView.LayoutManager createLayoutManager() {
        // Stored in layoutManager; override to use a grid or staggered layout, which
        // addEndItemWithLayoutCheck recognises by type.
        layoutManager = new HLLinearLayoutManager((getActivity()));
        return layoutManager;
    }

    public int getPage() {
        return page;
    }

    /**
     * One index is used for both lists, so it matches only while rows before it were added to
     * both.
     */
    public void addItemAt(int index, Object object) {
        allItems.add(index, object);
        dataItems.add(index, object);
    }

    public void addItemAt(int index, Object object, boolean statis) {
        allItems.add(index, object);
        if (statis) {

            dataItems.add(index, object);
        }
    }

    public void addItem(Object object) {
        allItems.add(object);
        dataItems.add(object);
    }

    public void addItem(Object object, boolean statis) {
        allItems.add(object);
        if (statis) {
            dataItems.add(object);
        }
    }

    public void hideEndLayout() {
        if (endLayout != null) {
            endLayout.hide();
        }
    }

    public void runLayoutAnimation() {
        if (recyclerView != null) {
            LayoutAnimationController anim = AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.layout_animation_fall_down);
            recyclerView.setLayoutAnimation(anim);
        }

    }

    @Override
    public void initPresenter() {
        // getView() must already exist, so this relies on initPresenter being called after the
        // fragment's view is created.
        recyclerView = (RecyclerView) ViewFinder.find(getView(), R.id.recyclerView);
        refreshLayout = (RefreshLayout) ViewFinder.find(getView(), R.id.refreshLayout);
        endLayout = (HLEndLayout) ViewFinder.find(getView(), R.id.endLayout);
        setupRecyclerView(recyclerView);
        setupRefreshLayout(refreshLayout);
        // Must follow setupRecyclerView, since the sticky wrapper reads the adapter field.
        setupStickyHeader();
    }

    /**
     * 初始化 RecyclerView 的 LayouManager 和 MultiTypeAadpter
     */
    public void setupRecyclerView(RecyclerView recyclerView) {
        if (recyclerView != null) {
            recyclerView.setLayoutManager(createLayoutManager());

            onRecyclerViewCreated(recyclerView);

            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setHasFixedSize(true);
            // Registration runs on the new adapter before it receives allItems and is attached.
            adapter = new MultiTypeAdapter();
            setAdapter(adapter);
            adapter.setItems(allItems);
            recyclerView.setAdapter(adapter);

        }
    }

    /**
     * Private, so subclasses control it only through isStickyEnabled.
     */
    private void setupStickyHeader() {

        if (isStickyEnabled()) {
            HLStickyMultiTypeAdapter mStickyAdapter = new HLStickyMultiTypeAdapter(getActivity(), adapter);
            StickyDecorator.builder()
                    .adapter(mStickyAdapter)
                    .recyclerView(recyclerView)
                    .build();
        }
    }

    public void onRecyclerViewCreated(RecyclerView r) {

    }

    /**
     * Only resets no-more-data; the refresh header is closed by the listener.
     */
    public void finishRefresh() {
        if (refreshLayout != null)
            refreshLayout.setNoMoreData(false);
    }

    public void finishLoadMore() {
        if (refreshLayout != null) {
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * 设置刷新控件默认样式
     */
    public void setupRefreshLayout(RefreshLayout layout) {
        if (layout != null) {
            layout.setEnableAutoLoadMore(false);
            layout.setEnableOverScrollBounce(false);
            // Over-scroll drag is also turned off here.
            layout.setEnableOverScrollDrag(false);
            layout.setEnableLoadMoreWhenContentNotFull(true);
            layout.getLayout().setBackgroundResource(android.R.color.transparent);
            layout.setPrimaryColors(0x00000000, 0xff666666);

            if (layout.getRefreshHeader() instanceof ClassicsHeader) {
                headerView = (ClassicsHeader) layout.getRefreshHeader();
            }
            // The footer is cast only when it is a ClassicsFooter; otherwise footerView stays null
            // and the footer styling is skipped.
            if (layout.getRefreshFooter() instanceof ClassicsFooter) {
                footerView = (ClassicsFooter) layout.getRefreshFooter();
            }

            if (headerView != null) {
                headerView.setTimeFormat(new DynamicTimeFormat("更新于 %s"));//更新时间的自定义样式
                headerView.setSpinnerStyle(SpinnerStyle.Translate);
            }

            if (footerView != null) {
                footerView.setSpinnerStyle(SpinnerStyle.Scale);
            }

            layout.setEnableScrollContentWhenLoaded(true);
            layout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(final RefreshLayout refreshlayout) {
                    //刷新逻辑由各个子类实现
                    refreshlayout.getLayout().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The refresh state is ended with refreshlayout.finishRefresh() before subclass
                            // data loads, the reverse of the activity's order.
                            refreshlayout.finishRefresh();
                            onRefreshData();
                        }
                    }, 100);
                }

            });
            layout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(final RefreshLayout refreshlayout) {
                    //加载逻辑由各个子类实现
                    refreshlayout.getLayout().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Waits 800 ms before loading, longer than the 100 ms refresh delay.
                            loadMoreData();
                        }
                    }, 800);

                }
            });
            // Runs last so a subclass's changes override the defaults set above.
            onSetupRefresh();
        }
    }

    @Override
    public void loadData() {
        // Resets both page counters, clears both lists, and redraws the empty list before
        // onInitialLoad starts new loading.
        page = 0;
        currentPage = 0;
        clearItems();
        notifyAdapterChanged();
        onInitialLoad();
    }

    public void addAllItems(int index, List<?> objects) {
        allItems.addAll(index, objects);
        dataItems.addAll(index, objects);
    }

    public void addAllItems(int index, List<?> objects, boolean statis) {
        allItems.addAll(index, objects);
        if (statis) {

            dataItems.addAll(index, objects);
        }
    }

    public void addAllItems(List<?> objects) {
        allItems.addAll(objects);
        dataItems.addAll(objects);
    }

    public void clearItems() {
        allItems.clear();
        dataItems.clear();
        if (refreshLayout != null) {
            refreshLayout.setNoMoreData(false);
        }
    }

    public void addAllItems(List<?> objects, boolean statis) {
        allItems.addAll(objects);
        if (statis) {

            dataItems.addAll(objects);
        }
    }

    /**
     * With statis false only allItems loses the object; remove takes out the first equal element
     * of each list.
     */
    public void removeItem(Object object, boolean statis) {
        allItems.remove(object);
        if (statis) {

            dataItems.remove(object);
        }
    }

    public void removeItem(Object object) {
        allItems.remove(object);
        dataItems.remove(object);
    }

    public int getItemCount() {
        // Counts dataItems only, so rows added with statis false are left out.
        return ListUtils.size(dataItems);
    }

    public void autoRefresh() {
        dismissLoadingDialog();

        if (refreshLayout != null) {
            refreshLayout.closeHeaderOrFooter();
            // Closes any open header or footer and starts a refresh after 100 ms, which fires the
            // refresh listener.
            refreshLayout.autoRefresh(100);
        }
    }

    public void autoRefreshAnimated(boolean b) {
        dismissLoadingDialog();

        if (refreshLayout != null) {
            refreshLayout.closeHeaderOrFooter();
            // Ends the refresh after 800 ms with b as the success flag and no-more-data false.
            refreshLayout.finishRefresh(800, b, false);
        }
    }

    public void scrollToTop() {
        dismissLoadingDialog();

        if (refreshLayout != null) {
            refreshLayout.closeHeaderOrFooter();
            // Ends the refresh at once as a success and marks no more data; clearItems or
            // finishRefresh re-opens load-more.
            refreshLayout.finishRefresh(0, true, true);
        }
    }

    public void notifyAdapterChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 用于显示是否为第一页
     */
    public boolean isFirstPage(String page) {
        // String check: "0" and "1" are first pages and any other text is not.
        return "0".equals(page) || "1".equals(page);
    }

    /**
     * 手动调用触发 子Item 的布局动画
     */
    public void scheduleLayoutAnimation() {
        if (recyclerView != null) {
            recyclerView.scheduleLayoutAnimation();
        }
    }

}
