package library.view;

import android.view.View;

import com.peltebex.wedqq.baserooter.HaloBaseRecyclerFragment;

/**
 * 分页列表 Fragment 基类：宿主页面的 HeaderScrollView 通过 getScrollContentView 取得当前页的列表，
 * 宿主重新请求到数据后调用 refresh 让已显示的页面重新加载第一页。
 */
public abstract class BaseListFragment extends HaloBaseRecyclerFragment {

    /**
     * 可滚动的内容视图（本页的列表），视图创建之前为 null
     */
    public View getScrollContentView() {
        return recyclerView;
    }

    /**
     * 重新加载第一页
     *
     * @param params 宿主带来的刷新条件，为 null 时按原来的条件刷新
     */
    public void refresh(Object params) {
        onRefreshData();
    }
}
