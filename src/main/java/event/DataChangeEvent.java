package event;

/**
 * 列表数据改变
 */
public class DataChangeEvent {
}
