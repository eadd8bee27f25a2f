package event;

/**
 * 用户信息改变
 */
public class UserInfoChangedEvent {
}
