package event;

/**
 * MV 收藏状态改变
 */
public class MvCollectionChangeEvent {
}
