/*
 * Shows one image file that the user can drag, pinch-zoom and rotate, and can export exactly as it
 * is framed. Loading needs both a path and the first measured size: setHLImageFile stores the path
 * and loads only once a size is known, otherwise onMeasure loads it. reloadBitmap fits the
 * EXIF-rotated bitmap so one side equals the view, and centres the overflow in imageMatrix, which
 * onDraw and getCurrnetBitmap both draw through. onTouchEvent builds each candidate matrix in
 * tempMatrix from savedMatrix and commits it to imageMatrix only when checkBounds accepts it.
 */
package com.peltebex.invitation_card.imagemaker.bean;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.media.ExifInterface;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;

import log.Logger;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.invitation_card.App;
import com.peltebex.invitation_card.baserooter.utils.BitmapUtils;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.IOException;

@NBSInstrumented
public class HLTouchImageView extends AppCompatImageView {
    private Bitmap bitmap;

    private String imagePath;

    float startX = 0;
    float startY = 0;
    PointF startPoint = new PointF();
    PointF midPoint = new PointF();
    /**
     * Last pinch factor that checkBounds accepted in the current two-finger gesture, relative to
     * savedMatrix. It is reset to 1 when a second finger goes down and reused when a new factor is
     * rejected.
     */
    float scale;

    float oldDist = 1f;

    float oldRotation = 0;


    /**
     * Transform used both on screen and in exports; it is replaced with a fresh identity matrix
     * each time the image is reloaded.
     */
    Matrix imageMatrix;
    /**
     * savedMatrix holds imageMatrix as it was at gesture start, so each move is computed from it
     * rather than compounded; tempMatrix holds the candidate that checkBounds examines.
     */
    Matrix tempMatrix = new Matrix();
    Matrix savedMatrix = new Matrix();

    int mode = MODE_NONE;

    private static final int MODE_NONE = 0x00;
    private static final int MODE_DRAG = 0x01;
    private static final int MODE_ZOOM = 0x02;
    private static final int MODE_EXTRA_4 = 0x04;
    private static final int MODE_EXTRA_5 = 0x05;

    boolean outOfBounds = false;

    /**
     * Size captured at the first measure; zero means not yet measured, which setHLImageFile uses
     * to defer loading.
     */
    int viewWidth = 0;
    int viewHeight = 0;

    public HLTouchImageView(Context context) {
        super(context);
        imageMatrix = new Matrix();
    }


    /**
     * Distance between the first two pointers; the caller must have at least two pointers down.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Reads the bounds first, then decodes once with a sample size taken from the shorter side. A
     * 4000x3000 file with a 1000x750 request gets 3000/750 = 4; a square file keeps 1.
     */
    private Bitmap decodeSampledBitmap(String filePath, int reqWidth, int reqHeight) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        NBSBitmapFactoryInstrumentation.decodeFile(filePath, options);
        options.inJustDecodeBounds = false;

        int outWidth = options.outWidth;
        int outHeight = options.outHeight;

        /**横图，取高度为标准*/
        int sampleSize = 1;
        if (outWidth > outHeight && outWidth > reqWidth) {

            sampleSize = (int) (options.outHeight / (float) reqHeight);

        } else if (outWidth < outHeight && outHeight > reqHeight) {
            sampleSize = (int) (options.outWidth / (float) reqWidth);
        }

        // A ratio below 1 truncates to 0 (for example height 600 against 800), so it is raised to
        // the minimum sample size of 1.
        options.inSampleSize = sampleSize <= 0 ? 1 : sampleSize;
        return NBSBitmapFactoryInstrumentation.decodeFile(filePath, options);
    }

    private void setMidPoint(PointF pointF, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        pointF.set(x / 2, y / 2);
    }


    /**
     * Maps the bitmap's four corners through the affine terms of tempMatrix and returns true to
     * reject it in two cases: the mapped top edge is shorter than a quarter, or longer than four
     * times, the view width; or all corners lie in the same outer fifth of the view. With
     * viewWidth 1000 the edge must be 250 to 4000, and the corners must not all have x below 200
     * or all above 800. bitmap must be non-null.
     */
    private boolean checkBounds() {


        float[] f = new float[9];
        tempMatrix.getValues(f);

        float x1 = f[0] * 0 + f[1] * 0 + f[2];
        float y1 = f[3] * 0 + f[4] * 0 + f[5];
        float x2 = f[0] * bitmap.getWidth() + f[1] * 0 + f[2];
        float y2 = f[3] * bitmap.getWidth() + f[4] * 0 + f[5];
        float x3 = f[0] * 0 + f[1] * bitmap.getHeight() + f[2];
        float y3 = f[3] * 0 + f[4] * bitmap.getHeight() + f[5];
        float x4 = f[0] * bitmap.getWidth() + f[1] * bitmap.getHeight() + f[2];
        float y4 = f[3] * bitmap.getWidth() + f[4] * bitmap.getHeight() + f[5];

        double width = Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));

        if (width < viewWidth / 4 || width > viewWidth * 4) {

            return true;
        }

        if ((x1 < viewWidth / 5 && x2 < viewWidth / 5 && x3 < viewWidth / 5 && x4 < viewWidth / 5) || (x1 > viewWidth * 4 / 5 && x2 > viewWidth * 4 / 5 && x3 > viewWidth * 4 / 5 && x4 > viewWidth * 4 / 5) ||
                (y1 < viewHeight / 5 && y2 < viewHeight / 5 && y3 < viewHeight / 5 && y4 < viewHeight / 5) || (y1 > viewHeight * 4 / 5 && y2 > viewHeight * 4 / 5 && y3 > viewHeight * 4 / 5 && y4 > viewHeight * 4 / 5)) {
            return true;
        }


        return false;
    }

    /**
     * Angle in degrees of the vector from the second pointer to the first, from atan2, so between
     * -180 and 180. A jump from 179 to -179 gives a delta of -358, which turns the image the same
     * as +2.
     */
    private float calculateRotation(MotionEvent e) {
        double delta_x = (e.getX(0) - e.getX(1));
        double delta_y = (e.getY(0) - e.getY(1));
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }

    /**
     * Releases the old bitmap before decoding, so a failed decode leaves bitmap null, which stops
     * both drawing and touch handling.
     */
    private void reloadBitmap() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;


        }

        imageMatrix = new Matrix();


        Bitmap b = BitmapUtils.decodeSampledBitmap(imagePath, viewWidth, viewHeight);
        int rotate = getExifRotation(imagePath);
        Matrix matrix = new Matrix();


        matrix.postRotate(rotate);

        if (b == null) {
            return;
        }

        // Applies the EXIF rotation to the pixels so that later width and height checks see the
        // upright image.
        bitmap = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);


        Logger.e("bitmap", bitmap + "|" + b + "|" + (bitmap == b));


        /**保证图片的长或高 肯定有一个等于画布对应点的长或高，**/

        float bitmapRatio = bitmap.getWidth() * 1.0f / bitmap.getHeight();
        float viewRatio = viewWidth * 1.0f / viewHeight;

        float transX;
        float transY;

        // Here the image is relatively taller than the view, so width is matched and height
        // overflows: an 800x800 bitmap in a 1000x500 view becomes 1000x1000 with transY -250.
        if (bitmapRatio < viewRatio) {
            // Integer division can yield 0 for extreme ratios, and a zero side makes
            // createScaledBitmap throw, so a toast is shown instead.
            if (viewWidth != 0 && viewWidth * bitmap.getHeight() / bitmap.getWidth() != 0) {
                bitmap = Bitmap.createScaledBitmap(bitmap, viewWidth, viewWidth * bitmap.getHeight() / bitmap.getWidth(), true);

                /**超出的部分*/
                transX = 0;
                transY = (bitmap.getHeight() - viewHeight) * -1f / 2;
            } else {
                ToastUtil.show(App.getContext(), "图片错误，请重新选择");
                return;
            }

        } else {

            // Here the image is relatively wider, so height is matched and the width overflow is
            // centred by a negative transX.
            if (viewHeight != 0 && viewHeight * bitmap.getWidth() / bitmap.getHeight() != 0) {
                bitmap = Bitmap.createScaledBitmap(bitmap, viewHeight * bitmap.getWidth() / bitmap.getHeight(), viewHeight, true);

                /**超出的部分*/
                transX = (bitmap.getWidth() - viewWidth) * -1f / 2;
                transY = 0;
            } else {
                ToastUtil.show(App.getContext(), "图片错误，请重新选择");
                return;
            }

        }

        // imageMatrix is still identity here, so this translation alone centres the overflow.
        imageMatrix.postTranslate(transX, transY);

        invalidate();
    }


    /**
     * Returns 90, 180 or 270 for the matching orientation tag. Any other value, mirrored ones
     * included, and an unreadable file give 0.
     */
    public int getExifRotation(String imgPath) {
        int degree = 0;
        ExifInterface exifInterface = null;
        try {
            exifInterface = new ExifInterface(imgPath);
            // 读取图片中相机方向信息
            int ori = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            Log.e("jxf", "orientation" + ori);
            switch (ori) {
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

    /**
     * Renders the image as the user positioned it into a new bitmap the size of the view; null
     * when no bitmap is loaded.
     */
    public Bitmap getCurrnetBitmap() {

        if (bitmap == null) {
            return null;
        }

        Bitmap scaledBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(scaledBitmap);


        canvas.drawBitmap(bitmap, imageMatrix, null);


        canvas.save();

        canvas.restore();


        return scaledBitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();

        if (bitmap != null) {
            canvas.drawBitmap(bitmap, imageMatrix, null);
        }

        canvas.restore();
    }


    /**
     * Latches the first measure; later onMeasure calls keep the original viewWidth and viewHeight
     * even if the size changes.
     */
    private boolean measured = false;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        Log.e("onWindowFocusChanged", measured + "|" + imagePath);

        if (measured) {
            return;
        }

        measured = true;

        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);

        if (TextUtils.isEmpty(imagePath)) {
            return;
        }

        reloadBitmap();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {


        // Returning false when no image is loaded lets the touch pass to other views.
        if (bitmap == null) {
            return false;
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            // Drag offsets are measured from this down point against the saved matrix, not
            // accumulated per move.
            case MotionEvent.ACTION_DOWN: {
                mode = MODE_DRAG;
                startX = event.getX();
                startY = event.getY();
                savedMatrix.set(imageMatrix);
                break;
            }
            // A second finger switches to pinch mode. Distance, angle and midpoint are fixed here,
            // and that midpoint stays the pivot for the whole pinch.
            case MotionEvent.ACTION_POINTER_DOWN: {
                mode = MODE_ZOOM;
                scale = 1;

                oldDist = spacing(event);

                oldRotation = calculateRotation(event);

                savedMatrix.set(imageMatrix);

                setMidPoint(midPoint, event);
                break;
            }
            case MotionEvent.ACTION_UP:
            // Lifting any finger ends the gesture; a remaining finger does not resume dragging
            // until a new down event.
            case MotionEvent.ACTION_POINTER_UP: {
                mode = MODE_NONE;
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                if (mode == MODE_ZOOM) {
                    tempMatrix.set(savedMatrix);

                    float rotate = calculateRotation(event) - oldRotation;

                    float newDist = spacing(event);

                    // This local shadows the field and is measured against the snapshot: fingers
                    // moving from 200 to 300 px apart give 1.5.
                    float scale = newDist / oldDist;

                    tempMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                    tempMatrix.postRotate(rotate, midPoint.x, midPoint.y);

                    outOfBounds = checkBounds();

                    // On rejection the rotation still follows the fingers, but the scale falls
                    // back to the last accepted factor; this combination is applied without
                    // another checkBounds call.
                    if (outOfBounds) {
                        Matrix m = new Matrix();
                        m.set(savedMatrix);

                        m.postScale(this.scale, this.scale, midPoint.x, midPoint.y);
                        m.postRotate(rotate, midPoint.x, midPoint.y);
                        imageMatrix.set(m);
                    } else {
                        this.scale = scale;
                        imageMatrix.set(tempMatrix);
                    }
                    invalidate();

                } else if (mode == MODE_DRAG) {
                    tempMatrix.set(savedMatrix);
                    tempMatrix.postTranslate(event.getX() - startX, event.getY() - startY);
                    outOfBounds = checkBounds();
                    // A rejected drag leaves imageMatrix at its last accepted position.
                    if (outOfBounds) {
                        break;
                    }
                    imageMatrix.set(tempMatrix);
                    invalidate();
                }

                break;
            }
        }

        // Consuming every event keeps the later move and up events of the gesture coming to this
        // view.
        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * 设置图片路径，视图已测量时立即加载
     *
     * @param fileName
     */
    public void setHLImageFile(String fileName) {
        this.imagePath = fileName;

        // Before the first measure the path is only stored, and onMeasure loads it.
        if (viewWidth == 0 || viewHeight == 0) {
            return;
        }

        reloadBitmap();
    }


}
