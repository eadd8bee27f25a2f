/*
 * Adds no behaviour to EditText: each constructor passes its arguments straight to the platform
 * widget, so emoji display and input rest on the system font and standard handling.
 */
package com.peltebex.wedqq.special.view.emojicon;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 可输入表情的输入框。表情按系统字体的 emoji 显示，输入、过滤和取文字都同普通输入框
 */
public class EmojiconEditText extends EditText {

    public EmojiconEditText(Context context) {
        super(context);
    }

    public EmojiconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiconEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
