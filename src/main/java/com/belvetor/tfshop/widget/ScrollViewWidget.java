/*
 * A plain ScrollView that adds no behaviour; its only constructor is the two-argument one that
 * layout inflation calls.
 */
package com.belvetor.tfshop.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 详情页上半页的滚动视图，ScrollLayoutWidget 由它的滚动位置判断是否到底
 */
public class ScrollViewWidget extends ScrollView {

    public ScrollViewWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
