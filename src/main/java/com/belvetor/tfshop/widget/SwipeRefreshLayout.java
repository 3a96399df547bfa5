/*
 * Wraps one scrollable child and lets it be pulled down at its top or up at its bottom, showing a
 * progress circle for the pulled edge. Both touch methods share startDragIfNeeded, which picks a
 * direction once the finger passes the slop and the child can no longer scroll that way. While
 * dragging, the child is translated by half the finger travel. Releasing at or beyond the trigger
 * distance sets refreshing and calls onRefresh for a top pull or onLoad for a bottom pull; the
 * owner must call setRefreshing(false) to allow the next pull.
 */
package com.belvetor.tfshop.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * 包住一个可滚动视图：在顶部下拉松手刷新（onRefresh），方向允许时在底部上拉松手加载（onLoad）
 */
public class SwipeRefreshLayout extends FrameLayout {

    /**
     * Both callbacks receive the ordinal of the direction that was pulled.
     */
    public interface OnRefreshListener {
        void onRefresh(int direction);

        void onLoad(int direction);
    }

    /**
     * The content moves at half the finger's speed.
     */
    private static final float DRAG_RATE = 0.5f;

    private OnRefreshListener listener;
    /**
     * Restricts which edges may be pulled; startDragIfNeeded allows a top pull unless this is
     * BOTTOM and a bottom pull unless this is TOP.
     */
    private SwipeRefreshLayoutDirection direction = SwipeRefreshLayoutDirection.TOP;
    /**
     * Set on a triggering release and cleared only by setRefreshing(false); while true no new drag
     * can start.
     */
    private boolean refreshing;
    private final ProgressBar barTop;
    private final ProgressBar barBottom;
    private final int touchSlop;
    /**
     * Compared with the content's translation, not finger travel, so at density 2 the trigger is
     * 128 px of translation, which needs 256 px of finger movement.
     */
    private final int triggerDistance;
    private float downY;
    /**
     * 正在拖动的方向，TOP 或 BOTTOM；未拖动时为 null
     */
    private SwipeRefreshLayoutDirection dragging;

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = (int) (64 * density);
        int size = (int) (36 * density);
        int margin = (int) (8 * density);
        barTop = new ProgressBar(context);
        LayoutParams topParams = new LayoutParams(size, size, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        topParams.topMargin = margin;
        barTop.setVisibility(GONE);
        // Both bars are children too, so getTarget must skip them to find the content.
        addView(barTop, topParams);
        barBottom = new ProgressBar(context);
        LayoutParams bottomParams = new LayoutParams(size, size, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        bottomParams.bottomMargin = margin;
        barBottom.setVisibility(GONE);
        addView(barBottom, bottomParams);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // 圆圈画在内容之上
        barTop.bringToFront();
        barBottom.bringToFront();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setDirection(SwipeRefreshLayoutDirection direction) {
        this.direction = direction;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        if (refreshing) {
            // A refresh started in code shows the top circle, unless a bottom load already has the
            // bottom circle showing.
            if (barBottom.getVisibility() != VISIBLE) {
                barTop.setVisibility(VISIBLE);
            }
        } else {
            barTop.setVisibility(GONE);
            barBottom.setVisibility(GONE);
            View target = getTarget();
            if (target != null) {
                // Ending a refresh also animates the content back, in case it is still offset.
                target.animate().translationY(0).setDuration(200);
            }
        }
    }

    private View getTarget() {
        // Returns the first child that is not one of the two bars, or null if there is none.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != barTop && child != barBottom) {
                return child;
            }
        }
        return null;
    }

    private boolean startDragIfNeeded(float dy) {
        View target = getTarget();
        // Once a drag has started, it keeps its direction for the rest of the gesture; no drag
        // starts while refreshing, while disabled or without content.
        if (dragging != null || target == null || refreshing || !isEnabled()) {
            return dragging != null;
        }
        // A downward pull counts only when the content cannot scroll further up, and an upward
        // pull only when it cannot scroll further down.
        if (dy > touchSlop && direction != SwipeRefreshLayoutDirection.BOTTOM && !target.canScrollVertically(-1)) {
            dragging = SwipeRefreshLayoutDirection.TOP;
        } else if (dy < -touchSlop && direction != SwipeRefreshLayoutDirection.TOP && !target.canScrollVertically(1)) {
            dragging = SwipeRefreshLayoutDirection.BOTTOM;
        }
        return dragging != null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = null;
                break;
            case MotionEvent.ACTION_MOVE:
                // Intercepts as soon as a drag direction is chosen, taking the gesture from the
                // content.
                return startDragIfNeeded(ev.getY() - downY);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = null;
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View target = getTarget();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = null;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // Below the slop, or in a direction that is not allowed, moves are consumed
                // without moving anything.
                if (!startDragIfNeeded(dy)) {
                    return true;
                }
                // The offset is clamped to the dragged direction: a top drag at dy 200 translates
                // by 100, and moving back above the start point gives 0 rather than a negative
                // shift.
                float offset = dragging == SwipeRefreshLayoutDirection.TOP ? Math.max(0, dy) : Math.min(0, dy);
                target.setTranslationY(offset * DRAG_RATE);
                (dragging == SwipeRefreshLayoutDirection.TOP ? barTop : barBottom).setVisibility(VISIBLE);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging != null) {
                    // The translation is read before the reset animation changes it.
                    boolean trigger = Math.abs(target.getTranslationY()) >= triggerDistance;
                    SwipeRefreshLayoutDirection released = dragging;
                    dragging = null;
                    // The content springs back whether or not the pull triggered; on a trigger the
                    // circle stays visible until setRefreshing(false).
                    target.animate().translationY(0).setDuration(200);
                    if (trigger) {
                        refreshing = true;
                        if (listener != null) {
                            if (released == SwipeRefreshLayoutDirection.TOP) {
                                listener.onRefresh(released.ordinal());
                            } else {
                                listener.onLoad(released.ordinal());
                            }
                        }
                    } else {
                        // A release short of the trigger distance hides both circles and fires no
                        // callback.
                        barTop.setVisibility(GONE);
                        barBottom.setVisibility(GONE);
                    }
                }
                // UP and CANCEL are always consumed, even when no drag was active.
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
