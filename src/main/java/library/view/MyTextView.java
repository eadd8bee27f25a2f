/*
 * A TextView that can show a string with every occurrence of a substring coloured.
 */
package library.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class MyTextView extends TextView {

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void highlightText(String data, String match, int color)
    {
        List<Integer> startIndexList = new ArrayList<>();
        int len = match.length();
        String temp = data;
        int sub = 0;
        while (true) {
            int start = temp.indexOf(match);
            // an empty match would be found at the same place forever
            if (start != -1 && len > 0) {
                // indexOf runs on the remaining suffix, so adding sub turns the position back into
                // an index in data. Each search resumes after the previous match, giving
                // non-overlapping, case-sensitive matches. For data "abab" and match "ab" the
                // starts are 0 and 2, and then the empty suffix ends the loop.
                start = start+sub;
                startIndexList.add(start);
                sub = start+len;
                temp = data.substring(sub);
            } else {
                break;
            }
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(data);

        for (int s : startIndexList) {
            ForegroundColorSpan colorSpanFrom = new ForegroundColorSpan(color);
            builder.setSpan(colorSpanFrom, s, s+len, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        this.setText(builder);
    }
}
