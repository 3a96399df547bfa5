/*
 * Lets the user create a new invoice header or edit an existing one, then save it with the
 * "saveInvoice" request. onCreate reads an optional InvoiceInfo from the intent extra keyed by its
 * simple class name, and initView fills the form from it when present. The row and icon click
 * handlers only flip mTitleType and mDefault and swap their check icons. The submit handler reads
 * those two fields and the text boxes, validates them, shows a progress dialog and posts the map,
 * setting result code 6006 on success.
 */
package com.belvetor.tfshop.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.Request;
import com.belvetor.tfshop.BaseActivity;
import com.belvetor.tfshop.R;
import com.belvetor.tfshop.model.InvoiceInfo;
import com.belvetor.tfshop.model.UserInfo;
import com.belvetor.tfshop.util.IntentUtil;
import com.belvetor.tfshop.util.ToastUtil;
import com.belvetor.tfshop.util.ValidatorUtil;
import com.belvetor.tfshop.util.http.HttpRequest;
import com.belvetor.tfshop.widget.AlertWidget;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;
import java.util.Map;

public class EditInvoiceActivity extends BaseActivity{

	@ViewInject(R.id.enterprise_ll)
	LinearLayout mEnterprise;
	@ViewInject(R.id.personal_ll)
	LinearLayout mPersonal;
	@ViewInject(R.id.set_default)
	ImageView mIsDefault;
	@ViewInject(R.id.ic_enterprise)
	ImageView mIcEnterprise;
	@ViewInject(R.id.ic_personal)
	ImageView mIcPersonal;
	@ViewInject(R.id.invoice_title)
	EditText mTitleEv;
	@ViewInject(R.id.corporation_tax_no)
	EditText mTaxEv;
	@ViewInject(R.id.btn_submit)
	Button btnSubmit;

	/**
	 * "1" marks the enterprise row and "2" the personal row; it starts at "1", so a new invoice
	 * needs a tax number unless the user picks personal.
	 */
	private String mTitleType = "1";
	/**
	 * invoiceInfoParam starts as an empty instance so submit can read getPkid even in add mode; in
	 * edit mode initView points it at the same object as invoiceInfo.
	 */
	private InvoiceInfo invoiceInfo, invoiceInfoParam = new InvoiceInfo();
	private UserInfo mUserInfo;
	private AlertWidget bar;
	private Request request;
	/**
	 * Holds "1" or "0" and is sent as f_default.
	 */
	private String mDefault = "1";//默认是否为默认发票

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Null when the activity is opened without the extra, which leaves the screen in add mode.
		invoiceInfo = (InvoiceInfo)getIntent().getSerializableExtra(InvoiceInfo.class.getSimpleName());
		mUserInfo = getUserInfo();
		initView();
	}
	
	public void initView(){
		createChildView(R.layout.activity_edit_invoice);
		this.showChildPage();
		setTitleTxt(R.string.title_invoice_add);
		
		if(invoiceInfo!=null)
		{
			setTitleTxt(R.string.title_invoice_edit);
			invoiceInfoParam = invoiceInfo;
			mTitleEv.setText(invoiceInfo.getF_title());
			mTaxEv.setText(invoiceInfo.getF_enterprise_tax());
			// Any title type other than "1", null included, is shown as personal with the tax
			// field disabled.
			if("1".equals(invoiceInfo.getF_title_type()))
			{
				mTitleType = "1";
				mTaxEv.setEnabled(true);
				mIcEnterprise.setImageResource(R.drawable.ic_check_pressed);
				mIcPersonal.setImageResource(R.drawable.ic_check_normal);				
			}
			else
			{
				mTitleType = "2";
				mTaxEv.setEnabled(false);
				mIcPersonal.setImageResource(R.drawable.ic_check_pressed);
				mIcEnterprise.setImageResource(R.drawable.ic_check_normal);	
			}
			
			// Normalises the stored flag, so null or any value other than "1" becomes "0".
			mDefault = "1".equals(invoiceInfo.getF_default()) ? "1" : "0";
			if("1".equals(invoiceInfo.getF_default()))
			{
				mIsDefault.setImageResource(R.drawable.ic_check_pressed);
			}
			else
			{
				mIsDefault.setImageResource(R.drawable.ic_check_normal);	
			}
		}
	}

	@Override
    public void loadData() {

    }
	
    @OnClick(R.id.btn_submit)
    private void onBtnSubmitClick(View view) {
        // Disabled first to block a second submit; each early return, the dialog cancel and all
        // three callbacks enable it again.
        btnSubmit.setEnabled(false);
        String title = mTitleEv.getText().toString().trim();
        String taxNo = mTaxEv.getText().toString().trim();
        if(!ValidatorUtil.isValidString(title)) {
        	ToastUtil.show(activity, "请填写发票抬头");
        	btnSubmit.setEnabled(true);
            return;
        }
        // The tax number is only required for the enterprise type; for personal, text left in the
        // disabled field is still sent if non-empty (see the check below).
        if(mTitleType.equals("1")) {
        	if(!ValidatorUtil.isValidString(taxNo)) {
        		ToastUtil.show(activity, "请填写企业税号");
        		btnSubmit.setEnabled(true);
                return;
        	}
        }
        // Closes a dialog left from an earlier submit before replacing the reference.
        if (bar != null) {
            bar.close();
        }
        bar = new AlertWidget(activity);
        bar.showBar();
        // Cancelling the dialog also cancels the request in flight, so the callbacks below do not
        // run for it.
        bar.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                if (request != null) {
                    request.cancel();
                }
				btnSubmit.setEnabled(true);
            }
        });
        Map<String, String> map = new HashMap<String, String>();
        map.put("loginGuid", mUserInfo.getPkid());//用户登陆id
        map.put("f_title", title);//发票抬头
        map.put("f_title_type", mTitleType);//发票抬头类型
        // pkid is only added when the edited invoice has one; a new invoice is posted without it.
        if(ValidatorUtil.isValidString(invoiceInfoParam.getPkid()))
        {
        	map.put("pkid", invoiceInfoParam.getPkid());
        }        
        if(ValidatorUtil.isValidString(taxNo)){
            map.put("f_enterprise_tax", taxNo);//单位税号
        }
        map.put("f_default", mDefault);//是否设置为默认发票
        // Example: enterprise title "ACME", tax "123", new invoice, default on gives loginGuid,
        // f_title=ACME, f_title_type=1, f_enterprise_tax=123, f_default=1.
        request = HttpRequest.request(activity, "saveInvoice", map, new HttpRequest.RequestListener() {
            @Override
            public void onSuccess(String data, String msg) {
            	Bundle bundle = new Bundle();
                ToastUtil.show(activity, msg);
                // Hands back an empty bundle with result code 6006 so the caller can tell a save
                // happened.
                IntentUtil.ActivitySetResult(activity, bundle, 6006);
                bar.close();
				btnSubmit.setEnabled(true);
            }
            @Override
            public void onFailure(String data, String msg) {
                // Failure and error only close the dialog and re-enable the button; no message is
                // shown here.
                bar.close();
				btnSubmit.setEnabled(true);
            }
            @Override
            public void onError(String data, String msg) {
                bar.close();
				btnSubmit.setEnabled(true);
            }
        });
	}

	/*	切换是否为默认发票	*/
	@OnClick(R.id.set_default)
    public void onClickDefault(View view) {
		// Toggles between "1" and "0" and keeps the icon in step with the value that will be sent.
		if(mDefault.equals("1"))
		{
			mDefault = "0";
			mIsDefault.setImageResource(R.drawable.ic_check_normal);			
		}
		else
		{
			mDefault = "1";
			mIsDefault.setImageResource(R.drawable.ic_check_pressed);
		}
	}
	
	@OnClick(R.id.personal_ll)
	public void onPersonalClicked(View view)
	{
		// Disabling the tax field keeps its text, which is why submit still checks taxNo
		// separately.
		mTitleType = "2";
		mTaxEv.setEnabled(false);
		mIcPersonal.setImageResource(R.drawable.ic_check_pressed);
		mIcEnterprise.setImageResource(R.drawable.ic_check_normal);
	}
	
	@OnClick(R.id.enterprise_ll)
	public void onEnterpriseClicked(View view)
	{
		mTitleType = "1";
		mTaxEv.setEnabled(true);
		mIcEnterprise.setImageResource(R.drawable.ic_check_pressed);
		mIcPersonal.setImageResource(R.drawable.ic_check_normal);
	}
	
}
