/*
 * Base for choice list screens that can filter by style. If getStyles returns labels, initViews
 * inserts a ChoiceSortStyleView into the list's parent, directly above the list. Picking a style
 * stores it in currentStyle and calls refresh. Each page request from pullDownRefresh then passes
 * the page and the current style through loadPage to requestList, an empty hook that subclasses
 * fill in.
 */
package com.peltebex.dwedqq.choice.ui.activity;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.peltebex.dwedqq.choice.ui.view.ChoiceSortStyleView;
import com.peltebex.wedqq.ui.base.list.BaseListActivity;

/**
 * 精选列表页基类：列表上方是风格筛选（getStyles 给出的标签，最后一项为“全部”），
 * 选中一个风格后从第一页重新加载。每一页通过 loadPage(页码, 风格) 请求，风格为空表示不筛选。
 */
public abstract class BaseChoiceListActivity extends BaseListActivity implements ChoiceSortStyleView.OnItemColorClickListener {

    protected ChoiceSortStyleView sortStyleView;
    /**
     * 当前选中的风格，空字符串表示全部
     */
    protected String currentStyle = "";

    @Override
    public void initViews() {
        super.initViews();
        String[] styles = getStyles();
        // The filter is added only when there are labels, the list exists, and the list sits in a
        // ViewGroup that can take a sibling.
        if (styles != null && styles.length > 0 && listView != null && listView.getParent() instanceof ViewGroup) {
            // 筛选放在列表的上方，不作为列表的头部，条目位置仍与数据一一对应
            sortStyleView = new ChoiceSortStyleView(this, null);
            sortStyleView.setData(this, styles);
            sortStyleView.setOnItemColorClick(this);
            ViewGroup parent = (ViewGroup) listView.getParent();
            // Inserting at the list's own index moves the list down one slot, so the filter
            // appears directly above it.
            parent.addView(sortStyleView, parent.indexOfChild(listView),
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * 筛选的风格标签
     */
    protected String[] getStyles() {
        return getStyleArray();
    }

    protected String[] getStyleArray() {
        return null;
    }

    /**
     * 按风格加载第 page 页
     */
    protected void loadPage(int page, String style) {
        requestList(page, style);
    }

    protected void requestList(int page, String style) {
    }

    @Override
    public void pullDownRefresh(int page) {
        // Every page uses the style chosen last, so all pages in one load share the same filter.
        loadPage(page, currentStyle);
    }

    @Override
    public void onItemColorClick(String style) {
        // A null style becomes the empty string, which stands for all styles.
        currentStyle = style == null ? "" : style;
        refresh();
    }
}
