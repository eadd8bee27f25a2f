/*
 * Receives the layout, the clicked tag view and its adapter position.
 */
package library.view.flowtag;

import android.view.View;

/**
 * 标签点击回调
 */
public interface OnTagClickListener {
    void onTagClick(FlowTagLayout parent, View view, int position);
}
