/*
 * Gives four interchangeable static accessors that all return the same process-wide default
 * EventBus, so every caller posts to and subscribes on one shared bus.
 */
package bus;

import org.greenrobot.eventbus.EventBus;

/**
 * 事件总线：全局共用 EventBus 默认实例
 */
public class EventBusHelper {

    public static EventBus getDefault() {
        return EventBus.getDefault();
    }

    public static EventBus getInstance() {
        return EventBus.getDefault();
    }

    public static EventBus getBus() {
        return EventBus.getDefault();
    }

    public static EventBus getEventBus() {
        return EventBus.getDefault();
    }
}
