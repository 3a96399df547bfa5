/*
 * Collects an exchange request, a text reason plus up to three photos, and posts it to the server.
 * Photos flow from onClickImgAdd to MultiImageSelectorActivity, back through onActivityResult with
 * request code 2, then to showImg, which draws thumbnails and sets hasPictures. onClickSubmit
 * reads hasPictures and pathlist to choose between the file-upload URL and the no-file URL. On
 * success it opens the after-sales list for the same id and finishes; on error, failure or a
 * cancelled progress dialog it re-enables the submit button.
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
 * 申请换货
 */
public class ApplicationExchangeActivity extends BaseActivity {
	@ViewInject(R.id.editReturn)
	private EditText editReturn;
	@ViewInject(R.id.submit)
	private Button submit;
	@ViewInject(R.id.lltPicture)
	private LinearLayout lltPicture;
	@ViewInject(R.id.imgbtnAdd)
	private ImageButton imgbtnAdd;

	private UserInfo userinfo;
	private String pkid;
	private int number;
	
	private Request request;
	private AlertWidget bar;
	/**
	 * Holds 0 or 1 and picks the endpoint in onClickSubmit.
	 */
	private int hasPictures = 0;// 是否有图片上传
	// 用来标识请求照相功能的activity
	private static final int CAMERA_WITH_DATA = 1;
	/**
	 * File name under the external storage root that the camera result branch reads.
	 */
	private static final String IMAGE_FILE_NAME = "faceImage.jpg";
	/**
	 * Null until the picker first returns; after that it is handed back to the picker as its
	 * default selection.
	 */
	private ArrayList<String> pathlist;
	private BitmapLoaderUtil bitmapLoaderUtil;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity=this;
		pkid = getIntent().getStringExtra("id");
		number=getIntent().getIntExtra("number", 0);
		createChildView(R.layout.activity_application_exchange);
		init();
	}
	
	/**
	 * 初始化数据
	 */
	private void init() {
		userinfo=getUserInfo();
		setTitleTxt(R.string.after_exchange);
		// Four thumbnail cells share the screen width less 10dp; if 10dp is 30px on a 1080px
		// screen, each cell is (1080 - 30) / 4 = 262px square.
		int wi=DensityUtil.getWidth(activity)-DensityUtil.dip2px(activity, 10);
		int ww=wi/4;
		LinearLayout.LayoutParams layoutParams_iv =new LinearLayout.LayoutParams(ww, ww); 
		imgbtnAdd.setLayoutParams(layoutParams_iv);
		showChildPage();
	}
	
	@OnClick(R.id.submit)
	public void onClickSubmit(View v){
		// Disabled to stop repeated submits; every callback and the dialog cancel listener enable
		// it again.
		submit.setEnabled(false);
		// Any dialog left from an earlier submit is closed before a new one replaces the
		// reference.
		if(bar!=null){
			bar.close();
		}
		bar=new AlertWidget(activity);
		bar.showBar();
		bar.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if(request!=null){
					request.cancel();
				}
				submit.setEnabled(true);
			}
		});
		RequestParams params = new RequestParams();
		params.addBodyParameter("loginGuid", userinfo.getPkid());
		params.addBodyParameter("pkid", pkid);
		params.addBodyParameter("f_aftermarket_type", "1");
		params.addBodyParameter("f_aftermarket_data", editReturn.getText().toString());
		if(hasPictures==1){//图片上传
			// The first file uses the bare PARAM_FILE name and later ones get an index suffix, so
			// three photos are sent as PARAM_FILE, PARAM_FILE1 and PARAM_FILE2.
			for (int j = 0; j < pathlist.size(); j++) {
				params.addBodyParameter(Const.PARAM_FILE
						+ ((j == 0) ? "" : j), new File(pathlist.get(j)));// 循环获取路径
			}
			if(pathlist.size()>0){//图片上传
				Log.i("ding", "1222");
				XutilsHttpRequest.request(activity, Const.URL_APPLYAFTERMARKET, params, new XutilsHttpRequest.XRequestListener() {
					
					@Override
					public void onSuccess(String reCode, String result) {
						bar.close();
						Log.i("ding", result);
						submit.setEnabled(true);
						if (ValidatorUtil.isValidString(result)) {//图片上传提示信息
							ToastUtil.show(activity, result);
						}
						Bundle bundle=new Bundle();
						bundle.putString("id", pkid);
						// The list screen is opened before this one finishes, so Back from the
						// list does not return to the filled form.
						IntentUtil.toNewActivity(activity, ApplicationAfterSalesActivity.class, bundle, false);
						activity.finish();
					}
					@Override
					public void onError(String reCode, String message) {
						bar.close();
						submit.setEnabled(true);
					}
					
					@Override
					public void onFailure(String reCode, String message) {
						bar.close();
						submit.setEnabled(true);
					}
				});
			}
		}else if(hasPictures==0){//无图片上传
			Log.i("ding", "22");
			XutilsHttpRequest.request(activity, Const.URL_APPLYAFTERMARKETNOTFILE, params, new XutilsHttpRequest.XRequestListener() {
				
				@Override
				public void onSuccess(String reCode, String result) {
					bar.close();
					submit.setEnabled(true);
					if (ValidatorUtil.isValidString(result)) {//提示信息
						ToastUtil.show(activity, result);
					}
					Bundle bundle=new Bundle();
					bundle.putString("id", pkid);
					IntentUtil.toNewActivity(activity, ApplicationAfterSalesActivity.class, bundle, false);
					activity.finish();
				}
				@Override
				public void onError(String reCode, String message) {
					bar.close();
					submit.setEnabled(true);
				}
				
				@Override
				public void onFailure(String reCode, String message) {
					bar.close();
					submit.setEnabled(true);
				}
			});
		}
	}
	
	@OnClick(R.id.imgbtnAdd)
	public void onClickImgAdd(View v) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("show_camera", true);// 显示相机按钮
		// Caps the selection at three photos, which bounds the number of file parameters built on
		// submit.
		bundle.putInt("max_select_count", 3);// 设置最大选择图片数目
		bundle.putInt("select_count_mode", 1);// 多选模式
		if (pathlist != null) {
			// Passing the current paths lets the picker show the earlier choices as already
			// selected.
			bundle.putStringArrayList("default_list", pathlist);// 默认选择
		}
		IntentUtil.toNewActivityForResult(activity, MultiImageSelectorActivity.class,
				bundle, false, 2);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		String result = null;
		if (data != null) {
			result = data.getStringExtra("resultvalue");
		}
		// A cancelled picker or camera changes nothing.
		if (resultCode != RESULT_CANCELED) {
			Uri localUri;
			switch (requestCode) {
			case CAMERA_WITH_DATA:
				if (Utils.hasSdcard()) {
					localUri = Uri.fromFile(new File(
							Environment.getExternalStorageDirectory() + "/"
									+ IMAGE_FILE_NAME));
					hasPictures = 1;
				} else {
					ToastUtil.show(activity, activity.getString(R.string.error_sdcard));
				}
				break;
			case 2:
				pathlist = data.getStringArrayListExtra("select_result");
				showImg(pathlist);
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void showImg(List<String> pathlist) {
		// Clearing first makes a new picker result replace the shown thumbnails instead of adding
		// to them.
		lltPicture.removeAllViews();
		int wi=DensityUtil.getWidth(activity)-DensityUtil.dip2px(activity, 10);
		int ww=wi/4;
		RelativeLayout.LayoutParams layoutParams_iv =new RelativeLayout.LayoutParams(ww, ww); 
		for (int i = 0; i < pathlist.size(); i++) {
			ImageView iv=new ImageView(ApplicationExchangeActivity.this);
			//为创建的每个iv设置id，目的是为了它的父组件（容器）取数组位置
			iv.setId(i);
			iv.setPadding(0, 0, DensityUtil.dip2px(activity, 10), 0);
			iv.setLayoutParams(layoutParams_iv);
			// Decodes a thumbnail sized to the cell width through a static helper on
			// ReturnRefundActivity, so full-size photos are not loaded into the views.
			iv.setImageBitmap(ReturnRefundActivity.decodeThumbnail(pathlist.get(i), ww));//根据图片的本地路径设置图片
			lltPicture.addView(iv, layoutParams_iv);
		}
		// Set after every picker result, so a later submit takes the upload branch only when
		// images are selected.
		hasPictures = pathlist.isEmpty() ? 0 : 1;
	};
	
	@Override
	public void loadData() {
	}
}
