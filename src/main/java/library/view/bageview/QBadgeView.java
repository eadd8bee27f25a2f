/*
 * View subclass with only the two standard constructors; it adds no drawing and no state.
 */
package library.view.bageview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 角标（小红点）视图
 */
public class QBadgeView extends View {

    public QBadgeView(Context context) {
        super(context);
    }

    public QBadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
