package event;

/**
 * 数据改变，列表刷新
 */
public class ChangeEvent {
}
