/*
 * Single-method callback that gives the clicked item and optional string extras.
 */
package recycler;

/**
 * 列表条目点击，exts 为附带的额外参数。
 */
public interface ItemClickListener<T> {

    void onItemClick(T item, String... exts);
}
