/*
 * Stacks two full-size pages vertically and switches between them by scrolling this view by one
 * page height. Each page supplies its root view and reports through isAtTop and isAtBottom whether
 * its own content is at an edge. The touch code takes a drag only from the bottom edge of the top
 * page or from the top edge of the bottom page. On release, snapToPage animates to whichever page
 * the 1/6 threshold picks. currentPage records the target page and is what onLayout and the snap
 * listener use.
 */
package com.belvetor.tfshop.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 上下两页（商品信息 / 图文详情）：上页滚到底再上拉翻到下页，下页在顶部再下拉回到上页
 */
public class ScrollLayoutWidget extends ViewGroup {

    /**
     * Implemented by each page: the root view to add as a child, and whether that page's content
     * is at its top or bottom edge.
     */
    public interface ScrollLayoutWidgetListener {
        View getRootView();

        boolean isAtTop();

        boolean isAtBottom();
    }

    public interface OnPageSnapListener {
        /**
         * @param index -1 上页，1 下页
         */
        void onSnap(int index);
    }

    private ScrollLayoutWidgetListener topPage;
    private ScrollLayoutWidgetListener bottomPage;
    private OnPageSnapListener pageSnapListener;
    private ValueAnimator animator;
    /**
     * 0 for the top page, 1 for the bottom page; the page times the height gives the scroll
     * offset.
     */
    private int currentPage = 0;
    private final int touchSlop;
    private float downY;
    private float lastY;
    private boolean dragging;

    public ScrollLayoutWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setPagesListener(ScrollLayoutWidgetListener topPage, ScrollLayoutWidgetListener bottomPage) {
        this.topPage = topPage;
        this.bottomPage = bottomPage;
        // Child order matters: index 0 is laid out on top and index 1 below it.
        removeAllViews();
        addView(topPage.getRootView());
        addView(bottomPage.getRootView());
        currentPage = 0;
        scrollTo(0, 0);
    }

    public void setPageSnapListener(OnPageSnapListener listener) {
        this.pageSnapListener = listener;
    }

    public void snapToNext() {
        snapToPage(1);
    }

    public void snapToPrev() {
        snapToPage(0);
    }

    private void snapToPage(int page) {
        if (animator != null) {
            animator.cancel();
        }
        // The target offset is page * height, for example 1000 for page 1 in a 1000 px tall view.
        animator = ValueAnimator.ofInt(getScrollY(), page * getHeight());
        animator.setDuration(300);
        animator.addUpdateListener(animation -> scrollTo(0, (Integer) animation.getAnimatedValue()));
        animator.start();
        // currentPage changes when the animation starts, not when it ends, and the listener hears
        // only real page changes.
        if (page != currentPage) {
            currentPage = page;
            if (pageSnapListener != null) {
                pageSnapListener.onSnap(page == 0 ? -1 : 1);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Sizes are taken from the specs whatever their mode, so this view fills what it is given.
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        // 每页都占满整个控件，页内自己滚动
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidthSpec, childHeightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            // Child i occupies the band from i * height to (i + 1) * height, so the second page
            // starts just below the visible area.
            getChildAt(i).layout(0, i * height, r - l, (i + 1) * height);
        }
        // After a size change the current page is realigned. For example, on page 1 a height
        // change from 1000 to 800 scrolls to 800; a running snap animation is left to finish.
        if (changed && (animator == null || !animator.isRunning())) {
            scrollTo(0, currentPage * height);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Until setPagesListener has run there is nothing to page between, so touches go straight
        // to the children.
        if (topPage == null || bottomPage == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (!dragging && Math.abs(dy) > touchSlop) {
                    // Only dragging toward the other page, and only from that page's edge, starts
                    // a page drag; any other drag stays with the page content.
                    if (currentPage == 0 && dy < 0 && topPage.isAtBottom()) {
                        dragging = true;
                    } else if (currentPage == 1 && dy > 0 && bottomPage.isAtTop()) {
                        dragging = true;
                    }
                    lastY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    return onInterceptTouchEvent(ev);
                }
                // Finger up raises scrollY. It is clamped to 0..height so a drag can neither pass
                // the bottom page nor go above the top.
                int scrollY = getScrollY() + (int) (lastY - ev.getY());
                scrollY = Math.max(0, Math.min(getHeight(), scrollY));
                scrollTo(0, scrollY);
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // 拖过一页高度的 1/6 就翻页，否则弹回
                    int threshold = getHeight() / 6;
                    if (currentPage == 0) {
                        snapToPage(getScrollY() > threshold ? 1 : 0);
                    } else {
                        snapToPage(getHeight() - getScrollY() > threshold ? 0 : 1);
                    }
                }
                // UP and CANCEL are consumed even when no page drag was active.
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
