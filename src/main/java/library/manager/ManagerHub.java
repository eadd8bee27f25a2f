package library.manager;

/**
 * 页面管理广播的中心：其类名作为广播 action，BaseAppActivity 注册的 ActivitiesManagerBroadcastReceiver 接收此广播
 */
public final class ManagerHub {

    private ManagerHub() {
    }
}
