package common;

/**
 * 对话框按钮回调的返回值；不携带内容，回调返回 null 即可。
 */
public final class ActionResult {

    private ActionResult() {
    }
}
