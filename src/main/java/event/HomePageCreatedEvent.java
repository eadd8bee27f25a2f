package event;

/**
 * 首页已创建
 */
public class HomePageCreatedEvent {
}
