package event;

/**
 * 收藏状态改变
 */
public class CollectionChangeEvent {
}
