/*
 * Builds a PointExchangeDialog with the fixed paysuccess drawable and the caller's texts and
 * listener. Both methods return the dialog already shown, so the caller's listener can dismiss it.
 */
package popup;

import android.app.Activity;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.usercenter.dialog.PointExchangeDialog;

import app.click.NoDoubleClickListener;

/**
 * 结果提示框：成功图标、标题、说明和一个按钮；按钮点击由调用方处理（包括关闭）。
 */
public class DialogFactory {

    private DialogFactory() {
    }

    public static PointExchangeDialog createPointExchangeDialog(Activity activity, String title, String desc,
                                                                String confirmText, NoDoubleClickListener confirmListener) {
        PointExchangeDialog dialog = new PointExchangeDialog(activity, R.drawable.paysuccess, title, desc, confirmText, confirmListener);
        // Shown before returning, so callers need not call show themselves.
        dialog.show();
        return dialog;
    }

    /** 与 createPointExchangeDialog 相同 */
    public static PointExchangeDialog showMessage(Activity activity, String title, String desc,
                                                  String confirmText, NoDoubleClickListener confirmListener) {
        return createPointExchangeDialog(activity, title, desc, confirmText, confirmListener);
    }
}
