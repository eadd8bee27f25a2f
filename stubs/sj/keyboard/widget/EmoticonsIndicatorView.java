// Stand-in for XhsEmoticonsKeyboard's EmoticonsIndicatorView (sj.keyboard.widget, not served by any registry): a row
// of dots, one for each page of the current set, the current page's dot darker. playTo(pos, set) = go to a page,
// playBy(oldPos, newPos, set) = move between pages.
package sj.keyboard.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import sj.keyboard.data.PageSetEntity;

public class EmoticonsIndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private int count;
    private int current;

    public EmoticonsIndicatorView(Context context) {
        this(context, null);
    }

    public EmoticonsIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 3 * context.getResources().getDisplayMetrics().density;
    }

    public void playTo(int position, PageSetEntity pageSetEntity) {
        show(position, pageSetEntity);
    }

    public void playBy(int oldPosition, int newPosition, PageSetEntity pageSetEntity) {
        show(newPosition, pageSetEntity);
    }

    private void show(int position, PageSetEntity pageSetEntity) {
        if (pageSetEntity == null || !pageSetEntity.isShowIndicator()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        count = pageSetEntity.getPageViews().size();
        current = position;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (count <= 1) {
            return;
        }
        float gap = radius * 4;
        float startX = (getWidth() - gap * (count - 1)) / 2f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? 0xFF888888 : 0xFFDDDDDD);
            canvas.drawCircle(startX + gap * i, cy, radius, paint);
        }
    }
}
