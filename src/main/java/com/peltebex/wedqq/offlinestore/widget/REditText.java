/*
 * An EditText whose setObject inserts a topic at the cursor, wrapped in its rule string on both
 * sides, then colors the inserted range and moves the cursor after it.
 */
package com.peltebex.wedqq.offlinestore.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.EditText;

import com.peltebex.wedqq.offlinestore.topic.bean.RobjectBean;

/**
 * 话题输入框：setObject 在光标处插入话题（前后加上话题符号，如 #三行情书#），话题文字用主题色显示
 */
public class REditText extends EditText {

    private static final int TOPIC_COLOR = Color.parseColor("#FE3E62");

    public REditText(Context context) {
        super(context);
    }

    public REditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public REditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setObject(RobjectBean object) {
        // A null object or null text inserts nothing; a null rule inserts the text bare.
        if (object == null || object.objectText == null) {
            return;
        }
        String rule = object.objectRule == null ? "" : object.objectRule;
        String topic = rule + object.objectText + rule;
        Editable editable = getText();
        // Clamped because selection start is -1 when there is no cursor.
        int start = Math.max(getSelectionStart(), 0);
        editable.insert(start, topic);
        // For example, with rule "#", text "abc" and cursor 3, "#abc#" fills 3 to 8 and is colored
        // there, and the cursor lands at 8. Exclusive ends keep later typing uncolored.
        editable.setSpan(new ForegroundColorSpan(TOPIC_COLOR), start, start + topic.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        setSelection(start + topic.length());
    }
}
