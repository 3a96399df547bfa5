/*
 * Files a return-and-refund after-sales request (type "0"): the refund box is pre-filled from the
 * "money" extra, and the user may edit it and add a description and up to three photos.
 * onClickSubmit first checks that the amount parses and does not exceed money. It then shows a
 * progress bar and picks the upload or no-file URL from hasAttachment, which showImg sets after
 * the image picker returns through onActivityResult. Success shows the server message, opens
 * ApplicationAfterSalesActivity with the same id and finishes this screen; errors only close the
 * bar and re-enable submit.
 */
package com.belvetor.tfshop.activity;

import android.app.DownloadManager;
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
import android.widget.Toast;

import com.belvetor.tfshop.BaseActivity;
import com.belvetor.tfshop.R;
import com.belvetor.tfshop.common.Const;
import com.belvetor.tfshop.model.Aftermarkets;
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
 * 退货退款
 */
public class ApplicationReturnRefundActivity extends BaseActivity {
	private String pkid;// 售后申请id
	private UserInfo userinfo;
	/**
	 * Amount from the "money" extra; it is the initial refund text and the upper limit checked on
	 * submit.
	 */
	private String money;
	@ViewInject(R.id.txtMoney)
	private EditText txtMoney;
	@ViewInject(R.id.editReturn)
	private EditText editReturn;
	@ViewInject(R.id.lltPicture)
	private LinearLayout lltPicture;
	@ViewInject(R.id.submit)
	private Button submit;
	@ViewInject(R.id.imgbtnAdd)// 添加图片 Button
	private ImageButton imgbtnAdd;
	private int number;
	/**
	 * Read from the serializable extra keyed by the Aftermarkets class's simple name.
	 */
	private Aftermarkets aftermarkets;
	private static final String IMAGE_FILE_NAME = "faceImage.jpg";
	private DownloadManager.Request request;// 网络请求
	private AlertWidget bar;
	private BitmapLoaderUtil bitmapLoaderUtil;
	private ArrayList<String> pathlist;
	/**
	 * 0 submits without files, 1 with them; set by showImg from whether the selection is empty,
	 * and to 1 by the request-code-1 result.
	 */
	private int hasAttachment = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		activity = this;
		pkid = getIntent().getStringExtra("id");
		money = getIntent().getStringExtra("money");
		number = getIntent().getIntExtra("number", 0);
		aftermarkets = (Aftermarkets) getIntent().getSerializableExtra(
				Aftermarkets.class.getSimpleName());
		createChildView(R.layout.activity_application_returnrefund);
		init();
	}

	@Override
	public void loadData() {
	}

	private void init() {
		userinfo = getUserInfo();
		setTitleTxt(R.string.after_return);
		int width = DensityUtil.getWidth(activity)
				- DensityUtil.dip2px(activity, 10);
		// Quarter of the screen width less 10dp, e.g. (1080 - 30) / 4 = 262px at density 3,
		// matching the thumbnails in showImg.
		int space = width / 4;

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(space, space);
		imgbtnAdd.setLayoutParams(lp);
		txtMoney.setText(money);
		txtMoney.setText(txtMoney.getText().toString());
		showChildPage();
	}

	// 按钮 - 提交
	@OnClick(R.id.submit)
	public void onClickSubmit(View view) {
		// Disabled before validation; each early return and each callback re-enables it, so it is
		// never left off after a rejected input.
		submit.setEnabled(false);
		double refund;
		// Empty or non-numeric text such as "" or "12,5" throws NumberFormatException, so the user
		// sees a toast and nothing is sent.
		try {
			refund = Double.parseDouble(txtMoney.getText().toString());
		} catch (NumberFormatException e) {
			Toast.makeText(activity, "请输入正确的金额", Toast.LENGTH_SHORT).show();
			submit.setEnabled(true);
			return;
		}
		// Only a strictly larger amount is refused: with money "100", "120.5" is rejected while
		// "100" and "99.9" pass.
		if (refund > Double
				.parseDouble(money)) {
			Toast.makeText(activity, "您输入的金额大于您的商品金额，请重新输入", Toast.LENGTH_SHORT)
					.show();
			submit.setEnabled(true);
			return;
		}
		if (bar != null) {
			bar.close();
		}
		bar = new AlertWidget(activity);
		bar.showBar();
		bar.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface arg0) {

				if (request != null) {
					((DialogInterface) request).cancel();
				}
				submit.setEnabled(true);
			}
		});

		RequestParams params = new RequestParams();
		params.addBodyParameter("loginGuid", userinfo.getPkid());
		params.addBodyParameter("pkid", pkid);
		// The amount is posted as the typed text, not the parsed double, so "100.00" reaches the
		// server unchanged.
		params.addBodyParameter("fk_refund_amount", txtMoney.getText()
				.toString());// 售后退款
		// "0" marks a return with refund; the repair screen sends "3" to the same endpoints.
		params.addBodyParameter("f_aftermarket_type", "0");
		params.addBodyParameter("f_aftermarket_data", editReturn.getText()
				.toString());// 买家退换货描述

		if (hasAttachment == 1) {
			// The first file goes under Const.PARAM_FILE and later ones get their index appended,
			// e.g. PARAM_FILE, PARAM_FILE1, PARAM_FILE2.
			for (int i = 0; i < pathlist.size(); i++) {
				params.addBodyParameter(
						Const.PARAM_FILE + (i == 0 ? "" : i),
						new File(pathlist.get(i)));
			}
			if (pathlist.size() > 0) {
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
								Bundle b = new Bundle();
								b.putString("id", pkid);
								// Only this upload success path adds "amount" = 1 to the bundle;
								// the no-file success path sends just the id.
								b.putInt("amount", 1);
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
			// Same fields as the upload branch but with no file parts, sent to the no-file URL.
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
		b.putBoolean("show_camera", true);
		// Picker shows a camera entry and caps the choice at three; the current paths go in as
		// default_list so they come back pre-selected.
		b.putInt("max_select_count", 3);
		b.putInt("select_count_mode", 1);
		if (pathlist != null) {
			b.putStringArrayList("default_list", pathlist);
		}
		// Request code 2 matches case 2 in onActivityResult.
		IntentUtil.toNewActivityForResult(activity,
				MultiImageSelectorActivity.class, b, false,
				2);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			data.getStringExtra("resultvalue");
		}
		// A cancelled picker leaves pathlist and the thumbnails unchanged.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			case 2:
				// The returned list replaces the previous selection.
				pathlist = data.getStringArrayListExtra("select_result");
				showImg(pathlist);
				break;
			// Request code 1 expects a photo at faceImage.jpg on external storage; it sets the
			// attachment flag without changing pathlist.
			case 1:
	            if (Utils.hasSdcard()) {

					File tempFile = new File(Environment
							.getExternalStorageDirectory()
							+ "/"
							+ ApplicationReturnRefundActivity.IMAGE_FILE_NAME);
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
		// Cleared first so each selection redraws the row from scratch.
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
			// Right padding of 10dp spaces each thumbnail from the next.
			imgicon.setPadding(0, 0, DensityUtil.dip2px(activity, 10), 0);
			imgicon.setLayoutParams(params);
			imgicon.setImageBitmap(ReturnRefundActivity.decodeThumbnail(pathlist.get(i), space));
			lltPicture.addView(imgicon, params);
		}
		// An empty selection switches submit back to the no-file URL.
		hasAttachment = pathlist.isEmpty() ? 0 : 1;
	}
}
