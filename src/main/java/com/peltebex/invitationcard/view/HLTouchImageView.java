/*
 * Shows a bitmap loaded from a file path and lets the user drag it with one finger and scale and
 * rotate it with two, drawing it through drawMatrix instead of the ImageView's own drawable. The
 * first onMeasure records the view size and calls resetImage if a path is already set, while
 * setHLImageFile calls resetImage only once that size is known, so the image loads whichever comes
 * first. resetImage decodes the file, rotates it by its EXIF orientation, scales it to cover the
 * view and centres it. Each gesture works from savedMatrix, taken when a finger goes down; each
 * move builds a candidate in tempMatrix that replaces drawMatrix only if checkOutOfBounds allows
 * it.
 */
package com.peltebex.invitationcard.view;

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
import com.peltebex.invitation_card.baserooter.utils.BitmapUtils;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.PelteBexApplication;

import java.io.IOException;

/**
 * 自定义触摸编辑，实现对图片进行移动、缩放、旋转的效果
 */
public class HLTouchImageView extends AppCompatImageView {

    /**
     * mode holds one of these flags, and a two-finger gesture uses MODE_ZOOM for scaling and
     * rotation together.
     */
    private static final int MODE_NONE = 0;     //触屏模式:无动作
    private static final int MODE_DRAG = 1;     //触屏模式：拖动
    private static final int MODE_ZOOM = 2;     //触屏模式：缩放
    private static final int MODE_ROTATE = 4;     //触屏模式：旋转
    private static final int MODE_SCALE = 5;           //缩放标志

    float startX = 0;                           //开始移动图片时手指停留在屏幕上的位置X坐标
    float startY = 0;                           //开始移动图片时手指停留在屏幕上的位置Y坐标
    PointF lastPoint = new PointF();
    PointF midPoint = new PointF();           //双指触屏时的中点
    float oldDistance = 1f;                     //原本两手指之间的距离
    float oldRotation = 0;                      //原本两指连线与X轴之间的角度计算
    /**
     * Scale factor last accepted during the current two-finger gesture, reset to 1 on each
     * second-finger down and reapplied when a newer candidate goes out of bounds.
     */
    float lastScale;

    Matrix drawMatrix = new Matrix();           //这是图片绘制时使用的图片显示矩阵
    Matrix tempMatrix = new Matrix();           //计算矩阵所使用的临时矩阵
    /**
     * Each move reapplies the total change since the gesture began to this base, so rounding
     * errors do not add up between move events.
     */
    Matrix savedMatrix = new Matrix();          //在一些属性改变时，需要保存之前的Matrix状态

    private Bitmap bitmap;                      //原图的Bitmap
    int mode = MODE_NONE;                       //触屏模式标记、默认无动作
    boolean isOutOfBounds = false;              //标记经过计算的图片显示是否会超出屏幕边框

    int viewWidth = 0;
    int viewHeight = 0;

    private String imagePath;

    //这里需要重写构造函数
    public HLTouchImageView(Context context) {
        super(context);
        drawMatrix = new Matrix();
    }


    //触屏时两指之间的距离
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    //读取本地显示图片
    private Bitmap decodeSampledBitmap(String filePath, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inJustDecodeBounds = false;
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (width > height && width > reqWidth) {
            inSampleSize = (int) (options.outHeight / (float) reqHeight);
        } else if (width < height && height > reqHeight) {
            inSampleSize = (int) (options.outWidth / (float) reqWidth);
        }
        // A ratio below 1, as for an image smaller than requested, truncates to 0 and is raised
        // back to 1.
        options.inSampleSize = (inSampleSize > 0) ? inSampleSize : 1;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        return bitmap;
    }


    //计算两个触点间的中点坐标PointF
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    //检查图片显示是否越过屏幕边框
    private boolean checkOutOfBounds() {
        //求图片显示矩阵经过计算之后的渲染显示后的四个顶点位置
        float[] matrixValues = new float[9];
        tempMatrix.getValues(matrixValues);

        float x1 = matrixValues[0] * 0 + matrixValues[1] * 0 + matrixValues[2];
        float y1 = matrixValues[3] * 0 + matrixValues[4] * 0 + matrixValues[5];

        float x2 = matrixValues[0] * bitmap.getWidth() + matrixValues[1] * 0 + matrixValues[2];
        float y2 = matrixValues[3] * bitmap.getWidth() + matrixValues[4] * 0 + matrixValues[5];

        float x3 = matrixValues[0] * 0 + matrixValues[1] * bitmap.getHeight() + matrixValues[2];
        float y3 = matrixValues[3] * 0 + matrixValues[4] * bitmap.getHeight() + matrixValues[5];

        float x4 = matrixValues[0] * bitmap.getWidth() + matrixValues[1] * bitmap.getHeight() + matrixValues[2];
        float y4 = matrixValues[3] * bitmap.getWidth() + matrixValues[4] * bitmap.getHeight() + matrixValues[5];

        //求左上角和右上角的距离，可用于限制图片不能无限缩放
        double lenth = Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
        //设置限制缩放比例
        if (lenth < viewWidth / 4 || lenth > viewWidth * 4) {
            return true;
        }

        if ((x1 < viewWidth / 5 && x2 < viewWidth / 5 && x3 < viewWidth / 5 && x4 < viewWidth / 5)
                || (x1 > viewWidth * 4 / 5 && x2 > viewWidth * 4 / 5 && x3 > viewWidth * 4 / 5 && x4 > viewWidth * 4 / 5)
                || (y1 < viewHeight / 5 && y2 < viewHeight / 5 && y3 < viewHeight / 5 && y4 < viewHeight / 5)
                || (y1 > viewHeight * 4 / 5 && y2 > viewHeight * 4 / 5 && y3 > viewHeight * 4 / 5 && y4 > viewHeight * 4 / 5)) {
            return true;
        }
        return false;
    }

    //计算两个触点间的角度
    private float rotation(MotionEvent event) {
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }

    /**
     * Discards any placement the user made, and the old bitmap is recycled before the new one is
     * decoded.
     */
    private void resetImage() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        drawMatrix = new Matrix();
        Bitmap origin = BitmapUtils.decodeSampledBitmap(imagePath, viewWidth, viewHeight);
        int orientation = getExifOrientation(imagePath);
        Matrix matrix = new Matrix();
        // Bakes the EXIF rotation into the pixels, so the cover-fit below uses the upright width
        // and height.
        matrix.postRotate(orientation);
        if (origin != null) {
            bitmap = Bitmap.createBitmap(origin, 0, 0, origin.getWidth(), origin.getHeight(), matrix, true);
            Logger.e("bitmap", bitmap + "|" + origin + "|" + (bitmap == origin));
        } else {
            return;
        }
        //判断图片的拉伸方式
        float de_y = 0f;
        float de_x = 0f;
        // A bitmap narrower than the view is fitted to viewWidth and centred vertically, otherwise
        // to viewHeight and centred horizontally. Example: a 3000x2000 bitmap in a 1080x1920 view
        // becomes 2880x1920 with de_x = -900.
        if (bitmap.getWidth() * 1.0f / bitmap.getHeight() < (viewWidth * 1.0f / viewHeight)) {
            // For very tall or wide images the integer height can come out as 0, which
            // createScaledBitmap cannot take, so the user is told to pick another image and the
            // bitmap stays unscaled at the origin.
            if (viewWidth == 0 || (viewWidth * bitmap.getHeight() / bitmap.getWidth() == 0)) {
                ToastUtil.show(PelteBexApplication.getInstance(), "图片错误，请重新选择");
                return;
            }
            bitmap = Bitmap.createScaledBitmap(bitmap, viewWidth, viewWidth * bitmap.getHeight() / bitmap.getWidth(), true);
            de_y = 1.0f * (bitmap.getHeight() - viewHeight) * (-1) / 2;
        } else {
            if (viewHeight == 0 || (viewHeight * bitmap.getWidth() / bitmap.getHeight() == 0)) {
                ToastUtil.show(PelteBexApplication.getInstance(), "图片错误，请重新选择");
                return;
            }
            bitmap = Bitmap.createScaledBitmap(bitmap, viewHeight * bitmap.getWidth() / bitmap.getHeight(), viewHeight, true);
            de_x = 1.0f * (bitmap.getWidth() - viewWidth) * (-1) / 2;
        }
        drawMatrix.postTranslate(de_x, de_y);
        invalidate();
    }

    /**
     * EXIF codes 3, 6 and 8 become 180, 90 and 270 degrees; any other code, a missing tag (read as
     * 1) or a file ExifInterface cannot open gives 0.
     */
    public int getExifOrientation(String filepath) {
        int degree = 0;
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(filepath);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        if (exif != null) {
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
            Log.e("jxf", "orientation" + orientation);
            switch (orientation) {
                case 3:
                    degree = 180;
                    break;

                case 6:
                    degree = 90;
                    break;

                case 8:
                    degree = 270;
                    break;
            }
        }
        return degree;
    }


    /**
     * @return 按当前显示矩阵绘制出的与View同样大小的图片
     * <p>
     * 使用画布把当前图片按显示矩阵绘制出来
     */
    public Bitmap getCurrnetBitmap() {
        Bitmap output = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        canvas.drawBitmap(bitmap, drawMatrix, null);
        canvas.save();
        canvas.restore();
        return output;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, drawMatrix, null);
        }
        canvas.restore();
    }


    /**
     * The view size is captured only on the first measure pass; later passes with other sizes do
     * not update it or reload the image.
     */
    private boolean measured = false;//自动初始化过

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Log.e("onWindowFocusChanged", measured + "|" + imagePath);
        if (!measured) {
            measured = true;
            viewWidth = MeasureSpec.getSize(widthMeasureSpec);
            viewHeight = MeasureSpec.getSize(heightMeasureSpec);
            //初始化绘制的图使用位置矩阵
            if (!TextUtils.isEmpty(imagePath)) {
                resetImage();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true only while a bitmap is loaded claims the rest of the gesture; with no
        // bitmap the touch goes on to other handlers.
        if (bitmap != null) {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                //主点按下
                case MotionEvent.ACTION_DOWN:
                    mode = MODE_DRAG;
                    startX = event.getX();
                    startY = event.getY();
                    savedMatrix.set(drawMatrix);
                    break;
                //副点按下
                case MotionEvent.ACTION_POINTER_DOWN:
                    mode = MODE_ZOOM;
                    lastScale = 1f;
                    // Distance, angle and midpoint are fixed here for the whole two-finger
                    // gesture, so every move scales and rotates about this first midpoint.
                    oldDistance = spacing(event);           //求两指间距离
                    oldRotation = rotation(event);      //求两指间角度
                    savedMatrix.set(drawMatrix);
                    midPoint(midPoint, event);
                    break;
                //移动时处理拖拽、缩放、旋转
                case MotionEvent.ACTION_MOVE:
                    if (mode == MODE_ZOOM) {
                        tempMatrix.set(savedMatrix);
                        //计算旋转角度
                        float rotation = rotation(event) - oldRotation;
                        //计算缩放比例
                        float newDistance = spacing(event);
                        // Fingers that start 200 px apart and move to 300 px give a scale of 1.5
                        // on top of savedMatrix.
                        float scale = newDistance / oldDistance;
                        //设置图片缩放和旋转
                        tempMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                        tempMatrix.postRotate(rotation, midPoint.x, midPoint.y);
                        isOutOfBounds = checkOutOfBounds();
                        //检测移动后图片是否越过屏幕边框
                        if (!isOutOfBounds) {
                            lastScale = scale;
                            drawMatrix.set(tempMatrix);
                            invalidate();
                        } else {
                            // The rotation still follows the fingers while the scale holds at the
                            // last accepted value; this combined matrix is not checked against the
                            // bounds.
                            Matrix temp = new Matrix();
                            temp.set(savedMatrix);
                            temp.postScale(lastScale, lastScale, midPoint.x, midPoint.y);
                            temp.postRotate(rotation, midPoint.x, midPoint.y);
                            drawMatrix.set(temp);
                            invalidate();
                        }

                    } else if (mode == MODE_DRAG) {
                        tempMatrix.set(savedMatrix);
                        tempMatrix.postTranslate(event.getX() - startX, event.getY() - startY);
                        isOutOfBounds = checkOutOfBounds();
                        //检测移动后图片是否越过屏幕边框
                        if (!isOutOfBounds) {
                            drawMatrix.set(tempMatrix);
                            //更新绘制显示矩阵内容
                            invalidate();
                        }
                    }
                    break;
                //手指松开，模式恢复为无动作
                case MotionEvent.ACTION_POINTER_UP:
                case MotionEvent.ACTION_UP:
                    // Lifting either finger ends the gesture, so a finger left on the screen does
                    // not drag until a new ACTION_DOWN.
                    mode = MODE_NONE;
                    break;
                default:
                    break;
            }
            return true;
        }
        return false;

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Before the first measure pass only the path is stored and onMeasure loads it; afterwards the
     * image is reloaded at once.
     */
    public void setHLImageFile(String hlImagePath) {
        this.imagePath = hlImagePath;
        if (viewWidth != 0 && viewHeight != 0) {
            resetImage();
        }
    }
}
