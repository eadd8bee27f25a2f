/*
 * Text field that reacts to content starting with the prefix "EASEMOBIMG": a text change whose
 * full text begins with it empties the field, and a paste with no clipboard text is refused.
 */
package com.peltebex.wedqq.special.ui.easemob.chatui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 能监听到粘贴动作的EditText 也可根据需要对粘贴内容进行处理
 *
 */
public class PasteEditText extends EditText {
    private Context context;

    public PasteEditText(Context context) {
        super(context);
        this.context = context;
    }

    public PasteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public PasteEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onTextContextMenuItem(int id) {
        if (id == android.R.id.paste) {
            // 粘贴，可以根据需要处理粘贴的内容
            ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // Returning false without calling super leaves the paste unhandled, so nothing is
            // inserted.
            if (cmb == null || cmb.getText() == null) {
                return false;
            }
            String content = cmb.getText().toString();
            if (content.startsWith("EASEMOBIMG")) {
            }
        }
        return super.onTextContextMenuItem(id);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // The test looks at the whole text, not the changed range, so any edit to text that begins
        // with the prefix clears it; the nested callback from setText("") sees empty text and
        // stops there.
        if (!TextUtils.isEmpty(text) && text.toString().startsWith("EASEMOBIMG"))
            this.setText("");

        super.onTextChanged(text, start, lengthBefore, lengthAfter);
    }
}
