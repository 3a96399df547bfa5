/*
 * Collects a text review, a star rating and optional picked images for each commodity in an order,
 * then posts one review request per commodity. Adapter callbacks write the text and rating
 * straight into the order's CommodityListInfo items by position. Image results from another screen
 * are stored per position in map and copied onto those items. Submitting first checks that every
 * item has review text, then sends each item with or without files and sets result 6006 on each
 * success.
 */
package com.belvetor.tfshop.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Request;
import com.belvetor.tfshop.BaseActivity;
import com.belvetor.tfshop.R;
import com.belvetor.tfshop.adapter.ReAdp;
import com.belvetor.tfshop.common.Const;
import com.belvetor.tfshop.model.CommodityListInfo;
import com.belvetor.tfshop.model.OrderInfo;
import com.belvetor.tfshop.model.UserInfo;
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
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ReActivity extends BaseActivity {
	@ViewInject(R.id.listView)
	private ListView listView;
	private ReAdp adapter;
	@ViewInject(R.id.btnRelease)
	private Button btnRelease;

	private AlertWidget bar;
	private Request request;
	private UserInfo userinfo;
	private OrderInfo orderinfo;
	private ArrayList<String> pathlist=new ArrayList<String>();
	/**
	 * Picked image paths by list position; kept so that every stored selection is applied again
	 * when a new one arrives.
	 */
	private Map<Integer, ArrayList<String>> map = new HashMap<>();
	private String id;

	private static final String IMAGE_FILE_NAME = "faceImage.jpg";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		orderinfo=(OrderInfo) getIntent().getSerializableExtra(OrderInfo.class.getSimpleName());
		createChildView(R.layout.activity_reviewlist);
		
		initView();
	}
	
	private void initView() {
		activity = this;
		setTitleTxt(R.string.title_review);
		showChildPage();
		// Both callbacks take the row position and update the matching item in orderinfo, which
		// the submit loop later reads.
		adapter=new ReAdp(activity, orderinfo.getCommoditylist(), new OnAfterTextChanged() {
			@Override
			public void onTextChanged(String s,int position) {
				orderinfo.getCommoditylist().get(position).setEditReview(s);
			}

		},new OnAfterRatingChanged() {
			
			@Override
			public void onRatingChanged(float rating,int position) {
				orderinfo.getCommoditylist().get(position).setRbarStars(rating);
			}
		});
		
		listView.setAdapter(adapter);
		
	}

	/**
	 * Example: picking images for row 2 after row 0 stores both keys and sets the path lists on
	 * items 0 and 2 before the list is redrawn.
	 */
	private void setResultDate(ArrayList<String> data,int position ) {
		
		map.put(position, data);
		Set<Integer> keys = map.keySet();
		for (Integer key : keys) {
			orderinfo.getCommoditylist().get(key).setPathlist(map.get(key));
		}
		adapter.notifyDataSetChanged();
	
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled result is forwarded to super and otherwise ignored.
		if (resultCode == RESULT_CANCELED) {
			super.onActivityResult(requestCode, resultCode, data);
			return;
		}

		switch (requestCode) {
		case 1:
			if (Utils.hasSdcard()) {
				Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/" + IMAGE_FILE_NAME));
			} else {
				ToastUtil.show(activity, activity.getString(R.string.error_sdcard));
			}
			break;
		case 2:
			pathlist = data.getStringArrayListExtra("select_result");
			 // A missing position defaults to -1, and the selection is then ignored.
			 int	position = data.getIntExtra("extra_position", -1);
			 if(position!=-1){
				 setResultDate(pathlist, position);
			 }
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}


	
	@OnClick(R.id.btnRelease)
	private void BtnOnClickSubmitOrder(View v) {
		// Validation pass: any item without review text stops the whole submit with a toast before
		// any request is made.
		for (int i = 0; i < orderinfo.getCommoditylist().size(); i++) {
			if(!ValidatorUtil.isValidString(orderinfo.getCommoditylist().get(i).getEditReview())){
				btnRelease.setEnabled(true);
				Toast.makeText(activity, "评论内容不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		
		for (int i = 0; i < orderinfo.getCommoditylist().size(); i++) {
			CommodityListInfo info=orderinfo.getCommoditylist().get(i);
			id=info.getFk_commodity_info_order_id();

			btnRelease.setEnabled(false);
			if (bar != null) {
				bar.close();
			}
			// Each item replaces the previous progress dialog, so the callbacks, which read the
			// bar field when they run, close whichever dialog was created last.
			bar = new AlertWidget(activity);
			bar.showBar();
			bar.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					if (request != null)
						request.cancel();
					btnRelease.setEnabled(true);
				}
			});

			userinfo=getUserInfo();
			RequestParams params=new RequestParams();
			params.addBodyParameter("loginGuid", userinfo.getPkid());
			params.addBodyParameter("fk_commodity_info_order_id", id);
			
			params.addBodyParameter("fk_order_id", orderinfo.getPkid());
			params.addBodyParameter(Const.PARAM_COMMENT_CONTENT, orderinfo.getCommoditylist().get(i).getEditReview());
			// The float rating is sent as text, for example 4.0 for four stars.
			params.addBodyParameter(Const.PARAM_COMMENT_LEVEL, String.valueOf(orderinfo.getCommoditylist().get(i).getRbarStars()));
			
			
			pathlist=info.getPathlist();
			for (int j = 0; j < pathlist.size(); j++) {
				File file = new File(pathlist.get(j));
				// Each image becomes its own part, keyed by PARAM_FILE plus its index; for
				// example, two images give PARAM_FILE0 and PARAM_FILE1.
				params.addBodyParameter(Const.PARAM_FILE +j, file);
			}
			String url;
			// Items with images go to the upload endpoint, and the rest go to the endpoint without
			// files.
			if(pathlist.size()>0){
				url=Const.URL_SAVEORDERCOMMODITYEVALUATE;
				
			}else {
				url=Const.URL_SAVEORDERCOMMODITYEVALUATENOTFILE;
			}
			btnRelease.setEnabled(true);
			XutilsHttpRequest.request(activity, url, params, new XutilsHttpRequest.XRequestListener() {
				
				@Override
				public void onSuccess(String code, String jsons) {
					btnRelease.setEnabled(false);
					if (ValidatorUtil.isValidString(jsons)) {
						ToastUtil.show(activity, jsons);
					}
					Bundle bundle=new Bundle();
					// Each successful item request sets result 6006 with an empty bundle.
					IntentUtil.ActivitySetResult(activity,bundle,6006);
				}
				
				@Override
				public void onError(String code, String jsons) {
					bar.close();
					btnRelease.setEnabled(true);
				}
				
				@Override
				public void onFailure(String code, String jsons) {
					bar.close();
					btnRelease.setEnabled(true);
				}
			});
			
		}
	}
	
	
	/**
	 * Passed to ReAdp so that row edits reach orderinfo; the implementation here stores the text
	 * for the given position.
	 */
	public interface OnAfterTextChanged {
		
		void onTextChanged(String s, int position);
		
	}
	public interface OnAfterRatingChanged{
		void onRatingChanged(float rating,int position);
	}
	
	@Override
	public void loadData() {
		
	}
}
