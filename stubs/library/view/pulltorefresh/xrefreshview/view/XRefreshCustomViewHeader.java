// Stand-in for XRefreshView's custom header (see ../XRefreshView.java): a spinner with a "refreshing" line;
// the progress style is kept on the spinner's tag.
package library.view.pulltorefresh.xrefreshview.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class XRefreshCustomViewHeader extends LinearLayout {
    private final ProgressBar progressBar;

    public XRefreshCustomViewHeader(Context context) {
        this(context, "正在刷新...");
    }

    protected XRefreshCustomViewHeader(Context context, String text) {
        super(context);
        setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context);
        addView(progressBar);
        TextView textView = new TextView(context);
        textView.setText(text);
        addView(textView);
    }

    public void setProgressStyle(int style) {
        progressBar.setTag(style);
    }
}
