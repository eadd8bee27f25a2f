/*
 * Routes web page messages to handlers. A singleton maps each action string to a handler class,
 * and dispatch() creates a fresh handler by reflection for every message and passes it the params.
 */
package dispatch;

import com.peltebex.wedqq.baserooter.webview.bean.JsParams;

import java.util.HashMap;
import java.util.Map;

import jsbridge.JsBaseHandler;
import jsbridge.JsPageHandler;
import jsbridge.JsShareHandler;
import jsbridge.JsStatusBarHandler;
import jsbridge.JsTopBarHandler;

/**
 * 按网页消息的 action 把 JsParams 分发给对应的 JsBaseHandler；每条消息用一个新的处理器。
 */
public class JsDispatcher {

    public static final String ACTION_PAGE = "halo_fun_page";
    public static final String ACTION_SHARE = "halo_fun_share";
    public static final String ACTION_STATUS_BAR = "halo_ui_statusbar";
    public static final String ACTION_TOP_BAR = "halo_ui_topbar";

    private static final JsDispatcher INSTANCE = new JsDispatcher();

    /**
     * Public and mutable, so more actions can be registered; each registered class needs an
     * accessible no-argument constructor.
     */
    public Map<String, Class<? extends JsBaseHandler>> handlers = new HashMap<>();

    private JsDispatcher() {
        handlers.put(ACTION_PAGE, JsPageHandler.class);
        handlers.put(ACTION_SHARE, JsShareHandler.class);
        handlers.put(ACTION_STATUS_BAR, JsStatusBarHandler.class);
        handlers.put(ACTION_TOP_BAR, JsTopBarHandler.class);
    }

    public static JsDispatcher getInstance() {
        return INSTANCE;
    }

    /** 未知的 action 不处理 */
    public void dispatch(JsParams params) {
        // A missing params object, bean or action ends dispatch silently.
        if (params == null || params.jsBaseBean == null || params.jsBaseBean.action == null) {
            return;
        }
        Class<? extends JsBaseHandler> type = handlers.get(params.jsBaseBean.action);
        if (type == null) {
            return;
        }
        try {
            // Instantiation errors are printed and the message is dropped; exceptions thrown
            // inside handle propagate to the caller.
            type.newInstance().handle(params);
        } catch (InstantiationException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
