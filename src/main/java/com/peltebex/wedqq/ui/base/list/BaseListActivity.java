/*
 * Base list screen that keeps paging state and loads pages into a ListView found by id. onCreate
 * reads extras before the parent sets the layout, then sets listeners and starts page 1 through
 * refresh. Each load sets loading and calls pullDownRefresh with the page number. loading is
 * cleared by setHasMore, onRefreshComplete or any request result. loadMore only runs while loading
 * is clear, hasMore is true and loading more is enabled.
 */
package com.peltebex.wedqq.ui.base.list;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.ui.base.BaseActivity;

/**
 * 列表页基类。布局中的列表（R.id.list_view）在 setView 之后找到，放在 listView 中；条目点击交给 onItemClick。
 * 打开页面时加载第一页；滑到底部且还有更多数据时加载下一页。每一页都通过 pullDownRefresh(页码) 加载，
 * 当前页码在 currentPage 中。页面拿到数据后用 setHasMore 说明是否还有下一页。
 */
public abstract class BaseListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    public ListView listView;
    /**
     * 当前加载的页码，从 1 开始
     */
    public int currentPage = 1;
    /**
     * 另一套页面使用的名字，与 currentPage 相同（加载时同步）
     */
    public int page = 1;
    public int pageIndex = 1;
    public int pageSize = 10;
    public boolean hasMore = false;
    public boolean loadMoreEnabled = true;
    public boolean loading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the extras are available to setView and the other setup
        // hooks.
        initExtra();
        super.onCreate(savedInstanceState);
        // Runs after the parent's setup hooks, so the controls and listView already exist.
        initListeners();
        // Runs after the parent's loadData, so page 1 is requested at the very end of onCreate.
        refresh();
    }

    /**
     * Only this layout-id overload looks up R.id.list_view; a layout set any other way leaves
     * listView null.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        listView = (ListView) findViewById(R.id.list_view);
        if (listView != null) {
            listView.setOnItemClickListener(this);
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // Fires whenever the last item is visible, including when all items fit on
                    // screen. loadMore's checks absorb the repeated calls.
                    if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                        loadMore();
                    }
                }
            });
        }
    }

    /**
     * 读取页面参数，在布局之前调用
     */
    protected void initExtra() {
    }

    protected void initListeners() {
    }

    /**
     * 加载第 page 页的数据
     */
    public abstract void pullDownRefresh(int page);

    /**
     * 重新从第一页加载
     */
    public void refresh() {
        currentPage = 1;
        // page and pageIndex mirror currentPage for screens that read the other names.
        page = pageIndex = currentPage;
        loading = true;
        pullDownRefresh(currentPage);
    }

    /**
     * 还有更多数据、允许加载更多且当前不在加载时，加载下一页
     */
    public void loadMore() {
        // Blocks a second load while one is running. Paging also stops after setHasMore(false) or
        // while loading more is disabled.
        if (loading || !hasMore || !loadMoreEnabled) {
            return;
        }
        loading = true;
        // The page advances before the request, so after page 2 with hasMore true the next call
        // asks for page 3.
        currentPage++;
        page = pageIndex = currentPage;
        pullDownRefresh(currentPage);
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        // Also ends the current load, so the next scroll to the bottom can load again.
        loading = false;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        this.loadMoreEnabled = enabled;
    }

    /**
     * 第一页数据到达
     */
    public void onFirstPageLoaded() {
        if (listView != null) {
            listView.setSelection(0);
        }
    }

    /**
     * 本次加载结束
     */
    public void onRefreshComplete() {
        loading = false;
    }

    public void refreshComplete() {
        onRefreshComplete();
    }

    public void stopRefresh() {
        onRefreshComplete();
    }

    /**
     * 打开 cls 页面
     */
    public void startActivity(Class<? extends android.app.Activity> cls) {
        startActivity(new android.content.Intent(this, cls));
    }

    public void finishLoad() {
        onRefreshComplete();
    }

    public void onLoadComplete(boolean hasMore) {
        setHasMore(hasMore);
    }

    /**
     * 回到未加载状态，下次从第一页开始
     */
    public void resetLoadState() {
        currentPage = 1;
        page = pageIndex = 1;
        // With hasMore false, loadMore does nothing until a page reports more data.
        hasMore = false;
        loading = false;
    }

    public void resetList() {
        resetLoadState();
    }

    public void resetListState() {
        resetLoadState();
    }

    @Override
    public void onRequestResult(String tag, int code, String message, Object result) {
        // Any request result, whatever its tag, ends the loading state before the parent's result
        // chain runs.
        onRefreshComplete();
        super.onRequestResult(tag, code, message, result);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
