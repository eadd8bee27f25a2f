/*
 * Draws one arrow bitmap twice, stretched to fill the view, with the two copies shifted slightly
 * right and left and given separate alphas computed from animProgress. show marks the view as
 * shown, makes it visible and posts showRunnable. hide undoes that only after a show, removing the
 * pending runnable and leaving the view INVISIBLE so it keeps its layout space. onDraw wraps its
 * drawing in a canvas save and restore, so the draw filter it sets does not carry over to later
 * drawing.
 */
package com.peltebex.wedqq.setting.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.view.View;

public class ArrowGuideView extends View {
    private int animProgress;
    private Bitmap arrowBitmap;
    private Matrix matrix;
    private Paint paint;
    private PaintFlagsDrawFilter drawFilter;
    private int bitmapWidth;

    private static int GUIDE_DURATION = 400;
    private boolean shown;

    public ArrowGuideView(Context context) {
        super(context);
        init();
    }

    public ArrowGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ArrowGuideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        animProgress = 0;
        shown = false;
        matrix = new Matrix();
        arrowBitmap.getHeight();
        bitmapWidth = arrowBitmap.getWidth();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        drawFilter = new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    }

    private Runnable showRunnable = new Runnable() {
        public void run() {
        }
    };

    public final void show() {
        shown = true;
        if (this.getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }
        // Each show call posts the runnable again.
        post(showRunnable);
    }

    public final void hide() {
        // After the first hide, further hide calls do nothing until show is called again.
        if (shown) {
            removeCallbacks(showRunnable);
            shown = false;
            setVisibility(INVISIBLE);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int restoreCount = canvas.save();

        // Turns on anti-aliasing and bitmap filtering for the stretched bitmap; restoreToCount at
        // the end undoes it.
        canvas.setDrawFilter(drawFilter);

        Matrix curMatrix = matrix;
        // The one Matrix is reused and reset each frame, so transforms never build up across
        // draws.
        curMatrix.reset();

        float xScale = (float) canvas.getWidth() / arrowBitmap.getWidth();
        float yScale = (float) canvas.getHeight() / arrowBitmap.getHeight();
        curMatrix.postScale(xScale, yScale);

        // The shift is 1/18 of the bitmap width, applied after scaling, so it is in canvas pixels:
        // a 90 px wide bitmap gives 5 px to the right for the first copy, and the later translate
        // by twice that puts the second copy 5 px to the left.
        float offset = 1.0f / 18 * bitmapWidth;
        curMatrix.postTranslate(offset, 0);
        double progress = animProgress;
        // Quadratic in progress: 0 gives 0.2 and 1 gives 0.2 + 0.6 = 0.8, which become alpha 51
        // and 204 after scaling by 255.
        double alpha = 0.2 - 0.6 * progress * (progress - 2);
        paint.setAlpha((int) (alpha * 255));
        canvas.drawBitmap(arrowBitmap, curMatrix, paint);

        curMatrix.postTranslate(-offset * 2, 0);
        progress = animProgress;
        // Both 0 and 1 give 0.2 (alpha 51); between them the value dips, down to 0.125 at 0.5.
        alpha = 0.2 + 0.3 * progress * (progress - 1);
        paint.setAlpha((int) (alpha * 255));
        canvas.drawBitmap(arrowBitmap, curMatrix, paint);

        canvas.restoreToCount(restoreCount);
    }

}
