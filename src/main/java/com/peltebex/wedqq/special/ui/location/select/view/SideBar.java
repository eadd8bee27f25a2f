/*
 * Draws a vertical column of index letters and reports which one the finger is over. onDraw splits
 * the height evenly among indexLetters and paints the letter at selectedIndex in a highlight
 * colour. dispatchTouchEvent maps the touch Y to the same rows and, on each change, notifies the
 * listener, shows the letter in the optional overlay TextView and redraws. Lifting the finger
 * clears the selection and hides the overlay.
 */
package com.peltebex.wedqq.special.ui.location.select.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.peltebex.wedqq.R;

public class SideBar extends View {
    /**
     * 右侧边框显示的字母表顺序
     */
    public static String[] indexLetters = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    /**
     * 当前选中位置
     */
    private int selectedIndex = -1;
    /**
     * 字体画笔
     */
    private Paint paint = new Paint();
    /**
     * 中间文本框
     */
    private TextView textView;
    /**
     * 接口变量
     */
    private OnTouchingLetterChangedListener listener;
    private int textColor;

    public SideBar(Context context) {
        super(context);
        this.textColor = context.getResources().getColor(R.color.theme_pink_ff5a5f);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.textColor = context.getResources().getColor(R.color.theme_pink_ff5a5f);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.textColor = context.getResources().getColor(R.color.theme_pink_ff5a5f);
    }


    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int height = getHeight();
        int width = getWidth();
        // Integer division leaves any remainder blank at the bottom: a 550 px view with 27 letters
        // gives 20 px rows and 10 spare pixels.
        int singleHeight = height / indexLetters.length;

        for (int i = 0; i < indexLetters.length; i++) {
            paint.setColor(textColor);
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setAntiAlias(true);
            paint.setTextSize(25);

            // 选中的状态
            if (i == selectedIndex) {
                paint.setColor(Color.parseColor("#3399ff"));
                paint.setFakeBoldText(true);
            }

            // x坐标等于中间-字符串宽度的一半
            float x = width / 2 - paint.measureText(indexLetters[i]) / 2;
            // y is the text baseline at the bottom of row i, so with 20 px rows letter 0 sits at
            // 20 and letter 3 at 80.
            float y = singleHeight * i + singleHeight;

            canvas.drawText(indexLetters[i], x, y, paint);
            // Reset so the highlight colour and fake bold do not carry over to the next letter;
            // the loop sets every style again at its top.
            paint.reset();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();
        final int oldIndex = selectedIndex;
        final OnTouchingLetterChangedListener listener = this.listener;
        // Uses the same even split as onDraw: on a 540 px view, y = 100 gives 100/540*27 = 5.0,
        // index 5, "E"; touches outside the view give an out-of-range index that the default
        // branch ignores.
        final int index = (int) ((y / getHeight()) * indexLetters.length);

        switch (action) {
            default:
                if (oldIndex != index) {
                    if (index >= 0 && index < indexLetters.length) {
                        if (listener != null) {
                            listener.onTouchingLetterChanged(indexLetters[index]);
                        }
                        if (textView != null) {
                            textView.setText(indexLetters[index]);
                            textView.setVisibility(VISIBLE);
                        }
                        selectedIndex = index;
                        invalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                selectedIndex = -1;
                invalidate();
                if (textView != null) {
                    textView.setVisibility(GONE);
                }
                break;
        }
        return true;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }
}
