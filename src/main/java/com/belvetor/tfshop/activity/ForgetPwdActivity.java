/*
 * Handles two flows: a password change (title "1", with the phone number passed in and locked) and
 * a forgotten-password reset (title "2"). The user first asks for an SMS code for the phone
 * number, then submits the phone, code and hashed new password after local checks. Both requests
 * are stored in the shared request field, so cancelling the progress dialog cancels whichever
 * request was started last. A successful change in flow "1" logs the user out and opens the login
 * page; both flows then close this screen.
 */
package com.belvetor.tfshop.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.Request;
import com.belvetor.tfshop.BaseActivity;
import com.belvetor.tfshop.R;
import com.belvetor.tfshop.common.Const;
import com.belvetor.tfshop.util.IntentUtil;
import com.belvetor.tfshop.util.TimerCount;
import com.belvetor.tfshop.util.ToastUtil;
import com.belvetor.tfshop.util.Utils;
import com.belvetor.tfshop.util.ValidatorUtil;
import com.belvetor.tfshop.util.XmlUtil;
import com.belvetor.tfshop.util.http.HttpRequest;
import com.belvetor.tfshop.widget.AlertWidget;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;
import java.util.Map;

public class ForgetPwdActivity extends BaseActivity{
	private Activity activity;
	private XmlUtil xmlUtil;
	/**
	 * Holds the latest request from either button so the dialog's cancel listener can cancel it;
	 * each new request overwrites it.
	 */
	private Request request;
	/**
	 * Progress dialog shown only while a submission is in flight.
	 */
	private AlertWidget bar;
	@ViewInject(R.id.editPhoneNumber)
	private EditText editPhoneNumber;// 手机号码
	@ViewInject(R.id.editVerifyCode)
	private EditText editVerifyCode;// 验证码
	@ViewInject(R.id.btnGetVerifyCode)
	private Button btnGetVerifyCode;// 获取验证码
	@ViewInject(R.id.editPassword)
	private EditText editPassword;// 密码
	@ViewInject(R.id.editRepeatPassword)
	private EditText editRepeatPassword;// 重复密码
	@ViewInject(R.id.btnModify)
	private Button btnModify;// 修改提交

	/**
	 * Read once in initView and checked again after a successful submit to decide whether to log
	 * out.
	 */
	private String title;// title类型  1=修改密码   2=忘记密码
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		createChildView(R.layout.activity_forgetpwd);
		showChildPage();
		initView();
	}
	
	private void initView(){
		activity=this;
		title=getIntent().getStringExtra("title");
		// Any value other than "1" or "2" keeps the default title and leaves the phone field
		// editable.
		switch (title) {
		case "1":
			//修改密码 
			setTitleTxt("修改密码");
			// The change-password flow prefills the account phone and disables the field so the
			// reset targets that account.
			editPhoneNumber.setText(getIntent().getStringExtra("f_mi_phone"));
			editPhoneNumber.setEnabled(false);
			break;
		case "2":
			//忘记密码 
			setTitleTxt("忘记密码");
			break;

		default:
			break;
		}
	}
	
	/**
	 * 提交数据
	 * @param view
	 */
	@OnClick(R.id.btnModify)
	private void Modify(View view){
		// Disabled first to block double submits; every early return, all three callbacks and the
		// cancel listener turn it back on.
		btnModify.setEnabled(false);
		String phoneNumber=editPhoneNumber.getText().toString().trim();
		String verifyCode=editVerifyCode.getText().toString().trim();
		String password=editPassword.getText().toString().trim();
		String repeatPassword=editRepeatPassword.getText().toString().trim();
		// Checks run in order and stop at the first failure, focusing that field: phone, code,
		// password, password format, repeat, match.
		if(!ValidatorUtil.isValidString(phoneNumber)){
			editPhoneNumber.requestFocus();
			btnModify.setEnabled(true);
			ToastUtil.show(ForgetPwdActivity.this, getString(R.string.error_empty_phonenumber));
			return;
		}
		if(!ValidatorUtil.isValidString(verifyCode)){
			editVerifyCode.requestFocus();
			btnModify.setEnabled(true);
			ToastUtil.show(ForgetPwdActivity.this,getString(R.string.error_empty_verifycode));
			return;
		}
		if(!ValidatorUtil.isValidString(password)){
			editPassword.requestFocus();
			btnModify.setEnabled(true);
			ToastUtil.show(ForgetPwdActivity.this,getString(R.string.error_empty_password));
			return;
		}
		// Allows 6 to 16 ASCII letters or digits, but not all digits and not all letters: "123456"
		// and "abcdef" fail, while "abc123" passes.
		if (!password.matches("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,16}$")) {
			editPassword.requestFocus();
			btnModify.setEnabled(true);
			ToastUtil.show(ForgetPwdActivity.this,  "请按照正确格式填写密码");
			return;
		}
		if(!ValidatorUtil.isValidString(repeatPassword)){
			editRepeatPassword.requestFocus();
			btnModify.setEnabled(true);
			ToastUtil.show(ForgetPwdActivity.this,getString(R.string.error_empty_repeatpassword));
			return;
		}
		// On a mismatch, focus goes to the first password field, not the repeat field.
		if(!password.equals(repeatPassword)){
			editPassword.requestFocus();
			btnModify.setEnabled(true);
			ToastUtil.show(ForgetPwdActivity.this, getString(R.string.error_empty_password_unequal));
			return;
		}
		// Closes any dialog left from an earlier submit before a new one replaces it.
		if(bar != null){
			bar.close();
		}
		bar = new AlertWidget(activity);
		bar.showBar();
		// Cancelling the dialog aborts the stored request and re-enables submit so the user can
		// retry.
		bar.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (request != null) {
					request.cancel();
				}
				btnModify.setEnabled(true);
			}
		});
		// 加密密码
		String newPassword = Utils.EncryptByMD5(password);
		// The value returned by Utils.EncryptByMD5 is sent as f_mi_password, not the typed text.
		Map<String, String> params = new HashMap<String, String>();
		params.put("f_mi_account_number", phoneNumber);
		params.put("smscode", verifyCode);
		params.put("f_mi_password", newPassword);
		request = HttpRequest.encryptRequest(activity, Const.URL_FORGETPASSWORD, params, new HttpRequest.RequestListener() {
			
			@Override
			public void onSuccess(String url, String result) {
				ToastUtil.show(activity, "密码修改成功");
				bar.close();
				btnModify.setEnabled(true);
				// Only the change-password flow logs out and opens the login screen; the reset
				// flow just closes.
				if (title.equals("1")) {
					//注销登录后跳转到登录页面
					getLoginOut();
					Bundle bundle = new Bundle();
					IntentUtil.toNewActivity(activity, LoginActivity.class, bundle, false);
				}
				
				finish();
			}
			
			@Override
			public void onFailure(String url, String error) {
				// A failure shows the generic network-error string, while onError shows the
				// server's own message.
				ToastUtil.show(activity, activity.getString(R.string.error_net));
				bar.close();
				btnModify.setEnabled(true);
			}
			
			@Override
			public void onError(String url, String error) {
				ToastUtil.show(activity, error);
				bar.close();
				btnModify.setEnabled(true);
			}
		});
		
	}
	
	/**
	 * 获取验证码
	 * @param view
	 */
	@OnClick(R.id.btnGetVerifyCode)
	private void GetVerifyCode(View view){
		btnGetVerifyCode.setEnabled(false);
		String phoneNumber=editPhoneNumber.getText().toString().trim();
		if(!ValidatorUtil.isValidString(phoneNumber)){
			editPhoneNumber.requestFocus();
			btnGetVerifyCode.setEnabled(true);
			ToastUtil.show(ForgetPwdActivity.this, getString(R.string.error_empty_phonenumber));
			return;
		}
		// Built with 300000 ms (five minutes) in 1000 ms steps and started only after the server
		// confirms the code was sent.
		final TimerCount timer = new TimerCount(5*60*1000,1000, btnGetVerifyCode);
		Map<String, String> params = new HashMap<String, String>();
		params.put("f_mi_account_number", phoneNumber);
		// This overwrites the shared request field, and no progress dialog is shown for this call.
		request = HttpRequest.encryptRequest(activity, Const.URL_SENDFORGETPASSWORDSMSCODE, params, new HttpRequest.RequestListener() {
			@Override
			public void onSuccess(String url, String result) {
				timer.start();
				ToastUtil.show(activity, "验证码已发送至手机");
				btnGetVerifyCode.setEnabled(true);
			}
			
			@Override
			public void onFailure(String url, String error) {
				// Failure re-enables the button without any message and without starting the
				// countdown.
				btnGetVerifyCode.setEnabled(true);
			}
			
			@Override
			public void onError(String url, String error) {
				ToastUtil.show(activity, error);
				btnGetVerifyCode.setEnabled(true);
			}
		});
		
		
	}
	

	@Override
	public void loadData() {
	}
	
}
