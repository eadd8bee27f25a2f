package library.base.recycler;

/**
 * 列表条目数据的标记接口（另一组 bean 使用的名字），与 RecyclerItem 相同。
 */
public interface ListItem extends RecyclerItem {
}
