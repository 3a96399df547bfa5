/*
 * Lets the user edit their nickname. initView sets the title from the "title_name" extra and calls
 * UpdateNickName when the "status" extra is 6007 or missing. UpdateNickName inflates the edit
 * layout, fills in the value from "requestvalue" and wires the save button. Saving sends the
 * trimmed text to the user-info update URL. On success it writes the name into the local DB row
 * and into the UserInfo cached in MyApp, then passes it back under "resultvalue" with code 6007.
 */
package com.belvetor.tfshop.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.belvetor.tfshop.BaseActivity;
import com.belvetor.tfshop.MyApp;
import com.belvetor.tfshop.R;
import com.belvetor.tfshop.common.Const;
import com.belvetor.tfshop.model.UserInfo;
import com.belvetor.tfshop.util.DBUtil;
import com.belvetor.tfshop.util.IntentUtil;
import com.belvetor.tfshop.util.TextViewWriterUtil;
import com.belvetor.tfshop.util.ToastUtil;
import com.belvetor.tfshop.util.ValidatorUtil;
import com.belvetor.tfshop.util.XmlUtil;
import com.belvetor.tfshop.util.http.HttpRequest;
import com.belvetor.tfshop.widget.AlertWidget;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.Map;

public class UpdateEditActivity extends BaseActivity{

	
	@ViewInject(R.id.editContent)
	private EditText editContent;
	@ViewInject(R.id.txtEditTitle)
	private TextView txtEditTitle;
	/**
	 * Progress dialog for one save attempt; a new one replaces it on each save.
	 */
	private AlertWidget bar; 
	private XmlUtil xmlUtil;
	private String title_name;
	/**
	 * Kept so that cancelling the dialog can cancel the request that is still running.
	 */
	private Request request;

	@Override
	protected void onCreate(Bundle savedInstanceState) {					
		super.onCreate(savedInstanceState);
	 	showBar();
		initView();
	}

		private void initView() {
		activity = this;
		showSaveBtn();
		showChildPage();
		if(getIntent().getStringExtra("title_name") != null){
			title_name = getIntent().getStringExtra("title_name");
			setTitleTxt(getIntent().getStringExtra("title_name"));
		}
		// The default of 6007 means a missing "status" also opens nickname editing; any other
		// value sets up no edit view.
		if(getIntent().getIntExtra("status",6007)==6007){
			UpdateNickName();
		}
		closeBar();
	}
	
		/*
		 * 修改昵称
		 */
	private void UpdateNickName() {
		createChildView(R.layout.activity_user_edit);
		showChildPage();
		TextViewWriterUtil.writeValue(txtEditTitle, title_name);
		editContent.setText(getIntent().getStringExtra("requestvalue"));
		editContent.setHint(R.string.hint_nickname);
		btnSave.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Disabled at once to block a second request. It is re-enabled on rejected input,
				// cancel, failure and error, but stays disabled after success.
				btnSave.setEnabled(false);
				final String mContent = editContent.getText().toString().trim();
				if(!ValidatorUtil.isValidString(mContent)){
					editContent.requestFocus();
					btnSave.setEnabled(true);
					ToastUtil.show(activity, getString(R.string.error_nickname));
				}else{
					// Closes any dialog left from an earlier attempt before creating a new one.
					if(bar != null)  bar.close();
					bar = new AlertWidget(activity);
					bar.showBar();
					bar.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							if(request != null) {
								request.cancel();
							}
							btnSave.setEnabled(true); 
						}	
					});
					final UserInfo userinfo = getUserInfo();
					Map<String,String> map = new HashMap<String,String>();
					// The user's pkid identifies the account, and columnName names the field
					// f_mi_name, which setF_mi_name later updates locally.
					map.put("loginGuid",userinfo.getPkid());
					map.put("columnName","f_mi_name");
					map.put("value", mContent);
					request = HttpRequest.request(activity, Const.URL_UPDATEUSERINFO, map, new HttpRequest.RequestListener() {
						@Override
						public void onSuccess(String tag, String response) {
							DBUtil instance = DBUtil.getInstance(getApplicationContext());
							// Reloads the row from the local DB by pkid, then updates both the DB
							// and MyApp so the two copies hold the same name.
							final UserInfo info = instance.getDataByCondition(UserInfo.class,"pkid",userinfo.getPkid());
							info.setF_mi_name(mContent);
							instance.update(info);
							((MyApp)getApplication()).setUserInfo(info);
							bar.close();
							Bundle extras = new Bundle();
							extras.putString("resultvalue",mContent);
							// The new name goes under "resultvalue" with code 6007 to
							// IntentUtil.ActivitySetResult, matching the status value that chose
							// this editor.
							IntentUtil.ActivitySetResult(activity, extras, 6007);
						}
						@Override
						public void onFailure(String tag, String response) {
							bar.close();
							btnSave.setEnabled(true); 
						}
						@Override
						public void onError(String tag, String response) {
							bar.close();
							btnSave.setEnabled(true); 
						}
					});
				}
				
			}
		});
}


	@Override
	public void loadData() {
		
	}
}
