/*
 * Signs a user in and keeps the returned profile for later use. login checks that both fields are
 * filled, shows a cancellable progress dialog and sends an encrypted request carrying the account
 * name and the MD5 digest of the password. On success the profile is written to the database by
 * pkid, recorded in the user_info preferences and on MyApp, and the activity sets result 6006. The
 * last account name is saved in the same preferences and prefilled on the next visit.
 */
package com.belvetor.tfshop.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.Request;
import com.belvetor.tfshop.BaseActivity;
import com.belvetor.tfshop.MyApp;
import com.belvetor.tfshop.R;
import com.belvetor.tfshop.common.Const;
import com.belvetor.tfshop.model.UserInfo;
import com.belvetor.tfshop.util.DBUtil;
import com.belvetor.tfshop.util.IntentUtil;
import com.belvetor.tfshop.util.ToastUtil;
import com.belvetor.tfshop.util.Utils;
import com.belvetor.tfshop.util.ValidatorUtil;
import com.belvetor.tfshop.util.XmlUtil;
import com.belvetor.tfshop.util.http.HttpRequest;
import com.belvetor.tfshop.widget.AlertWidget;
import com.google.gson.Gson;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity {

	@ViewInject(R.id.edtUsername)
	private EditText edtUsername;
	@ViewInject(R.id.edtPassword)
	private EditText edtPassword;
	@ViewInject(R.id.btnLogin)
	private Button btnLogin;

	private AlertWidget bar;
	private Request request;
	/**
	 * Set to this in initView; the click handlers and request callbacks pass it as their context.
	 */
	private Activity activity;
	private XmlUtil xmlUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		createChildView(R.layout.activity_login);
		initView();
	}

	private void initView() {
		activity = this;
		setTitleTxt(R.string.title_login);
		showChildPage();

		xmlUtil = new XmlUtil(activity, "user_info");
		edtUsername.setText(xmlUtil.get("f_mi_account_number"));
		// Puts the cursor at the end of the prefilled account name.
		edtUsername.setSelection(edtUsername.getText().toString().length());
		btnLogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				login(v);
			}
		});
	}

	// 忘记密码
	@OnClick(R.id.tvFogetPwd)
	private void ForgetPwd(View view) {

		Bundle bundle = new Bundle();
		bundle.putString("title", "2");// 需要传一个参数进入一个页面
		IntentUtil.toNewActivity(activity, ForgetPwdActivity.class, bundle,
				false);
	}

	// 新用户注册
	@OnClick(R.id.tvRegistered)
	private void Registered(View view) {
		Bundle bundle = new Bundle();
		IntentUtil
				.toNewActivity(activity, RegisteredActivity.class, bundle, false);
	}

	// 隐私协议
	@OnClick(R.id.tvprivacyClicked)
	private void onprivacyClicked(View v) {
		Bundle bundle = new Bundle();
		IntentUtil.toNewActivity(activity, PrivacyActivity.class, bundle, false);
	}

	@OnClick(R.id.btnLogin)
	private void login(View view) {
		// The button stays disabled while a request is in flight, so repeated taps cannot send a
		// second login. The empty-field checks, cancel, failure and error paths all re-enable it;
		// success does not.
		btnLogin.setEnabled(false);

		final String username = edtUsername.getText().toString().trim();
		final String password = edtPassword.getText().toString().trim();

		if (!ValidatorUtil.isValidString(username)) {
			edtUsername.requestFocus();
			btnLogin.setEnabled(true);
			ToastUtil.show(this, getString(R.string.error_empty_username));
			return;
		}

		if (!ValidatorUtil.isValidString(password)) {
			edtPassword.requestFocus();
			btnLogin.setEnabled(true);
			ToastUtil.show(this, getString(R.string.error_empty_password));
			return;
		}

		// Any dialog left over from an earlier attempt is closed before a new one replaces it in
		// bar.
		if (null != bar) {
			bar.close();
		}
		bar = new AlertWidget(activity);
		bar.showBar();
		bar.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				// Cancelling the dialog aborts the request stored in request. The null check
				// covers a cancel that happens before encryptRequest has returned.
				if (null != request) {
					request.cancel();
				}
				btnLogin.setEnabled(true);
			}
		});
		// Only the digest from Utils.EncryptByMD5 goes into f_mi_password; the typed text itself
		// is not put in the map.
		final String encryptedPassword = Utils.EncryptByMD5(password);
		Map<String, String> map = new HashMap<String, String>();
		map.put("f_mi_account_number", username);
		map.put("f_mi_password", encryptedPassword);

		request = HttpRequest.encryptRequest(activity, Const.URL_LOGIN, map,
				new HttpRequest.RequestListener() {

					@Override
					public void onSuccess(String msg, String json) {
						Log.i("ding", "");
						bar.close();
						// 保存登录用户名
						xmlUtil.set("f_mi_account_number", username);
						xmlUtil.set("auto_login", "0");
						Gson gson = new Gson();
						UserInfo info=gson.fromJson(json, UserInfo.class);
						DBUtil dbUtil=DBUtil.getInstance(getApplicationContext());
						// The stored profile is keyed on the server pkid. A new user is inserted;
						// for an existing user, the stored row's local id is copied onto the fresh
						// profile so update overwrites that row instead of adding a second one.
						UserInfo info2=dbUtil.getDataByCondition(UserInfo.class, "pkid", info.getPkid());
						if (info2==null) {
							dbUtil.insert(info);
						}else {
							info.setId(info2.getId());
							dbUtil.update(info);
						}
						// user_id_current records which stored profile belongs to the current
						// login, next to the in-memory copy set on MyApp.
						xmlUtil.set("user_id_current", info.getPkid());
						((MyApp) getApplication()).setUserInfo(info);
						
						Bundle bundle = new Bundle();
						IntentUtil.ActivitySetResult(activity, bundle,
								6006);
					}

					@Override
					public void onFailure(String msg, String json) {
						bar.close();
						btnLogin.setEnabled(true);
					}

					@Override
					public void onError(String msg, String json) {
						bar.close();
						btnLogin.setEnabled(true);
					}
				});

	}

	@Override
	public void loadData() {

	}
}
