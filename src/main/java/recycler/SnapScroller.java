/*
 * Renames PageIndicatorHelper's settings. The snap listener is wrapped into a page-selected
 * listener, and the start padding, scale and orientation setters forward to minValue, maxValue and
 * mode.
 */
package recycler;

/**
 * 按页吸附的横向列表（PageIndicatorHelper），以吸附回调的形式报告当前项。
 */
public class SnapScroller extends PageIndicatorHelper {

    public interface OnSnapListener {
        void onSnap(int position);
    }

    public void setOnSnapListener(final OnSnapListener listener) {
        // Null clears the listener instead of wrapping it.
        setOnPageSelectedListener(listener == null ? null : new OnPageSelectedListener() {
            @Override
            public void onPageSelected(int position) {
                listener.onSnap(position);
            }
        });
    }

    public void setStartPadding(float value) {
        setScaleOffset(value);
    }

    public void setScale(float value) {
        setScaleRatio(value);
    }

    public void setOrientation(int orientation) {
        setMode(orientation);
    }
}
