/*
 * A vertical layout that scrolls itself to push the part above the fixed bar off screen and pull
 * it back. onLayout finds the fixed bar's offset from this layout's top and stores it as the
 * scroll limit. onMeasure then gives the children that much extra height, so the content below the
 * bar fills the screen once the header is gone. Touch handling takes over a vertical drag when it
 * can still collapse the header, or when it can expand it while the target view is at its top, and
 * clamps the scroll to 0..headerHeight.
 */
package com.belvetor.tfshop.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * 竖向布局：上拉时先把固定栏（setFixedView）以上的头部推出屏幕，固定栏停在顶部，
 * 下面的内容（setTargetView）随之占满余下的高度；内容到顶后下拉再把头部拉回来
 */
public class RefreshLinearLayout extends LinearLayout {

    private View targetView;
    private View fixedView;
    /**
     * The platform's minimum movement before a touch counts as a drag.
     */
    private final int touchSlop;
    /**
     * 头部高度，即固定栏顶部到本布局顶部的距离，也是最大的滚动距离
     */
    private int headerHeight;
    /**
     * Where the gesture began, used to measure distance against touchSlop.
     */
    private float downY;
    /**
     * Position of the previous move, used to turn each move into a scroll step.
     */
    private float lastY;
    /**
     * True once this layout has claimed the gesture; from then on moves scroll this layout instead
     * of reaching children.
     */
    private boolean dragging;

    public RefreshLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setTargetView(View targetView) {
        this.targetView = targetView;
    }

    public void setFixedView(View fixedView) {
        this.fixedView = fixedView;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only an exact height can be enlarged. For example, an 800 px spec with a 200 px header
        // measures the children in 1000 px but reports 800.
        if (fixedView != null && MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            // 多量出头部的高度，头部推出后内容正好铺满
            int height = MeasureSpec.getSize(heightMeasureSpec);
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height + headerHeight, MeasureSpec.EXACTLY));
            setMeasuredDimension(getMeasuredWidth(), height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (fixedView == null) {
            return;
        }
        // Adds the top of the fixed view and of each ancestor up to this layout, giving its offset
        // even when it is nested inside other groups.
        int top = 0;
        View view = fixedView;
        while (view != null && view != this) {
            top += view.getTop();
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        // Only a fixed view that is a descendant of this layout updates headerHeight, and only
        // when the offset changed, which avoids a layout loop.
        if (view == this && top != headerHeight) {
            headerHeight = top;
            // Keeps the current scroll within the new, smaller limit.
            if (getScrollY() > headerHeight) {
                scrollTo(0, headerHeight);
            }
            // The extra height used in onMeasure depends on headerHeight, so another measure is
            // needed; it is posted because requesting layout during a layout pass is not reliable.
            post(this::requestLayout);
        }
    }

    private boolean targetAtTop() {
        // With no target view, the content always counts as being at its top.
        return targetView == null || !targetView.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (!dragging && Math.abs(dy) > touchSlop) {
                    // An upward drag is taken only while the header is not fully hidden; a
                    // downward drag only while it is partly hidden and the target cannot scroll
                    // further up.
                    if (dy < 0 && getScrollY() < headerHeight) {
                        dragging = true;
                    } else if (dy > 0 && getScrollY() > 0 && targetAtTop()) {
                        dragging = true;
                    }
                    // lastY is set to the current position once the slop is passed, so the first
                    // scroll step does not include the slop distance.
                    lastY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        // Returning true takes the rest of the gesture from the child.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                // Claiming DOWN makes later moves arrive here when no child took the touch.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    // Not yet dragging, so the same slop and direction rules decide whether to
                    // start.
                    return onInterceptTouchEvent(ev);
                }
                // Moving the finger up makes lastY - y positive and scrolls the header away. For
                // example, scroll 150 with a 30 px upward move and headerHeight 160 clamps to 160.
                int scrollY = getScrollY() + (int) (lastY - ev.getY());
                scrollTo(0, Math.max(0, Math.min(headerHeight, scrollY)));
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
