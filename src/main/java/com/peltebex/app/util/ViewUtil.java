/*
 * Small view helpers: an unchecked generic findViewById wrapper with an alias, and null-tolerant
 * text setters that can hide a TextView with no text and show it again once text returns.
 */
package com.peltebex.app.util;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

/**
 * View 工具
 */
public class ViewUtil {

    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(View parent, int id) {
        // The cast is unchecked, so a wrong target type fails with ClassCastException at the
        // caller's assignment, not here.
        return (T) parent.findViewById(id);
    }

    public static <T extends View> T find(View parent, int id) {
        return findView(parent, id);
    }

    public static void setText(TextView textView, CharSequence text) {
        setText(textView, text, false);
    }

    /**
     * 设置文字，null 按空串处理
     *
     * @param goneIfEmpty 为 true 时文字为空就隐藏 view
     */
    public static void setText(TextView textView, CharSequence text, boolean goneIfEmpty) {
        if (textView == null) {
            return;
        }
        // Empty means null or zero length; the view is hidden and its old text is left in place.
        if (goneIfEmpty && TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
            return;
        }
        // Visibility changes only when goneIfEmpty is set; otherwise a view hidden earlier stays
        // hidden.
        if (goneIfEmpty) {
            textView.setVisibility(View.VISIBLE);
        }
        textView.setText(text == null ? "" : text);
    }

    public static void setTextSafely(TextView textView, CharSequence text, boolean goneIfEmpty) {
        setText(textView, text, goneIfEmpty);
    }
}
