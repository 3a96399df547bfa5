/*
 * Registers a new account in two steps: one button asks the server to text a verification code to
 * the entered phone number, and the other checks the form and sends the registration. Both click
 * handlers disable their own button first and re-enable it on every rejected input and on every
 * error or failure callback. Both store their pending request in the shared `request` field. The
 * registration request also shows a cancelable loading dialog, and cancelling it cancels that
 * request. A successful registration closes the screen.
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
import com.belvetor.tfshop.R;
import com.belvetor.tfshop.common.Const;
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

/**
 * 用户名注册界面
 */
public class RegisteredActivity extends BaseActivity {
    @ViewInject(R.id.editAccount)
    private EditText editAccount;
    @ViewInject(R.id.editPhoneNumber)
    private EditText editPhoneNumber;
    @ViewInject(R.id.editVerifyCode)
    private EditText editVerifyCode;
    @ViewInject(R.id.editPassword)
    private EditText editPassword;
    @ViewInject(R.id.editRepeatPassword)
    private EditText editRepeatPassword;
    @ViewInject(R.id.btnRegistered)
    private Button btnRegistered;
    @ViewInject(R.id.btnGetVerifyCode)
    private Button btnGetVerifyCode;

    /**
     * Loading dialog for the registration request only; the cancel listener attached to it cancels
     * `request` and re-enables the register button.
     */
    private AlertWidget bar;
    private XmlUtil xmlUtil;
    /**
     * Holds whichever request was sent last, from either button, so cancelling the dialog cancels
     * that one.
     */
    private Request request;
    private Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createChildView(R.layout.activity_registered);
        initView();

    }

    /**
     * 初始化方法
     */
    private void initView() {
        // Kept so the anonymous listeners below can pass this screen as the context for requests
        // and toasts.
        this.activity = this;
        setTitleTxt(R.string.title_registered);
        showChildPage();

    }

    /**
     * 获取验证码点击事件
     */
    @OnClick(R.id.btnGetVerifyCode)
    private void GetVerifyCode(View v) {
        // Disabled before any check so repeated taps cannot send more code requests; the
        // empty-number branch and the error and failure callbacks turn it back on.
        btnGetVerifyCode.setEnabled(false);
        //安全验证，防止快速点击
        String phone_number = editPhoneNumber.getText().toString().trim();
        if (!ValidatorUtil.isValidString(phone_number)) {
            editPhoneNumber.requestFocus();
            btnGetVerifyCode.setEnabled(true);
            ToastUtil.show(this, getString(R.string.error_empty_phonenumber));
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("f_mi_account_number", phone_number);
        // Only the trimmed phone number is sent, under the account key, through the encrypted
        // request path.
        request = HttpRequest.encryptRequest(activity, Const.URL_SENDREGSMSCODE, params, new HttpRequest.RequestListener() {
            /**
             * 发送验证码成功
             *
             * @param method  方法名
             * @param message 返回内容
             */
            @Override
            public void onSuccess(String method, String message) {
                    ToastUtil.show(activity,"验证码已发送至手机");

                // After success the button is not re-enabled here; it is handed to a TimerCount
                // built with 300000 ms in total (five minutes) and a 1000 ms step.
                new TimerCount(300000, 1000,btnGetVerifyCode).start();
            }

            @Override
            public void onError(String method, String message) {
                ToastUtil.show(activity, message);
                btnGetVerifyCode.setEnabled(true);
            }

            @Override
            public void onFailure(String method, String message) {
                ToastUtil.show(activity, getResources().getString(R.string.error_net_b));
                btnGetVerifyCode.setEnabled(true);
            }
        });
    }


    /**
     * 注册按钮点击事件
     */
    @OnClick(R.id.btnRegistered)
    private void Registered(View v) {
        // Each check below that fails re-enables this button, focuses the offending field and
        // shows a toast, then stops before any request is built.
        btnRegistered.setEnabled(false);
        String phone_number = editPhoneNumber.getText().toString().trim();
        String verify_code = editVerifyCode.getText().toString().trim();
        String account = editAccount.getText().toString().trim();
        String password = editPassword.getText().toString().trim();
        String repeatpassword = editRepeatPassword.getText().toString().trim();
        //安全验证，防止快速点击
        if (!ValidatorUtil.isValidString(phone_number)) {
            editPhoneNumber.requestFocus();
            btnRegistered.setEnabled(true);
            ToastUtil.show(this, getString(R.string.error_empty_phonenumber));
            return;
        }
        if (!ValidatorUtil.isValidString(verify_code)) {
            editVerifyCode.requestFocus();
            btnRegistered.setEnabled(true);
            ToastUtil.show(this, getString(R.string.error_empty_verifycode));
            return;
        }
        if (!ValidatorUtil.isValidString(password)) {
            editPassword.requestFocus();
            btnRegistered.setEnabled(true);
            ToastUtil.show(this, getString(R.string.error_empty_password));
            return;
        }
        // Requires 6 to 16 ASCII letters or digits, but not all digits and not all letters; for
        // example "abc123" passes, while "123456", "abcdef" and "ab1" (too short) are rejected.
        if (!password.matches("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,16}$")) {
            editPassword.requestFocus();
            btnRegistered.setEnabled(true);
            ToastUtil.show(this, "请按照正确格式填写密码");
            return;
        }
        if (!ValidatorUtil.isValidString(repeatpassword)) {
            editRepeatPassword.requestFocus();
            btnRegistered.setEnabled(true);
            ToastUtil.show(this, getString(R.string.error_empty_repeatpassword));
            return;
        }
        // On a mismatch the focus goes to the first password field, not the repeat field.
        if (!password.equals(repeatpassword)) {
            editPassword.requestFocus();
            btnRegistered.setEnabled(true);
            ToastUtil.show(this, getString(R.string.error_empty_password_unequal));
            return;
        }


        //显示加载中条
        if (bar != null) {
            // Closes a dialog left over from an earlier submit before a new one replaces the
            // field.
            bar.close();
        }
        bar = new AlertWidget(activity);
        bar.showBar();
        // Backing out of the dialog cancels the pending request and makes the form usable again.
        bar.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (request != null) {
                    request.cancel();
                }
                btnRegistered.setEnabled(true);
            }
        });

        //使用MD5加密口令
        String MD5Password = Utils.EncryptByMD5(password);
        //异步向服务器传送的参数
        Map<String, String> params = new HashMap<>();
        // The phone number is sent as both account and phone, and the password goes out only as
        // its MD5 digest.
        params.put("f_mi_account_number", phone_number);
        params.put("f_mi_phone", phone_number);
        params.put("smscode", verify_code);
        params.put("f_mi_password", MD5Password);

        // All three callbacks close the dialog and re-enable the button; only success also closes
        // the screen.
        request = HttpRequest.encryptRequest(activity, Const.URL_REGISTER, params, new HttpRequest.RequestListener() {
            /**
             * 注册成功
             *
             * @param method  方法名
             * @param message 返回内容
             */
            @Override
            public void onSuccess(String method, String message) {
                Log.i("ding", message);
                ToastUtil.show(activity, "注册成功");
                bar.close();
                btnRegistered.setEnabled(true);
                finish();
            }

            @Override
            public void onFailure(String method, String message) {
                ToastUtil.show(activity, getResources().getString(R.string.error_net_b));
                bar.close();
                btnRegistered.setEnabled(true);
            }

            @Override
            public void onError(String method, String message) {
                //提示错误信息
                ToastUtil.show(activity, message);
                bar.close();
                btnRegistered.setEnabled(true);
            }
        });
    }


    /**
     * This screen has nothing to fetch, so the base-class load hook does nothing.
     */
    @Override
    public void loadData() {

    }
}
