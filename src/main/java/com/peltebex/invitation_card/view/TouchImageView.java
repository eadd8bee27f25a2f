/*
 * An image view that fits a bitmap from a resource, a file or a URL into a fixed-size box, then
 * lets the user drag it and pinch to zoom it through the image matrix. Each loader sets locationX,
 * locationY and scale, sizes the view, scales the bitmap so it covers the box, and calls
 * updateMatrix to rebuild the matrix from those three fields. Touch handling changes the matrix
 * directly. On finger-up, saveCardLocation reads translation and scale back out of the matrix into
 * the attached CardImage. The image only moves after setCurrentPageImage supplies a CardImage
 * whose type is "image", and recycleBitmaps releases the bitmaps this view created itself.
 */
package com.peltebex.invitation_card.view;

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

import log.Logger;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.peltebex.invitation_card.baserooter.utils.NumberUtils;
import com.peltebex.invitation_card.bean.CardImage;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

@NBSInstrumented
public class TouchImageView extends AppCompatImageView {
    /**
     * Gesture states: DRAG moves the image by one finger's offset, and ZOOM scales it by the
     * change in spacing between two fingers.
     */
    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_ZOOM = 2;
    private CardImage cardImage;
    private Context context;
    /**
     * The matrix is the live transform shown on screen, and savedMatrix is the snapshot taken at
     * the start of each gesture step. Every move rebuilds matrix from that snapshot, so changes
     * are never applied twice.
     */
    private Matrix matrix;
    private Matrix savedMatrix;
    private int touchMode = MODE_NONE;
    /**
     * Finger spacing when the pinch began; the zoom factor is the current spacing divided by it.
     */
    private float oldDist = 1f;
    private PointF midPoint;
    private PointF startPoint = new PointF();
    /**
     * locationX, locationY and scale are the inputs of updateMatrix; the getHl getters overwrite
     * them with values read back from the matrix.
     */
    private float scale = 1f;
    private float spareOffset = 0f;
    private float locationX = 0f;
    private float locationY = 0f;
    private float startAngle = 0f;
    /**
     * Unscaled source bitmap, as decoded here or as delivered by Glide. saveBitmapFromGlide
     * records which, so recycleBitmaps can leave Glide's bitmaps to Glide.
     */
    private Bitmap saveBitmap;
    private boolean saveBitmapFromGlide = false;
    /**
     * Copy of the source scaled to cover the view; this is the bitmap actually shown.
     */
    private Bitmap scaledBitmap;
    public boolean reserved = false;
    /**
     * Set on any move event and not cleared anywhere in this class, so isMoved reports whether the
     * view was ever dragged or pinched.
     */
    private boolean moved = false;
    /**
     * True from the first touch until a second finger lands or a drag passes 5 pixels; ACTION_UP
     * then fires onImageClick if it is still set.
     */
    private boolean clickPending = false;
    private OnHLImageClickListener clickListener;
    private boolean touchEnabled = true;

    /**
     * Callbacks fired from onTouchEvent. onImageClick fires on a tap without movement, and
     * onImageTouchOutside fires on any touch while the attached CardImage is not of type "image".
     */
    public interface OnHLImageClickListener {
        void onImageClick(View v);

        void onImageTouchOutside(View v);
    }

    public TouchImageView(Context context) {
        super(context);
        this.context = context;
        initMatrices();
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initMatrices();
    }

    /**
     * Straight-line distance between pointers 0 and 1. It is only called while at least two
     * pointers are down, since getX(1) needs a second pointer.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Decodes a file downsampled so that its short side lands near the target, returning null when
     * the file can't be decoded. BitmapFactory rounds inSampleSize down to a power of two, so the
     * ratio 3 from the example below decodes at half size.
     */
    private Bitmap decodeSampledBitmap(String pathName, int width, int height) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // first pass reads only the image bounds
        options.inJustDecodeBounds = true;
        NBSBitmapFactoryInstrumentation.decodeFile(pathName, options);
        options.inJustDecodeBounds = false;
        // For an unreadable file the bounds stay -1, so neither branch below applies and the
        // second decode returns null.
        int w = options.outWidth;
        int h = options.outHeight;
        int ratio = 1;
        // The ratio divides the short side by its target, so a 4000x3000 image aimed at 1000x1000
        // gets ratio 3. A square image takes the first branch.
        if (w >= h && w > width) {
            ratio = (int) (options.outHeight / (float) height);
        } else if (w < h && h > height) {
            ratio = (int) (options.outWidth / (float) width);
        }
        // An image already smaller than the target on its short side yields a fraction: 4000x500
        // aimed at 1000x1000 gives 500/1000 = 0.5, which casts to 0, so the ratio is forced back
        // to 1 and no downsampling happens.
        if (ratio <= 0) ratio = 1;
        options.inSampleSize = ratio;
        return NBSBitmapFactoryInstrumentation.decodeFile(pathName, options);
    }

    /**
     * Compares screen coordinates with the view's bounds on screen, edges included. It tests the
     * view rectangle, not where the transformed image is drawn.
     */
    private boolean isPointInView(View v, float rawX, float rawY) {
        int[] l = new int[2];
        v.getLocationOnScreen(l);
        return rawX >= l[0] && rawX <= l[0] + v.getWidth() && rawY >= l[1] && rawY <= l[1] + v.getHeight();
    }

    /**
     * Halfway point between pointers 0 and 1, used as the fixed pivot of a pinch.
     */
    private PointF middlePoint(MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        return new PointF(x / 2, y / 2);
    }

    /**
     * Angle of the line from pointer 1 to pointer 0, in degrees from -180 to 180.
     */
    private float angleBetween(MotionEvent event) {
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(delta_y, delta_x);
        return (float)Math.toDegrees(radians);
    }

    private void initMatrices() {
        matrix = new Matrix();
        savedMatrix = new Matrix();
    }

    /**
     * Stores the current translation as a fraction of the view size, plus the scale, each
     * formatted to two decimals. For example, a translation of -250 in a 500-pixel-wide view
     * becomes -0.5. The getters it calls also write these values back into locationX, locationY
     * and scale.
     */
    private void saveCardLocation() {
        if (cardImage != null) {
            cardImage.location_x = NumberUtils.formatDecimal(getHlLocationX() / getWidth() + "", 2);
            cardImage.location_y = NumberUtils.formatDecimal(getHlLocationY() / getHeight() + "", 2);
            cardImage.scale = NumberUtils.formatDecimal(getHlScale() + "", 2);
            Logger.e("currentimage", "parentHeight:" + getHeight() + "\n" + "parentwidth:" + getWidth() + "\n" + "locationx:" + NumberUtils.formatDecimal(getHlLocationX() / getWidth() + "", 2) + "\n" + "locationy:" + NumberUtils.formatDecimal(getHlLocationY() / getHeight() + "", 2) + "\n" + "scale" + NumberUtils.formatDecimal(getHlScale() + "", 2));
        }
    }

    /**
     * Converts the file's EXIF orientation to the degrees the image must be turned. Mirrored
     * orientations, a missing tag and read errors all give 0.
     */
    public int getExifRotation(String path) {
        ExifInterface exifInterface = null;
        try {
            exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            Log.e("jxf", "orientation" + orientation);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                case ExifInterface.ORIENTATION_UNDEFINED:
                case ExifInterface.ORIENTATION_NORMAL:
                default:
                    return 0;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Needs layout params to be set on this view already, because it edits that existing object in
     * place.
     */
    public void setViewSize(int width, int height) {
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        layoutParams.height = height;
        layoutParams.width = width;
        this.setLayoutParams(layoutParams);
    }

    /**
     * Decodes a drawable resource synchronously and fits it into a parentWidth x parentHeight box,
     * discarding any earlier position and zoom.
     */
    public void loadResourceImage(int resID, int parentWidth, int parentHeight, boolean alignToCenter) {
        locationX = locationY = 0.0F;
        scale = 1.0F;
        setViewSize(parentWidth, parentHeight);
        Bitmap r = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), resID);
        saveBitmap = r;
        saveBitmapFromGlide = false;
        // A source narrower in proportion than the box is scaled to the box width and overflows
        // vertically; any other source is scaled to the box height and overflows horizontally.
        // Either way the box is always covered: 1000x2000 into 500x500 gives 500x1000, and
        // centring puts locationY at -(1000 - 500) / 2 = -250.
        if (r.getWidth() * 1.0f / r.getHeight() < parentWidth * 1.0f / parentHeight) {
            if (parentWidth == 0) return;
            // Integer division can round the other side down to 0 for very thin images, and
            // createScaledBitmap rejects a zero size. In that case loading stops and the previous
            // image stays on screen.
            if (r.getHeight() * parentWidth / r.getWidth() == 0) return;
            scaledBitmap = Bitmap.createScaledBitmap(r, parentWidth, r.getHeight() * parentWidth / r.getWidth(), true);
            if (alignToCenter) {
                locationY = (-1) * (scaledBitmap.getHeight() - parentHeight) * 1.0f / 2f;
            }
            locationX = 0F;
        } else {
            if (parentHeight == 0) return;
            if (r.getWidth() * parentHeight / r.getHeight() == 0) return;
            scaledBitmap = Bitmap.createScaledBitmap(r, r.getWidth() * parentHeight / r.getHeight(), parentHeight, true);
            if (alignToCenter) {
                locationX = (-1) * (scaledBitmap.getWidth() - parentWidth) * 1.0f / 2f;
            }
            locationY = 0.0f;
        }
        setImageBitmap(scaledBitmap);
        updateMatrix();
    }

    /**
     * Loads a URL asynchronously through Glide and keeps the given translation and scale, so a
     * saved layout can be restored. The view is resized at once, but the bitmap and matrix change
     * only when the callback runs.
     */
    public void loadImage(String imageUrl, int width, int height, float locationX, float locationY, float scale) {
        this.locationX = locationX;
        this.locationY = locationY;
        this.scale = scale;
        setViewSize(width,height);
        Glide.with(context).asBitmap().load(imageUrl).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> e) {
                Logger.e("bitmap_size", "onResourceReady");
                if (bitmap != null) {
                    Logger.e("bitmap_size", bitmap.getWidth() + "|" + bitmap.getHeight());
                    saveBitmap = bitmap;
                    saveBitmapFromGlide = true;
                    // Same cover fit as loadResourceImage, but without centring: the caller's
                    // location is applied unchanged.
                    if (bitmap.getWidth() * 1.0f / bitmap.getHeight() < width * 1.0f / height) {
                        Logger.e("bitmap_size", "" + width + "|W|" + width * bitmap.getHeight() / bitmap.getWidth());
                        if (width == 0) return;
                        if (width * bitmap.getHeight() / bitmap.getWidth() == 0) return;
                        scaledBitmap = Bitmap.createScaledBitmap(bitmap, width, width * bitmap.getHeight() / bitmap.getWidth(), true);
                    } else {
                        Logger.e("bitmap_size", "" + height + "|H|" + height * bitmap.getWidth() / bitmap.getHeight());
                        if (height == 0) return;
                        if (height * bitmap.getWidth() / bitmap.getHeight() == 0) return;
                        scaledBitmap = Bitmap.createScaledBitmap(bitmap, height * bitmap.getWidth() / bitmap.getHeight(), height, true);
                    }
                    TouchImageView.this.setImageBitmap(scaledBitmap);
                    TouchImageView.this.updateMatrix();
                }
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                Logger.e("bitmap_size", "onLoadFailed");
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        });
    }

    /**
     * Asynchronous URL load at zoom 1, starting from the given pixel offsets. With center set, the
     * axis on which the fitted image overflows is centred and the other axis keeps its offset;
     * without it, both offsets stay.
     */
    public void loadImageWithOffset(String imageUrl, int width, int height, int x_offset, int y_offset, boolean center) {
        locationX = x_offset;
        locationY = y_offset;
        scale = 1.0F;
        setViewSize(width, height);
        Glide.with(context).asBitmap().load(imageUrl).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> e) {
                Log.e("onResourceReady", bitmap.toString());
                if (bitmap != null) {
                    saveBitmap = bitmap;
                    saveBitmapFromGlide = true;
                    // A recycled bitmap can come back from Glide, and
                    // scaling it would throw, so it is skipped.
                    if (!bitmap.isRecycled()) {
                        if (bitmap.getWidth() * 1.0f / bitmap.getHeight() < width * 1.0f / height) {
                            if (width == 0) return;
                            if (width * bitmap.getHeight() / bitmap.getWidth() == 0) return;
                            scaledBitmap = Bitmap.createScaledBitmap(bitmap, width, width * bitmap.getHeight() / bitmap.getWidth(), true);
                            if (center) {
                                locationY = (-1) * (scaledBitmap.getHeight() - height) * 1.0f / 2f;
                            }
                            locationX = x_offset;
                        } else {
                            if (height == 0) return;
                            if (height * bitmap.getWidth() / bitmap.getHeight() == 0) return;
                            scaledBitmap = Bitmap.createScaledBitmap(bitmap, height * bitmap.getWidth() / bitmap.getHeight(), height, true);
                            if (center) {
                                locationX = (-1) * (scaledBitmap.getWidth() - width) * 1.0f / 2f;
                            }
                            locationY = y_offset;
                        }
                        setImageBitmap(scaledBitmap);
                        updateMatrix();
                    }
                }
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }

    /**
     * Behaves like loadImageWithOffset with both offsets set to zero.
     */
    public void loadImageCentered(String imageUrl, int width, int height, boolean center) {
        locationX = locationY = 0.0F;
        scale = 1.0F;
        setViewSize(width, height);
        Glide.with(context).asBitmap().load(imageUrl).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> e) {
                Log.e("onResourceReady", bitmap.toString());
                if (bitmap != null) {
                    saveBitmap = bitmap;
                    saveBitmapFromGlide = true;
                    if (!bitmap.isRecycled()) {
                        if (bitmap.getWidth() * 1.0f / bitmap.getHeight() < width * 1.0f / height) {
                            if (width == 0) return;
                            if (width * bitmap.getHeight() / bitmap.getWidth() == 0) return;
                            scaledBitmap = Bitmap.createScaledBitmap(bitmap, width, width * bitmap.getHeight() / bitmap.getWidth(), true);
                            if (center) {
                                locationY = (-1) * (scaledBitmap.getHeight() - height) * 1.0f / 2f;
                            }
                            locationX = 0.0F;
                        } else {
                            if (height == 0) return;
                            if (height * bitmap.getWidth() / bitmap.getHeight() == 0) return;
                            scaledBitmap = Bitmap.createScaledBitmap(bitmap, height * bitmap.getWidth() / bitmap.getHeight(), height, true);
                            if (center) {
                                locationX = (-1) * (scaledBitmap.getWidth() - width) * 1.0f / 2f;
                            }
                            locationY = 0.0f;
                        }
                        setImageBitmap(scaledBitmap);
                        updateMatrix();
                    }
                }
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }


    public boolean isMoved() {
        return moved;
    }

    /**
     * Rebuilds the matrix from locationX, locationY and scale: it translates first, then scales
     * about the translated top-left corner. That corner therefore stays at (locationX, locationY)
     * and the image grows right and down from it. savedMatrix is synced so the next gesture starts
     * from this state.
     */
    public void updateMatrix() {
        matrix.reset();
        savedMatrix.reset();
        matrix.postTranslate(locationX, locationY);
        matrix.postScale(scale, scale, locationX, locationY);
        savedMatrix.set(matrix);
        setImageMatrix(matrix);
    }

    /**
     * Synchronous file load: a downsampled decode, then rotation by the EXIF angle, then the same
     * cover fit and optional centring as loadResourceImage. A file that can't be decoded leaves
     * only the resize and the reset position.
     */
    public void loadFileImage(String path, int width, int height, boolean center) {
        locationX = locationY = 0.0F;
        scale = 1.0F;
        setViewSize(width, height);
        Bitmap bitmap = decodeSampledBitmap(path, width, height);
        int orientation = getExifRotation(path);
        Matrix matrix1 = new Matrix();
        matrix1.postRotate(orientation);
        if (bitmap != null) {
            // Rotating before the fit means a 90 or 270 degree photo is fitted by its upright
            // width and height.
            Bitmap r = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix1, true);
            saveBitmap = r;
            saveBitmapFromGlide = false;
            Logger.e("bitmap", r + "|" + bitmap + "|" + (r == bitmap));
            if (r.getWidth() * 1.0f / r.getHeight() < width * 1.0f / height) {
                if (width == 0) return;
                if (r.getHeight() * width / r.getWidth() == 0) return;
                scaledBitmap = Bitmap.createScaledBitmap(r, width, r.getHeight() * width / r.getWidth(), true);
                if (center) {
                    locationY = (-1) * (scaledBitmap.getHeight() - height) * 1.0f / 2f;
                }
                locationX = 0f;
            } else {
                if (height == 0) return;
                if (r.getWidth() * height / r.getHeight() == 0) return;
                scaledBitmap = Bitmap.createScaledBitmap(r, r.getWidth() * height / r.getHeight(), height, true);
                if (center) {
                    locationX = (-1) * (scaledBitmap.getWidth() - width) * 1.0f / 2f;
                }
                locationY = 0f;
            }
            setImageBitmap(scaledBitmap);
            updateMatrix();
        }
    }

    /**
     * Recycles only bitmaps this view made. A Glide source is left alone, and so is the scaled
     * bitmap when it is that very Glide object.
     */
    public void recycleBitmaps() {
        if (scaledBitmap != null && !(saveBitmapFromGlide && scaledBitmap == saveBitmap)) {
            scaledBitmap.recycle();
        }
        if (saveBitmap != null && !saveBitmapFromGlide) {
            saveBitmap.recycle();
        }
    }

    public Bitmap getCutBitmap() {
        setDrawingCacheEnabled(true);
        Bitmap bitmap = getDrawingCache();
        setDrawingCacheEnabled(false);
        return null;
    }

    /**
     * Captures what the view currently draws, including drag and zoom, as PNG bytes. Returns null
     * when no drawing cache is available or when writing fails.
     */
    public byte[] getCutBitmapBytes() {
        setDrawingCacheEnabled(true);
        Bitmap bitmap = getDrawingCache();
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            if (bitmap != null) {
                byteArrayOutputStream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                bitmap.recycle();
                setDrawingCacheEnabled(false);
                byte[] bytes_temp = byteArrayOutputStream.toByteArray();
                byteArrayOutputStream.flush();
                byteArrayOutputStream.close();
                return bytes_temp;
            } else {
                setDrawingCacheEnabled(false);
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.flush();
                    byteArrayOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        setDrawingCacheEnabled(false);
        return null;
    }

    /**
     * Reads the live translation out of the matrix and also stores it in locationX, so a later
     * updateMatrix reproduces the dragged position.
     */
    public float getHlLocationX() {
        float values[] = new float[9];
        matrix.getValues(values);
        return locationX = values[Matrix.MTRANS_X];
    }

    public float getHlLocationY() {
        float values[] = new float[9];
        matrix.getValues(values);
        return locationY = values[Matrix.MTRANS_Y];
    }

    /**
     * MSCALE_X equals the zoom because this class only ever applies uniform scales and
     * translations to the matrix.
     */
    public float getHlScale() {
        float values[] = new float[9];
        matrix.getValues(values);
        return scale = values[Matrix.MSCALE_X];
    }

    public Bitmap getSaveBitmap() {
        return saveBitmap;
    }

    /**
     * PNG bytes of the unscaled source bitmap, not of the dragged or zoomed view; returns null
     * when nothing is loaded.
     */
    public byte[] getSaveBitmapBytes() {
        Bitmap b = saveBitmap;
        ByteArrayOutputStream byteArrayOutputStream = null;
        if (b != null) {
            try {
                byteArrayOutputStream = new ByteArrayOutputStream();
                b.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                byte[] save_bitmap_bytes = byteArrayOutputStream.toByteArray();
                byteArrayOutputStream.flush();
                byteArrayOutputStream.close();
                return save_bitmap_bytes;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (byteArrayOutputStream != null) {
                    try {
                        byteArrayOutputStream.flush();
                        byteArrayOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        setDrawingCacheEnabled(false);
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a CardImage of type "image" gets drag and zoom. Other types report the touch as
        // outside and fall back to default handling, as does a view with no CardImage.
        if (cardImage != null) {

            if ("image".equals(cardImage.type)) {
                // Returning false on the down event declines the whole gesture, so a disabled
                // view, or a touch whose screen point lies outside the view, never moves the
                // image.
                if (!isPointInView(this, event.getRawX(), event.getRawY()) || !touchEnabled) return false;

            } else {
                if (clickListener != null) {
                    clickListener.onImageTouchOutside(this);
                }
                return super.onTouchEvent(event);
            }

        } else {
            return super.onTouchEvent(event);
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                clickPending = true;
                savedMatrix.set(matrix);
                startPoint.set(event.getX(), event.getY());
                touchMode = MODE_DRAG;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                clickPending = false;
                oldDist = spacing(event);

                // Fingers 10 pixels or less apart stay in drag mode, which stops a tiny oldDist
                // from turning small moves into huge zoom factors.
                if (oldDist > 10f) {
                    savedMatrix.set(matrix);
                    midPoint = middlePoint(event);
                    touchMode = MODE_ZOOM;
                }
                startAngle = angleBetween(event);
                break;
            // The current matrix becomes the new base and the remaining finger the new drag
            // origin, so the image doesn't jump when one finger of a pinch lifts.
            case MotionEvent.ACTION_POINTER_UP:
                System.out.println(event.getActionIndex());
                savedMatrix.set(matrix);
                // keep dragging with the pointer that is still down
                if (event.getActionIndex() == 0) {
                    startPoint.set(event.getX(1), event.getY(1));
                    touchMode = MODE_DRAG;
                } else if (event.getActionIndex() == 1) {
                    startPoint.set(event.getX(0), event.getY(0));
                }
                touchMode = MODE_DRAG;
                break;
            case MotionEvent.ACTION_MOVE:
                moved = true;
                if (touchMode == MODE_DRAG) {
                    // Offsets are measured from the gesture start, not from the last event, which
                    // is why the matrix is rebuilt from savedMatrix each time. A move of 3 pixels
                    // across and 6 down cancels the click, because 6 exceeds 5.
                    matrix.set(savedMatrix);
                    float dx = event.getX() - startPoint.x;
                    float dy = event.getY() - startPoint.y;
                    matrix.postTranslate(dx, dy);
                    if (Math.abs(dx) > 5f || Math.abs(dy) > 5f) {
                        clickPending = false;
                    }
                } else if (touchMode == MODE_ZOOM) {
                    // Zoom applies only with exactly two pointers, and the factor is relative to
                    // the pinch start: spacing growing from 100 to 150 gives 1.5, pivoting on the
                    // original midpoint.
                    if (event.getPointerCount() == 2) {
                        float newDist = spacing(event);
                        float newAngle = angleBetween(event);
                        matrix.set(savedMatrix);
                        if (newDist > 10f) {
                            float scale = newDist / oldDist;
                            matrix.postScale(scale, scale, midPoint.x, midPoint.y);
                        }
                        Math.abs(newAngle - startAngle);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (clickPending) {
                    if (clickListener != null) {
                        clickListener.onImageClick(TouchImageView.this);
                    }
                }
                // On release, the final position is saved into the CardImage after any click
                // callback has run.
                saveCardLocation();
                touchMode = MODE_NONE;
                break;
        }
        // Every handled event pushes the matrix to the view, and returning true keeps the rest of
        // the gesture coming here.
        setImageMatrix(matrix);
        return true;
    }


    public void setCurrentPageImage(CardImage cardImage) {
        this.cardImage = cardImage;
    }

    public void setHLTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    /**
     * The setters only change the fields; they take effect when updateMatrix runs. A getHl getter
     * called before that replaces them with the matrix values.
     */
    public void setHlLocationX(float locationX) {
        this.locationX = locationX;
    }

    public void setHlLocationY(float locationY) {
        this.locationY = locationY;
    }

    public void setHlScale(float scale) {
        this.scale = scale;
    }

    public void setOnHLImageClickListener(OnHLImageClickListener listener) {
        this.clickListener = listener;
    }
}
