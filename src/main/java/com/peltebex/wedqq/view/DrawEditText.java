/*
 * Replaces the whole content of the EditText it is given with one string in a fixed highlight
 * color and puts the cursor at the end. The three insert methods pass their argument straight to
 * showReplyTarget, so all four give the same text and span.
 */
package com.peltebex.wedqq.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 评论输入框：回复某人时，把被回复的名字放在输入内容最前面并以高亮色显示，光标放在名字之后。
 * 发送时页面按名字的长度去掉开头这段再拼上“回复@名字:”前缀，所以开头的字符就是名字本身。
 */
public class DrawEditText extends EditText {

    private static final int TARGET_COLOR = Color.parseColor("#5B7FB1");

    public DrawEditText(Context context) {
        super(context);
    }

    public DrawEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 把 target 放在 editText 内容开头并高亮，替换原有内容
     */
    public void showReplyTarget(EditText editText, String target) {
        SpannableStringBuilder builder = new SpannableStringBuilder(target);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing, so text typed after the target
        // stays in the default color: target "Ann" covers 0..3, and "hi" typed at 3 fills 3..5
        // uncolored.
        builder.setSpan(new ForegroundColorSpan(TARGET_COLOR), 0, target.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        editText.setText(builder);
        editText.setSelection(editText.getText().length());
    }

    public void insertMention(EditText editText, String name) {
        showReplyTarget(editText, name);
    }

    public void insertQuote(EditText editText, String message) {
        showReplyTarget(editText, message);
    }

    public void insertReplyText(EditText editText, String reply) {
        showReplyTarget(editText, reply);
    }
}
