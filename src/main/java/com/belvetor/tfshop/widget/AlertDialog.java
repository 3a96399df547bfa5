/*
 * Wraps one platform AlertDialog created in builder(). The setters fill in that dialog and show()
 * displays it, so builder() must run before any setter. The same dialog object is shown again on
 * every show().
 */
package com.belvetor.tfshop.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * 确认对话框：new AlertDialog(activity).builder() 后设置标题、内容和按钮，可多次 show()
 */
public class AlertDialog {

    private final Context context;
    private android.app.AlertDialog dialog;

    public AlertDialog(Context context) {
        this.context = context;
    }

    public AlertDialog builder() {
        dialog = new android.app.AlertDialog.Builder(context).create();
        return this;
    }

    public AlertDialog setTitle(String title) {
        dialog.setTitle(title);
        return this;
    }

    public AlertDialog setMsg(String msg) {
        dialog.setMessage(msg);
        return this;
    }

    public AlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
        // Turns the platform click callback into a View.OnClickListener call with the pressed
        // Button. The listener must be non-null, and the dialog closes after the click.
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, text,
                (d, which) -> listener.onClick(dialog.getButton(which)));
        return this;
    }

    public AlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, text,
                (d, which) -> listener.onClick(dialog.getButton(which)));
        return this;
    }

    public void show() {
        dialog.show();
    }
}
