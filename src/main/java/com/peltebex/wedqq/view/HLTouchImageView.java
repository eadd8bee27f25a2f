/*
 * Shows one image file that the user can drag with one finger, and scale and rotate with two.
 * Moves that would make the image too small, too large or push it to an edge are refused. The
 * first onMeasure records the view size and loads the image if a path is already set;
 * setHLImageFile loads it directly once that size is known. loadImage decodes the file, applies
 * its EXIF rotation, scales it to cover the view and centres it through displayMatrix, which both
 * onDraw and getCurrnetBitmap draw with. onTouchEvent builds each candidate transform in
 * workMatrix from savedMatrix, and copies it to displayMatrix only when isOutOfBounds allows.
 */
package com.peltebex.wedqq.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.media.ExifInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;

import log.Logger;
import com.peltebex.wedqq.common.bill.util.ImageUtils;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.PelteBexApplication;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.IOException;

@NBSInstrumented
public class HLTouchImageView extends android.support.v7.widget.AppCompatImageView {


    /**
     * Touch-down position; drag offsets are measured from here for the whole gesture.
     */
    float startX = 0;
    float startY = 0;
    PointF startPoint = new PointF();
    /**
     * Pivot for scale and rotation, fixed at the centre between the two fingers when the second
     * finger lands.
     */
    PointF midPoint = new PointF();
    /**
     * Finger spacing and angle at the second finger's landing; later moves compare against these.
     */
    float oldDist = 1f;
    float oldRotation = 0.0F;
    /**
     * Last scale accepted in the current pinch, reset to 1 at each second-finger landing; used to
     * rebuild an in-bounds transform when a new scale is refused.
     */
    float saveScale;

    /**
     * displayMatrix is what gets drawn, workMatrix holds the candidate being checked, and
     * savedMatrix is the snapshot taken when a gesture starts.
     */
    Matrix displayMatrix = new Matrix();
    Matrix workMatrix = new Matrix();
    Matrix savedMatrix = new Matrix();

    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_ZOOM = 2;
    private static final int MODE_FLING = 4;
    private static final int MODE_LONG_PRESS = 5;

    int mode = MODE_NONE;
    boolean outOfBounds = false;
    /**
     * Both stay 0 until the first onMeasure, and setHLImageFile relies on that zero to put off
     * loading.
     */
    int viewWidth = 0;
    int viewHeight = 0;
    private String imagePath;
    private Bitmap bitmap;

    public HLTouchImageView(Context context) {
        super(context);
        displayMatrix = new Matrix();
    }

    /**
     * 获取两指间距离
     */
    private float spacing(MotionEvent event) {
        // Needs at least two pointers in the event.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    //压缩
    private Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass fills in only outWidth and outHeight without decoding pixels.
        options.inJustDecodeBounds = true;
        NBSBitmapFactoryInstrumentation.decodeFile(path, options);

        int inSampleSize = 1;
        options.inJustDecodeBounds = false;
        // The sample size comes from the shorter side, e.g. a 4000x3000 file with a 1000x800
        // request gives (int)(3000/800f) = 3; a square file matches neither branch and keeps 1.
        if (options.outWidth > options.outHeight && options.outWidth > reqWidth) {
            inSampleSize = (int) (options.outHeight / (float) reqHeight);
        } else if (options.outWidth < options.outHeight && options.outHeight > reqHeight) {
            inSampleSize = (int) (options.outWidth / (float) reqWidth);
        }
        //压缩
        options.inSampleSize = inSampleSize > 0 ? inSampleSize : 1;
        return NBSBitmapFactoryInstrumentation.decodeFile(path, options);
    }

    //获取中点
    private void midPoint(PointF point, MotionEvent event) {
        // Writes into the given point instead of returning a new one.
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    //形状变形图片判定  false 无
    private boolean isOutOfBounds() {
        float[] mm = new float[9];
        workMatrix.getValues(mm);
        // Each corner (x, y) of the bitmap maps to x' = scaleX*x + skewX*y + transX and y' =
        // skewY*x + scaleY*y + transY, which also covers rotation.
        float leftTopX = (mm[Matrix.MSCALE_X] * 0
                + mm[Matrix.MSKEW_X] * 0
                + mm[Matrix.MTRANS_X]);

        float leftTopY = (mm[Matrix.MSKEW_Y] * 0
                + mm[Matrix.MSCALE_Y] * 0
                + mm[Matrix.MTRANS_Y]);

        float rightTopX = (mm[Matrix.MSCALE_X] * bitmap.getWidth()
                + mm[Matrix.MSKEW_X] * 0
                + mm[Matrix.MTRANS_X]);

        float rightTopY = (mm[Matrix.MSKEW_Y] * bitmap.getWidth()
                + mm[Matrix.MSCALE_Y] * 0
                + mm[Matrix.MTRANS_Y]);

        float leftBottomX = (mm[Matrix.MSCALE_X] * 0
                + mm[Matrix.MSKEW_X] * bitmap.getHeight()
                + mm[Matrix.MTRANS_X]);

        float leftBottomY = (mm[Matrix.MSKEW_Y] * 0
                + mm[Matrix.MSCALE_Y] * bitmap.getHeight()
                + mm[Matrix.MTRANS_Y]);

        float rightBottomX = (mm[Matrix.MSCALE_X] * bitmap.getWidth()
                + mm[Matrix.MSKEW_X] * bitmap.getHeight()
                + mm[Matrix.MTRANS_X]);

        float rightBottomY = (mm[Matrix.MSKEW_Y] * bitmap.getWidth()
                + mm[Matrix.MSCALE_Y] * bitmap.getHeight()
                + mm[Matrix.MTRANS_Y]);

        // Length of the transformed top edge, so rotation doesn't change it; with a view width of
        // 1080, widths under 270 or over 4320 are refused.
        double img_width = Math.sqrt((leftTopX - rightTopX) * (leftTopX - rightTopX) + (leftTopY - rightTopY) * (leftTopY - rightTopY));
        if (img_width < viewWidth / 4 || img_width > viewWidth * 4) {
            return true;
        }
        // Refused when all four corners sit in the leftmost fifth (x under 216 for width 1080);
        // the next three checks do the same for the right, top and bottom fifths.
        if (leftTopX < viewWidth / 5 &&
                rightTopX < viewWidth / 5 &&
                leftBottomX < viewWidth / 5 &&
                rightBottomX < viewWidth / 5) {
            return true;
        }

        if (leftTopX > 4 * viewWidth / 5 &&
                rightTopX > 4 * viewWidth / 5 &&
                leftBottomX > 4 * viewWidth / 5 &&
                rightBottomX > 4 * viewWidth / 5) {
            return true;
        }

        if (leftTopY < viewHeight / 5 &&
                rightTopY < viewHeight / 5 &&
                leftBottomY < viewHeight / 5 &&
                rightBottomY < viewHeight / 5) {
            return true;
        }

        if (leftTopY > 4 * viewHeight / 5 &&
                rightTopY > 4 * viewHeight / 5 &&
                leftBottomY > 4 * viewHeight / 5 &&
                rightBottomY > 4 * viewHeight / 5) {
            return true;
        }
        return false;

    }

    /**
     * 取旋转角度
     */
    private float rotation(MotionEvent event) {
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        // atan2 gives -180 to 180 degrees for the line between the two pointers; onTouchEvent uses
        // the change since the second finger landed.
        double radian = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radian);
    }

    /**
     * Makes onMeasure take the size and load the image only once; later size changes are not
     * picked up.
     */
    private boolean hasLaidOut = false;


    private void loadImage() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        // A fresh matrix drops any pan, zoom or rotation left from the previous image.
        displayMatrix = new Matrix();
        Bitmap bm = ImageUtils.decodeBitmap(imagePath, viewWidth, viewHeight);
        int angle = getImageDegree(imagePath);
        Matrix matrix = new Matrix();
        // Rotating the pixels by the EXIF angle makes photos appear upright before the fit is
        // worked out.
        matrix.postRotate(angle);
        //旋转角度
        if (bm != null) {
            bitmap = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
            Logger.e("bitmap", bitmap + "|" + bm + "|" + (bitmap == bm));
            float img_ratio = bitmap.getWidth() * 1.0f / bitmap.getHeight();
            float view_ratio = viewWidth * 1.0f / viewHeight;
            float translateX = 0;
            float translateY = 0;
            // An image relatively narrower than the view is scaled to the view width and centred
            // vertically: view 1080x1920 and bitmap 1000x2000 give 1080x2160 and translateY =
            // -120; otherwise it is scaled to the view height and centred horizontally.
            if (img_ratio < view_ratio) {
                // Integer arithmetic; the zero checks keep createScaledBitmap from being asked for
                // a zero-sized bitmap.
                if (viewWidth != 0 && viewWidth * bitmap.getHeight() / bitmap.getWidth() != 0) {
                    bitmap = Bitmap.createScaledBitmap(bitmap, viewWidth, viewWidth * bitmap.getHeight() / bitmap.getWidth(), true);
                    translateY = (bitmap.getHeight() - viewHeight) * -1 / 2f;
                } else {
                    ToastUtil.show(PelteBexApplication.getInstance(), "图片错误，请重新选择");
                    return;
                }
            } else {
                if (viewHeight != 0 && viewHeight * bitmap.getWidth() / bitmap.getHeight() != 0) {
                    bitmap = Bitmap.createScaledBitmap(bitmap, viewHeight * bitmap.getWidth() / bitmap.getHeight(), viewHeight, true);
                    translateX = (bitmap.getWidth() - viewWidth) * -1 / 2f;
                } else {
                    ToastUtil.show(PelteBexApplication.getInstance(), "图片错误，请重新选择");
                    return;
                }
            }

            displayMatrix.postTranslate(translateX, translateY);
            invalidate();
        }
    }

    /**
     * 获取图片旋转的角度
     *
     * @param path 图片路径
     * @return 图片旋转角度
     */
    public int getImageDegree(String path) {
        // Only the plain 90, 180 and 270 orientations map to an angle; any other value, or a read
        // that throws IOException, yields 0.
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            Log.e("jxf", "orientation" + orientation);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    public Bitmap getCurrnetBitmap() {
        // Needs a laid-out view and a loaded bitmap; it renders exactly what the view currently
        // shows into a new view-sized bitmap.
        Bitmap bmp = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawBitmap(bitmap, displayMatrix, null);
        canvas.save();
        canvas.restore();
        return bmp;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, displayMatrix, null);
        }
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Log.e("onWindowFocusChanged", hasLaidOut + "|" + imagePath);
        if (hasLaidOut) return;
        hasLaidOut = true;
        // These are the sizes from the measure specs, not the final measured size.
        this.viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        this.viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        if (TextUtils.isEmpty(imagePath)) {
            return;
        }
        loadImage();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false without an image means the view doesn't take the gesture and gets none
        // of its later events.
        if (bitmap == null) return false;
        // Masking removes the pointer index so second-finger actions match their constants.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mode = MODE_DRAG;
                startX = event.getX();
                startY = event.getY();
                savedMatrix.set(displayMatrix);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                mode = MODE_ZOOM;
                saveScale = 1f;
                oldDist = spacing(event);
                oldRotation = rotation(event);
                savedMatrix.set(displayMatrix);
                midPoint(midPoint, event);
                break;
            // Lifting either finger ends the gesture; dragging doesn't resume until a new first
            // touch.
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
                mode = MODE_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_ZOOM) {
                    // Each move rebuilds from savedMatrix, so values are totals since the gesture
                    // began: fingers 200px apart at the start and 300px now give scale 1.5.
                    float rotation = rotation(event) - oldRotation;
                    workMatrix.set(savedMatrix);
                    float newDist = spacing(event);
                    float scale = newDist / oldDist;
                    workMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                    workMatrix.postRotate(rotation, midPoint.x, midPoint.y);
                    outOfBounds = isOutOfBounds();
                    //旋转角度
                    if (outOfBounds) {
                        Matrix oldMatrix = new Matrix();
                        oldMatrix.set(savedMatrix);
                        oldMatrix.postScale(saveScale, saveScale, midPoint.x, midPoint.y);
                        oldMatrix.postRotate(rotation, midPoint.x, midPoint.y);
                        displayMatrix.set(oldMatrix);
                    } else {
                        saveScale = scale;
                        displayMatrix.set(workMatrix);
                    }
                    invalidate();
                } else if (mode == MODE_DRAG) {
                    workMatrix.set(savedMatrix);
                    float deltaX = event.getX() - startX; // x轴方向距离
                    float deltaY = event.getY() - startY;// y轴方向距离
                    workMatrix.postTranslate(deltaX, deltaY);
                    outOfBounds = isOutOfBounds();
                    // A refused drag leaves the image where it was and skips the redraw.
                    if (!outOfBounds) {
                        displayMatrix.set(workMatrix);
                        invalidate();
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Before the first measure the path is only stored, and onMeasure loads it later.
     */
    public void setHLImageFile(String imagePath) {
        this.imagePath = imagePath;
        if (this.viewWidth != 0 && this.viewHeight != 0) {
            loadImage();
        }
    }
}
