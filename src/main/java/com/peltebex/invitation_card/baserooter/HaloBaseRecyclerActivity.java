/*
 * Base activity for screens that show one vertical RecyclerView list with pull-to-refresh and
 * load-more. initListener finds the list, the refresh layout and an optional loading image in
 * decorView. It then wires the adapter, the delayed refresh and load-more callbacks, and a sticky
 * decoration when initVersion returns true. Rows live in two parallel collections: items feeds the
 * adapter, while itemList is what getItemCount counts, so the helpers with an isAddToItemList flag
 * can show a row without counting it. Subclasses supply onRefresh, onLoadMore and
 * configureAdapter, and call finishRefresh or finishLoadMore when a request ends.
 */
package com.peltebex.invitation_card.baserooter;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.ImageView;

import com.peltebex.haloui.view.HLLinearLayoutManager;
import com.peltebex.invitation_card.R;
import com.wenld.multitypeadapter.HLStickyMultiTypeAdapter;
import library.base.DynamicTimeFormat;
import util.ListUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import sticky.StickyDecorator;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.LinkedList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 带RecyclerView列表的Act父类
 */
public abstract class HaloBaseRecyclerActivity extends HaloBaseShareActivity {
    public RefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    /**
     * The adapter gets this list in initRecyclerView and in the two-argument setupRecyclerView.
     * None of the add, insert or remove helpers notify the adapter, so callers run
     * notifyAdapterChanged after changing it.
     */
    public Items items;
    public List<Object> itemList;  //与items同步维护，getItemCount按它计数
    /**
     * Starts at 0 and is set back to 0 by registerEventBus. Nothing in this class increments it,
     * so paging is left to subclasses through getPage and setPage.
     */
    public int page = 0;
    /**
     * Fixed at 20 here. It has only a getter, so subclasses change it by assigning the public
     * field.
     */
    public int pageSize = 20;
    public HLLinearLayoutManager layoutManager;
    public MultiTypeAdapter adapter;
    protected ClassicsHeader refreshHeader;
    protected ClassicsFooter refreshFooter;
    /**
     * Null when the layout has no gif_view. In that case the GIF load in initListener is skipped.
     */
    private ImageView loadingImage;

    /**
     * Both collections exist from construction, so the add and remove helpers work even before
     * initListener has found the views.
     */
    public HaloBaseRecyclerActivity() {
        items = new Items();
        itemList = new LinkedList<Object>();
    }

    /**
     * Compares constant-first, so a null shareCode returns false instead of throwing. For example,
     * "1" gives true, while "2", "" and null give false.
     */
    public boolean isZeroOrOne(String shareCode) {
        return "0".equals(shareCode) || "1".equals(shareCode);
    }

    /**
     * The order matters. The views must be looked up first, and initRecyclerView creates the
     * adapter before setupStickyDecoration wraps it. If the layout has no recyclerView, the
     * adapter field stays null and the sticky step would receive that null.
     */
    @Override
    public void initListener() {
        recyclerView = (RecyclerView) decorView.findViewById(R.id.recyclerView);
        refreshLayout = (RefreshLayout) decorView.findViewById(R.id.refreshLayout);
        loadingImage = (ImageView) decorView.findViewById(R.id.gif_view);
        if (loadingImage != null) {
            com.bumptech.glide.Glide.with(this).asGif().load(R.drawable.loading_gif_header).into(loadingImage);
        }
        initRecyclerView(recyclerView);
        setupRefreshLayout(refreshLayout);
        setupStickyDecoration();
    }

    @Override
    public void registerEventBus() {
        page = 0;
        clearAllData();
        notifyAdapterChanged();
    }

    /**
     * onRecyclerViewCreated runs after the layout manager is set but before the animator and
     * adapter. configureAdapter registers the row types before setItems and setAdapter, so the
     * adapter is ready when the list first binds. The adapter comes from setupStateLayout and is
     * kept in the adapter field.
     */
    public void initRecyclerView(RecyclerView recyclerView) {
        if (recyclerView != null) {
            recyclerView.setLayoutManager(setupLayoutManager());
            onRecyclerViewCreated(recyclerView);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setHasFixedSize(true);
            adapter = setupStateLayout();
            configureAdapter(adapter);
            adapter.setItems(items);
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Hook for subclasses to add decorations or listeners. It receives the list once its layout
     * manager is in place.
     */
    public void onRecyclerViewCreated(RecyclerView recyclerView) {

    }

    public void onDataLoaded() {

    }

    /**
     * Auto load-more is off, so loading more starts only when the user pulls up. Because load-more
     * is allowed when the content does not fill the screen, a short first page can still be
     * extended. The header is kept only if it is a ClassicsHeader, and it gets the time format and
     * Translate style only in that case.
     */
    public void setupRefreshLayout(RefreshLayout refreshLayout) {
        if (refreshLayout != null) {
            refreshLayout.setEnableAutoLoadMore(false);
            refreshLayout.setEnableOverScrollBounce(false);
            refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
            refreshLayout.getLayout().setBackgroundResource(android.R.color.transparent);
            refreshLayout.setPrimaryColors(0, -10066330);
            if (refreshLayout.getRefreshHeader() instanceof ClassicsHeader) {
                refreshHeader = (ClassicsHeader) refreshLayout.getRefreshHeader();
            }
            refreshFooter = (ClassicsFooter) refreshLayout.getRefreshFooter();
            if (refreshHeader != null) {
                refreshHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));
                refreshHeader.setSpinnerStyle(SpinnerStyle.Translate);
            }
            if (refreshFooter != null) {
                refreshFooter.setSpinnerStyle(SpinnerStyle.Scale);
            }
            refreshLayout.setEnableScrollContentWhenLoaded(true);
            refreshLayout.setEnableRefresh(isRefreshEnabled());
            // Both listeners post their work 100 ms later on the layout's own view, so onRefresh
            // and onLoadMore run on the UI thread after the spinner has begun. After a refresh the
            // no-more-data state is cleared, so load-more can fire again on the fresh first page.
            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(final RefreshLayout layout) {
                    layout.getLayout().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            HaloBaseRecyclerActivity.this.onRefresh();
                            layout.setNoMoreData(false);
                        }
                    }, 100L);
                }
            });
            refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(final RefreshLayout layout) {
                    layout.getLayout().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            HaloBaseRecyclerActivity.this.onLoadMore();
                        }
                    }, 100L);
                }
            });
        }
    }

    ;

    /**
     * Appends to both collections, so the row is shown and also counted by getItemCount.
     */
    public void addItem(Object item) {
        items.add(item);
        itemList.add(item);
    }

    /**
     * List.remove(Object) drops only the first element equal to obj in each collection. A
     * duplicate further down stays.
     */
    public void removeItem(Object obj) {
        items.remove(obj);
        itemList.remove(obj);
    }

    /**
     * removeAll drops every element equal to any entry in list, duplicates included, from both
     * collections.
     */
    public void removeItems(List<Object> list) {
        items.removeAll(list);
        itemList.removeAll(list);
    }

    public void appendItems(List<?> list) {
        items.addAll(list);
        itemList.addAll(list);
    }

    /**
     * With false the row is shown but not counted. For example, with 20 rows in both lists, adding
     * a footer with false leaves items at 21 and getItemCount at 20.
     */
    public void addItem(Object item, boolean isAddToItemList) {
        items.add(item);
        if (isAddToItemList) {
            itemList.add(item);
        }
    }


    public void addItems(List<?> list, boolean isAddToItemList) {
        items.addAll(list);
        if (isAddToItemList) {
            itemList.addAll(list);
        }
    }

    /**
     * refreshLayout must already have been found by initListener. The refresh starts after a 1000
     * ms delay and then goes through the OnRefreshListener set in setupRefreshLayout.
     */
    public void autoRefresh() {
        releaseDialog();
        refreshLayout.closeHeaderOrFooter();
        refreshLayout.autoRefresh(1000);
    }

    /**
     * Same as autoRefresh, but the caller chooses the delay passed to autoRefresh.
     */
    public void autoRefreshDelayed(int delayed) {
        releaseDialog();
        refreshLayout.closeHeaderOrFooter();
        refreshLayout.autoRefresh(delayed);
    }

    public void finishRefresh() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    public void finishLoadMore() {
        refreshLayout.finishLoadMore();
    }

    /**
     * Also re-enables load-more by clearing the no-more-data state. The adapter is not notified
     * here.
     */
    public void clearAllData() {
        items.clear();
        itemList.clear();
        if (refreshLayout != null) {
            refreshLayout.setNoMoreData(false);
        }
    }

    public abstract void onRefresh();

    ;

    public abstract void onLoadMore();

    ;

    /**
     * Stores the new manager in the layoutManager field as well as returning it. Each call,
     * including one from the two-argument setupRecyclerView, replaces the field.
     */
    public RecyclerView.LayoutManager setupLayoutManager() {
        layoutManager = new HLLinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        return layoutManager;
    }

    /**
     * Counts itemList, not items. Rows added with isAddToItemList false are therefore left out.
     */
    public int getItemCount() {
        return ListUtils.getSize(itemList);
    }

    /**
     * Sets up a second list with the caller's own adapter, layout manager and data. The adapter,
     * items and layoutManager fields are not touched.
     */
    public void setupRecyclerView(RecyclerView recyclerView, MultiTypeAdapter adapter, RecyclerView.LayoutManager layoutManager, Items items) {
        if (recyclerView != null) {
            recyclerView.setLayoutManager(layoutManager);
            onRecyclerViewCreated(recyclerView);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setHasFixedSize(true);
            configureAdapter(adapter);
            adapter.setItems(items);
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Binds the caller's adapter to this activity's items and replaces the layoutManager field.
     * The adapter field is not updated, so notifyAdapterChanged does not reach this adapter.
     */
    public void setupRecyclerView(RecyclerView recyclerView, MultiTypeAdapter adapter) {
        if (recyclerView != null) {
            recyclerView.setLayoutManager(setupLayoutManager());
            onRecyclerViewCreated(recyclerView);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setHasFixedSize(true);
            configureAdapter(adapter);
            adapter.setItems(items);
            recyclerView.setAdapter(adapter);
        }
    }

    public abstract void configureAdapter(MultiTypeAdapter adapter);

    ;

    /**
     * Override point for a different adapter instance. Whatever it returns is stored in the
     * adapter field and set up by initRecyclerView.
     */
    public MultiTypeAdapter setupStateLayout() {
        return new MultiTypeAdapter();
    }

    /**
     * adapter stays null when initListener found no recyclerView, hence the guard.
     */
    public void notifyAdapterChanged() {
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPageSize() {
        return pageSize;
    }

    /**
     * 设置StickyDecoration
     */
    private void setupStickyDecoration() {
        // Runs only when a subclass overrides initVersion to return true. It wraps the current
        // adapter, so it must come after initRecyclerView.
        if (initVersion()) {
            HLStickyMultiTypeAdapter stickyAdapter = new HLStickyMultiTypeAdapter(this, adapter);
            StickyDecorator.builder().adapter(stickyAdapter).recyclerView(recyclerView).build();
        }
    }

    // 返回false时关闭下拉刷新
    protected boolean isRefreshEnabled() {
        return true;
    }

    // 返回true时启用StickyDecoration
    protected boolean initVersion() {
        return false;
    }


    /**
     * The same index is used in both collections. After a row was added with isAddToItemList
     * false, the two lists differ in size. For example, with items at 5 and itemList at 4,
     * position 5 is valid for items but out of range for itemList.
     */
    public void insertItem(int position, Object item) {
        items.add(position, item);
        itemList.add(position, item);
    }

    public void insertItem(int position, Object item, boolean isAddToItemList) {
        items.add(position, item);
        if (isAddToItemList) {
            itemList.add(position, item);
        }
    }

    /**
     * Inserts the whole list at the same index in both collections. Position must be within both
     * sizes, as in insertItem.
     */
    public void insertItems(int position, List<?> list) {
        items.addAll(position, list);
        itemList.addAll(position, list);
    }

    public void insertItems(int position, List<?> list, boolean isAddToItemList) {
        items.addAll(position, list);
        if (isAddToItemList) {
            itemList.addAll(position, list);
        }
    }

    /**
     * Ends the refresh after an 800 ms delay. refresh is passed as the success flag, and false as
     * the no-more-data flag.
     */
    public void startRefresh(boolean refresh) {
        releaseDialog();
        refreshLayout.closeHeaderOrFooter();
        refreshLayout.finishRefresh(800, refresh, false);
    }

    /**
     * This null-checks refreshLayout, unlike the other refresh helpers. closeHeaderOrFooter() closes the header or footer only when
     * one is open.
     */
    public void placeholder() {
        releaseDialog();
        if (refreshLayout != null) {
            // closeHeaderOrFooter() closes the header or footer only while refreshing or loading
            refreshLayout.closeHeaderOrFooter();
            // Ends the refresh with no delay, marks it successful and sets the no-more-data state,
            // so load-more will not fire until that state is cleared.
            refreshLayout.finishRefresh(0, true, true);
        }
    }
}
