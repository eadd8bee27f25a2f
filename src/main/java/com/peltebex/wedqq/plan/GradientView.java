/*
 * Fills the whole view with a vertical linear gradient, running from startColor at the top to
 * endColor at the bottom. Because no stop positions are given, the blend is even, and CLAMP holds
 * the edge colors. Both colors start as white, so the view shows a flat white fill until setColors
 * stores new colors and invalidates the view to force a redraw.
 */
package com.peltebex.wedqq.plan;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.peltebex.wedqq.R;

public class GradientView extends View {

    /**
     * Resolved in a field initializer, which runs after the View constructor, so getResources is
     * already usable.
     */
    int startColor = getResources().getColor(R.color.white);
    int endColor = getResources().getColor(R.color.white);

    public GradientView(Context context) {
        super(context);
    }

    public GradientView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GradientView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setColors(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // The Paint and shader are rebuilt on each draw, so the gradient always matches the
        // current height and colors.
        Paint paint = new Paint();
        LinearGradient shader = new LinearGradient(0, 0, 0, height,
                new int[]{startColor, endColor}, null,
                Shader.TileMode.CLAMP);
        paint.setShader(shader);
        canvas.drawRect(0, 0, width, height, paint);
    }
}
