/*
 * Lets the user type a reason for an after-sale request and submit it without attachments. The
 * record's pkid comes from the launching intent. The logged-in user's pkid is read once in
 * onCreate. The submit button is disabled while a request is in flight and re-enabled on every
 * outcome.
 */
package com.belvetor.tfshop.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.belvetor.tfshop.BaseActivity;
import com.belvetor.tfshop.R;
import com.belvetor.tfshop.model.UserInfo;
import com.belvetor.tfshop.util.ToastUtil;
import com.belvetor.tfshop.util.ValidatorUtil;
import com.belvetor.tfshop.util.http.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.Map;

public class RequestAfterSaleActivity extends BaseActivity {
    //声明界面控件
    @ViewInject(R.id.after_sale_data)
    EditText tvAfterSaleData;
    @ViewInject(R.id.btn_submit)
    Button btnSubmit;

    //当前数据对应的PKID
    public static final String PARAM_PKID = "param_pkid";
    /**
     * Read from the PARAM_PKID extra and sent unchanged as "pkid".
     */
    private String pkid;
    //声明登陆的用户信息对象
    private UserInfo mUserInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createChildView(R.layout.activity_request_after_sale);
        setTitleTxt(R.string.title_after_sale);
        showChildPage();
        mUserInfo = getUserInfo();

        //接收上一个页面传递的数据
        pkid = getIntent().getStringExtra(PARAM_PKID);

        // The button is disabled on tap so that a second tap cannot submit twice; it is re-enabled
        // on empty input and in every callback.
        btnSubmit.setOnClickListener(v -> {
            //点击时反馈状态
            btnSubmit.setEnabled(false);
            // The text is sent exactly as typed, without trimming.
            String sale = tvAfterSaleData.getText().toString();

            //验证是否为空
            if (!ValidatorUtil.isValidString(sale)) {
                btnSubmit.setEnabled(true);
                ToastUtil.show(activity, "请填写售后原因");
                return;
            }

            //提交后台
            final Map<String, String> params = new HashMap<>();
            // Sends the user's pkid as "loginGuid", the record pkid, a fixed after-sale type of
            // "4" and the typed reason.
            params.put("loginGuid", mUserInfo.getPkid());
            params.put("pkid", pkid);
            params.put("f_aftermarket_type", "4");
            params.put("f_aftermarket_data", sale);
            //请求数据
            HttpRequest.request(activity, "applyAftermarketNoFile", params, new HttpRequest.RequestListener() {

                // Every callback only re-enables the button; no message is shown and the screen
                // stays open.
                @Override
                public void onSuccess(String method, String message) {
                    btnSubmit.setEnabled(true);
                }

                @Override
                public void onFailure(String method, String message) {
                    btnSubmit.setEnabled(true);
                }

                @Override
                public void onError(String method, String message) {
                    btnSubmit.setEnabled(true);
                }
            });
        });


    }

    @Override
    public void loadData() {

    }
}
