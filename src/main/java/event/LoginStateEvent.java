/*
 * Carries the new login state as a single boolean flag.
 */
package event;

/**
 * 登录状态改变
 */
public class LoginStateEvent {

    public boolean login;

    public LoginStateEvent(boolean login) {
        this.login = login;
    }
}
