/*
 * Carries the store tab index to switch to, stored without checking.
 */
package event;

/**
 * 门店切换 tab
 */
public class StoreTabEvent {

    public int index;

    public StoreTabEvent(int index) {
        this.index = index;
    }
}
