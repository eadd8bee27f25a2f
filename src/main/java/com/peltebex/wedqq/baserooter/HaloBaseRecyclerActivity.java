/*
 * Builds a paged list screen: a RecyclerView whose MultiTypeAdapter displays allItems, a refresh
 * layout for pull-to-refresh and load-more, and an end-of-list view. initView finds the three
 * views by id and then sets up, in order, the recycler (layout manager, the onRecyclerViewCreated
 * hook, adapter creation and binder registration, binding to allItems), the refresh layout's
 * styles and listeners, and the optional sticky header, which needs the adapter made in the first
 * step. Refresh and load-more each run through a chain of overridable methods that ends in an
 * empty method, so a subclass overrides one link to do its loading. Rows live in two lists:
 * allItems for display and dataItems for counting, which the add and remove helpers keep in step
 * unless a flag leaves an item out of dataItems. loadData resets page, clears both lists, and then
 * calls setupTabs and requestNetData.
 */
package com.peltebex.wedqq.baserooter;

import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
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

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import recycler.RecyclerLayoutUtils;

import scroll.RecyclerScrollUtils;

import sticky.StickyDecorator;

/**
 * 此类是基于MultiType的RecycView和SmartRefreshLayout的库 搭建的
 */
public abstract class HaloBaseRecyclerActivity extends HaloBaseShareActivity {
    //用于操作 ViewHolder 的Items
    public Items allItems = new Items();
    //用于统计数据统计的列表
    public List<Object> dataItems = new LinkedList<>();
    /**
     * End-of-list view that sits outside the adapter; it is found by id in initView and can be
     * null, so every use checks it first.
     */
    public HLEndLayout endLayout;
    public RecyclerView recyclerView;
    public RefreshLayout refreshLayout;
    /**
     * Created in the one-argument setupRecyclerView and null until then, or for good if the layout
     * has no recyclerView; notifyAdapterChanged and the sticky header read it.
     */
    public MultiTypeAdapter adapter;
    /**
     * loadData resets this to 0, and isFirstPage treats both 0 and 1 as the first page, so the
     * end-item helpers defer their work on either value.
     */
    public int page = 0;
    public int pageSize = 20;    //加载的数量分页参数
    /**
     * 部分页面自己维护的页码（不经过 page / setPage）。
     */
    public int currentPage = 0;
    /**
     * 与 recyclerView 指向同一个控件，在 initView 中赋值。
     */
    public RecyclerView mRecyclerView;

    /**
     * Assigned only by createLayoutManager, so it stays null when the four-argument
     * setupRecyclerView supplies its own layout manager.
     */
    public HLLinearLayoutManager layoutManager;

    public ClassicsHeader headerView;
    public ClassicsFooter footerView;

    /**
     * Called by the refresh listener; the chain goes onRefresh, onHLRefresh, refreshData,
     * loadFirstPage, requestRefreshData, and the last link is empty, so overriding any one link
     * ends the chain there.
     */
    public void onRefreshData() {
        onRefresh();
    }

    /**
     * The names some screens use for onRefreshData: onRefresh, onHLRefresh, refreshData,
     * loadFirstPage.
     */
    public void onRefresh() {
        onHLRefresh();
    }

    public void onHLRefresh() {
        refreshData();
    }

    public void refreshData() {
        loadFirstPage();
    }

    public void loadFirstPage() {
        requestRefreshData();
    }

    /**
     * End of the refresh chain and empty by default; the listener still calls
     * refreshlayout.finishRefresh after it returns, whether or not anything loaded.
     */
    public void requestRefreshData() {
    }

    /**
     * 手动处理 添加 Adapter 的 registerType 处理
     *
     * @param adapter 需要 Override 重载 建立关系
     */
    public void setAdapter2(MultiTypeAdapter adapter) {
        // Starts a chain of nine registration methods ending in the empty registerMultiTypes;
        // setupRecyclerView calls it before adapter.setItems and recyclerView.setAdapter, so
        // binders registered in any link are in place before the first bind.
        setAdapter(adapter);
    }

    /**
     * The names some screens use for setAdapter2: setAdapter, registerItemBinders,
     * registerItemTypes, registerViewBinders.
     */
    public void setAdapter(MultiTypeAdapter adapter) {
        registerItemBinders(adapter);
    }

    public void registerItemBinders(MultiTypeAdapter adapter) {
        registerItemTypes(adapter);
    }

    public void registerItemTypes(MultiTypeAdapter adapter) {
        registerViewBinders(adapter);
    }

    public void registerViewBinders(MultiTypeAdapter adapter) {
        registerItems(adapter);
    }

    /**
     * More names some screens use for setAdapter2: registerItems, registerBinders, register,
     * registerItemBinder.
     */
    public void registerItems(MultiTypeAdapter adapter) {
        registerBinders(adapter);
    }

    public void registerBinders(MultiTypeAdapter adapter) {
        register(adapter);
    }

    public void register(MultiTypeAdapter adapter) {
        registerItemBinder(adapter);
    }

    public void registerItemBinder(MultiTypeAdapter adapter) {
        registerMultiTypes(adapter);
    }

    public void registerMultiTypes(MultiTypeAdapter adapter) {
    }

    /**
     * Called by the load-more listener through the chain onLoadMore, loadNextPage, loadMoreData,
     * requestLoadMoreData; nothing here ends the load-more state, so the subclass must call
     * finishLoadMore or finishLoading when its page is done.
     */
    public void onLoadMoreData() {
        onLoadMore();
    }

    /**
     * The names some screens use for onLoadMoreData: onLoadMore, loadNextPage, loadMoreData.
     */
    public void onLoadMore() {
        loadNextPage();
    }

    public void loadNextPage() {
        loadMoreData();
    }

    public void loadMoreData() {
        requestLoadMoreData();
    }

    public void requestLoadMoreData() {
    }

    public void onBeforeInit() {
    }

    /**
     * Empty hooks that subclasses may override, around the first page load.
     */
    public void onFirstLoadStart() {
    }

    public void onFirstLoadEnd() {
    }

    /**
     * Runs in setupRecyclerView after the layout manager is set and before the item animator and
     * adapter are attached.
     */
    public void onRecyclerViewCreated(RecyclerView r) {
    }

    /**
     * Binds the item into endLayout only; allItems and dataItems are not touched.
     */
    public void showEndItem(ListEndItem listEndItem) {
        if (endLayout != null) {
            endLayout.bindItem(listEndItem);
        }
    }

    public void setPage(int page) {
        this.page = page;
    }

    /**
     * Read once by setupStickyHeader during initView; returning true adds the sticky decoration.
     */
    public boolean isStickyEnabled() {
        return false;
    }

    public void showNoMoreEnd() {
        if (endLayout != null) {
            endLayout.show();
        }
    }

    /**
     * On the first page the work waits for the next global layout. The item is added invisibly and
     * the adapter is notified. If the list cannot scroll in either direction, the layout manager's
     * type picks the RecyclerLayoutUtils check, and when that check and checkContentHeight both
     * pass, the row is removed and endLayout is shown instead. Otherwise the row becomes visible
     * and endLayout is hidden. Example: page 0 gives "0", which is deferred; page 2 is appended at
     * once with no notify, so the caller must notify.
     */
    public void addEndItemWithLayoutCheck(final ListEndItem endItem) {

        if (isFirstPage(page + "")) {
            // recyclerView must be non-null here; the listener removes itself on its first
            // callback, so the check runs once per call.
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {


                @Override
                public void onGlobalLayout() {
                    recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // The row stays hidden while the method decides whether it stays in the list
                    // or gives way to endLayout.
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
                            // A layout manager of any other type keeps the row; this branch
                            // notifies itself because the return skips the final notify.
                            endItem.visiable = (View.VISIBLE);
                            hideEndLayout();
                            notifyAdapterChanged();
                            return;
                        }
                        // Both checks true: the row is removed from both lists and endLayout shows
                        // the end state instead.
                        if (check && RecyclerLayoutUtils.checkContentHeight(recyclerView)) {  //数量 小于 一屏页面 并且 item 占据 了最后一行
                            removeItem(endItem);
                            showNoMoreEnd();
                        } else {
                            endItem.visiable = (View.VISIBLE);
                            hideEndLayout();
                        }
                    } else {
                        endItem.visiable = (View.VISIBLE);
                        hideEndLayout();
                    }
                    // Publishes the row's new visibility or its removal.
                    notifyAdapterChanged();
                }
            });

        } else {
            // Later pages: the item is appended to both lists with no notify.
            addItem(endItem);
        }
    }

    /**
     * Like addEndItemWithLayoutCheck without the per-layout-manager check: whenever the list
     * cannot scroll either way, the row is dropped and endLayout is shown.
     */
    public void addEndItemSimple(final ListEndItem endItem) {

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

                        removeItem(endItem);
                        showNoMoreEnd();

                    } else {
                        endItem.visiable = (View.VISIBLE);
                        hideEndLayout();
                    }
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

    /**
     * Default vertical linear layout, also stored in layoutManager; subclasses may return grid or
     * staggered managers, which addEndItemWithLayoutCheck handles by type.
     */
    public RecyclerView.LayoutManager createLayoutManager() {

        layoutManager = new HLLinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);

        return layoutManager;
    }

    /**
     * Returns a bare adapter; binders are added afterward by the setAdapter2 chain.
     */
    public MultiTypeAdapter createAdapter() {
        final MultiTypeAdapter adapter = new MultiTypeAdapter();

        return adapter;
    }

    public int getPage() {
        return page;
    }

    /**
     * The same index goes to both lists, so once rows were added with statisAdd false the
     * positions in dataItems no longer match those in allItems.
     */
    public void addItemAt(int index, Object object) {
        allItems.add(index, object);
        dataItems.add(index, object);
    }

    /**
     * With statisAdd false the row is shown but not counted by getItemCount.
     */
    public void addItemAt(int index, Object object, boolean statisAdd) {
        allItems.add(index, object);
        if (statisAdd) {
            dataItems.add(index, object);
        }
    }

    public void addItem(Object object) {
        allItems.add(object);
        dataItems.add(object);
    }

    public void addItem(Object object, boolean statisAdd) {
        allItems.add(object);
        if (statisAdd) {

            dataItems.add(object);
        }
    }

    public void hideEndLayout() {
        if (endLayout != null) {
            endLayout.hide();
        }
    }


    /**
     * Only installs the fall-down controller; it plays on the next layout pass or after
     * scheduleLayoutAnimation.
     */
    public void runLayoutAnimation() {
        if (recyclerView != null) {
            LayoutAnimationController anim = AnimationUtils.loadLayoutAnimation(asActivity(), R.anim.layout_animation_fall_down);
            recyclerView.setLayoutAnimation(anim);
        }
    }

    @Override
    public void initView() {
        // decorView comes from the superclass; views whose ids are missing come back null, and the
        // setup methods skip them.
        recyclerView = (RecyclerView) ViewFinder.find(decorView, R.id.recyclerView);
        refreshLayout = (RefreshLayout) ViewFinder.find(decorView, R.id.refreshLayout);
        endLayout = (HLEndLayout) ViewFinder.find(decorView, R.id.endLayout);
        mRecyclerView = recyclerView;
        setupRecyclerView(recyclerView);
        setupRefreshLayout(refreshLayout);
        // Must follow setupRecyclerView, because the sticky wrapper is built from the adapter
        // field that it sets.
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
            // Tells RecyclerView that adapter changes do not change its own size, which saves
            // relayouts of the parent.
            recyclerView.setHasFixedSize(true);

            adapter = createAdapter();
            setAdapter2(adapter);
            // The adapter holds allItems itself, so rows added to allItems show after the next
            // notifyAdapterChanged.
            adapter.setItems(allItems);
            recyclerView.setAdapter(adapter);

        }
    }

    /**
     * 初始化 RecyclerView 的 LayouManager 和 MultiTypeAadpter
     */
    public void setupRecyclerView(RecyclerView recyclerView, MultiTypeAdapter adapter) {
        if (recyclerView != null) {
            recyclerView.setLayoutManager(createLayoutManager());

            onRecyclerViewCreated(recyclerView);

            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setHasFixedSize(true);

            // Uses the caller's adapter but leaves the adapter field unchanged, so
            // notifyAdapterChanged and the sticky header still act on the field.
            setAdapter2(adapter);
            adapter.setItems(allItems);
            recyclerView.setAdapter(adapter);

        }
    }

    /**
     * 初始化 RecyclerView 的 LayouManager 和 MultiTypeAadpter
     */
    public void setupRecyclerView(RecyclerView recyclerView, MultiTypeAdapter adapter, RecyclerView.LayoutManager lm, Items items) {
        if (recyclerView != null) {
            recyclerView.setLayoutManager(lm);

            onRecyclerViewCreated(recyclerView);

            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setHasFixedSize(true);
            setAdapter2(adapter);
            // Binds the given items instead of allItems; the add and remove helpers change
            // allItems, so they affect this list only when the same Items object is passed.
            adapter.setItems(items);
            recyclerView.setAdapter(adapter);

        }
    }

    public final void setupStickyHeader() {
        if (isStickyEnabled()) {
            // Wraps the adapter field; this runs only from initView, after setupRecyclerView.
            HLStickyMultiTypeAdapter mStickyAdapter = new HLStickyMultiTypeAdapter(this, adapter);
            StickyDecorator.builder()
                    .adapter(mStickyAdapter)
                    .recyclerView(recyclerView)
                    .build();
        }
    }

    /**
     * 用于显示是否为第一页
     */
    public boolean isFirstPage(String page) {
        // Compares strings, so "0" and "1" count as first and "2" does not; callers pass page +
        // "".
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

    /**
     * 设置刷新控件默认样式
     */
    public void setupRefreshLayout(RefreshLayout layout) {
        if (layout != null) {
            // Auto load-more is off, so the next page loads only on the user's pull-up;
            // setEnableLoadMoreWhenContentNotFull still allows load-more on a short list.
            layout.setEnableAutoLoadMore(false);
            layout.setEnableOverScrollBounce(false);
            layout.setEnableLoadMoreWhenContentNotFull(true);
            layout.getLayout().setBackgroundResource(android.R.color.transparent);
            layout.setPrimaryColors(0x00000000, 0xff666666);

            // The header is kept only when it is a ClassicsHeader; otherwise headerView stays null
            // and the styling below is skipped.
            if (layout.getRefreshHeader() instanceof ClassicsHeader) {
                headerView = (ClassicsHeader) layout.getRefreshHeader();
            }
            footerView = (ClassicsFooter) layout.getRefreshFooter();

            if (headerView != null) {
                headerView.setTimeFormat(new DynamicTimeFormat("更新于 %s"));//更新时间的自定义样式
                headerView.setSpinnerStyle(SpinnerStyle.Translate);
            }

            if (footerView != null) {
                footerView.setSpinnerStyle(SpinnerStyle.Scale);
            }

            // setEnableScrollContentWhenLoaded(true) lets the list scroll on to show new rows once
            // load-more finishes.
            layout.setEnableScrollContentWhenLoaded(true);
            layout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(final RefreshLayout refreshlayout) {
                    //刷新逻辑由各个子类实现
                    refreshlayout.getLayout().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Runs 100 ms after the pull; finishRefresh follows at once, so the
                            // header closes as soon as onRefreshData returns, before any
                            // asynchronous request completes.
                            onRefreshData();
                            refreshlayout.finishRefresh();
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
                            // Load-more stays open until the subclass calls finishLoadMore.
                            onLoadMoreData();
                        }
                    }, 100);
                }
            });
        }
    }

    @Override
    public void loadData() {
        // The order matters: page resets, both lists clear (which also resets no-more-data), and
        // the notify empties the screen at once. setupTabs then re-adds fixed rows before
        // requestNetData runs.
        page = 0;
        clearItems();
        notifyAdapterChanged();
        setupTabs();
        requestNetData();
    }

    /**
     * Runs on every (re)load after the list is cleared; screens whose list starts with fixed items
     * (a tab pager, say) add them here.
     */
    public void setupTabs() {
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

    /**
     * Both lists are cleared together; the refresh layout is then reset with setNoMoreData(false).
     */
    public void clearItems() {
        // setNoMoreData(false) re-opens load-more after a list had been marked as fully loaded.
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

    public void removeItem(Object object) {
        allItems.remove(object);
        dataItems.remove(object);
    }

    public void removeItems(List<Object> removeItems) {
        allItems.removeAll(removeItems);
        dataItems.removeAll(removeItems);
    }

    /**
     * Counts dataItems, so rows added with the flag false are left out.
     */
    public int getItemCount() {
        return ListUtils.size(dataItems);
    }

    /**
     * Only resets no-more-data; the refresh animation itself is ended by the listener.
     */
    public void finishRefresh() {
        if (refreshLayout != null) {
            refreshLayout.setNoMoreData(false);
        }
    }

    public void finishLoadMore() {
        if (refreshLayout != null) {
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * Closes any open header or footer and starts a refresh after 1000 ms, which fires the refresh
     * listener and, through it, onRefreshData.
     */
    public void autoRefresh() {
        releaseDialog();

        if (refreshLayout != null) {
            refreshLayout.closeHeaderOrFooter();
            refreshLayout.autoRefresh(1000);
        }
    }

    public void autoRefreshWithDelay(int millis) {
        releaseDialog();

        if (refreshLayout != null) {
            refreshLayout.closeHeaderOrFooter();
            refreshLayout.autoRefresh(millis);
        }
    }

    public void autoRefreshAnimated(boolean immediate) {
        releaseDialog();

        if (refreshLayout != null) {
            refreshLayout.closeHeaderOrFooter();
            // Ends the refresh after 800 ms with immediate passed as the success flag and
            // no-more-data false.
            refreshLayout.finishRefresh(800, immediate, false);
        }
    }

    public void scrollToTop() {
        releaseDialog();

        if (refreshLayout != null) {
            refreshLayout.closeHeaderOrFooter();
            // Ends the refresh at once as a success and marks no more data, so load-more stays
            // closed until clearItems or finishRefresh resets it.
            refreshLayout.finishRefresh(0, true, true);
        }
    }

    /**
     * Full rebind; none of the add, remove or clear helpers notify by themselves.
     */
    public void notifyAdapterChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 部分页面使用的旧方法名，转到上面对应的方法。
     */
    public void clearData() {
        clearItems();
    }

    public void addItems(List<?> objects) {
        addAllItems(objects);
    }

    public void addData(List<?> objects) {
        addAllItems(objects);
    }

    public void addListData(List<?> objects) {
        addAllItems(objects);
    }

    public void clearListData() {
        clearItems();
    }

    /**
     * Replaces every row with the given list.
     */
    public void setItems(List<?> objects) {
        // clearItems also resets no-more-data; the caller still has to notify.
        clearItems();
        addAllItems(objects);
    }

    public void insertItem(Object object, boolean statisAdd) {
        // Inserts at the top of both lists, or of allItems only when statisAdd is false.
        addItemAt(0, object, statisAdd);
    }

    public int getItemSize() {
        return getItemCount();
    }

    public int getItemsSize() {
        return getItemCount();
    }

    public int getDataCount() {
        return getItemCount();
    }

    public int getDataSize() {
        return getItemCount();
    }

    public int getListDataSize() {
        return getItemCount();
    }

    public void notifyItemsChanged() {
        notifyAdapterChanged();
    }

    public void notifyDataChanged() {
        notifyAdapterChanged();
    }

    public void notifyListChanged() {
        notifyAdapterChanged();
    }

    public void notifyItems() {
        notifyAdapterChanged();
    }

    public void refreshAdapter() {
        notifyAdapterChanged();
    }

    public void refreshList() {
        notifyAdapterChanged();
    }

    public void notifyAdapter() {
        notifyAdapterChanged();
    }

    public void refreshListView() {
        notifyAdapterChanged();
    }

    /**
     * 结束下拉刷新和上拉加载。
     */
    public void finishLoading() {
        // finishRefresh here only resets no-more-data, and finishLoadMore ends the footer.
        finishRefresh();
        finishLoadMore();
    }

    public void finishLoad() {
        finishLoading();
    }

    public void stopRefresh() {
        finishLoading();
    }

    public void stopRefreshOrLoadMore() {
        finishLoading();
    }

    public void onRefreshSuccess() {
        finishRefresh();
    }

    /**
     * Ends load-more; false (the page failed) leaves load-more offered for a retry.
     */
    public void finishLoadMore(boolean success) {
        // The flag is not read; both outcomes call finishLoadMore().
        finishLoadMore();
    }

    /**
     * Hides the list's refresh layout, so that the state layout's empty view shows in its place.
     */
    public void hideRefreshLayout() {
        if (refreshLayout != null) {
            refreshLayout.getLayout().setVisibility(View.GONE);
        }
    }

    public void showNoMoreData() {
        // Shows endLayout without changing the refresh layout's no-more-data state.
        showNoMoreEnd();
    }
}
