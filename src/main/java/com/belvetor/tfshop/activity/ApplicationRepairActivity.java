/*
 * Files a repair after-sales request (type "3") for the record whose id arrives in the intent,
 * with a free-text description and up to three optional photos. Photos come from
 * MultiImageSelectorActivity. onActivityResult stores the returned paths, and showImg draws
 * thumbnails and sets hasAttachment, which onClickSubmit reads to choose between the multipart
 * upload URL and the no-file URL. On success the server message is shown,
 * ApplicationAfterSalesActivity opens with the same id and this screen finishes; on error or
 * failure the progress bar closes and submit is re-enabled.
 */
package com.belvetor.tfshop.activity;

import android.content.DialogInterface;
import android.content.Intent;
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
 * 维修
 */
public class ApplicationRepairActivity extends BaseActivity {
	/**
	 * Filled from the "id" extra in onCreate, posted as the pkid body parameter and passed on as
	 * "id" to the after-sales screen.
	 */
	private String pkid;// 售后申请id
	private UserInfo userinfo;
	@ViewInject(R.id.editReturn)
	private EditText editReturn;
	@ViewInject(R.id.lltPicture)
	private LinearLayout lltPicture;
	@ViewInject(R.id.submit)
	private Button submit;
	@ViewInject(R.id.imgbtnAdd)// 添加图片 Button
	private ImageButton imgbtnAdd;
	private int number;
	private static final String IMAGE_FILE_NAME = "faceImage.jpg";
	private Request request;// 网络请求
	private AlertWidget bar;
	private BitmapLoaderUtil bitmapLoaderUtil;
	private ArrayList<String> pathlist;
	/**
	 * 0 submits without files, 1 submits with them; showImg sets it from whether the selection is
	 * empty, and the request-code-1 result also sets it to 1.
	 */
	private int hasAttachment = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		activity = this;
		pkid = getIntent().getStringExtra("id");
		number = getIntent().getIntExtra("number", 0);
		createChildView(R.layout.activity_application_repair);
		init();
	}

	@Override
	public void loadData() {
	}

	private void init() {
		userinfo = getUserInfo();
		setTitleTxt(R.string.after_repair);
		// Thumbnail side is a quarter of the screen width less 10dp: on a 1080px screen at density
		// 3, (1080 - 30) / 4 = 262px.
		int width = DensityUtil.getWidth(activity)
				- DensityUtil.dip2px(activity, 10);
		int space = width / 4;

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(space, space);
        // The add button gets the same square size as the thumbnails built in showImg, so they
        // line up in one row.
        imgbtnAdd.setLayoutParams(lp);
		showChildPage();
	}

	// 按钮 - 提交
	@OnClick(R.id.submit)
	public void onClickSubmit(View view) {
		// Disabled first to stop a second tap from posting twice; every callback and a cancelled
		// progress dialog turn it back on.
		submit.setEnabled(false);
		// A bar left over from an earlier submit is closed before a new one replaces the
		// reference, so it is not left on screen.
		if (bar != null) {
			bar.close();
		}
		bar = new AlertWidget(activity);
		bar.showBar();
		bar.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface arg0) {

				if (request != null) {
					request.cancel();
				}
				submit.setEnabled(true);
			}
		});

		RequestParams params = new RequestParams();
		params.addBodyParameter("loginGuid", userinfo.getPkid());
		params.addBodyParameter("pkid", pkid);
		// "3" marks a repair; the return-and-refund screen sends "0" to the same endpoints.
		params.addBodyParameter("f_aftermarket_type", "3");
		params.addBodyParameter("f_aftermarket_data", editReturn.getText()
				.toString());// 买家退换货描述

		if (hasAttachment == 1) {
			for (int i = 0; i < pathlist.size(); i++) {
				// The first file goes under Const.PARAM_FILE with no suffix and later ones get
				// their index, e.g. three images give PARAM_FILE, PARAM_FILE1, PARAM_FILE2.
				params.addBodyParameter(
						Const.PARAM_FILE + (i == 0 ? "" : i),
						new File(pathlist.get(i)));
			}
			if (pathlist.size() > 0) {
				Log.i("ding", "1222");
				XutilsHttpRequest.request(activity,
						Const.URL_APPLYAFTERMARKET, params,
						new XutilsHttpRequest.XRequestListener() {
							@Override
							public void onSuccess(String code, String msg) {
								bar.close();

								Log.i("ding", msg);
								submit.setEnabled(true);
								if (ValidatorUtil.isValidString(msg)) {
									ToastUtil.show(activity, msg);
								}
								// The next screen gets the same id, and finishing here means Back
								// does not return to the submitted form.
								Bundle b = new Bundle();
								b.putString("id", pkid);
								IntentUtil.toNewActivity(activity,
										ApplicationAfterSalesActivity.class, b,
										false);
								activity.finish();
							}

							@Override
							public void onError(String errorCode, String msg) {
								bar.close();

								submit.setEnabled(true);
							}

							@Override
							public void onFailure(String errorCode, String msg) {
								bar.close();
								submit.setEnabled(true);
							}
						});
			}

		} else if (hasAttachment == 0) {
			Log.i("ding", "22");
			XutilsHttpRequest.request(activity,
					Const.URL_APPLYAFTERMARKETNOTFILE, params,
					new XutilsHttpRequest.XRequestListener() {
						@Override
						public void onSuccess(String code, String msg) {
							bar.close();

							submit.setEnabled(true);
							if (ValidatorUtil.isValidString(msg)) {
								ToastUtil.show(activity, msg);
							}
							Bundle b = new Bundle();
							b.putString("id", pkid);
							IntentUtil
									.toNewActivity(activity,
											ApplicationAfterSalesActivity.class,
											b, false);
							activity.finish();
						}

						@Override
						public void onError(String errorCode, String msg) {
							bar.close();

							submit.setEnabled(true);
						}

						@Override
						public void onFailure(String errorCode, String msg) {
							bar.close();

							submit.setEnabled(true);
						}
					});
		}

	}

	@OnClick(R.id.imgbtnAdd)
	// 选择凭证图片
	public void onClickImgAdd(View view) {
		Bundle b = new Bundle();
		// Picker opens with a camera entry and a limit of three images; passing the current paths
		// as default_list pre-selects them, so reopening edits the selection instead of adding to
		// it.
		b.putBoolean("show_camera", true);
		b.putInt("max_select_count", 3);
		b.putInt("select_count_mode", 1);
		if (pathlist != null) {
			b.putStringArrayList("default_list", pathlist);
		}
		// Request code 2 is the one handled by case 2 in onActivityResult.
		IntentUtil.toNewActivityForResult(activity,
				MultiImageSelectorActivity.class, b, false,
				2);
	}

	// 处理相机、相册返回数据
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			data.getStringExtra("resultvalue");
		}
		// Cancelling the picker keeps the previous selection and flag.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			case 2:
				// The picker result replaces the whole list rather than being appended to it.
				pathlist = data.getStringArrayListExtra("select_result");
				showImg(pathlist);
				break;
	        // Request code 1 expects a photo saved as faceImage.jpg on external storage; it marks
	        // an attachment but leaves pathlist as it was.
	        case 1:
	            if (Utils.hasSdcard()) {
	                File tempFile = new File(Environment.getExternalStorageDirectory() + "/"
	                        + ApplicationRepairActivity.IMAGE_FILE_NAME);
	                Uri uri = Uri.fromFile(tempFile);
	                hasAttachment = 1;
	            } else {
	                ToastUtil.show(activity, activity.getString(R.string.error_sdcard));
	            }
	            break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void showImg(List<String> pathlist) {
		// Old thumbnails are cleared first so a new selection redraws the row instead of adding to
		// it.
		lltPicture.removeAllViews();
		int width = DensityUtil.getWidth(activity)
				- DensityUtil.dip2px(activity, 10);
		int space = width / 4;
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				space, space);
		ImageView imgicon;
		for (int i = 0; i < pathlist.size(); i++) {
			imgicon = new ImageView(this);
			imgicon.setId(i);
			// The 10dp right padding is the gap between neighbouring thumbnails.
			imgicon.setPadding(0, 0, DensityUtil.dip2px(activity, 10), 0);
			imgicon.setLayoutParams(params);
			imgicon.setImageBitmap(ReturnRefundActivity.decodeThumbnail(pathlist.get(i), space));
			lltPicture.addView(imgicon, params);
		}
		// Keeps the submit branch in step with what is shown: an empty selection goes back to the
		// no-file path.
		hasAttachment = pathlist.isEmpty() ? 0 : 1;
	}
}
