package event;

/**
 * 客服消息改变
 */
public class CustomerChangeEvent {
}
