// Stand-in for the task runner of the vendor's mobile payment plugin (com.valbedor.facekey.other, vendor SDK).
package com.valbedor.facekey.other;

import android.app.Activity;

public class TaskExecutor {

    private final Activity activity;

    public TaskExecutor(Activity activity) {
        this.activity = activity;
    }

    /**
     * 后台执行网络任务
     */
    public void submit(HttpTask task) {
        Thread thread = new Thread(task, "CpPay-" + activity.getClass().getSimpleName());
        thread.start();
    }
}
