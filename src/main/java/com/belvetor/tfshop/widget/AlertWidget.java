/*
 * Shows either a loading bar built in code or an alert with up to two buttons, keeping settings in
 * fields until a dialog is built. A single dialog field holds whichever was shown last, so close()
 * dismisses that one. Content, cancelability and the cancel listener also update a live dialog.
 * Title and button settings take effect only at the next show().
 */
package com.belvetor.tfshop.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载条（showBar / close）与两个按钮的提示框（setTitle、setContent、setOKListener、setCancelListener、show）
 */
public class AlertWidget {

    private final Activity activity;
    /**
     * The dialog shown most recently, bar or alert; null until one is shown.
     */
    private Dialog dialog;
    /**
     * Text view of the last loading bar, which lets setContent change the message while the bar is
     * up.
     */
    private TextView txtBarContent;
    private String title;
    private String content;
    private String okText;
    private DialogInterface.OnClickListener okListener;
    private String cancelText;
    private DialogInterface.OnClickListener cancelListener;
    private DialogInterface.OnCancelListener onCancelListener;
    private boolean cancelable = true;

    public AlertWidget(Activity activity) {
        this.activity = activity;
    }

    /**
     * 显示加载条，返回键可取消（取消时回调 setOnCancelListener 设置的监听）
     */
    public void showBar() {
        // 20 dp in pixels; at density 3 the padding is 60 px.
        int pad = (int) (20 * activity.getResources().getDisplayMetrics().density);
        LinearLayout lltBar = new LinearLayout(activity);
        lltBar.setOrientation(LinearLayout.HORIZONTAL);
        lltBar.setGravity(Gravity.CENTER_VERTICAL);
        lltBar.setPadding(pad, pad, pad, pad);
        lltBar.addView(new ProgressBar(activity));
        txtBarContent = new TextView(activity);
        // Uses content set earlier, or the default loading text if there is none.
        txtBarContent.setText(content != null ? content : "加载中...");
        txtBarContent.setTextSize(16);
        txtBarContent.setPadding(pad, 0, 0, 0);
        lltBar.addView(txtBarContent);

        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(lltBar);
        dialog.setCancelable(cancelable);
        // Touching outside never dismisses the bar. The back key does when cancelable is true, and
        // that fires onCancelListener.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(onCancelListener);
        dialog.show();
    }

    /**
     * 关闭加载条或提示框（不触发取消监听）
     */
    public void close() {
        // Does nothing when no dialog has been shown yet or the last one is already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        this.onCancelListener = listener;
        // Also attaches the listener to a dialog that already exists, so it works when set after
        // showBar.
        if (dialog != null) {
            dialog.setOnCancelListener(listener);
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 提示框的内容；加载条已显示时改加载条的文字
     */
    public void setContent(String content) {
        this.content = content;
        if (txtBarContent != null) {
            txtBarContent.setText(content);
        }
    }

    public void setOKListener(String text, DialogInterface.OnClickListener listener) {
        this.okText = text;
        this.okListener = listener;
    }

    /**
     * A cancel button with no listener still closes the dialog when tapped.
     */
    public void setCancelListener(String text) {
        setCancelListener(text, null);
    }

    public void setCancelListener(String text, DialogInterface.OnClickListener listener) {
        this.cancelText = text;
        this.cancelListener = listener;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        if (dialog != null) {
            dialog.setCancelable(cancelable);
        }
    }

    /**
     * 显示提示框：确定在右（POSITIVE），取消在左（NEGATIVE），点击后对话框关闭
     */
    public void show() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(content);
        builder.setCancelable(cancelable);
        // Buttons appear only for texts set through setOKListener or setCancelListener; with
        // neither set, the alert has no buttons.
        if (okText != null) {
            builder.setPositiveButton(okText, okListener);
        }
        if (cancelText != null) {
            builder.setNegativeButton(cancelText, cancelListener);
        }
        // builder.show() creates and displays the dialog; keeping it lets close() dismiss the
        // alert as well.
        dialog = builder.show();
    }
}
