/*
 * Shows the invoice title passed in the "invoice_info" extra and lets the user open
 * EditInvoiceActivity from it. The edit button is enabled only when that title is a valid string.
 * loadData does nothing, since all content comes from the intent.
 */
package com.belvetor.tfshop.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belvetor.tfshop.BaseActivity;
import com.belvetor.tfshop.R;
import com.belvetor.tfshop.model.UserInfo;
import com.belvetor.tfshop.util.IntentUtil;
import com.belvetor.tfshop.util.ValidatorUtil;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 选择默认抬头
 * 
 */
public class ChoseDefaultTitle  extends BaseActivity{
	UserInfo userInfo;
	private String invoiceTitle;
	@ViewInject(R.id.invoice_title)				TextView invoiceTitletv;
	@ViewInject(R.id.edit_invoice_info)			Button editInvoiceInfoBtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		userInfo = getUserInfo();
		// initView runs first so the child layout exists before invoiceTitletv and
		// editInvoiceInfoBtn are used.
		initView();
		invoiceTitle  = getIntent().getExtras().getString("invoice_info");
		
		if (ValidatorUtil.isValidString(invoiceTitle)) {
			invoiceTitletv.setText(invoiceTitle);
			editInvoiceInfoBtn.setEnabled(true);
		}else {
			// Without a title the text view keeps its layout default and editing is blocked.
			editInvoiceInfoBtn.setEnabled(false);
		}
	}
	
	public void initView() {
		createChildView(R.layout.activity_chose_default_title);
		setTitleTxt("选择抬头");
		showChildPage();
		closeBar();
	}

	@Override
	public void loadData() {
		
	}
	@OnClick(R.id.edit_invoice_info)
	private void eidtInfo(View view) {
		Bundle bundle = new Bundle();
		bundle.putString("from", "1");
		IntentUtil.toNewActivity(activity, EditInvoiceActivity.class, bundle, false);
		
	}
}
