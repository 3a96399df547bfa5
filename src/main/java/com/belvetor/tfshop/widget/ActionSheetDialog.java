/*
 * Builds a list dialog pinned to the bottom of the screen from items added one at a time, each
 * with a text, a color and its own click listener. builder() must run first, because it creates
 * the three parallel lists that addSheetItem appends to in step. show() renders the names through
 * an adapter that colors each row. A tap at 0-based position which goes to that item's listener as
 * which + 1. A fixed cancel button only closes the dialog.
 */
package com.belvetor.tfshop.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部选项列表（付款方式、配送方式），点击第 n 项回调 onClick(n)，n 从 1 开始
 */
public class ActionSheetDialog {

    public enum SheetItemColor {
        /**
         * The only color, and also the one used when an item is added with a null color.
         */
        Blue("#037BFF");

        private final String color;

        SheetItemColor(String color) {
            this.color = color;
        }
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    private final Context context;
    private String title;
    private boolean cancelable = true;
    private boolean canceledOnTouchOutside = true;
    /**
     * names, colors and listeners always stay the same length, and position i in each belongs to
     * the same item.
     */
    private List<String> names;
    private List<SheetItemColor> colors;
    private List<OnSheetItemClickListener> listeners;

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    /**
     * Starts fresh lists and drops any earlier items; calling addSheetItem before this throws
     * NullPointerException.
     */
    public ActionSheetDialog builder() {
        names = new ArrayList<>();
        colors = new ArrayList<>();
        listeners = new ArrayList<>();
        return this;
    }

    public ActionSheetDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        this.canceledOnTouchOutside = cancel;
        return this;
    }

    public ActionSheetDialog addSheetItem(String name, SheetItemColor color, OnSheetItemClickListener listener) {
        names.add(name);
        colors.add(color);
        listeners.add(listener);
        return this;
    }

    public void show() {
        // The adapter reads names itself, so rows appear in the order items were added.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, names) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // simple_list_item_1 is a single TextView, so this cast holds.
                TextView txtItem = (TextView) super.getView(position, convertView, parent);
                txtItem.setGravity(Gravity.CENTER);
                SheetItemColor color = colors.get(position);
                // The hex string is parsed on every bind, and a null color falls back to Blue.
                txtItem.setTextColor(Color.parseColor((color == null ? SheetItemColor.Blue : color).color));
                return txtItem;
            }
        };
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setAdapter(adapter, (dialog, which) -> {
            // For example, tapping the third row gives which = 2 and calls onClick(3). An item
            // with a null listener just closes the dialog.
            OnSheetItemClickListener listener = listeners.get(which);
            if (listener != null) {
                listener.onClick(which + 1);
            }
        });
        // With a null listener, this button dismisses the dialog without any callback.
        builder.setNegativeButton("取消", null);
        builder.setCancelable(cancelable);
        android.app.AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        // Gravity is set before show() so the window opens at the bottom.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
        // Applied after show(), once the window is on screen, to stretch the sheet to full width
        // with height fitting its content.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }
}
