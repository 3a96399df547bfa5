/*
 * Lays children out left to right and wraps to a new line when the next child would pass the
 * content width. onMeasure and onLayout run the same wrapping walk, so the lines they compute
 * agree. GONE children take no space, and the same spacing value separates items on a line and
 * separates the lines.
 */
package com.belvetor.tfshop.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 流式布局：子视图从左到右排列，一行放不下时换行（规格标签）
 */
public class MyViewGroup extends ViewGroup {

    /**
     * 8 dp, used both between items on a line and between lines.
     */
    private final int spacing;

    public MyViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) (8 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With no width limit, every child stays on one line.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // measureChild subtracts this view's padding from the parent spec, so a child is never
            // measured wider than the content area.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            // The x > 0 test means a child wider than the whole line still starts its own line,
            // instead of leaving an empty line before it.
            if (x > 0 && x + cw > maxWidth) {
                y += lineHeight + spacing;
                x = 0;
                lineHeight = 0;
            }
            // For example, with maxWidth 300, spacing 16 and three 120-wide children, the first
            // two fit (x + cw reaches 256), the third wraps because 272 + 120 > 300, and usedWidth
            // is 256.
            usedWidth = Math.max(usedWidth, x + cw);
            x += cw + spacing;
            lineHeight = Math.max(lineHeight, ch);
        }
        int width = usedWidth + getPaddingLeft() + getPaddingRight();
        // The last line's height is added here because it is never folded into y by a wrap.
        int height = y + lineHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            // The same wrap test as onMeasure, shifted by the left padding, so children land on
            // the same lines that were measured.
            if (x > getPaddingLeft() && x + cw > maxRight) {
                y += lineHeight + spacing;
                x = getPaddingLeft();
                lineHeight = 0;
            }
            child.layout(x, y, x + cw, y + ch);
            x += cw + spacing;
            lineHeight = Math.max(lineHeight, ch);
        }
    }
}
