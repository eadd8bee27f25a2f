/*
 * Adds fast-click checks on top of ClickThrottle's isFastClick(long): the no-argument form uses a
 * 600 ms window, and isFastDoubleClick passes its interval straight through.
 */
package library.util.common;

import com.peltebex.invitation_card.baserooter.utils.ClickThrottle;

/**
 * 防止重复点击（本组页面使用的名字），判断由 ClickThrottle 完成。
 */
public class ClickUtil extends ClickThrottle {

    /**
     * 默认间隔 600 毫秒内的再次点击视为快速点击
     */
    public static boolean isFastClick() {
        return isFastClick(600);
    }

    public static boolean isFastDoubleClick(long intervalMillis) {
        return isFastClick(intervalMillis);
    }
}
