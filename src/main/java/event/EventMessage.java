package event;

/**
 * 通用刷新消息
 */
public class EventMessage {
}
