package webchat;

/**
 * WebView 组件核心回调托管类，实现了 {@link ChatWebViewClient.ViewHost} 接口
 */
public final class WebHostCallback
        implements
            ChatWebViewClient.ViewHost {}
