/*
 * Builds an invoice request for an order passed in the intent as "order_info". It shows the order
 * amount, order code and the first commodity's image. It also fetches the user's default invoice
 * to prefill the title, title type, tax number and address. The shared titleType field is set by
 * that fetch and by the enterprise ("1") and personal ("2") click handlers. Submit reads titleType
 * to decide whether a tax number is required and sent. Submit then posts the form and closes the
 * screen on success.
 */
package com.belvetor.tfshop.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belvetor.tfshop.BaseActivity;
import com.belvetor.tfshop.R;
import com.belvetor.tfshop.common.Const;
import com.belvetor.tfshop.model.InvoiceInfo;
import com.belvetor.tfshop.model.OrderInfo;
import com.belvetor.tfshop.model.UserInfo;
import com.belvetor.tfshop.util.ToastUtil;
import com.belvetor.tfshop.util.ValidatorUtil;
import com.belvetor.tfshop.util.http.HttpRequest;
import com.google.gson.Gson;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;
import java.util.Map;

public class GeneralInvoiceActivity  extends BaseActivity {
    private Activity activity;
    /**
     * 抬头
     */
    @ViewInject(R.id.invoice_title)
    EditText mInvoiceTitleEv;
    /**
     * 企业单位
     */
    @ViewInject(R.id.ic_enterprise)
    ImageView ic_enterprise;
    /**
     * 个人单位
     */
    @ViewInject(R.id.ic_personal)
    ImageView ic_personal;
    /**
     * 是否设置为默认发票
     */
    private boolean defaultTitle = false;

    //用户信息
    private UserInfo userInfo;

    /**
     * 纳税号码
     */
    @ViewInject(R.id.tex_no)
    TextView mTaxNoTv;
    @ViewInject(R.id.general_invoice_tax)
    LinearLayout mInvoice_tax_ll;
    @ViewInject(R.id.general_invoice_title)
    RelativeLayout invoice_title_rl;

    /**
     * 发票实体类
     */
    private InvoiceInfo defaultInvoiceInfo;

    /**
     * 选择地址
     */
    @ViewInject(R.id.default_address)
    EditText defaultAddressev;
    /**
     * Starts as "2" (personal) until the default invoice or a click changes it.
     */
    private String titleType = "2";
    /**
     * 订单信息界面传递的数据
     */
    private OrderInfo orderInfo;
    @ViewInject(R.id.commodity_img)
    ImageView commodity_img_iv;
    @ViewInject(R.id.order_amount)
    TextView order_amount_tv;
    @ViewInject(R.id.order_no)
    TextView order_no_tv;
    @ViewInject(R.id.invoice_enterprise)
    LinearLayout invoiceEnterprisell;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        userInfo = getUserInfo();
        initView();
        // Read after initView has already started the default-invoice request, whose callback also
        // uses this order.
        orderInfo = (OrderInfo) getIntent().getSerializableExtra("order_info");
        if(orderInfo != null){
            order_amount_tv.setText(orderInfo.getF_order_amount());
            order_no_tv.setText(orderInfo.getF_order_code());
            // The image URL is Const.URL_UPLOAD plus the first commodity's path, so the order is
            // expected to hold at least one commodity.
            String img_url = Const.URL_UPLOAD+orderInfo.getCommoditylist().get(0).getF_cp_address();
            Glide.with(activity).load(img_url).placeholder(R.drawable.photo_default).into(commodity_img_iv);
        }
    }
    /**
     * 初始化界面
     */
    public void initView() {
        // Sets up the layout and title, starts the default-invoice fetch, then closes the loading
        // bar without waiting for the response.
        createChildView(R.layout.activity_general_invoice);
        setTitleTxt(R.string.apply_invoice);
        showChildPage();
        loadData();
        closeBar();
    }
    @Override
    public void loadData() {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("loginGuid",userInfo.getPkid());
        HttpRequest.request(activity, "getDefaultInvoice", params, new HttpRequest.RequestListener() {
            @Override
            public void onSuccess(String url, String result) {
                Gson gson = new Gson();
                // Gson returns null for an empty or "null" body, in which case the fields are left
                // as they are.
                defaultInvoiceInfo = gson.fromJson(result,InvoiceInfo.class);
                if(defaultInvoiceInfo != null){
                    mInvoiceTitleEv.setText(defaultInvoiceInfo.getF_title());
                    // Copied as-is from the server; a value other than "1" or "2" updates neither
                    // check icon, though submit still sends it.
                    titleType = defaultInvoiceInfo.getF_title_type();
                    if(("1").equals(defaultInvoiceInfo.getF_title_type())){
                        ic_enterprise.setImageResource(R.drawable.ic_check_pressed);
                        ic_personal.setImageResource(R.drawable.ic_check_normal);
                    }else if(("2").equals(defaultInvoiceInfo.getF_title_type())){
                        ic_personal.setImageResource(R.drawable.ic_check_pressed);
                        ic_enterprise.setImageResource(R.drawable.ic_check_normal);
                        // For a personal title, the tax field is disabled, as OnClickPersonal also
                        // does.
                        mTaxNoTv.setEnabled(false);
                    }
                    // The address field is filled from the order's address, consignee and phone,
                    // joined by single spaces, not from the invoice record.
                    defaultAddressev.setText(orderInfo.getF_address() + " " + orderInfo.getF_consignee() + " " + orderInfo.getF_phone());
                    mTaxNoTv.setText(defaultInvoiceInfo.getF_enterprise_tax());
                }
            }
            // Failures and errors are ignored, leaving the form empty for manual entry.
            @Override
            public void onFailure(String url, String error) {
            }
            @Override
            public void onError(String url, String error) {
            }
        });


    }
    //    点击企业单位时
    @OnClick(R.id.invoice_enterprise)
    private void OnClickEnterprise(View view) {
        mTaxNoTv.setEnabled(true);
        ic_enterprise.setImageResource(R.drawable.ic_check_pressed);
        ic_personal.setImageResource(R.drawable.ic_check_normal);
        // Text colour switches together with the enabled state to show the tax field is editable
        // for enterprises.
        mTaxNoTv.setTextColor(getResources().getColor(R.color.txt_black));
        titleType = "1";
    }


    //    点击个人单位时
    @OnClick(R.id.invoice_personal)
    private void OnClickPersonal(View view) {
        mTaxNoTv.setEnabled(false);
        // Greys out the tax field; any tax number already in it stays but is not sent on submit.
        mTaxNoTv.setTextColor(getResources().getColor(R.color.txt_user_color));
        ic_personal.setImageResource(R.drawable.ic_check_pressed);
        ic_enterprise.setImageResource(R.drawable.ic_check_normal);
        titleType = "2";
    }
    @OnClick(R.id.commit)
    private void onSubmitInvoitRequest(View view){
        // Checks run in order: title, then the tax number for enterprise only, then the address;
        // the first failure shows a toast and stops.
        if(!ValidatorUtil.isValidString(mInvoiceTitleEv.getText().toString().trim())){
            ToastUtil.show(activity, "请填写发票抬头");
            return;
        }
        if("1".equals(titleType)){
            if(!ValidatorUtil.isValidString(mTaxNoTv.getText().toString().trim())){
                ToastUtil.show(activity, "请填写税号");
                return;
            }
        }
        if(!ValidatorUtil.isValidString(defaultAddressev.getText().toString().trim())){
            ToastUtil.show(activity, "请填写地址");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("loginGuid",userInfo.getPkid());
        params.put("f_order_code",orderInfo.getF_order_code());
        params.put("fk_member_information_id",orderInfo.getFk_member_information_id());
        // The invoice kind is fixed to "1" here; only the title type varies.
        params.put("f_type","1");
        params.put("f_title",mInvoiceTitleEv.getText().toString().trim());
        params.put("f_title_type",titleType);
        // The tax number is added only for enterprise titles and, unlike the other fields, is sent
        // untrimmed.
        if("1".equals(titleType)){
            params.put("f_enterprise_tax",mTaxNoTv.getText().toString());
        }
        params.put("f_member_address",defaultAddressev.getText().toString().trim());
        // On success the server's result text is shown as the toast and the screen closes; on
        // failure or error it stays open with the message.
        HttpRequest.formRequest(activity, "submitInvoice", params, new HttpRequest.RequestListener() {
            @Override
            public void onSuccess(String url, String result) {
                ToastUtil.show(activity, result);
                finish();
            }

            @Override
            public void onFailure(String url, String error) {
                ToastUtil.show(activity, error);
            }

            @Override
            public void onError(String url, String error) {
                ToastUtil.show(activity, error);
            }
        });


    }



}
