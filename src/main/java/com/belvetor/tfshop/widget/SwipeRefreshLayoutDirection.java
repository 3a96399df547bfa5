package com.belvetor.tfshop.widget;

/**
 * SwipeRefreshLayout 可拉动的方向：TOP 下拉刷新，BOTTOM 上拉加载，BOTH 两者皆可
 */
public enum SwipeRefreshLayoutDirection {
    TOP, BOTTOM, BOTH
}
