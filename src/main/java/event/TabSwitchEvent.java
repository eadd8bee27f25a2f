/*
 * tabIndex is stored as given; the constructor does not enforce 1-4.
 */
package event;

/**
 * 详情页切换 tab（1-4）
 */
public class TabSwitchEvent {

    public int tabIndex;

    public TabSwitchEvent(int tabIndex) {
        this.tabIndex = tabIndex;
    }
}
