// Stand-in for material-dialogs 3.x's MaterialDialog (com.afollestad.materialdialogs; the build has 0.9.6.0 of the
// same package, so 3.x cannot sit beside it), under the short class name the callers use, with title, message,
// positiveButton, negativeButton, show, dismiss and, under its short name, u = DEFAULT_BEHAVIOR. Built on the
// platform AlertDialog; a button runs the caller's click function with this dialog.
package h;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class c_2 {
    private static final Object DEFAULT_BEHAVIOR = new Object();

    private final Context context;
    private final AlertDialog.Builder builder;
    private AlertDialog dialog;

    public c_2(Context context, Object behavior) {
        this.context = context;
        this.builder = new AlertDialog.Builder(context);
    }

    public static Object u() {
        return DEFAULT_BEHAVIOR;
    }

    private CharSequence text(Integer res, CharSequence text) {
        return res != null ? context.getText(res) : text;
    }

    public c_2 title(Integer res, CharSequence text) {
        builder.setTitle(text(res, text));
        return this;
    }

    public c_2 message(Integer res, CharSequence text, Function1<Object, Unit> applySettings) {
        builder.setMessage(text(res, text));
        return this;
    }

    public c_2 positiveButton(Integer res, CharSequence text, final Function1<c_2, Unit> click) {
        builder.setPositiveButton(text(res, text), listener(click));
        return this;
    }

    public c_2 negativeButton(Integer res, CharSequence text, final Function1<c_2, Unit> click) {
        builder.setNegativeButton(text(res, text), listener(click));
        return this;
    }

    private DialogInterface.OnClickListener listener(final Function1<c_2, Unit> click) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (click != null) {
                    click.invoke(c_2.this);
                }
            }
        };
    }

    public c_2 show() {
        dialog = builder.create();
        dialog.show();
        return this;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
