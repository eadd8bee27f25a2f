/*
 * Draws a white circular outline over its area. It marks the crop region, centred in the view and
 * inset from the sides by a horizontal padding the owner sets.
 */
package com.peltebex.wedqq.center.cropimage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class ClipImageBorderView extends View {
    private int horizontalPadding;
    private Paint paint;
    private int borderWidth = 2;

    public ClipImageBorderView(Context context) {
        this(context, null);
    }

    public ClipImageBorderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClipImageBorderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Reinterprets the 2 in the field as dp and converts it to pixels. For example, at density
        // 3 the stroke becomes 6 px.
        borderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, borderWidth, getResources().getDisplayMetrics
                ());
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setColor(Color.parseColor("#FFFFFF"));
        paint.setStrokeWidth(borderWidth);
        paint.setStyle(Paint.Style.STROKE);
        // Uses integer centre and radius of width/2 minus padding. For example, a width of 1080
        // with padding 180 gives radius 360. Height does not affect the radius.
        canvas.drawCircle(getWidth()/2,getHeight()/2,getWidth()/2-horizontalPadding,paint);

    }

    /**
     * Only stores the value and does not request a redraw, so the new inset shows on the next
     * draw.
     */
    public void setHorizontalPadding(int mHorizontalPadding) {
        this.horizontalPadding = mHorizontalPadding;
    }
}
