/*
 * A PopupWindow that fills the screen width, sizes to its content and appears at the bottom of an
 * activity's window. Subclasses build the content from a value of type T. The window is focusable,
 * dismisses on an outside touch and has a transparent background.
 */
package com.belvetor.tfshop.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 从屏幕底部弹出的窗口，内容由子类 generateCustomView 生成
 */
public abstract class PushPopupWindow<T> extends PopupWindow {

    protected Context context;

    public PushPopupWindow(Context context, T t) {
        super(context);
        this.context = context;
        // Runs inside the superclass constructor, before any subclass field initializers, so
        // generateCustomView can rely only on its argument and on context.
        setContentView(generateCustomView(t));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setAnimationStyle(android.R.style.Animation_InputMethod);
    }

    protected abstract View generateCustomView(T t);

    public void show(Activity activity) {
        // The decor view only identifies the activity's window; Gravity.BOTTOM with zero offsets
        // places the popup at the window's bottom edge.
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
}
