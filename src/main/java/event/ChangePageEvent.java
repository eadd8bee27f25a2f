/*
 * Carries the tab index for subscribers; the value is not checked.
 */
package event;

/**
 * 首页切换 tab
 */
public class ChangePageEvent {

    public int index;

    public ChangePageEvent(int index) {
        this.index = index;
    }
}
