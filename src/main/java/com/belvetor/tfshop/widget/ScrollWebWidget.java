package com.belvetor.tfshop.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 放在 ScrollLayoutWidget / SwipeRefreshLayout 中的 WebView，外层由 getScrollY() 判断是否在顶部
 */
public class ScrollWebWidget extends WebView {

    public ScrollWebWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
