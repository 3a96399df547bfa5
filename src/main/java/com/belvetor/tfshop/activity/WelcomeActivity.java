/*
 * Shows the splash layout, waits two seconds, then asks the server for the latest app version and
 * compares its number with the installed version code. A server failure or error, or a version
 * that is not newer, opens MainActivity. A newer version shows an update dialog, and its OK button
 * downloads the package on a worker thread behind a progress bar. The download is installed only
 * when isSignedAsThisApp finds the same package name and the same signatures as the installed app;
 * otherwise the file is deleted. When the update is marked as forced, the dialog has no cancel
 * button and so no button that leads to MainActivity.
 */
package com.belvetor.tfshop.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;

import com.belvetor.tfshop.MyApp;
import com.belvetor.tfshop.R;
import com.belvetor.tfshop.common.Const;
import com.belvetor.tfshop.model.Version;
import com.belvetor.tfshop.util.APKUpdataUtil;
import com.belvetor.tfshop.util.IntentUtil;
import com.belvetor.tfshop.util.ToastUtil;
import com.belvetor.tfshop.util.XmlUtil;
import com.belvetor.tfshop.util.http.HttpRequest;
import com.belvetor.tfshop.widget.AlertWidget;
import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 闪屏页
 */
public class WelcomeActivity extends Activity {

    /**
     * APKUpdataUtil
     */
    private APKUpdataUtil apkupdatautil;

    /**
     * XmlUtil
     */
    private XmlUtil xmlUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        apkupdatautil = APKUpdataUtil.getInstance(this);
        xmlUtil = new XmlUtil(this, "user_info");

        // After 2000 ms the splash checks the version, which hands over to MainActivity. The Handler
        // posts to the main thread's looper, since it is created in onCreate.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                CheckVersion();
            }
        }, 2000);
    }

    /**
     * 检测版本是否更新
     */
    private void CheckVersion() {
        // Sends an empty parameter map to the version URL. Example: an installed code of 5 against
        // a server f_uv_version of 6 shows the dialog, while 5 against 5 goes straight to
        // MainActivity. An f_uv_toupdate of 1 marks the update as forced.
        MyApp app = (MyApp) getApplication();
        final int versioncode = MyApp.getVersionCode(this);
        Map<String, String> parameters = new HashMap<>();
        HttpRequest.request(WelcomeActivity.this, Const.URL_GETAPPVERSION, parameters, new HttpRequest.RequestListener() {
            @Override
            public void onSuccess(String responseName, String data) {
                final Version version = new Gson().fromJson(data, Version.class);
                if (version.getF_uv_version() > versioncode) {
                    AlertWidget bar = new AlertWidget(WelcomeActivity.this);
                    bar.setTitle("更新提示");
                    bar.setContent("更新内容");
                    bar.setCancelable(true);
                    if (version.getF_uv_toupdate() == 1) {
                        // 强制更新时不提供取消按钮
                    } else {
                        // Declining an optional update continues to MainActivity as if no update
                        // existed.
                        bar.setCancelListener("取消更新", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                IntentUtil.toNewActivity(WelcomeActivity.this, MainActivity.class, null, true);
                            }
                        });
                    }
                    bar.setOKListener("立即更新", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // OK only starts the download, and this path does not open
                            // MainActivity.
                            downLoadApk(version);
                        }
                    });
                    bar.show();
                } else {
                    IntentUtil.toNewActivity(WelcomeActivity.this, MainActivity.class, null, true);
                }
            }

            @Override
            public void onFailure(String responseName, String description) {
                // Both failure callbacks go on to MainActivity, so an unreachable server does not
                // block start-up.
                Bundle bundle = new Bundle();
                IntentUtil.toNewActivity(WelcomeActivity.this, MainActivity.class, bundle, true);
            }

            @Override
            public void onError(String responseName, String error) {
                Bundle bundle = new Bundle();
                IntentUtil.toNewActivity(WelcomeActivity.this, MainActivity.class, bundle, true);
            }
        });
    }

    /**
     * 更新APK安装包
     *
     * @param version
     */
    protected void downLoadApk(final Version version) {
        // Shows a horizontal progress dialog that cannot be cancelled and runs the download on a
        // new thread, because getFileFromServer blocks on the network. The full URL is Const.IP
        // followed by the server's upload address. When the file arrives, the thread waits 3000 ms
        // and then hands it to installApk. Any exception dismisses the dialog and shows the
        // download-error toast.
        final ProgressDialog pd; // 进度条对话框
        pd = new ProgressDialog(this);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setMessage("正在下载更新");
        pd.show();
        pd.setCancelable(false);
        new Thread() {
            @Override
            public void run() {
                try {
                    File file = getFileFromServer(Const.IP
                            + version.getF_uv_upload_address(), pd);
                    sleep(3000);
                    installApk(file);
                    pd.dismiss(); // 结束掉进度条对话框
                } catch (Exception e) {
                    pd.dismiss();
                    ToastUtil.show(WelcomeActivity.this, getString(R.string.error_download_url));
                }
            }
        }.start();
    }

    //安装apk
    protected void installApk(File file) {
        // Installation goes ahead only for a package that passes the check, and a rejected file is
        // deleted so it does not stay in storage. A null file, which comes back when storage was
        // not mounted, also ends here.
        if (!isSignedAsThisApp(file)) {
            if (file != null) {
                file.delete();
            }
            return;
        }
        Intent intent = new Intent();
        //执行动作
        intent.setAction(Intent.ACTION_VIEW);
        //执行的数据类型
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        // Hands the package to the system installer through ACTION_VIEW with the APK MIME type and
        // a file uri.
        startActivity(intent);
    }

    private boolean isSignedAsThisApp(File file) {
        // Rejects a missing file, an archive that cannot be parsed, an archive that names another
        // package, and one without signatures. Otherwise the archive's signature array must equal
        // the installed app's, element by element and in the same order, under Arrays.equals. If
        // the installed package cannot be found, the result is false.
        if (file == null || !file.isFile()) {
            return false;
        }
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || !getPackageName().equals(archive.packageName)
                || archive.signatures == null || archive.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null && Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 从服务器获取文件
     *
     * @param path 地址
     * @param pd   进度对话条
     * @return
     * @throws Exception
     */
    public static File getFileFromServer(String path, ProgressDialog pd) throws Exception {
        //如果相等的话表示sd卡存在
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // Downloads only when the external storage state is MEDIA_MOUNTED, and otherwise
            // returns null without opening a connection. Every call writes to updata.apk at the
            // storage root, replacing any earlier download.
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // The connection attempt gives up after 5 * 1000 = 5000 ms.
            conn.setConnectTimeout(5 * 1000);
            //获取到文件的大小
            pd.setMax(conn.getContentLength());
            InputStream is = conn.getInputStream();
            File file = new File(Environment.getExternalStorageDirectory(), "updata.apk");
            FileOutputStream fos = new FileOutputStream(file);
            BufferedInputStream bis = new BufferedInputStream(is);
            byte[] buffer = new byte[1024];
            int len;
            int total = 0;
            // Copies up to 1024 bytes per read and reports the running total. For example, a
            // 2500-byte file read in chunks of 1024, 1024 and 452 sets progress to 1024, 2048 and
            // 2500.
            while ((len = bis.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
                total += len;
                //获取当前下载量
                pd.setProgress(total);
            }
            fos.close();
            bis.close();
            is.close();
            return file;
        } else {
            return null;
        }
    }
}
