/*
 * Handles its own touch stream at scroll position 0. A downward drag moves the first child by half
 * the finger distance and the header by a quarter, by calling layout directly with offsets from
 * rectangles saved when the pull starts. On release it restores those rectangles and plays
 * TranslateAnimations from the displaced spot back to zero. Other touches fall through to
 * ScrollView.
 */
package com.peltebex.wedqq.special.view.scrollview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

/**
 * 可下拉的 ScrollView：滚到顶部后继续下拉，头部视图和内容随手指下移（阻尼一半），
 * 松手后回弹；下拉超过 TURN_DISTANCE 时松手回调 OnTurnListener.onTurn。
 */
public class PullScrollView extends ScrollView {

    /**
     * 阻尼系数：手指移动的距离只有一半作用到视图上
     */
    private static final float SCROLL_RATIO = 0.5f;

    /**
     * 松手时超过这个下拉距离（像素）才回调 onTurn
     */
    private static final int TURN_DISTANCE = 100;

    /**
     * 回弹动画时长，单位 毫秒
     */
    private static final int BACK_DURATION = 200;

    /**
     * Optional; when null, only the content moves.
     */
    private View headerView;
    /**
     * First child, captured after inflation. It stays null when the view is built in code, and
     * then no pull behaviour runs.
     */
    private View contentView;
    private OnTurnListener turnListener;

    private final Rect headerRect = new Rect();
    private final Rect contentRect = new Rect();
    /**
     * -1 means no start point. The first MOVE then takes its own Y, so a gesture whose DOWN never
     * reached this method still starts from a sensible point.
     */
    private float touchDownY = -1;
    private int pullDistance = 0;
    /**
     * True from the first pulling MOVE until release. It guards the one-time capture of the
     * original rectangles.
     */
    private boolean moving = false;

    public PullScrollView(Context context) {
        super(context);
    }

    public PullScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置下拉时一起移动的头部视图
     */
    public void setHeader(View view) {
        headerView = view;
    }

    public void setOnTurnListener(OnTurnListener turnListener) {
        this.turnListener = turnListener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            contentView = getChildAt(0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (contentView != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchDownY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (touchDownY < 0) {
                        touchDownY = ev.getY();
                    }
                    // A 120px drag gives deltaY 60, moving the content 60px and the header 30px.
                    int deltaY = (int) ((ev.getY() - touchDownY) * SCROLL_RATIO);
                    // 只有滚到顶部并且向下拉时才移动视图
                    if (getScrollY() == 0 && deltaY > 0) {
                        if (!moving) {
                            moving = true;
                            // Saved once per pull, so every later MOVE offsets from the untouched
                            // layout rather than from the previous offset.
                            contentRect.set(contentView.getLeft(), contentView.getTop(), contentView.getRight(), contentView.getBottom());
                            if (headerView != null) {
                                headerRect.set(headerView.getLeft(), headerView.getTop(), headerView.getRight(), headerView.getBottom());
                            }
                        }
                        pullDistance = deltaY;
                        contentView.layout(contentRect.left, contentRect.top + deltaY, contentRect.right, contentRect.bottom + deltaY);
                        if (headerView != null) {
                            headerView.layout(headerRect.left, headerRect.top + deltaY / 2, headerRect.right, headerRect.bottom + deltaY / 2);
                        }
                        // Consuming the event stops ScrollView from scrolling while the views are
                        // displaced.
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    touchDownY = -1;
                    if (moving) {
                        rollBack();
                        // pullDistance holds the halved offset, so onTurn needs a content shift
                        // above 100px, about 200px of finger travel.
                        if (pullDistance > TURN_DISTANCE && turnListener != null) {
                            turnListener.onTurn();
                        }
                        pullDistance = 0;
                        moving = false;
                        return true;
                    }
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 松手后内容和头部动画回到原位
     */
    private void rollBack() {
        // The offset is taken before the layout below moves the view back. The animation then
        // starts from the old spot and slides to zero over BACK_DURATION.
        TranslateAnimation contentAnim = new TranslateAnimation(0, 0, contentView.getTop() - contentRect.top, 0);
        contentAnim.setDuration(BACK_DURATION);
        contentView.startAnimation(contentAnim);
        contentView.layout(contentRect.left, contentRect.top, contentRect.right, contentRect.bottom);
        if (headerView != null) {
            TranslateAnimation headerAnim = new TranslateAnimation(0, 0, headerView.getTop() - headerRect.top, 0);
            headerAnim.setDuration(BACK_DURATION);
            headerView.startAnimation(headerAnim);
            headerView.layout(headerRect.left, headerRect.top, headerRect.right, headerRect.bottom);
        }
    }

    /**
     * 下拉超过一定距离后松手的回调
     */
    public interface OnTurnListener {
        void onTurn();
    }
}
