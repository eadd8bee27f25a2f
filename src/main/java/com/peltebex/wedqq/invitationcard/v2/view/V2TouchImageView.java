/*
 * Shows one invitation-card picture in a view of fixed size and lets the user drag it and
 * pinch-zoom it by editing the image matrix. Each loader (app resource, local file or a Glide URL)
 * sets the translate and scale fields, resizes the view and scales the bitmap so it covers the
 * view on both axes. It then calls updateMatrix to turn those fields into the displayed matrix.
 * Touch gestures change the matrix directly, and the getHl* getters read the matrix back into the
 * fields, so call them before relying on translateX, translateY or scale after a gesture.
 * recycleBitmaps frees bitmaps according to which loader produced them.
 */
package com.peltebex.wedqq.invitationcard.v2.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.os.Handler;
import android.support.v7.widget.AppCompatImageView;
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
import com.peltebex.wedqq.invitationcard.v2.bean.CardImage;
import com.peltebex.invitation_card.baserooter.utils.NumberUtils;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 触摸事件容器
 */

public class V2TouchImageView extends AppCompatImageView {

    /**
     * Kept for Glide.with in the URL loaders.
     */
    private Context context;
    private PointF downPoint = new PointF();// 按下点的位置

    /**
     * The bitmap actually shown: the source resized so that it covers the whole view.
     */
    private Bitmap scaledBitmap;
    /**
     * The unscaled bitmap (rotated by EXIF for file loads), returned by getSaveBitmap and encoded
     * by getSaveBitmapBytes.
     */
    private Bitmap sourceBitmap;
    /**
     * True when sourceBitmap came from Glide, which owns and pools its bitmaps, so recycleBitmaps
     * must not recycle it.
     */
    private boolean sourceFromGlide = false;
    /**
     * Finger distance when the pinch started, the denominator of the zoom factor; it starts at 1,
     * so it is never zero before the first pinch.
     */
    private float oldDistance = 1;

    private static final int MODE_NONE = 0;

    private static final int MODE_DRAG = 1;// 空闲，拖动，缩放

    private static final int MODE_ZOOM = 2;
    /**
     * Scale applied by updateMatrix around the image's top-left corner; getHlScale refreshes it
     * from the matrix.
     */
    private float scale = 1;
    private float initialOffsetX = 0;

    /**
     * Top-left offset of the image inside the view, in pixels, consumed by updateMatrix and
     * refreshed by getHlLocationX and getHlLocationY.
     */
    private float translateX = 0;
    private float translateY = 0;
    private float oldRotation = 0;

    // 和Matrix有关的操作:初始化,设置移动的数值,
    private Matrix matrix;
    /**
     * Snapshot of the matrix at the start of a gesture; every MOVE restarts from it, so drag and
     * zoom deltas are measured from the gesture start and not added up event by event.
     */
    private Matrix savedMatrix;
    /**
     * Pivot for pinch zoom, fixed when the second finger goes down.
     */
    private PointF midPoint;// 两指中点位置
    /**
     * One of MODE_NONE, MODE_DRAG or MODE_ZOOM, which decides what ACTION_MOVE does.
     */
    private int touchMode = 0;// 定义当前的模式
    private boolean moved = false;// 定义是否移动
    /**
     * Stays true from ACTION_DOWN until the finger travels more than 5 px or a second finger
     * lands; ACTION_UP reports a click only while it is still true.
     */
    private boolean clickPending = false;// 是否是点击状态，用户处理点击和移动的情况
    /**
     * Receives image clicks, and the text callback for non-image card elements.
     */
    private OnHLImageClickListener clickListener;
    /**
     * Element data whose type decides whether touches drag and zoom the picture; when it is null,
     * touches go to the default ImageView handling.
     */
    private CardImage cardImage;
    /**
     * When false, image-type touches are ignored and onTouchEvent returns false.
     */
    private boolean touchEnabled = true;
    public boolean selected = false;

    public V2TouchImageView(Context context) {
        super(context);
        this.context = context;
        initMatrices();
    }

    public V2TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initMatrices();
    }

    /**
     * Euclidean distance between pointers 0 and 1; it needs at least two pointers in the event.
     */
    private float spacing(MotionEvent motionEvent) {
        float distanceX = motionEvent.getX(0) - motionEvent.getX(1);
        float distanceY = motionEvent.getY(0) - motionEvent.getY(1);
        return (float) Math.sqrt(distanceX * distanceX + distanceY * distanceY);
    }

    /**
     * Decodes a file with power-reducing subsampling so large photos do not load at full size.
     * Bounds are read first without pixels, then the real decode uses the computed inSampleSize.
     */
    private Bitmap decodeSampledBitmap(String picPath, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds only outWidth and outHeight are filled and no bitmap is
        // allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(picPath, options);
        options.inJustDecodeBounds = false;
        // 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        int srcWidth = options.outWidth;
        int srcHeight = options.outHeight;
        int inSampleSize = 1;

        if (srcWidth >= srcHeight && srcWidth > reqWidth) {// 如果宽度大的话根据高度计算缩放比
            inSampleSize = (int) (options.outHeight / ((float) reqHeight));
        } else if (srcWidth < srcHeight && srcHeight > reqHeight) {// 如果高度高的话根据宽度计算缩放比
            inSampleSize = (int) (options.outWidth / ((float) reqWidth));
        }
        // The truncated ratio is 0 when the source is smaller than requested (for example 300 /
        // 500f gives 0), so it is clamped to 1, meaning no subsampling.
        options.inSampleSize = inSampleSize > 0 ? inSampleSize : 1;
        return BitmapFactory.decodeFile(picPath, options);
    }

    /**
     * Hit test in screen coordinates: the view's on-screen rectangle is compared with raw touch
     * coordinates, edges included.
     */
    private boolean isPointInView(View v, float rawX, float rawY) {
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + v.getWidth();
        int bottom = top + v.getHeight();
        if (rawX >= left && rawX <= right && rawY >= top && rawY <= bottom) {
            return true;
        }
        return false;
    }

    /**
     * Midpoint of the first two pointers, in view coordinates, used as the zoom pivot.
     */
    private PointF midPoint(MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        return new PointF(x / 2, y / 2);
    }

    /**
     * Angle of the line from pointer 1 to pointer 0 in degrees; atan2 gives values from -180 to
     * 180.
     */
    private float rotation(MotionEvent event) {
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(delta_y, delta_x);
        float rotation = (float) Math.toDegrees(radians);
        return rotation;
    }


    /**
     * Called by both constructors so matrix and savedMatrix are never null when loaders or touches
     * use them.
     */
    private void initMatrices() {
        matrix = new Matrix();
        savedMatrix = new Matrix();
    }

    /**
     * Writes the current position as fractions of the view size, and the scale, into cardImage,
     * each passed through NumberUtils.formatDecimal with 2 digits. For example, an offset of 120
     * px in a 600 px wide view gives the ratio 0.2. Reading through the getters also overwrites
     * the translate and scale fields.
     */
    private void updateCardLocation() {
        if (cardImage != null) {
            // Width and height come from the view itself, which setViewSize made the element's
            // size.
            cardImage.location_x = NumberUtils.formatDecimal(getHlLocationX() / getWidth() + "", 2);
            cardImage.location_y = NumberUtils.formatDecimal(getHlLocationY() / getHeight() + "", 2);
            cardImage.scale = NumberUtils.formatDecimal(getHlScale() + "", 2);
            Logger.e("currentimage", "parentHeight:" + getHeight() + "\nparentwidth:" + getWidth() + "\nlocationx:" + NumberUtils.formatDecimal(getHlLocationX() / getWidth() + "", 2) + "\nlocationy:" + NumberUtils.formatDecimal(getHlLocationY() / getHeight() + "", 2) + "\nscale" + NumberUtils.formatDecimal(getHlScale() + "", 2));
        }
    }

    /**
     * 获取图片角度
     */
    public int getExifRotation(String filepath) {
        // Any orientation other than the three pure rotations, such as a flip, maps to 0, and so
        // does a file that cannot be read.
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(filepath);
            //获取图片的旋转信息
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            Log.e("", "orientation" + orientation);
            // The returned degree is applied clockwise by loadFileImage through Matrix.postRotate.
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
            // On an IOException, degree stays 0, so the image is used unrotated.
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * The view must already have layout params, as it does after being inflated or added to a
     * parent; the new size takes effect on the next layout pass.
     */
    public void setViewSize(int width, int height) {
        ViewGroup.LayoutParams param = getLayoutParams();
        param.height = height;
        param.width = width;
        setLayoutParams(param);
    }

    /**
     * @param res
     * @param width  view的宽
     * @param height view的高
     * @param select 是否是选中元素
     */
    public void loadLocalResource(int res, int width, int height, boolean select) {
        // 先重置translate(有可能是重用view)
        translateY = 0;
        // Resetting offset and scale matters when a view is reused, otherwise the previous
        // element's position would leak into this one.
        translateX = 0;
        scale = 1;
        // The view is resized before scaling because the cover math below uses the same width and
        // height.
        setViewSize(width, height);
        Bitmap bit = BitmapFactory.decodeResource(getResources(), res);
        sourceBitmap = bit;
        sourceFromGlide = false;
        // Cover fit: a bitmap relatively taller than the view is scaled to the view's width,
        // otherwise to its height, so the other side overflows. For example, 1000x2000 into
        // 500x500 gives 0.5 < 1, so the result is 500x1000.
        if (bit.getWidth() * 1f / bit.getHeight() < width * 1f / height) {
            // The integer height can round to 0 for extreme aspect ratios, and createScaledBitmap
            // rejects zero sizes, so the load stops with a toast and the view keeps its old
            // bitmap.
            if (width == 0 || ((bit.getHeight() * width / bit.getWidth()) == 0)) {
                ToastUtil.show(PelteBexApplication.getInstance(), "");
                return;
            }
            Bitmap bitmap = Bitmap.createScaledBitmap(bit, width, bit.getHeight() * width / bit.getWidth(), true);
            scaledBitmap = bitmap;
            // Only for the selected element, the overflow is split evenly to center it: in the
            // 500x1000 example, translateY = -(1000-500)/2 = -250.
            if (select) translateY = -1 * (bitmap.getHeight() - height) / 2f;
            translateX = 0;
        } else {
            if (height == 0 || ((bit.getWidth() * height / bit.getHeight()) == 0)) {
                ToastUtil.show(PelteBexApplication.getInstance(), "");
                return;
            }
            // The same cover fit along the other axis: the height matches the view and the width
            // is derived, so the width overflows or equals the view.
            Bitmap bitmap = Bitmap.createScaledBitmap(bit, bit.getWidth() * height / bit.getHeight(), height, true);
            scaledBitmap = bitmap;
            // Centers the horizontal overflow of the selected element, for example a 1000x500
            // image gives -250.
            if (select) translateX = -1 * (bitmap.getWidth() - width) / 2f;
            translateY = 0;
        }
        // The bitmap must be set before updateMatrix, which sets a matrix; setImageMatrix shows
        // effect only with a MATRIX scale type.
        setImageBitmap(scaledBitmap);
        updateMatrix();

    }

    /**
     * Restores a saved layout: x, y and scale are stored before the async load and applied once
     * the bitmap arrives. No centering is done here, so the saved offset is kept exactly.
     */
    public void loadImageWithScale(String url, final int width, final int height, float x, float y, final float scale) {
        // 设置初始的平移和缩放
        translateX = x;
        translateY = y;
        this.scale = scale;
        setViewSize(width, height);
        // Glide delivers the bitmap later, so the fields set above can be changed by other calls
        // before onResourceReady reads them.
        Glide.with(context).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                Logger.e("bitmap_size", "onResourceReady");
                if (resource != null) {
                    Logger.e("bitmap_size", resource.getWidth() + "|" + resource.getHeight());
                    sourceBitmap = resource;
                    sourceFromGlide = true;
                    // The same cover-fit rule as the local loaders, with sizes captured from the
                    // final parameters.
                    if (resource.getWidth() * 1f / resource.getHeight() < width * 1f / height) {
                        Logger.e("bitmap_size", width + "" + width * resource.getHeight() / resource.getWidth());
                        // Guards against a zero scaled dimension, which createScaledBitmap would
                        // reject.
                        if (width == 0 || ((resource.getHeight() * width / resource.getWidth()) == 0)) {
                            ToastUtil.show(PelteBexApplication.getInstance(), "");
                            return;
                        }
                        Bitmap bit = Bitmap.createScaledBitmap(resource, width, resource.getHeight() * width / resource.getWidth(), true);
                        scaledBitmap = bit;

                    } else {
                        Logger.e("bitmap_size", height + "" + height * resource.getWidth() / resource.getHeight());
                        if (height == 0 || ((resource.getWidth() * height / resource.getHeight()) == 0)) {
                            ToastUtil.show(PelteBexApplication.getInstance(), "");
                            return;
                        }
                        Bitmap bit = Bitmap.createScaledBitmap(resource, resource.getWidth() * height / resource.getHeight(), height, true);
                        scaledBitmap = bit;

                    }
                    // updateMatrix uses the translate and scale passed to this method, unless they
                    // were changed in the meantime.
                    setImageBitmap(scaledBitmap);
                    updateMatrix();
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                Logger.e("bitmap_size", "onLoadFailed");
                // The toast is posted to this thread's Handler instead of shown inline.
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
     * Applies a fixed pixel offset, then, when select is true, re-centers the axis that overflows;
     * the other axis keeps the given x or y.
     */
    public void loadImageWithOffset(String url, final int width, final int height, int x, int y, boolean select) {
        // 先按偏移设置translate(有可能是重用view)
        translateY = y;
        translateX = x;
        scale = 1;
        setViewSize(width, height);
        // Scale is reset to 1 before the async load, so any earlier zoom is dropped.
        Glide.with(context).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                Log.e("onResourceReady", resource.toString());
                if (resource != null) {
                    sourceBitmap = resource;
                    sourceFromGlide = true;
                    // A recycled bitmap cannot be scaled, so it is skipped and the view keeps its
                    // previous content.
                    if (!resource.isRecycled()) {
                        if (resource.getWidth() * 1f / resource.getHeight() < width * 1f / height) {
                            if (width == 0 || ((resource.getHeight() * width / resource.getWidth()) == 0)) {
                                ToastUtil.show(PelteBexApplication.getInstance(), "");
                                return;
                            }
                            Bitmap bit = Bitmap.createScaledBitmap(resource, width, resource.getHeight() * width / resource.getWidth(), true);
                            scaledBitmap = bit;
                            // Only the overflowing vertical axis is centered; translateX returns
                            // to the caller's x.
                            if (select)
                                translateY = -1 * (bit.getHeight() - height) / 2f;
                            // Reasserts x in case translateX was changed between the call and this
                            // callback.
                            translateX = x;
                        } else {
                            if (height == 0 || ((resource.getWidth() * height / resource.getHeight()) == 0)) {
                                ToastUtil.show(PelteBexApplication.getInstance(), "");
                                return;
                            }
                            Bitmap bit = Bitmap.createScaledBitmap(resource, resource.getWidth() * height / resource.getHeight(), height, true);
                            scaledBitmap = bit;
                            if (select) translateX = -1 * (bit.getWidth() - width) / 2f;
                            translateY = y;
                        }
                        setImageBitmap(scaledBitmap);
                        updateMatrix();
                    }
                }
            }
        });
    }

    /**
     * Like loadImageWithOffset with a zero offset: the selected element is centered on its
     * overflowing axis, and the others sit at the top-left.
     */
    public void loadImageCentered(String url, final int width, final int height, final boolean select) {
        // 先重置translate(有可能是重用view)
        translateY = 0;
        translateX = 0;
        scale = 1;
        setViewSize(width, height);
        Glide.with(context).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                Log.e("onResourceReady", resource.toString());
                if (resource != null) {
                    sourceBitmap = resource;
                    sourceFromGlide = true;
                    if (!resource.isRecycled()) {
                        // The wider side decides which axis overflows and which one is centered
                        // below.
                        if (resource.getWidth() * 1f / resource.getHeight() < width * 1f / height) {
                            if (width == 0 || ((resource.getHeight() * width / resource.getWidth()) == 0)) {
                                ToastUtil.show(PelteBexApplication.getInstance(), "");
                                return;
                            }
                            Bitmap bit = Bitmap.createScaledBitmap(resource, width, resource.getHeight() * width / resource.getWidth(), true);
                            scaledBitmap = bit;
                            // -(overflow)/2 puts the middle of the image at the middle of the
                            // view.
                            if (select)
                                translateY = -1 * (bit.getHeight() - height) / 2f;
                            translateX = 0;
                        } else {
                            if (height == 0 || ((resource.getWidth() * height / resource.getHeight()) == 0)) {
                                ToastUtil.show(PelteBexApplication.getInstance(), "");
                                return;
                            }
                            Bitmap bit = Bitmap.createScaledBitmap(resource, resource.getWidth() * height / resource.getHeight(), height, true);
                            scaledBitmap = bit;
                            if (select) translateX = -1 * (bit.getWidth() - width) / 2f;
                            translateY = 0;
                        }
                        setImageBitmap(scaledBitmap);
                        updateMatrix();
                    }
                }
            }
        });
    }

    /**
     * Once set by any ACTION_MOVE, this flag is not cleared anywhere in this class.
     */
    public boolean hasMoved() {
        return moved;
    }

    /**
     * Rebuilds the displayed matrix from translateX, translateY and scale. Touch state continues
     * from it because savedMatrix is set to the same value.
     */
    public void updateMatrix() {
        // 先恢复初始值
        matrix.reset();
        // Clearing both matrices drops any gesture result that was not yet read back through the
        // getters.
        savedMatrix.reset();
        // 先平移，再以平移后的位置为中心按scale缩放
        matrix.postTranslate(translateX, translateY);
        // Scaling around the translated origin keeps the top-left corner fixed, so x' = scale*x +
        // translateX. With translate (10, 20) and scale 2, source pixel (5, 0) lands at (20, 20),
        // and the matrix holds exactly translateX, translateY and scale.
        matrix.postScale(scale, scale, translateX, translateY);
        // Touches that start after this call move from the new position, not from the old gesture
        // state.
        savedMatrix.set(matrix);
        // The matrix is passed on only here, after it is fully built.
        setImageMatrix(matrix);
    }

    /**
     * 加载本地的图片用于照片墙
     *
     * @param filePath 图片绝对路径
     * @param width    view的宽
     * @param height   view的高
     * @param select   是否是选中元素
     */
    public void loadFileImage(String filePath, int width, int height, boolean select) {
        // 先重置translate(有可能是重用view)
        translateY = 0;
        // The same reuse reset as the other loaders, done before the synchronous decode.
        translateX = 0;
        scale = 1;
        setViewSize(width, height);
        // Subsampled decoding limits memory for camera-sized photos; it returns null when the file
        // cannot be decoded, and then nothing is shown.
        Bitmap decoded = decodeSampledBitmap(filePath, width, height);
        // Camera photos store their orientation in EXIF, so the pixels are rotated to match it
        // before the cover fit is measured.
        int degree = getExifRotation(filePath);
        Matrix matrix = new Matrix();//旋转
        matrix.postRotate(degree);
        if (decoded != null) {
            // The rotation is applied to the pixels here, so the width and height compared below
            // are the ones after rotation.
            Bitmap bit = Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), matrix, true);
            sourceBitmap = bit;
            sourceFromGlide = false;
            Bitmap bitmap;
            // Logs whether createBitmap returned the same object, as it can when the degree is 0.
            Logger.e("bitmap", bit + "|" + decoded + "|" + (bit == decoded));
            // The cover fit and centering are the same as in loadLocalResource.
            if (bit.getWidth() * 1f / bit.getHeight() < width * 1f / height) {
                if (width == 0 || ((bit.getHeight() * width / bit.getWidth()) == 0)) {
                    ToastUtil.show(PelteBexApplication.getInstance(), "");
                    return;
                }

                bitmap = Bitmap.createScaledBitmap(bit, width, bit.getHeight() * width / bit.getWidth(), true);
                scaledBitmap = bitmap;
                // Centers the vertical overflow of the selected element only.
                if (select)
                    translateY = -1 * (bitmap.getHeight() - height) / 2f;
                translateX = 0;
            } else {
                if (height == 0 || ((bit.getWidth() * height / bit.getHeight()) == 0)) {
                    ToastUtil.show(PelteBexApplication.getInstance(), "");
                    return;
                }
                bitmap = Bitmap.createScaledBitmap(bit, bit.getWidth() * height / bit.getHeight(), height, true);
                scaledBitmap = bitmap;
                // Centers the horizontal overflow of the selected element only.
                if (select)
                    translateX = -1 * (bitmap.getWidth() - width) / 2f;
                translateY = 0;
            }

            setImageBitmap(scaledBitmap);
            updateMatrix();
        }
    }

    /**
     * Frees bitmaps according to ownership: bitmaps decoded here are recycled, Glide's source is
     * left to Glide, and the scaled copy is spared only when it is the very Glide object itself.
     * The view must not draw them afterwards.
     */
    public void recycleBitmaps() {
        // createScaledBitmap may return its input unchanged when the sizes already match, so the
        // identity check keeps a Glide-owned bitmap from being recycled.
        if (scaledBitmap != null && !(sourceFromGlide && scaledBitmap == sourceBitmap))
            scaledBitmap.recycle();
        // A source from a resource or a file belongs to this view.
        if (sourceBitmap != null && !sourceFromGlide)
            sourceBitmap.recycle();
    }

    /**
     * 构建一次绘图缓存，始终返回null
     */
    public Bitmap getCutBitmap() {
        this.setDrawingCacheEnabled(true);
        this.getDrawingCache();
        this.setDrawingCacheEnabled(false);
        return null;
    }

    /**
     * 截取View生成PNG字节数组
     */
    public byte[] getCutBitmapBytes() {
        // The drawing cache holds the view as drawn, including the current matrix, so the bytes
        // match what the user sees.
        setDrawingCacheEnabled(true);
        Bitmap bitmap = this.getDrawingCache();
        if (bitmap != null) {
            ByteArrayOutputStream outputStream = null;
            try {
                outputStream = new ByteArrayOutputStream();
                // PNG is lossless, so the quality value 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                bitmap.recycle();
                this.setDrawingCacheEnabled(false);
                byte[] chunky = outputStream.toByteArray();
                outputStream.flush();
                outputStream.close();
                return chunky;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.flush();
                        outputStream.close();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
            }
            this.setDrawingCacheEnabled(false);
            return null;
        } else {
            this.setDrawingCacheEnabled(false);
            return null;
        }
    }

    /**
     * Reads the horizontal translation from the live matrix, index 2 (MTRANS_X), and stores it
     * into translateX, so a later updateMatrix keeps the dragged position.
     */
    public float getHlLocationX() {
        float[] data = new float[9];
        matrix.getValues(data);
        // Assigning and returning in one step keeps the field in step with the value the caller
        // gets.
        return translateX = data[2];
    }

    public float getHlLocationY() {
        float[] data = new float[9];
        matrix.getValues(data);
        return translateY = data[5];
    }

    public float getHlScale() {
        float[] data = new float[9];
        matrix.getValues(data);
        // Index 0 is MSCALE_X. It equals the zoom factor because the matrix holds only translate
        // and uniform scale, with no rotation.
        return scale = data[0];
    }

    /**
     * 获取原始Bitmap
     */
    public Bitmap getSaveBitmap() {
        // This is the unscaled source, not what the view shows; after recycleBitmaps it may be
        // recycled.
        return sourceBitmap;
    }

    /**
     * 将原始Bitmap压缩为PNG字节数组
     */
    public byte[] getSaveBitmapBytes() {
        // Encodes the source at full size, as the card preview might not; it returns null when
        // nothing has been loaded.
        if (sourceBitmap != null) {
            ByteArrayOutputStream outputStream = null;
            try {
                outputStream = new ByteArrayOutputStream();
                // Lossless encoding of the unscaled source keeps its full resolution in the
                // output.
                sourceBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                byte[] chunky = outputStream.toByteArray();
                outputStream.flush();
                outputStream.close();
                return chunky;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.flush();
                        outputStream.close();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
            }
            this.setDrawingCacheEnabled(false);
            return null;
        } else {
            this.setDrawingCacheEnabled(false);
            return null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Stays false when an image-type touch falls outside the view or touch is disabled, so the
        // event goes back to the parent.
        boolean result = false;
        // A view without card data acts as a plain ImageView.
        if (cardImage != null) {
            // Only image elements can be dragged and zoomed; every other type is treated as text.
            if ("image".equals(cardImage.type)) {
                // 判断手指落点,不同的View分开处理
                if (isPointInView(this, event.getRawX(), event.getRawY()) && touchEnabled) {
                    // 解决Multi-Touch的关键
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        // Snapshots the matrix and the finger position so each MOVE applies its
                        // total offset from here.
                        case MotionEvent.ACTION_DOWN:
                            clickPending = true;
                            // Drag deltas are added to this snapshot, not to the matrix of the
                            // last event.
                            savedMatrix.set(matrix); // 保存当前Matrix
                            // The anchor position used for drag deltas.
                            downPoint.set(event.getX(), event.getY());// 存起来
                            touchMode = MODE_DRAG;// 切换到拖动模式
                            break;

                        // A tap is reported only when no drag beyond 5 px and no second finger
                        // occurred since ACTION_DOWN.
                        case MotionEvent.ACTION_UP:
                            // 未发生明显移动时视为点击
                            if (clickPending) {
                                if (clickListener != null)
                                    clickListener.onTouchImageViewClick(this);
                            }
                            // Resetting the mode stops later MOVE events from changing the matrix
                            // until a new DOWN arrives.
                            touchMode = MODE_NONE;
                            break;

                        // A second finger cancels any pending click, even if the pinch ends up too
                        // small to zoom.
                        case MotionEvent.ACTION_POINTER_DOWN://两手指触屏
                            clickPending = false;
                            // Pinch start distance, the baseline for distanceScale.
                            oldDistance = spacing(event);
                            // Below 10 px the fingers are treated as one point, which avoids huge
                            // jumps from dividing by a tiny distance; the mode stays DRAG.
                            if (oldDistance > 10f) {//两指按下时,两点距离(模式切换条件:两指距离大于一定值)
                                savedMatrix.set(matrix);// 存下当前的位置，标准
                                midPoint = midPoint(event);
                                touchMode = MODE_ZOOM;// 标记为图片的旋转和缩放模式
                            }
                            // Start angle for rotation checks.
                            oldRotation = rotation(event);
                            break;

                        // Every MOVE rebuilds the matrix from savedMatrix plus the total change
                        // since the gesture began.
                        case MotionEvent.ACTION_MOVE:
                            moved = true;// 只要移动一定是拖动
                            if (touchMode == MODE_DRAG) {
                                // Restarting from the snapshot avoids accumulating the offset of
                                // each event.
                                matrix.set(savedMatrix);// 重置matrix
                                // Offset of the primary pointer from where it went down. For
                                // example, down at (100, 50) and now at (130, 48) moves the image
                                // by (30, -2).
                                float transX = event.getX() - downPoint.x;
                                float transY = event.getY() - downPoint.y;
                                matrix.postTranslate(transX, transY);// 为平移做准备(把matrix整体移动偏移量)
                                float transAbsX = Math.abs(transX);
                                float transAbsY = Math.abs(transY);
                                // 5 px of travel on either axis turns the tap into a drag; smaller
                                // jitter still counts as a click.
                                if (transAbsX > (float) 5 || transAbsY > (float) 5) {
                                    this.clickPending = false;
                                }
                            } else if (touchMode == MODE_ZOOM && event.getPointerCount() == 2) {//缩放图片处理
                                // Current finger spacing compared with oldDistance. For example,
                                // 100 px at the start and 150 px now zooms by 1.5.
                                float currentDistance = spacing(event);
                                float currentRotation = rotation(event);
                                matrix.set(savedMatrix);// 重置Matrix
                                // When the fingers nearly meet, the scale is skipped and the
                                // matrix stays at the pinch-start state.
                                if (currentDistance > 10f) {
                                    // The zoom factor is relative to the pinch start and pivots on
                                    // the start midpoint, so that point stays put on screen.
                                    float distanceScale = currentDistance / oldDistance;
                                    matrix.postScale(distanceScale, distanceScale, midPoint.x, midPoint.y);
                                }
                                float abs = Math.abs(currentRotation - oldRotation);
                                if (abs > 5f) {
                                }
                            }
                            break;

                        // When one of two fingers lifts, the gesture goes back to dragging with
                        // the remaining finger.
                        case MotionEvent.ACTION_POINTER_UP://将上一个手指定义为焦点，相当于还原到第一个手指按下
                            System.out.println(event.getActionIndex());
                            // The zoom result becomes the new base, so the drag continues from it
                            // without snapping back.
                            savedMatrix.set(matrix);
                            // The anchor moves to the finger still down, so the next MOVE does not
                            // jump by the distance between the fingers; if a third finger lifts,
                            // the anchor is not changed.
                            if (event.getActionIndex() == 0) {
                                downPoint.set(event.getX(1), event.getY(1));
                            } else if (event.getActionIndex() == 1) {
                                downPoint.set(event.getX(0), event.getY(0));
                            }
                            // Continues with a drag even if the pinch never entered zoom mode.
                            touchMode = MODE_DRAG;
                            break;

                    }
                    // Applied after every handled action, including DOWN and UP, which leave the
                    // matrix unchanged.
                    setImageMatrix(matrix);
                    result = true;
                }
            } else {
                // Non-image elements report a text click on every event, including DOWN, MOVE and
                // UP, before the default handling.
                if (clickListener != null)
                    clickListener.onTouchTextViewClick(this);
                result = super.onTouchEvent(event);
            }
        } else {
            // Without card data there is no hit test or gesture; the normal view behavior applies.
            result = super.onTouchEvent(event);
        }
        return result;
    }

    /**
     * Must be set before touches take effect; its type chooses between gesture mode and text mode.
     */
    public void setCurrentPageImage(CardImage cardImage) {
        this.cardImage = cardImage;
    }

    /**
     * Disables dragging and zooming for image elements; text-type elements are not affected.
     */
    public void setHLTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    /**
     * Only the field changes; the display updates after updateMatrix is called.
     */
    public void setHlLocationX(float x) {
        this.translateX = x;
    }

    public void setHlLocationY(float y) {
        this.translateY = y;
    }

    /**
     * Takes effect after the next updateMatrix, which scales around the top-left offset.
     */
    public void setHlScale(float f) {
        this.scale = f;
    }

    /**
     * A null listener turns off click callbacks; gestures keep working.
     */
    public void setOnHLImageClickListener(OnHLImageClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Image elements get onTouchImageViewClick on a tap, and other elements get
     * onTouchTextViewClick on every touch event.
     */
    public interface OnHLImageClickListener {
        void onTouchImageViewClick(View view);

        void onTouchTextViewClick(View view);
    }
}
