package event;

/**
 * 取消登录
 */
public class LoginCancelEvent {
}
