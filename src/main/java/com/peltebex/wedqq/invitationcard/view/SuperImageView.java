/*
 * An image view that draws its drawable through drawMatrix and supports one-finger panning,
 * two-finger pinch zoom or rotation, and double-tap zoom toggling. A gesture starts by copying
 * drawMatrix into savedMatrix, and each move rebuilds the transform from that copy plus the total
 * change since the press. Zoom steps go through clampScale, which keeps the scale at least the
 * fit-to-view scale. Pan and zoom steps go through centerImage, which centers an image smaller
 * than the view and otherwise closes gaps at the edges. Setting a new image refits the matrix, and
 * a resize refits or reclamps it. saveToFile renders the drawable with its rotation but at unit
 * scale into a JPEG.
 */
package com.peltebex.wedqq.invitationcard.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SuperImageView extends AppCompatImageView {
    /**
     * drawMatrix is the live transform; savedMatrix holds its state from the start of the current
     * gesture.
     */
    Matrix drawMatrix = new Matrix();
    Matrix savedMatrix = new Matrix();
    static final int MODE_NONE = 0;
    static final int MODE_DRAG = 1;
    static final int MODE_ZOOM = 2;
    static final int MODE_ROTATE = 3;
    /**
     * A pending state after the second finger goes down, until the movement is classified as zoom
     * or rotate.
     */
    static final int MODE_MULTI_TOUCH = 4;
    int mode = MODE_NONE;
    PointF startPoint = new PointF();
    PointF lastPoint = new PointF();
    PointF midPoint = new PointF();
    /**
     * Previous tap for double-tap detection. lastTapTime is reset to 0 after a double tap, so a
     * third quick tap does not trigger again.
     */
    PointF lastTapPoint = new PointF();
    long lastTapTime = 0;
    /**
     * Radians, ranging over a full turn from 0 up to 2π.
     */
    double rotationAngle = 0;
    /**
     * Finger spacing when the second finger went down; the zoom factor is the current spacing
     * divided by this.
     */
    float startSpacing = 1f;
    float intrinsicWidth, intrinsicHeight;// 原始图像尺寸
    /**
     * Swapped after an odd quarter-turn, so the fit scale and the saved bitmap size use the
     * rotated size.
     */
    float imageWidth, imageHeight;// 考虑旋转后的图像尺寸
    float viewWidth, viewHeight;// View尺寸
    /**
     * Used as the zoom-in target: double tap and getMaxScale allow scaling up to the larger of
     * this value and the fit scale.
     */
    final static float MIN_ZOOM = 2f;// 最小缩放倍数

    public SuperImageView(Context context) {
        super(context);
        initView();
    }

    public SuperImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SuperImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private float distance(float x0, float y0, float x1, float y1) {
        float x = x0 - x1;
        float y = y0 - y1;
        return (float) Math.sqrt(x * x + y * y);
    }

    private void initView() {
        // ImageView applies the image matrix only in MATRIX scale type.
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    private void zoomAt(float x, float y) {
        float[] values = new float[9];
        drawMatrix.getValues(values);
        // |scaleX|+|skewX| equals the uniform scale when the rotation is a multiple of 90°. At 0°
        // it is scaleX; at 90° scaleX is 0 and skewX carries the scale.
        float curScale = Math.abs(values[Matrix.MSCALE_X]) + Math.abs(values[Matrix.MSKEW_X]);
        // Fit scale. Example: a 1080x1920 view and a 2160x1080 image give min(0.5, 1.78) = 0.5.
        float minZoom = Math.min(viewWidth / imageWidth, viewHeight / imageHeight);
        // At fit scale (within 0.01) the image zooms about the tap to max(fit, MIN_ZOOM), which is
        // a factor of 2/0.5 = 4 in the example; otherwise it returns to fit.
        if (curScale <= minZoom + 0.01) {
            float scale = Math.max(minZoom, MIN_ZOOM) / curScale;
            drawMatrix.postScale(scale, scale, x, y);
            centerImage();
        } else {
            float scale = minZoom / curScale;
            drawMatrix.postScale(scale, scale, x, y);
            centerImage();
        }
        setImageMatrix(drawMatrix);
    }

    private void updateImageSize() {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            // Resets both sizes to the unrotated drawable size before refitting.
            intrinsicWidth = imageWidth = drawable.getIntrinsicWidth();
            intrinsicHeight = imageHeight = drawable.getIntrinsicHeight();
            fitToView();
        }
    }

    private void fitToView() {
        // Waits until both the view and the drawable have sizes; onSizeChanged calls this again
        // once the view is measured.
        if (viewWidth <= 0 || viewHeight <= 0 || intrinsicWidth <= 0 || intrinsicHeight <= 0)
            return;
        mode = MODE_NONE;
        // setScale(0,0) discards any rotation and translation and makes curScale 0, so clampScale
        // takes its branch that sets the exact fit scale.
        drawMatrix.setScale(0, 0);
        clampScale();
        centerImage();
        setImageMatrix(drawMatrix);
    }

    private void clampScale() {
        float[] values = new float[9];
        drawMatrix.getValues(values);
        float curScale = Math.abs(values[Matrix.MSCALE_X]) + Math.abs(values[Matrix.MSKEW_X]);
        float minZoom = Math.min(viewWidth / imageWidth, viewHeight / imageHeight);
        // Only raises the scale. All four linear entries are multiplied, which keeps the rotation;
        // translation is left for centerImage.
        if (curScale < minZoom) {
            if (curScale > 0) {
                float zoomRate = minZoom / curScale;
                values[Matrix.MSCALE_X] *= zoomRate;
                values[Matrix.MSKEW_X] *= zoomRate;
                values[Matrix.MSKEW_Y] *= zoomRate;
                values[Matrix.MSCALE_Y] *= zoomRate;
                drawMatrix.setValues(values);
            } else
                drawMatrix.setScale(minZoom, minZoom);
        }
    }

    private float getMaxScale() {
        float[] values = new float[9];
        drawMatrix.getValues(values);
        float curScale = Math.abs(values[Matrix.MSCALE_X]) + Math.abs(values[Matrix.MSKEW_X]);
        float maxZoom = Math.min(viewWidth / imageWidth, viewHeight / imageHeight);
        // The factor is relative to the current matrix. Example: fit 0.5 and current 0.5 allow up
        // to 2/0.5 = 4.
        return Math.max(maxZoom, MIN_ZOOM) / curScale;
    }

    private void centerImage() {
        RectF rectf = new RectF(0, 0, intrinsicWidth, intrinsicHeight);
        drawMatrix.mapRect(rectf);
        float height = rectf.height();
        float width = rectf.width();
        float deltaX = 0, deltaY = 0;
        // Example: view width 1000 and an image 600 wide with left=100 give deltaX = 400/2 - 100 =
        // 100, which places left at 200.
        if (width < viewWidth)
            deltaX = (viewWidth - width) / 2 - rectf.left;
        else if (rectf.left > 0)
            deltaX = -rectf.left;
        else if (rectf.right < viewWidth)
            deltaX = viewWidth - rectf.right;
        if (height < viewHeight)
            deltaY = (viewHeight - height) / 2 - rectf.top;
        else if (rectf.top > 0)
            deltaY = -rectf.top;
        else if (rectf.bottom < viewHeight)
            deltaY = viewHeight - rectf.bottom;
        drawMatrix.postTranslate(deltaX, deltaY);
    }

    /**
     * 将图片保存到指定的地方
     *
     * @param path
     */
    public void saveToFile(String path) {
        // The bitmap takes the rotated size at intrinsic scale.
        Bitmap bitmap = Bitmap.createBitmap((int) imageWidth,
                (int) imageHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // 将之前的视图保存下来
        Matrix matrix = new Matrix(drawMatrix);
        float[] values = new float[9];
        matrix.getValues(values);
        float curScale = Math.abs(values[Matrix.MSCALE_X]) + Math.abs(values[Matrix.MSKEW_X]);
        // Dividing by curScale leaves the rotation at unit scale; the translate below then moves
        // the rotated bounds to the bitmap origin.
        matrix.postScale(1 / curScale, 1 / curScale);
        RectF rectf = new RectF(0, 0, intrinsicWidth, intrinsicHeight);
        matrix.mapRect(rectf);
        matrix.postTranslate(-rectf.left, -rectf.top);
        canvas.concat(matrix);
        getDrawable().draw(canvas);
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        File file = new File(path);
        // Writes only when nothing exists at the path; an existing file is left untouched, and an
        // IOException is only printed.
        if (!file.exists()) {
            try {
                file.createNewFile();
                FileOutputStream out = new FileOutputStream(file);
                if (out != null) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                }
                out.flush();
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // The first sizing does a full fit; later resizes keep rotation and zoom, raising the
        // scale only to the new fit and recentering.
        if (oldw == 0)
            fitToView();
        else {
            clampScale();
            centerImage();
            setImageMatrix(drawMatrix);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Masking separates the secondary-finger down and up actions from the pointer index bits.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                savedMatrix.set(drawMatrix);
                startPoint.set(event.getX(), event.getY());
                lastPoint.set(event.getX(), event.getY());
                mode = MODE_DRAG;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger starts a two-finger gesture; a spacing of 10 px or less
                // leaves the view in drag mode.
                if (event.getActionIndex() <= 1) {
                    startSpacing = distance(event.getX(0), event.getY(0),
                            event.getX(1), event.getY(1));
                    if (startSpacing > 10) {
                        savedMatrix.set(drawMatrix);
                        startPoint.set(event.getX(0), event.getY(0));
                        // startPoint holds finger 0 and lastPoint finger 1; midPoint stays fixed
                        // as the zoom and rotate pivot for the whole gesture.
                        lastPoint.set(event.getX(1), event.getY(1));
                        midPoint.set((event.getX(0) + event.getX(1)) / 2,
                                (event.getY(0) + event.getY(1)) / 2);
                        mode = MODE_MULTI_TOUCH;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_MULTI_TOUCH) {
                    // moved is where finger 1 would be if finger 0 had stayed at its start, which
                    // is startPoint plus the current vector from finger 0 to finger 1.
                    PointF moved = new PointF(startPoint.x
                            + (event.getX(1) - event.getX(0)), startPoint.y
                            + (event.getY(1) - event.getY(0)));
                    double oldSpaceSquare = distance(lastPoint.x, lastPoint.y,
                            moved.x, moved.y);
                    double newSpaceSquare = distance(startPoint.x, startPoint.y,
                            moved.x, moved.y);
                    double startDeltaSquare = distance(startPoint.x,
                            startPoint.y, lastPoint.x, lastPoint.y);
                    if (oldSpaceSquare >= 10) {
                        // Law of cosines for the angle at lastPoint, between the original finger
                        // line and finger 1's relative displacement.
                        double cosAngle = (oldSpaceSquare * oldSpaceSquare
                                + startDeltaSquare * startDeltaSquare - newSpaceSquare
                                * newSpaceSquare)
                                / (2 * oldSpaceSquare * startDeltaSquare);
                        double angle = Math.acos(cosAngle);
                        // A displacement roughly across the finger line (45°–135°) means rotate;
                        // one roughly along it means zoom.
                        if (angle > Math.PI / 4f
                                && angle < Math.PI / 4f * 3f) {
                            mode = MODE_ROTATE;
                            rotationAngle = 0;
                        } else
                            mode = MODE_ZOOM;
                    }
                }
                if (mode == MODE_DRAG) {
                    drawMatrix.set(savedMatrix);
                    // Recorded so the up event can tell a tap from a drag.
                    lastPoint.set(event.getX(), event.getY());
                    drawMatrix.postTranslate(event.getX() - startPoint.x, event.getY()
                            - startPoint.y);
                    centerImage();
                    setImageMatrix(drawMatrix);
                } else if (mode == MODE_ZOOM) {
                    float newDistance = distance(event.getX(0), event.getY(0),
                            event.getX(1), event.getY(1));
                    if (newDistance > 10f) {
                        drawMatrix.set(savedMatrix);
                        // Example: startSpacing 200 and a current spacing of 300 give 1.5, capped
                        // by getMaxScale.
                        float scale = Math.min(newDistance / startSpacing,
                                getMaxScale());
                        drawMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                        clampScale();
                        centerImage();
                        setImageMatrix(drawMatrix);
                    }
                } else if (mode == MODE_ROTATE) {
                    PointF moved = new PointF(startPoint.x
                            + (event.getX(1) - event.getX(0)), startPoint.y
                            + (event.getY(1) - event.getY(0)));
                    double oldSpaceSquare = distance(lastPoint.x, lastPoint.y,
                            moved.x, moved.y);
                    double newSpaceSquare = distance(startPoint.x, startPoint.y,
                            moved.x, moved.y);
                    double startDeltaSquare = distance(startPoint.x,
                            startPoint.y, lastPoint.x, lastPoint.y);
                    if (newSpaceSquare > 10) {
                        // Here the angle is taken at startPoint, between the original and the
                        // current finger lines.
                        double cosAngle = (newSpaceSquare * newSpaceSquare
                                + startDeltaSquare * startDeltaSquare - oldSpaceSquare
                                * oldSpaceSquare)
                                / (2 * newSpaceSquare * startDeltaSquare);

                        // Clamping into [-1,1] keeps acos defined when rounding pushes the cosine
                        // just past the range.
                        double angle = Math.acos(Math.max(-1, Math.min(1, cosAngle)));
                        double yDelta = lastPoint.y - startPoint.y;
                        double xDelta = startPoint.x - lastPoint.x;
                        // z is a cross-product sign that tells which side of the original finger
                        // line moved lies on. When z>0 the angle becomes 2π−angle, so rotation
                        // covers a full turn.
                        double z = lastPoint.x * startPoint.y - startPoint.x
                                * lastPoint.y + (yDelta * moved.x + xDelta
                                * moved.y);
                        if (z > 0)
                            angle = 2 * Math.PI - angle;
                        rotationAngle = angle;
                        drawMatrix.set(savedMatrix);
                        drawMatrix.postRotate((float) (rotationAngle * 180 / Math.PI),
                                midPoint.x, midPoint.y);
                        setImageMatrix(drawMatrix);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                if (mode == MODE_DRAG) {
                    // A drag ending within 50 px counts as a tap. A second tap within 500 ms and
                    // 50 px of the previous one calls zoomAt.
                    if (distance(startPoint.x, startPoint.y,
                            lastPoint.x, lastPoint.y) < 50) {
                        long time = System.currentTimeMillis();
                        if (time - lastTapTime < 500
                                && distance(startPoint.x,
                                startPoint.y, lastTapPoint.x,
                                lastTapPoint.y) < 50) {
                            zoomAt(startPoint.x, startPoint.y);
                            time = 0;
                        }
                        lastTapPoint.set(startPoint);
                        lastTapTime = time;
                    }

                } else if (mode == MODE_ROTATE) {
                    // Snaps to the nearest quarter turn. Example: 100° gives floor(145/90) = 1,
                    // which is 90°; 315° or more gives 4 and wraps to 0.
                    int degree = (int) Math.floor((rotationAngle + Math.PI / 4)
                            / (Math.PI / 2));
                    if (degree == 4)
                        degree = 0;
                    drawMatrix.set(savedMatrix);
                    drawMatrix.postRotate(degree * 90, midPoint.x,
                            midPoint.y);
                    if (degree == 1 || degree == 3) {
                        float temp = imageWidth;
                        imageWidth = imageHeight;
                        imageHeight = temp;
                        clampScale();
                    }
                    centerImage();
                    setImageMatrix(drawMatrix);
                }
                // Any up, including one finger of two, ends the gesture; moves of the remaining
                // finger do nothing until a new press.
                mode = MODE_NONE;
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // Each image setter stores the image through the superclass first, then refreshes the
        // sizes and refits.
        super.setImageBitmap(bm);
        updateImageSize();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateImageSize();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        updateImageSize();
    }
}
