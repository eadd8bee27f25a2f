// Stand-in for PhotoContents (razerdp.github.com.widget, not served by any registry): shows up to nine images of
// its adapter in a grid of three columns (a single image at full width); tapping an image reports it to the
// listener. The listener stands under two names: c (a = onItemClick) and OnItemClickListener.
package razerdp.github.com.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import razerdp.github.com.widget.adapter.PhotoContentsBaseAdapter;

/**
 * Lays out up to nine adapter images in a grid of three square columns, or a single image at full
 * width. setAdapter and each data-change callback rebuild the children, keeping any view the
 * adapter hands back. A tap passes the view and its index to the listener, if one is set.
 */
public class PhotoContents extends ViewGroup {

    public interface c {
        void a(ImageView imageView, int position);
    }

    public interface OnItemClickListener extends c {
        void onItemClick(ImageView imageView, int position);

        @Override
        default void a(ImageView imageView, int position) {
            onItemClick(imageView, position);
        }
    }

    private static final int MAX_COUNT = 9;
    private static final int COLUMNS = 3;

    private final int divider;
    private PhotoContentsBaseAdapter adapter;
    private c onItemClickListener;

    public PhotoContents(Context context) {
        this(context, null);
    }

    public PhotoContents(Context context, AttributeSet attrs) {
        super(context, attrs);
        divider = (int) (4 * context.getResources().getDisplayMetrics().density);
    }

    public void setAdapter(PhotoContentsBaseAdapter adapter) {
        this.adapter = adapter;
        adapter.setOnDataChanged(new Runnable() {
            @Override
            public void run() {
                fillViews();
            }
        });
        fillViews();
    }

    public void setmOnItemClickListener(c listener) {
        onItemClickListener = listener;
    }

    public c getmOnItemClickListener() {
        return onItemClickListener;
    }

    /** the on-screen rectangle of each shown image, in order */
    public List<Rect> getContentViewsGlobalVisibleRects() {
        List<Rect> rects = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            Rect rect = new Rect();
            getChildAt(i).getGlobalVisibleRect(rect);
            rects.add(rect);
        }
        return rects;
    }

    private void fillViews() {
        int count = Math.min(adapter.getCount(), MAX_COUNT);
        while (getChildCount() > count) {
            removeViewAt(getChildCount() - 1);
        }
        for (int i = 0; i < count; i++) {
            final int position = i;
            ImageView old = i < getChildCount() ? (ImageView) getChildAt(i) : null;
            final ImageView view = adapter.onCreateView(old, this, i);
            if (view != old) {
                if (old != null) {
                    removeViewAt(i);
                }
                addView(view, i, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.a(view, position);
                    }
                }
            });
            adapter.onBindData(i, view);
        }
        requestLayout();
    }

    private int columns() {
        return getChildCount() == 1 ? 1 : COLUMNS;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int count = getChildCount();
        if (count == 0) {
            setMeasuredDimension(width, 0);
            return;
        }
        int columns = columns();
        int cell = (width - getPaddingLeft() - getPaddingRight() - divider * (columns - 1)) / columns;
        int spec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(spec, spec);
        }
        int rows = (count + columns - 1) / columns;
        setMeasuredDimension(width, getPaddingTop() + getPaddingBottom() + rows * cell + (rows - 1) * divider);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int columns = columns();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int cell = child.getMeasuredWidth();
            int left = getPaddingLeft() + (i % columns) * (cell + divider);
            int top = getPaddingTop() + (i / columns) * (cell + divider);
            child.layout(left, top, left + cell, top + cell);
        }
    }
}
