/*
 * Converts dp to pixels and builds a custom background for a CardView: a white card with only its
 * top-right corner rounded, a diagonal gradient patch in that corner whose two leading colours are
 * picked from operateIndex, and a white outline drawn over both. Paths and gradient are rebuilt
 * from the current bounds on every draw. The card's own background colour is made transparent so
 * only this drawable shows.
 */
package app.share;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import androidx.cardview.widget.CardView;

public class CardViews {
    /**
     * Alias of dpToPx, used by the drawable for stroke width, corner radius and patch size.
     */
    public static int dp(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static void setGradientBackground(final CardView cardView, final int operateIndex) {
        Context context = cardView.getContext();

        Drawable bgDrawable = new Drawable() {
            private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            private final float strokeWidthDp = 2f;
            // Patch size in dp, converted at draw time; on a card narrower than this the patch
            // starts left of the bounds and covers the whole width.
            private final float arcWidth = 220f;
            private final float arcHeight = 220f;
            private final float cornerRadius = 12f;

            {
                strokePaint.setStyle(Paint.Style.STROKE);
                strokePaint.setColor(Color.WHITE);
                strokePaint.setStrokeWidth(dp(context, strokeWidthDp));
            }

            @Override
            public void draw(Canvas canvas) {
                final int w = getBounds().width();
                final int h = getBounds().height();
                // Corner radius in px: each path stops r before the right edge and curves to r
                // below the top, e.g. 12dp at density 2 gives r = 24.
                final float r = dp(context, cornerRadius);

                // ✅ 1. 创建右上圆角的卡片路径（用于填充背景和描边）
                Path clipPath = new Path();
                clipPath.moveTo(0, 0);
                clipPath.lineTo(w - r, 0);
                clipPath.quadTo(w, 0, w, r);
                clipPath.lineTo(w, h);
                clipPath.lineTo(0, h);
                clipPath.close();

                // ✅ 2. 白色背景（先绘制以便描边包裹）
                fillPaint.setShader(null);
                // setColor also sets alpha to 255, so the alpha last given through setAlpha is
                // saved and put back after it.
                int alpha = fillPaint.getAlpha();
                fillPaint.setColor(Color.WHITE);
                fillPaint.setAlpha(alpha);
                canvas.drawPath(clipPath, fillPaint);

                // ✅ 3. 右上角渐变区域
                float arcW = dp(context, arcWidth);
                float arcH = dp(context, arcHeight);
                RectF arcRect = new RectF(w - arcW, 0, w, arcH);

                int[] mainColors = {
                        Color.parseColor("#FFD8B3"),
                        Color.parseColor("#FFF5EB"),
                        Color.WHITE, Color.WHITE, Color.WHITE
                };

                // Remainder 0, including operateIndex 0, keeps the default pair above, and so does
                // a negative index, whose remainder is negative and matches no case; e.g.
                // operateIndex 11 gives 11 % 9 = 2.
                switch (operateIndex % 9) {
                    case 1: mainColors[0] = Color.parseColor("#C9ECFA"); mainColors[1] = Color.parseColor("#EAF3F6"); break;
                    case 2: mainColors[0] = Color.parseColor("#DFFAC9"); mainColors[1] = Color.parseColor("#EDFBE3"); break;
                    case 3: mainColors[0] = Color.parseColor("#FFC7E2"); mainColors[1] = Color.parseColor("#FFEFF4"); break;
                    case 4: mainColors[0] = Color.parseColor("#FFE6B8"); mainColors[1] = Color.parseColor("#FFF7E8"); break;
                    case 5: mainColors[0] = Color.parseColor("#DCC4F1"); mainColors[1] = Color.parseColor("#F2EAFA"); break;
                    case 6: mainColors[0] = Color.parseColor("#CAF0EC"); mainColors[1] = Color.parseColor("#EAFAF8"); break;
                    case 7: mainColors[0] = Color.parseColor("#D0D6DA"); mainColors[1] = Color.parseColor("#EBEDEF"); break;
                    case 8: mainColors[0] = Color.parseColor("#C4CBFB"); mainColors[1] = Color.parseColor("#EFF1FE"); break;
                }

                // The two chosen colours fade to white by 0.46 along the gradient; the last three
                // stops are white, so past that point the patch matches the card.
                float[] stops = {0.0f, 0.30f, 0.46f, 0.52f, 1.0f};

                // The gradient runs from the patch's top-right to its bottom-left corner; CLAMP
                // keeps the end colours outside that line.
                LinearGradient gradient = new LinearGradient(
                        arcRect.right, arcRect.top, arcRect.left, arcRect.bottom,
                        mainColors, stops, Shader.TileMode.CLAMP
                );

                fillPaint.setShader(gradient);

                // ✅ 渐变区域形状（仅右上角为圆角）
                Path arcShape = new Path();
                arcShape.moveTo(arcRect.left, arcRect.top);
                arcShape.lineTo(arcRect.right - r, arcRect.top);
                arcShape.quadTo(arcRect.right, arcRect.top, arcRect.right, arcRect.top + r);
                arcShape.lineTo(arcRect.right, arcRect.bottom);
                arcShape.lineTo(arcRect.left, arcRect.bottom);
                arcShape.close();
                canvas.drawPath(arcShape, fillPaint);

                // ✅ 4. 描边（最后绘制，包裹在白卡和渐变之上）
                canvas.drawPath(clipPath, strokePaint);
            }

            @Override
            public void setAlpha(int alpha) {
                fillPaint.setAlpha(alpha);
                strokePaint.setAlpha(alpha);
            }

            @Override
            public void setColorFilter(ColorFilter colorFilter) {
                fillPaint.setColorFilter(colorFilter);
                strokePaint.setColorFilter(colorFilter);
            }

            @Override
            public int getOpacity() {
                // Reported as translucent since setAlpha can lower the paints' alpha.
                return PixelFormat.TRANSLUCENT;
            }
        };

        cardView.setCardBackgroundColor(Color.TRANSPARENT);
        cardView.setBackground(bgDrawable);
    }


    public static int dpToPx(Context context, float dp) {
        // Rounds to the nearest pixel by adding 0.5 before truncating, e.g. 2dp at density 2.75
        // gives 5.5 + 0.5 = 6.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
