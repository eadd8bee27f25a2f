/*
 * Draws an image span so that its drawable sits centred on the text's glyph height rather than on
 * the baseline. The constructor loads the drawable from a resource, and draw() moves the canvas to
 * that centred position before painting.
 */
package span;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 行内图标：图标与文字垂直居中
 */
public class IconSpan extends ImageSpan {

    public IconSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable d = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // The midpoint of ascent and descent around baseline y, minus half the drawable height.
        // For example, y=100, ascent=-40, descent=10 gives (110+60)/2=85, and a 30-pixel-high
        // drawable then starts at 70 with its centre at 85.
        int transY = (y + fm.descent + y + fm.ascent) / 2 - d.getBounds().bottom / 2;
        // The translation is undone by restore() so that later spans and text on this canvas are
        // not shifted.
        canvas.save();
        canvas.translate(x, transY);
        d.draw(canvas);
        canvas.restore();
    }
}
