// Stand-in for the loading library's RotateLoading (com.victor.loading.rotate, not served by any registry): two
// arcs turning round the view's centre while the loading runs; start() shows it and starts the turning.
package com.victor.loading.rotate;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class RotateLoading extends View {
    private static final int ARC_SWEEP = 80;
    private static final int SPEED = 10;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int topDegree = 10;
    private int bottomDegree = 190;
    private boolean start;

    public RotateLoading(Context context) {
        this(context, null);
    }

    /**
     * Custom attributes in the layout, such as the loading colour or width, are not read here. The
     * stroke is always white and 6 dp wide, whereas the library takes these values from the
     * layout.
     */
    public RotateLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        paint.setColor(0xFFFFFFFF);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(6 * density);
    }

    public void start() {
        start = true;
        setVisibility(VISIBLE);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!start) {
            return;
        }
        float inset = paint.getStrokeWidth();
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(bounds, topDegree, ARC_SWEEP, false, paint);
        canvas.drawArc(bounds, bottomDegree, ARC_SWEEP, false, paint);
        topDegree = (topDegree + SPEED) % 360;
        bottomDegree = (bottomDegree + SPEED) % 360;
        postInvalidateOnAnimation();
    }
}
