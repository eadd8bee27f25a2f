package event;

/**
 * 刷新
 */
public class RefreshEvent {
}
