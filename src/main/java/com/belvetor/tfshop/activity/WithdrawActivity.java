/*
 * Collects a withdrawal amount, checks it against the available limit passed in the launching
 * intent, and submits it to the "subMoney" endpoint with the user's pkid. onCreate reads the user
 * and the limit and builds the page, and onSubmitClick runs the checks and sends the request. The
 * submit button stays disabled while a request is pending, and a successful submission closes the
 * screen.
 */
package com.belvetor.tfshop.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.belvetor.tfshop.BaseActivity;
import com.belvetor.tfshop.R;
import com.belvetor.tfshop.model.UserInfo;
import com.belvetor.tfshop.util.ToastUtil;
import com.belvetor.tfshop.util.ValidatorUtil;
import com.belvetor.tfshop.util.http.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;
import java.util.Map;

public class WithdrawActivity extends BaseActivity {

    @ViewInject(R.id.money_count)
    private EditText mEditTextMoneyCount;

    @ViewInject(R.id.btn_submit)
    private Button mButtonMoneyCount;
    private UserInfo mUserInfo;
    /**
     * Available limit kept as the raw intent string, keyed by this class's simple name, and parsed
     * only when submit is tapped.
     */
    private String amount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUserInfo = getUserInfo();
        amount = getIntent().getStringExtra(WithdrawActivity.class.getSimpleName());
        initView();
        loadData();
    }

    public void initView() {
        createChildView(R.layout.activity_withdraw);
        showChildPage();
        setTitleTxt(R.string.txt_withdraw);
    }

    @Override
    public void loadData() {

    }

    @OnClick(R.id.btn_submit)
    private void onSubmitClick(View v) {
        // Checks run in order: empty text, text that does not parse, and a value of zero or less
        // all show the same enter-an-amount toast. For example, "abc" fails parsing and returns
        // early, "0" fails the sign check, and "150" against a limit of "100" shows the
        // exceeds-limit message.
        String s = mEditTextMoneyCount.getText().toString();
        if (!ValidatorUtil.isValidString(s)) {
            ToastUtil.show(activity, "请输入提现金额");
        } else {
            Double aDouble;
            try {
                aDouble = Double.valueOf(s);
            } catch (NumberFormatException e) {
                ToastUtil.show(activity, "请输入提现金额");
                return;
            }
            if (aDouble <= 0) {
                ToastUtil.show(activity, "请输入提现金额");
            } else {
                Double aDouble2 = Double.valueOf(amount);
                if (aDouble > aDouble2) {
                    ToastUtil.show(activity, "提现金额不能大于可提现额度");
                } else {
                    // Disabled before the request so repeated taps cannot send duplicate
                    // submissions. Each of the three callbacks enables it again.
                    mButtonMoneyCount.setEnabled(false);
                    Map<String, String> pMapData = new HashMap<>();
                    pMapData.put("loginGuid", mUserInfo.getPkid());
                    // Sends the text exactly as typed, not the parsed Double, so "50.0" goes out
                    // as "50.0".
                    pMapData.put("money", s);
                    HttpRequest.request(activity, "subMoney", pMapData, new HttpRequest.RequestListener() {
                        @Override
                        public void onSuccess(String pStatus, String pResult) {
                            mButtonMoneyCount.setEnabled(true);
                            mEditTextMoneyCount.setText("");
                            finish();
                        }

                        @Override
                        public void onError(String pStatus, String pResult) {
                            ToastUtil.show(activity, "申请失败，请稍后再试");
                            mButtonMoneyCount.setEnabled(true);
                        }

                        @Override
                        public void onFailure(String pStatus, String pResult) {
                            ToastUtil.show(activity, "申请失败，请稍后再试");
                            mButtonMoneyCount.setEnabled(true);
                        }
                    });
                }
            }
        }
    }
}
