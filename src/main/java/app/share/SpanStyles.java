/*
 * Adds a color or absolute-size span to a SpannableString over [start, end) and returns the same
 * object for chaining; inclusive-exclusive means text typed at start takes the style but text at
 * end does not.
 */
package app.share;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

public class SpanStyles {

    public static SpannableString applyColor(SpannableString spannable, int color, int start, int end) {
        spannable.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    public static SpannableString applySize(SpannableString spannable, int size, int start, int end) {
        spannable.setSpan(new AbsoluteSizeSpan(size), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannable;
    }
}
