package library.base.recycler;

/**
 * 列表条目数据的标记接口：实现它的 bean 可以作为列表（RecyclerView / ListView）的一条数据。
 */
public interface RecyclerItem {
}
