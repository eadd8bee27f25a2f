// Stand-in for PhotoView (uk.co.senab.photoview, not served by any registry): an image view that the user can zoom
// with two fingers (between the fitted size and four times it) and move while zoomed.
package uk.co.senab.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    private static final float MAX_SCALE = 4f;
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private float scale = 1f;
    private float lastX;
    private float lastY;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float newScale = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
                factor = newScale / scale;
                scale = newScale;
                if (getScaleType() != ScaleType.MATRIX) {
                    matrix.set(getImageMatrix());
                    setScaleType(ScaleType.MATRIX);
                }
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only pinch zoom and one-finger drags work here; PhotoView also zooms on double tap and
        // flings.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (scale > 1f && !scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    // Drags are unbounded, so the image can leave the view; PhotoView keeps it
                    // within the view's edges.
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    setImageMatrix(matrix);
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            default:
                break;
        }
        return true;
    }

    public float getScale() {
        return scale;
    }
}
