package library.view.pulltorefresh.xrecyclerview;

import java.io.Serializable;

import library.base.recycler.RecyclerItem;

/**
 * 列表中的分隔线条目
 */
public class RecyclerLineBean implements Serializable, RecyclerItem {
}
