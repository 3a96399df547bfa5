/*
 * Builds a refund request from a text reason and up to three pictures, then submits it. The
 * pictures are picked with the multi-image selector. The picker result replaces `pathlist` and is
 * drawn as thumbnails by showImg. showImg also sets `hasPictures`, which decides at submit time
 * whether the multipart upload endpoint or the no-file endpoint is used. A successful submit opens
 * the after-sales screen for the same record and closes this one.
 */
package com.belvetor.tfshop.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.Request;
import com.belvetor.tfshop.BaseActivity;
import com.belvetor.tfshop.R;
import com.belvetor.tfshop.common.Const;
import com.belvetor.tfshop.model.UserInfo;
import com.belvetor.tfshop.util.BitmapLoaderUtil;
import com.belvetor.tfshop.util.DensityUtil;
import com.belvetor.tfshop.util.IntentUtil;
import com.belvetor.tfshop.util.ToastUtil;
import com.belvetor.tfshop.util.Utils;
import com.belvetor.tfshop.util.ValidatorUtil;
import com.belvetor.tfshop.util.http.XutilsHttpRequest;
import com.belvetor.tfshop.widget.AlertWidget;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * 申请退款页面
 */

public class ReturnRefundActivity extends BaseActivity {
    /**
     * 申请退款意见
     */
    @ViewInject(R.id.editReturn)
    private EditText editReturn;
    /**
     * 图片展示
     */
    @ViewInject(R.id.lltPicture)
    private LinearLayout lltPicture;
    /**
     * 添加图片
     */
    @ViewInject(R.id.imgbtnAdd)
    private ImageButton imgbtnAdd;

    /**
     * 提交
     */
    @ViewInject(R.id.submit)
    private Button submit;
    /**
     * Taken from the "number" extra, defaulting to 0 when the extra is absent.
     */
    private int number;
    /**
     * 当前登录的用户信息
     */
    private UserInfo userinfo;
    /**
     * 当前添加的图片
     */
    private ArrayList<String> pathlist;

    /**
     * 数据请求的上下文
     */
    private Request request;
    /**
     * 是否选择了照片
     */
    private int hasPictures = 0;
    /**
     * 提示进度条
     */
    private AlertWidget bar;
    /**
     * 代表数据的PKID
     */
    private String pkid;
    /**
     * 拍照后照片的名字
     */

    private static final String IMAGE_FILE_NAME = "faceImage.jpg";
    /**
     * 图片请求类工具
     */
    private BitmapLoaderUtil bitmapLoaderUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // The "id" extra becomes the record pkid; it is sent with the submit and passed on to the
        // next screen.
        pkid = getIntent().getStringExtra("id");
        number = getIntent().getIntExtra("number", 0);
        createChildView(R.layout.activity_application_refund);
        init();
    }

    private void init() {
        userinfo = getUserInfo();
        setTitleTxt(R.string.after_refund);
        // The add button is a square a quarter of the screen width minus 10 dp; for example, a
        // 1080 px screen where 10 dp is 30 px gives 1050 / 4 = 262 px.
        int width = DensityUtil.getWidth(activity) - DensityUtil.dip2px(activity, 10);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width / 4, width / 4);
        imgbtnAdd.setLayoutParams(params);
        showChildPage();
    }



    /**
     * 提交到后台
     */
    @OnClick(R.id.submit)
    public void onClickSubmit(View v) {
        // Disabled at once to prevent duplicate submits; each callback and a dialog cancel
        // re-enable it.
        submit.setEnabled(false);
        if (bar != null) {
            bar.close();
        }
        bar = new AlertWidget(activity);
        bar.showBar();
        // Dismissing the dialog cancels the stored request and re-enables submit.
        bar.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (request != null) {
                    request.cancel();
                }
                submit.setEnabled(true);
            }
        });
        // The same four text fields are sent on both endpoints: the user pkid, the record pkid, a
        // fixed type of "4" and the reason text.
        RequestParams mRequestParams = new RequestParams();
        mRequestParams.addBodyParameter("loginGuid", userinfo.getPkid());
        mRequestParams.addBodyParameter("pkid", pkid);
        mRequestParams.addBodyParameter("f_aftermarket_type", "4");
        mRequestParams.addBodyParameter("f_aftermarket_data", editReturn.getText().toString());
        // A value of 1 means showImg last drew at least one picture or a camera result arrived, so
        // the file endpoint is chosen.
        if (hasPictures == 1) {
            for (int i = 0; i < pathlist.size(); i++) {
                // The first file uses the bare PARAM_FILE key and later ones get an index suffix;
                // for three pictures the keys are PARAM_FILE, PARAM_FILE + "1" and PARAM_FILE +
                // "2".
                mRequestParams.addBodyParameter(Const.PARAM_FILE
                        + (i == 0 ? "" : i), new File(pathlist.get(i)));
            }
            // The upload endpoint is called only when there is at least one path to attach.
            if (pathlist.size() > 0) {
                Log.i("ding","1222");
                XutilsHttpRequest.request(activity, Const.URL_APPLYAFTERMARKET,
                        mRequestParams, new XutilsHttpRequest.XRequestListener() {

                            @Override
                            public void onSuccess(String code, String stringContent) {
                                // The dialog is closed and submit is re-enabled before the server
                                // text, if non-empty, is shown as a toast.
                                bar.close();
                                Log.i("ding",stringContent);
                                submit.setEnabled(true);
                                if (ValidatorUtil.isValidString(stringContent)) {
                                    ToastUtil.show(activity, stringContent);
                                }
                                //挑转至退换货界面
                                Bundle param = new Bundle();
                                param.putString("id",pkid);
                                // The after-sales screen gets the same record id, and this screen
                                // finishes so that Back does not return to the submitted form.
                                IntentUtil.toNewActivity(activity, ApplicationAfterSalesActivity.class, param, false);
                                activity.finish();
                            }

                            // Errors and failures only close the dialog and re-enable submit,
                            // leaving the form as it was so the user can retry.
                            @Override
                            public void onError(String code, String stringContent) {
                                bar.close();
                                submit.setEnabled(true);
                            }

                            @Override
                            public void onFailure(String code, String stringContent) {
                                bar.close();
                                submit.setEnabled(true);
                            }
                        });
            }
        } else if (hasPictures == 0) {
            Log.i("ding","22");
            // With no pictures, the same text fields go to the no-file endpoint, and the callbacks
            // match the upload branch.
            XutilsHttpRequest.request(activity, Const.URL_APPLYAFTERMARKETNOTFILE,
                    mRequestParams, new XutilsHttpRequest.XRequestListener() {

                        @Override
                        public void onSuccess(String code, String stringContent) {
                            bar.close();
                            submit.setEnabled(true);
                            if (ValidatorUtil.isValidString(stringContent)) {
                                ToastUtil.show(activity, stringContent);
                            }
                            //挑转至退换货界面
                            Bundle param = new Bundle();
                            param.putString("id",pkid);
                            IntentUtil.toNewActivity(activity, ApplicationAfterSalesActivity.class, param, false);
                            activity.finish();
                        }

                        @Override
                        public void onError(String code, String stringContent) {
                            bar.close();
                            submit.setEnabled(true);
                        }

                        @Override
                        public void onFailure(String code, String stringContent) {
                            bar.close();
                            submit.setEnabled(true);
                        }
                    });
        }
    }


    /**
     * 添加图片，拍照，或者从相册选取
     */

    @OnClick(R.id.imgbtnAdd)
    public void onClickImgAdd(View v) {
        // The selector is opened with the camera enabled and at most 3 picks; the current
        // selection is passed as default_list when one exists.
        Bundle param = new Bundle();
        param.putBoolean("show_camera", true);
        param.putInt("max_select_count", 3);
        param.putInt("select_count_mode", 1);
        if (pathlist != null) {
            param.putStringArrayList("default_list", pathlist);
        }
        // Request code 2 is the case in onActivityResult that takes the selected paths.
        IntentUtil.toNewActivityForResult(activity, MultiImageSelectorActivity.class, param, false,
                2);
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        if (data != null) {
            String resultvalue = data.getStringExtra("resultvalue");
        }
        // A cancelled picker leaves the existing pictures and flag untouched.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                // Request code 1 only marks pictures as present when external storage is
                // available; otherwise it shows the storage error.
                case 1:// 拍照
                    if (Utils.hasSdcard()) {
                        Uri filePath = Uri.fromFile(new File(Environment
                                .getExternalStorageDirectory() + "/faceImage.jpg"));
                        hasPictures = 1;
                    } else {
                        ToastUtil.show(activity, activity.getString(R.string.error_sdcard));
                    }
                    break;
                case 2:
                    // The new selection replaces the old list entirely, and showImg redraws the
                    // thumbnails from it.
                    ArrayList<String> path = data
                            .getStringArrayListExtra("select_result");
                    pathlist = path;
                    showImg(pathlist);
                    break;

                default:
                    break;
            }
        }
        // The base class still receives every result after the local handling.
        super.onActivityResult(requestCode, resultCode, data);

    }

    private void showImg(List<String> path) {
        // The row is cleared first because each picker result replaces the whole selection.
        lltPicture.removeAllViews();
        int width1 = DensityUtil.getWidth(activity) - DensityUtil.dip2px(activity, 10);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width1 / 4, width1 / 4);
        for (int i = 0; i < path.size(); i++) {
            ImageView imgPicture = new ImageView(this);
            // Each view's id is its index in the path list.
            imgPicture.setId(i);
            imgPicture.setPadding(0, 0, DensityUtil.dip2px(activity, 10), 0);
            imgPicture.setLayoutParams(lp);
            // The decode target matches the quarter-width tile, so large photos are loaded
            // downsampled.
            Bitmap map = decodeThumbnail(path.get(i), width1 / 4);
            imgPicture.setImageBitmap(map);
            lltPicture.addView(imgPicture, lp);
        }
        // The flag follows the latest selection, so choosing no pictures sends the next submit to
        // the no-file endpoint.
        hasPictures = path.isEmpty() ? 0 : 1;
    }

    /**
     * Decodes an image file in two passes: the first reads only its dimensions, and the second
     * decodes it at a power-of-two sample size. The sample is chosen so that both sides stay at or
     * above `size`. A size of 0 or less keeps full resolution.
     */
    public static Bitmap decodeThumbnail(String url, int size) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(url, opts);
        int sample = 1;
        // The sample doubles while both halved sides would still be at least `size`; for a
        // 4000x3000 image and a size of 262 it goes 1, 2, 4, 8 and stops because 4000 / 16 = 250 <
        // 262, giving a 500x375 bitmap.
        while (size > 0 && opts.outWidth / (sample * 2) >= size
                && opts.outHeight / (sample * 2) >= size) {
            sample *= 2;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        // BitmapFactory returns null here if the file cannot be decoded, and that null is what the
        // ImageView receives.
        return BitmapFactory.decodeFile(url, opts);
    }

    /**
     * The form needs no remote data, so this hook does nothing.
     */
    @Override
    public void loadData() {

    }
}
