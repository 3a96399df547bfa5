/*
 * Shares one instance for storage checks and the app's download directory, and offers a static
 * resolver turning picker or document Uris into file paths: file Uris directly, document Uris by
 * provider authority on API 19 and up, anything else by querying the DATA column through
 * getDataColumn.
 */
package com.belvetor.tfshop.util;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;

/**
 * 文件工具：下载目录、选图 Uri 转路径
 */
public class FileUtil {

    private static FileUtil instance;
    private Context context;

    private FileUtil(Context context) {
        this.context = context.getApplicationContext();
    }

    public static FileUtil getInstance(Context context) {
        // Created lazily on first call; later calls ignore their context argument and return the
        // first instance.
        if (instance == null) {
            instance = new FileUtil(context);
        }
        return instance;
    }

    /**
     * 是否有SD卡
     */
    public boolean hasSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 下载目录（SD卡上本应用的 Download 目录）
     */
    public String getDownloadPathName() {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /**
     * 相册/文档选择返回的 Uri 转为文件路径
     */
    public static String getRealPathFromUri(Activity activity, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (Build.VERSION.SDK_INT >= 19 && DocumentsContract.isDocumentUri(activity, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            String authority = uri.getAuthority();
            if ("com.android.providers.media.documents".equals(authority)) {
                // docId 形如 image:123
                String[] split = docId.split(":");
                Uri contentUri;
                if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                } else {
                    // Any type other than video or audio, such as image:123, is looked up among
                    // images by _ID 123.
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                }
                return getDataColumn(activity, contentUri, MediaStore.MediaColumns._ID + "=?",
                        new String[]{split[1]});
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                // docId 可能形如 raw:/storage/... 直接给出路径
                if (docId.startsWith("raw:")) {
                    // Drops the four-character raw: prefix: raw:/storage/x.pdf yields
                    // /storage/x.pdf.
                    return docId.substring(4);
                }
                try {
                    // Numeric ids are appended to the public downloads Uri; a non-numeric id
                    // throws NumberFormatException and ends at the fallback query on the original
                    // Uri.
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                            Long.valueOf(docId));
                    return getDataColumn(activity, contentUri, null, null);
                } catch (NumberFormatException e) {
                    // 非纯数字 id，按原 Uri 查询
                }
            } else if ("com.android.externalstorage.documents".equals(authority)) {
                // docId 形如 primary:DCIM/a.jpg
                String[] split = docId.split(":");
                // primary:DCIM/a.jpg becomes the external storage root + /DCIM/a.jpg; the part
                // before the colon is not used.
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            }
        }
        // Reached for content Uris from other authorities, for pre-19 devices and when a download
        // id is not numeric.
        return getDataColumn(activity, uri, null, null);
    }

    /**
     * Returns the DATA column of the first row, or null if the query gives no cursor or no rows;
     * the cursor is closed whenever one was returned.
     */
    private static String getDataColumn(Activity activity, Uri uri, String selection, String[] selectionArgs) {
        String path = null;
        Cursor cursor = activity.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA},
                selection, selectionArgs, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
            cursor.close();
        }
        return path;
    }
}
