/*
 * ViewPager that shows the given page views, moves one page every three seconds on the main thread
 * and wraps back to the first. One dot per page is colored to mark the current page. start() sets
 * up the pages, dots and adapter, then the timer. startCycle and stopCycle post and remove the
 * same cycle Runnable, so at most one turn is pending. Touch, attach and detach pause or restart
 * the timer, and the page-change listener keeps the dots in step with both swipes and automatic
 * turns.
 */
package com.belvetor.tfshop.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

/**
 * 商品图片轮播：自动循环翻页，下方圆点指示当前页
 */
public class ImgScroll extends ViewPager {

    /**
     * Delay between automatic page turns, in milliseconds.
     */
    private static final int CYCLE_TIME = 3000;
    /**
     * ARGB colors for the current dot and the other dots.
     */
    private static final int COLOR_DOT_SELECTED = 0xff1c74ea;
    private static final int COLOR_DOT_NORMAL = 0xffcccccc;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private List<View> pages;
    private LinearLayout dotsLayout;

    /**
     * Posted only when pages has more than one entry, and it reposts itself after each turn.
     */
    private final Runnable cycle = new Runnable() {
        @Override
        public void run() {
            // Wraps around: with 4 pages, index 3 goes to (3 + 1) % 4 = 0.
            setCurrentItem((getCurrentItem() + 1) % pages.size());
            handler.postDelayed(this, CYCLE_TIME);
        }
    };

    public ImgScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showDot(position);
            }
        });
    }

    /**
     * @param activity   所在页面
     * @param pages      每页的图片视图
     * @param dotsLayout 放圆点的布局
     */
    public void start(Activity activity, List<View> pages, LinearLayout dotsLayout) {
        // Stops any cycle left from an earlier start() before the page list is replaced.
        stopCycle();
        this.pages = pages;
        this.dotsLayout = dotsLayout;
        // Dots are 8 dp across with 4 dp margins on each side; at density 2 that gives 16 px dots
        // 16 px apart.
        int size = (int) (8 * activity.getResources().getDisplayMetrics().density);
        dotsLayout.removeAllViews();
        for (int i = 0; i < pages.size(); i++) {
            View dot = new View(activity);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            // Each dot gets its own drawable, so showDot can color the dots independently.
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            dot.setBackgroundDrawable(shape);
            dotsLayout.addView(dot, params);
        }
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return ImgScroll.this.pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = ImgScroll.this.pages.get(position);
                // A view can have only one parent, so a page still attached elsewhere is removed
                // before being added here.
                if (page.getParent() != null) {
                    ((ViewGroup) page.getParent()).removeView(page);
                }
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Colors the dots for the current page now, because onPageSelected fires only on later
        // changes.
        showDot(getCurrentItem());
        startCycle();
    }

    private void showDot(int position) {
        // The page-change listener can fire before start() has supplied the dots.
        if (dotsLayout == null) {
            return;
        }
        for (int i = 0; i < dotsLayout.getChildCount(); i++) {
            GradientDrawable shape = (GradientDrawable) dotsLayout.getChildAt(i).getBackground();
            shape.setColor(i == position ? COLOR_DOT_SELECTED : COLOR_DOT_NORMAL);
        }
    }

    private void startCycle() {
        stopCycle();
        // With zero or one page, the pager never cycles.
        if (pages != null && pages.size() > 1) {
            handler.postDelayed(cycle, CYCLE_TIME);
        }
    }

    private void stopCycle() {
        handler.removeCallbacks(cycle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 手指按住时暂停轮播，松开后重新计时
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopCycle();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                startCycle();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the timer when the view returns to a window; before start(), pages is null and
        // nothing is posted.
        startCycle();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the pending turn, so the handler stops turning pages while the view is out of
        // its window.
        stopCycle();
        super.onDetachedFromWindow();
    }
}
