/*
 * Downloads an update package named by a Version record, shows its progress in a ProgressDialog,
 * and hands the file to the system package installer only if it carries this app's package name
 * and signing certificates. One instance is shared process-wide, and each download call overwrites
 * its path and url fields before the request starts. The request runs asynchronously through
 * xUtils HttpUtils. On success the file is renamed, checked by isSignedLikeThisApp and installed
 * through an intent; on failure the dialog is dismissed and a toast is shown.
 */
package com.belvetor.tfshop.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.belvetor.tfshop.R;
import com.belvetor.tfshop.common.Const;
import com.belvetor.tfshop.model.Version;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.Arrays;

public class APKUpdataUtil {

	private static APKUpdataUtil instance;
	private HttpUtils downloadHttp;
	private Context context;
	private FileUtil fileUtil;
	private String path = "";
	private String url = "";

	private APKUpdataUtil(Context context) {
		downloadHttp = new HttpUtils();
		this.context = context;
		fileUtil = FileUtil.getInstance(context);
	}

	/**
	 * Creates the shared instance lazily; later calls ignore their context argument and keep the
	 * first one.
	 */
	public static APKUpdataUtil getInstance(Context context) {
		if (instance == null) {
			instance = new APKUpdataUtil(context);
		}
		return instance;
	}

	public void download(Version version, final ProgressDialog pd) {
		if (fileUtil.hasSDCard()) {
			if (version.getF_uv_upload_address() == null) {
				return;
			}
			// The temporary file is named after the hash of the upload address, so the same
			// address maps to the same file in the download directory.
			path = fileUtil.getDownloadPathName() + "/"
					+ version.getF_uv_upload_address().hashCode();
			url = version.getF_uv_upload_address();
			if (url != null && !"".equals(url)) {
				// Const.IP is prefixed to the relative upload address; the two true flags are the
				// autoResume and autoRename options of HttpUtils.download.
				downloadHttp.download(Const.IP + url, path, true, true,
						new RequestCallBack<File>() {

							@Override
							public void onSuccess(ResponseInfo<File> responseInfo) {
								File file = new File(
										fileUtil.getDownloadPathName());
								File f = responseInfo.result;
								File target = new File(file, "updata.apk");
								// The result is moved to the fixed name updata.apk in the download
								// directory, and every later step works on that target.
								f.renameTo(target);
								// The install is refused and the file deleted when the archive
								// fails the package-name or signature comparison.
								if (!isSignedLikeThisApp(target)) {
									target.delete();
									return;
								}
								Intent intent = new Intent();
								// 执行动作
								intent.setAction(Intent.ACTION_VIEW);
								// 执行的数据类型
								intent.setDataAndType(Uri.fromFile(target),
										"application/vnd.android.package-archive");
								context.startActivity(intent);
							}

							@Override
							public void onStart() {
								super.onStart();
							}

							@Override
							public void onLoading(long total, long current,
									boolean isUploading) {
								// Both are cast to int for the dialog.
								pd.setMax((int) total);
								pd.setProgress((int) current);
							}

							@Override
							public void onFailure(HttpException error,
									String msg) {
								pd.dismiss();
								ToastUtil.show(context, msg != null ? msg
										: context.getString(R.string.error_download_url));
							}

						});
			} else {
				ToastUtil.show(context,
						context.getString(R.string.error_download_url));
			}
		} else {
			ToastUtil.show(context, context.getString(R.string.error_sdcard));
		}
	}

	/**
	 * Returns true only when the archive parses, declares at least one signature, has the running
	 * app's package name, and has a signature array equal to the installed app's, element by
	 * element and in the same order. An archive signed with another key, or with a different
	 * package name, yields false.
	 */
	private boolean isSignedLikeThisApp(File apk) {
		PackageManager pm = context.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(),
				PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null
				|| archive.signatures.length == 0
				|| !context.getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_SIGNATURES);
			return Arrays.equals(installed.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
