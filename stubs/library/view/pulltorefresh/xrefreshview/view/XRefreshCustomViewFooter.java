// Stand-in for XRefreshView's custom footer (see ../XRefreshView.java): a spinner with a "loading" line.
package library.view.pulltorefresh.xrefreshview.view;

import android.content.Context;

public class XRefreshCustomViewFooter extends XRefreshCustomViewHeader {

    public XRefreshCustomViewFooter(Context context) {
        super(context, "正在加载...");
    }
}
