/*
 * Collapses and expands a TextView's text. getLineCount() measures the text offline at a given
 * width with the view's own paint and spacing, and canExpand() compares that count with maxLines.
 * expand() and collapse() then switch the view between unlimited lines and maxLines with an end
 * ellipsis.
 */
package text;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.widget.TextView;

/**
 * 文字折叠展开：收起时最多显示 maxLines 行，末尾省略；展开时显示全部。
 */
public class ExpandableTextHelper {

    public TextView textView;
    public String text;
    public int textWidth;
    public int maxLines;

    public ExpandableTextHelper(TextView textView, String text, int textWidth, int maxLines) {
        this.textView = textView;
        // A null text is stored as "", so the later length() and setText calls never see null.
        this.text = text == null ? "" : text;
        this.textWidth = textWidth;
        this.maxLines = maxLines;
    }

    /** 文字在给定宽度下的行数 */
    public int getLineCount() {
        // Without a usable width, the text cannot be measured. Non-empty text is then counted as
        // one line and empty text as zero lines.
        if (TextUtils.isEmpty(text) || textWidth <= 0) {
            return TextUtils.isEmpty(text) ? 0 : 1;
        }
        // The layout copies the TextView's paint, line spacing and font padding, so its line
        // breaks match what the view itself would produce at textWidth.
        StaticLayout layout = StaticLayout.Builder
                .obtain(text, 0, text.length(), textView.getPaint(), textWidth)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setLineSpacing(textView.getLineSpacingExtra(), textView.getLineSpacingMultiplier())
                .setIncludePad(textView.getIncludeFontPadding())
                .build();
        return layout.getLineCount();
    }

    /** 超过 maxLines 行时才能展开 */
    public boolean canExpand() {
        return getLineCount() > maxLines;
    }

    public void expand() {
        // Text is set again after ellipsize and maxLines change, so the view lays it out under the
        // new limits.
        textView.setEllipsize(null);
        textView.setMaxLines(Integer.MAX_VALUE);
        textView.setText(text);
    }

    public void collapse() {
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setMaxLines(maxLines);
        textView.setText(text);
    }
}
