/*
 * RecyclerView with a canTouch switch. When the switch is false, both touch entry points report
 * every event as consumed without passing it on, so the list and its children ignore touches until
 * it is set back to true.
 */
package com.peltebex.wedqq.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.peltebex.haloui.view.NestScrollRecyclerView;

public class HLRecyclerView extends NestScrollRecyclerView {
    public boolean canTouch = true;//是否可以触摸

    public HLRecyclerView(@NonNull Context context) {
        super(context);
    }

    public boolean isCanTouch() {
        return canTouch;
    }

    public void setCanTouch(boolean canTouch) {
        this.canTouch = canTouch;
    }

    public HLRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HLRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // Returning true while blocked keeps the gesture from reaching the children and from
        // falling through to parent views.
        if (canTouch) {
            return super.dispatchTouchEvent(e);
        } else {
            return true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (canTouch) {
            return super.onTouchEvent(e);
        } else {
            return true;
        }
    }
}
