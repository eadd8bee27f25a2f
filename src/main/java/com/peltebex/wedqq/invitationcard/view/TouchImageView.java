/*
 * Displays a bitmap scaled to fill a fixed box and lets the user drag it with one finger and
 * pinch-zoom it with two, reporting a tap to a listener. Each load method sets the layout size,
 * decodes or fetches the bitmap, and scales it so it fills the box on one axis. It can then centre
 * the overflow and calls applyMatrix, which builds the image matrix from translateX, translateY
 * and scale. Gestures then edit matrix directly, using savedMatrix as the starting point of each
 * gesture. The getHl getters read the live position back into those fields, and getCutBitmapBytes
 * captures what is visible as PNG bytes.
 */
package com.peltebex.wedqq.invitationcard.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.SimpleTarget;
import log.Logger;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.invitationcard.bean.PageImage;
import com.peltebex.invitation_card.baserooter.utils.BitmapUtils;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 可触摸的 ImageView
 */
public class TouchImageView extends android.support.v7.widget.AppCompatImageView {

    /**
     * 记住最后点击(触摸)的位置.
     */
    private PointF lastPoint = new PointF();

    /**
     * 当2指靠近/远离时记住最后的距离.
     */
    private float oldDist = 1f;

    /**
     * 用matrix 保存图片的使用中的呈现状态.
     * */
    private Matrix matrix;

    /**
     * 用来保存原始的（或者是最后保存的）矩阵信息。
     * */
    private Matrix savedMatrix;

    /**
     * 当TouchMode为ZOOM模式的时候用来保存前后两个指头的中点！
     * */
    private PointF midPoint;

    /**
     * 当两次触摸的时候旋转的角度
     * */
    private float oldRotation = 0f;

    /**
     * 缩放比例
     */
    private float scale = 1;

    /**
     * 默认的缩放比例偏移值
     */
    private float scaleOffset = 0;

    /**
     * X轴的位移
     */
    private float translateX = 0;

    /**
     * y轴的位移
     * */
    private float translateY = 0;

    /**
     * 点击的监听类
     * */
    private OnTouchImageViewClickListener clickListener;

    /**
     * 没有任何事件发生.
     * */
    private static final int NONE = 0;

    /**
     * 移动事件被探测到
     * */
    private static final int DRAG = 1;

    /**
     * 缩放事件被探测到
     * */
    private static final int ZOOM = 2;

    /**
     * 触摸模式：NONE, DRAG, ZOOM.
     * */
    private int touchMode = NONE;

    /**
     * 是否点击了图片
     * */
    private boolean isClick = false;

    /**
     * 是否允许 Touch操作
     * */
    private boolean touchEnabled = true;

    /**
     * Stored for Glide.with, which ties the image requests to this context.
     */
    private Context context;

    /**
     * 自定义的构造方法
     *
     * @param context
     */
    public TouchImageView(Context context) {
        super(context);
        this.context = context;
        // Both constructors create the two matrices here; every gesture and load path assumes they
        // are non-null.
        initMatrices();
    }

    /**
     * 构造方法
     *
     * @param context
     * @param attrs
     */
    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initMatrices();
    }

    /**
     * 多点触摸操作之间的间距
     *
     * @param event event
     * @return float
     */
    private float spacing(MotionEvent event) {
        // Uses only pointers 0 and 1, so the event must hold at least two pointers; a third finger
        // is ignored.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * 计算大图太大无法在ImageView上完整显示的解决办法
     * 注意：用这方法返回的Bitmap，在ImageView里的位置不是居中的，真正的位置要适当移动ImageView的setImageMatrix()
     *
     * @param uri :要加载的图片的路径
     * @param reqWidth ：这是要显示在的ImageView的宽度，传进来
     * @param reqHeight ；这是要显示在的ImageView的高度，传进来
     * @return Bitmap：采样后的Bitmap
     * */
    private Bitmap decodeSampledBitmap(String uri, int reqWidth, int reqHeight) {
        // A first pass with inJustDecodeBounds reads only outWidth and outHeight; the second pass
        // decodes the pixels at the chosen inSampleSize.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(uri, options);

        options.inJustDecodeBounds = false;
        int sampleSize = 1;
        // For a landscape image wider than reqWidth the factor is outHeight/reqHeight, and for a
        // portrait image taller than reqHeight it is outWidth/reqWidth, truncated; e.g. 4000x3000
        // with 1000x750 gives 3000/750 = 4, while a square image keeps 1.
        if (options.outWidth > options.outHeight
                && options.outWidth > reqWidth) {
            sampleSize = (int) (options.outHeight / (float) reqHeight);
        } else if (options.outWidth < options.outHeight
                && options.outHeight > reqHeight) {
            sampleSize = (int) (options.outWidth / (float) reqWidth);
        }
        // A ratio below 1 truncates to 0 and is raised back to 1, so the image is never upsampled.
        options.inSampleSize = (sampleSize > 0) ? sampleSize : 1;

        return BitmapFactory.decodeFile(uri, options);
    }


    /**
     * 判断是否在 当前View 内
     *
     * @return
     */
    private boolean isInsideView(View view, float xOnScreen, float yOnScreen) {
        // Compares screen coordinates, so the caller must pass getRawX/getRawY; points on the
        // edges count as inside.
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + view.getWidth();
        int bottom = top + view.getHeight();
        return !(xOnScreen < left || xOnScreen > right)
                && !(yOnScreen < top || yOnScreen > bottom);
    }

    /**
     * 计算center的值.
     *
     * @param event
     * @return
     * */
    private PointF midPoint(MotionEvent event) {
        // Midpoint of pointers 0 and 1 in view coordinates, used as the zoom pivot.
        PointF point = new PointF();
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
        return point;
    }

    /**
     * 按照两个手指移动计算旋转的角度
     *
     * @param event
     * @return
     * */
    private float rotation(MotionEvent event) {
        // atan2 gives the angle of the line from pointer 1 to pointer 0, in the range -180 to 180
        // degrees.
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }

    /**
     * 初始实例化 矩阵
     * */
    private void initMatrices() {
        matrix = new Matrix();
        savedMatrix = new Matrix();
    }

    /**
     * 获取图片的 旋转参数
     *
     * @param path :文件路径
     * @return : 照片转过的角度
     */
    public int getExifRotation(String path) {
        try {// 读取旋转角度
            int rotateDegree = 0;
            ExifInterface exifInterface = new ExifInterface(path);// 读取旋转角度的exif工具类

            int result = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            Log.e("", "orientation" + result);
            // Orientation values other than the three rotations, such as mirrored ones, fall
            // through and give 0; an unreadable file also gives 0 through the catch.
            switch (result) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotateDegree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotateDegree = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotateDegree = 180;
                    break;
                case ExifInterface.ORIENTATION_NORMAL:
                    rotateDegree = 0;
                    break;
            }
            return rotateDegree;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 对图片进行 相应的位移，和缩放，在进行上述操作的时候进行方法的 调用
     * */
    public void applyMatrix() {
        // Rebuilds from the three fields rather than editing the current matrix, so any gesture
        // offset not first read back through the getHl getters is discarded.
        matrix.reset();
        savedMatrix.reset();
        matrix.postTranslate(translateX, translateY);
        // Scaling about (translateX, translateY) keeps the image's top-left at that offset: x maps
        // to scale*x + translateX, e.g. translateX -250 and scale 2 put x=100 at -50, so the
        // matrix's translation equals translateX/translateY.
        matrix.postScale(scale, scale, translateX, translateY);
        // savedMatrix is kept equal so the next gesture starts from this state.
        savedMatrix.set(matrix);
        this.setImageMatrix(matrix);
    }

    /**
     * 设置布局的大小
     *
     * @param width  :宽度
     * @param height ：高度
     */
    public void setLayoutSize(int width, int height) {
        // getLayoutParams is dereferenced, so the view must already have layout params before any
        // load method runs.
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = height;
        params.width = width;
        setLayoutParams(params);
    }

    /**
     * 加载drawable中的图片 未优化
     *
     * @param path
     * @param width
     * @param height
     * @param isVerticalCenter
     */
    public void loadResourceImage(final int path, final int width, final int height, boolean isVerticalCenter) {
        // Each fit loader resets offset and scale so the previous image's gesture state does not
        // carry over.
        translateY = 0;
        translateX = 0;
        scale = 1;
        setLayoutSize(width, height);// 设置图片的大小
        Bitmap mTestBitmap = BitmapFactory.decodeResource(getResources(), path);
        // Decoded here, so this view owns it and recycleBitmaps recycles it.
        originalBitmap = mTestBitmap;
        originalBitmapFromGlide = false;

        // 判断图片的高宽比是否小于 控件的高宽比，若是那么图片高度适应
        if ((mTestBitmap.getWidth() * 1.0f / mTestBitmap.getHeight()) < (width * 1.0f / height)) {
            // This branch runs when the bitmap's width/height ratio is below the box's, e.g.
            // 1000x2000 into 500x500 (0.5 < 1) becomes 500x1000. The scaled height is integer math
            // and can truncate to 0, which createScaledBitmap rejects, so a toast is shown and
            // nothing is applied.
            if (width == 0 || width * mTestBitmap.getHeight() / mTestBitmap.getWidth() == 0) { // 宽高不能为 0
                ToastUtil.show(PelteBexApplication.getInstance(), "");
            } else {

                scaledBitmap = Bitmap.createScaledBitmap(mTestBitmap, width, width * mTestBitmap.getHeight()
                        / mTestBitmap.getWidth(), true);
                // 按照比例来来设置 图片的适应方式
                if (isVerticalCenter) {
                    // Centres the overflow by shifting up by half of it: a 1000-high image in a
                    // 500-high box gives translateY -250.
                    translateY = -1 * (scaledBitmap.getHeight() - height) / 2.0f;
                }
                translateX = 0;
                this.setImageBitmap(scaledBitmap);
                applyMatrix();
            }
        } else { // （高宽比）大于那么图片宽度适应
            if (height == 0 || height * mTestBitmap.getWidth() / mTestBitmap.getHeight() == 0) {// 防止出现 均为 零的情况
                ToastUtil.show(PelteBexApplication.getInstance(), "");
            } else {
                // Height fills the box and width follows, e.g. 2000x1000 into 500x500 becomes
                // 1000x500.
                scaledBitmap = Bitmap.createScaledBitmap(mTestBitmap, height * mTestBitmap.getWidth() / mTestBitmap.getHeight(), height, true);
                if (isVerticalCenter) {
                    // Under this same flag the overflow is centred horizontally: 1000 wide in a
                    // 500-wide box gives translateX -250.
                    translateX = -1 * (scaledBitmap.getWidth() - width) / 2.0f;
                }
                translateY = 0;
                this.setImageBitmap(scaledBitmap);
                applyMatrix();
            }
        }
    }

    /**
     * 加载远程图片
     *
     * @param path          :图片地址
     * @param maxWidth      :显示在的控件宽度
     * @param maxHeight     :显示在的控件高度
     * @param translateX1   ：需要移动的X轴值
     * @param translateY1   :需要移动的Y轴值
     * @param scale1        ：需要缩放的比例
     */
    public void loadImageWithGlide(String path, final int maxWidth,
                                   final int maxHeight, float translateX1, float translateY1,
                                   final float scale1) {
        // Unlike the fit loaders, this restores a given offset and scale instead of centring; the
        // fields are read again in the callback, so setHl calls made before the bitmap arrives
        // also take effect.
        translateX = translateX1;
        translateY = translateY1;
        scale = scale1;
        setLayoutSize(maxWidth, maxHeight);

        // Glide delivers the bitmap later through the target; the layout size is already set by
        // then.
        Glide.with(context).asBitmap().load(path).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap,
                                        Transition<? super Bitmap> glideAnimation) {
                Logger.e("bitmap_size", "onResourceReady");
                if (bitmap != null) {
                    Logger.e("bitmap_size", bitmap.getWidth() + ""
                            + bitmap.getHeight());
                    // Marked as Glide-owned so recycleBitmaps does not recycle it.
                    originalBitmap = bitmap;
                    originalBitmapFromGlide = true;
                    // 判断图片的高宽比是否小于 控件的高宽比，若是那么图片高度适应
                    if ((bitmap.getWidth() * 1.0f / bitmap.getHeight()) < (maxWidth * 1.0f / maxHeight)) {
                        Logger.e("bitmap_size", maxWidth + ""
                                + (maxWidth * bitmap.getHeight() / bitmap.getWidth()));
                        // Same integer-truncation guard as the fit loaders; on failure the
                        // previous image stays on screen.
                        if (maxWidth == 0 || bitmap.getHeight() * maxWidth / bitmap.getWidth() == 0) { // 宽高不能为 0
                            ToastUtil.show(PelteBexApplication.getInstance(), "");
                            return;
                        }
                        scaledBitmap = Bitmap.createScaledBitmap(bitmap, maxWidth,
                                maxWidth * bitmap.getHeight() / bitmap.getWidth(),
                                true);
                    } else { // 大于那么图片宽度适应
                        Logger.e("bitmap_size", maxHeight + ""
                                + (bitmap.getWidth() * maxHeight / bitmap.getHeight()));
                        if (maxHeight == 0 || maxHeight * bitmap.getWidth() / bitmap.getHeight() == 0) {// 防止出现 均为 零的情况
                            ToastUtil.show(PelteBexApplication.getInstance(), "");
                            return;
                        }
                        scaledBitmap = Bitmap.createScaledBitmap(bitmap,
                                maxHeight * bitmap.getWidth() / bitmap.getHeight(),
                                maxHeight,
                                true);
                    }
                    // 按照比例来来设置 图片的适应方式
                    TouchImageView.this.setImageBitmap(scaledBitmap);
                    // Applies the restored translateX, translateY and scale rather than a centred
                    // position.
                    applyMatrix();
                }
            }

            @Override
            public void onLoadFailed(Drawable drawable) {
                super.onLoadFailed(drawable);
                // Shows the toast from a Runnable posted through a new Handler instead of directly
                // inside the callback.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(PelteBexApplication.getInstance(), "");
                    }
                });
            }
        });
    }

    /**
     * 加载 glide
     *
     * @param path             : 图片地址
     * @param width            : 控件的宽度
     * @param height           ：控件的高度
     * @param isVerticalCenter ：布尔值，是否进行竖直方向的居中处理
     */
    public void loadImageFit(String path, final int width, final int height, boolean isVerticalCenter) {
        // Same fit-and-centre rules as loadResourceImage, but the bitmap comes from Glide, so the
        // offsets are set only when it arrives.
        translateY = 0;
        translateX = 0;
        scale = 1;
        setLayoutSize(width, height);// 设置图片的大小
        Glide.with(context).asBitmap().load(path).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap,
                                        Transition<? super Bitmap> glideAnimation) {
                if (bitmap != null) {
                    originalBitmap = bitmap;
                    originalBitmapFromGlide = true;
                    // A recycled bitmap is skipped, leaving the previous image and matrix on
                    // screen.
                    if (!bitmap.isRecycled()) {
                        // 判断图片的高宽比是否小于 控件的高宽比，若是那么图片高度适应
                        if ((bitmap.getWidth() * 1.0f / bitmap.getHeight()) < (width * 1.0f / height)) {
                            if (width == 0 || width * bitmap.getHeight() / bitmap.getWidth() == 0) { // 宽高不能为 0
                                ToastUtil.show(PelteBexApplication.getInstance(), "");
                                return;
                            }
                            scaledBitmap = Bitmap.createScaledBitmap(bitmap, width,
                                    width * bitmap.getHeight() / bitmap.getWidth(), true);
                            // 按照比例来来设置 图片的适应方式
                            if (isVerticalCenter) {
                                // Half the vertical overflow, as in loadResourceImage.
                                translateY = -1 * (scaledBitmap.getHeight() - height) / 2.0f;
                            }
                            translateX = 0;
                        } else { // 大于那么图片宽度适应
                            if (height == 0 || height * bitmap.getWidth() / bitmap.getHeight() == 0) {// 防止出现 均为 零的情况
                                ToastUtil.show(PelteBexApplication.getInstance(), "");
                                return;
                            }
                            scaledBitmap = Bitmap.createScaledBitmap(bitmap, height * bitmap.getWidth() / bitmap.getHeight(), height, true);
                            if (isVerticalCenter) {
                                translateX = -1 * (scaledBitmap.getWidth() - width) / 2.0f;
                            }
                            translateY = 0;
                        }
                        TouchImageView.this.setImageBitmap(scaledBitmap);
                        applyMatrix();
                    }

                }
            }
        });
    }

    /**
     * 回收 bitmap 的资源文件
     */
    public void recycleBitmaps() {
        // A Glide bitmap is never recycled here, so scaledBitmap is spared when it is that same
        // object, which createScaledBitmap can return when the size already matches.
        if (scaledBitmap != null && !(originalBitmapFromGlide && scaledBitmap == originalBitmap)) {
            scaledBitmap.recycle();
        }
        // Bitmaps decoded by loadResourceImage or loadFileImage belong to this view and are
        // recycled.
        if (originalBitmap != null && !originalBitmapFromGlide) {
            originalBitmap.recycle();
        }
    }

    /**
     * 获取本地 文件夹中的图片 png，未被优化
     *
     * @param path             : 图片的路径
     * @param maxWidth         :显示的控件的宽度
     * @param maxHeight        :显示的控件的高度
     * @param isVerticalCenter ：是否竖直居中处理
     */
    public void loadFileImage(String path, final int maxWidth, final int maxHeight, boolean isVerticalCenter) {
        translateY = 0;
        translateX = 0;
        scale = 1;
        setLayoutSize(maxWidth, maxHeight);
        // Decodes a bitmap sampled against the box size; the EXIF angle is then applied so that a
        // 90 or 270 turn swaps width and height before the fit test.
        Bitmap mTestBitmap = BitmapUtils.decodeSampledBitmap(path, maxWidth, maxHeight);
        int degree = getExifRotation(path);// 获取旋转角度
        Matrix m = new Matrix();
        m.postRotate(degree);
        // A null decode leaves the view unchanged.
        if (mTestBitmap != null) {
            // createBitmap with the rotation matrix yields the upright bitmap that becomes
            // originalBitmap and is fitted below.
            Bitmap bitmap = Bitmap.createBitmap(mTestBitmap, 0, 0,
                    mTestBitmap.getWidth(), mTestBitmap.getHeight(), m, true);
            this.originalBitmap = bitmap;
            this.originalBitmapFromGlide = false;
            Logger.e("bitmap", bitmap + "" + mTestBitmap + "" + (bitmap == mTestBitmap));
            // 判断图片的高宽比是否小于 控件的高宽比，若是那么图片高度适应
            if ((bitmap.getWidth() * 1.0f / bitmap.getHeight()) < (maxWidth * 1.0f / maxHeight)) {
                if (maxWidth == 0 || maxWidth * bitmap.getHeight() / bitmap.getWidth() == 0) { // 宽高不能为 0
                    ToastUtil.show(PelteBexApplication.getInstance(), "");
                    return;
                }
                scaledBitmap = Bitmap.createScaledBitmap(bitmap, maxWidth,
                        maxWidth * bitmap.getHeight() / bitmap.getWidth(), true);
                // 按照比例来来设置 图片的适应方式
                if (isVerticalCenter) {
                    translateY = -1 * (scaledBitmap.getHeight() - maxHeight) / 2.0f;
                }
                translateX = 0;
            } else { // 大于那么图片宽度适应
                if (maxHeight == 0 || maxHeight * bitmap.getWidth() / bitmap.getHeight() == 0) {// 防止出现 均为 零的情况
                    ToastUtil.show(PelteBexApplication.getInstance(), "");
                    return;
                }
                scaledBitmap = Bitmap.createScaledBitmap(bitmap, maxHeight * bitmap.getWidth() / bitmap.getHeight(), maxHeight, true);
                if (isVerticalCenter) {
                    translateX = -1 * (scaledBitmap.getWidth() - maxWidth) / 2.0f;
                }
                translateY = 0;
            }
            this.setImageBitmap(scaledBitmap);
            applyMatrix();
        }
    }

    /**
     * 对图片进行裁剪
     *
     * @return
     */
    public byte[] getCutBitmapBytes() {
        // The drawing cache holds the view as drawn, with the current matrix and clipped to its
        // bounds, which is the cut area.
        this.setDrawingCacheEnabled(true);
        Bitmap bitmap = this.getDrawingCache();
        byte[] data = null;
        if (bitmap != null) {
            ByteArrayOutputStream baos = null;
            try {
                baos = new ByteArrayOutputStream();
                // PNG ignores the quality value; the cache bitmap is recycled once encoded.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                bitmap.recycle();
                this.setDrawingCacheEnabled(false);
                data = baos.toByteArray();
                baos.flush();
                baos.close();
                return data;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (baos != null) {
                    try {
                        baos.flush();
                        baos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Reached when there is no cache bitmap or encoding threw, so the result is null.
        this.setDrawingCacheEnabled(false);
        return null;
    }


    /**
     * Reads the live x translation (index 2) from matrix into translateX, so a later applyMatrix
     * reproduces the dragged position.
     */
    public float getHlLocationX() {
        float values[] = new float[9];
        matrix.getValues(values);
        translateX = values[2];
        return translateX;
    }

    /**
     * Same as the x getter, using index 5 for the y translation.
     */
    public float getHlLocationY() {
        float values[] = new float[9];
        matrix.getValues(values);
        translateY = values[5];
        return translateY;
    }

    /**
     * Index 0 is the x scale; the matrix only receives uniform scales, so this is the current zoom
     * factor.
     */
    public float getHlScale() {
        float values[] = new float[9];
        matrix.getValues(values);
        scale = values[0];
        return scale;
    }

    /**
     * Unscaled source, upright for file loads; getSaveBitmap returns this rather than the fitted
     * copy.
     */
    private Bitmap originalBitmap;
    /**
     * True when originalBitmap came from Glide, which owns it; recycleBitmaps checks this.
     */
    private boolean originalBitmapFromGlide = false;
    /**
     * The box-fitted copy that is actually set on the view.
     */
    private Bitmap scaledBitmap;

    public Bitmap getSaveBitmap() {
        return this.originalBitmap;
    }

    /**
     * When false, onTouchEvent returns false so touches go to other views.
     */
    public void setHLTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    /**
     * These setters only store values; they take effect on the next applyMatrix, which the load
     * methods call.
     */
    public void setHlLocationX(float locationX) {
        this.translateX = locationX;
    }

    public void setHlLocationY(float locationY) {
        this.translateY = locationY;
    }

    public void setHlScale(float scale) {
        this.scale = scale;
    }

    public void setOnHLClickListener(OnTouchImageViewClickListener onHLClickListener) {
        this.clickListener = onHLClickListener;
    }

    /**
     * 重写 触摸事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //判断是否在该view内
        if (isInsideView(this, event.getRawX(), event.getRawY())
                && touchEnabled) {
            // Masking strips the pointer index, so POINTER_DOWN and POINTER_UP match for any
            // finger.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:// 触屏按下
                    isClick = true;
                    // MOVE rebuilds matrix from this snapshot plus the total offset since
                    // lastPoint, so drag steps do not accumulate.
                    savedMatrix.set(matrix);// 保存原始移动位置
                    lastPoint.set(event.getX(), event.getY());// 记录触点
                    touchMode = DRAG;
                    break;
                case MotionEvent.ACTION_UP:
                    // A tap counts only if no second finger went down and the finger never moved
                    // more than 5 px on either axis.
                    if (isClick && clickListener != null) {
                        clickListener.onTouchImageViewClick(this);
                    }
                    touchMode = NONE;
                    break;

                case MotionEvent.ACTION_POINTER_UP: // 副点提起,多点触摸
                    System.out.println(event.getActionIndex());
                    savedMatrix.set(matrix);
                    // Re-anchors lastPoint on the finger that stays and takes a new snapshot, so
                    // dragging continues without a jump; only pointer indices 0 and 1 re-anchor.
                    if (event.getActionIndex() == 0) {
                        lastPoint.set(event.getX(1), event.getY(1));
                    } else if (event.getActionIndex() == 1) {
                        lastPoint.set(event.getX(0), event.getY(0));
                    }
                    touchMode = DRAG;// 结束多点触摸
                    break;

                case MotionEvent.ACTION_POINTER_DOWN:// 多点触摸
                    isClick = false;
                    oldDist = spacing(event);
                    // Fingers closer than 10 px would give an unstable ratio, so ZOOM starts only
                    // past that; otherwise the mode stays DRAG.
                    if (oldDist > 10f) {
                        savedMatrix.set(matrix);
                        midPoint = midPoint(event);// 记录触点
                        touchMode = ZOOM;
                    }
                    oldRotation = rotation(event);
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (touchMode == DRAG) {// 移动过程
                        matrix.set(savedMatrix);
                        float x = event.getX() - lastPoint.x;// 获取x轴移动值
                        float y = event.getY() - lastPoint.y;// 获取y轴移动值

                        // Offset from the down point: a finger at x=130 after going down at x=100
                        // shifts the saved matrix by 30.
                        matrix.postTranslate(x, y);
                        float xDistance = Math.abs(x);
                        float yDistance = Math.abs(y);
                        if (xDistance > 5 || yDistance > 5) {
                            isClick = false;
                        }
                    } else if (touchMode == ZOOM && event.getPointerCount() == 2) {
                        // ZOOM moves are handled only while exactly two pointers are down.
                        float newDist = spacing(event);
                        float newRotation = rotation(event);
                        matrix.set(savedMatrix);
                        if (newDist > 10f) {
                            // Ratio against the distance when the second finger went down: 200 px
                            // growing to 300 px scales the snapshot by 1.5 about midPoint.
                            float tScale = (newDist / oldDist);
                            matrix.postScale(tScale, tScale, midPoint.x, midPoint.y);
                        }

                        if (Math.abs(newRotation - oldRotation) > 5) {
                            // 不进行旋转
                        }
                    }
                    break;
                default:
                    break;
            }
            // Applied after every handled event, including DOWN and UP.
            setImageMatrix(matrix);
            // Consuming the event keeps the following MOVE and UP events coming to this view.
            return true;

        }
        // Outside the view or with touch disabled, the event is left for others.
        return false;

    }

    /**
     * Receives the tap detected on ACTION_UP, with this view as the argument.
     */
    public interface OnTouchImageViewClickListener {
        void onTouchImageViewClick(View view);
    }

    private PageImage currentPageImage;

    public void setCurrentPageImage(PageImage currentPageImage) {
        this.currentPageImage = currentPageImage;
    }
}
